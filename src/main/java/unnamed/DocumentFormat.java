/*
 * Tells a form file's version (1 or 2, 0 for no form) and how a source is opened: 2 for a
 * document of the ODMA store, 1 otherwise.
 */
package unnamed;

import java.io.File;

public final class DocumentFormat {
	private DocumentFormat() {
	}

	public static int detect(File file) {
		DocumentData doc = DocumentData.openVersion1(file);
		return doc == null ? 0 : doc.getVersion();
	}

	public static int getOpenMode(DocumentSource src) {
		return src.getFile() != null && OdmaHandler.isOdmaPath(src.getFile()) ? 2 : 1;
	}
}
