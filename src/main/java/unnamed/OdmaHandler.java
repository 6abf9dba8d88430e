/*
 * One document of the document-management system (ODMA): select, open by id, create and commit;
 * its files lie in the system's folder, so a path there is an ODMA path.
 */
package unnamed;

import com.beltavia.app.tool.AppState;
import java.io.File;
import javax.swing.JOptionPane;
import odma.DocumentStore;

public final class OdmaHandler {
	private static final String FILE_DIALOG = "File dialog...";
	private String documentId;
	private boolean fileDialogRequested;

	public static boolean isOdmaPath(File file) {
		return DocumentStore.getFolder().getAbsoluteFile().equals(file.getAbsoluteFile().getParentFile());
	}

	public static String getDocumentId(String path) {
		return new File(path).getName();
	}

	public static String getDisplayName(String path) {
		return "ODMA: " + getDocumentId(path);
	}

	/** Lets the user choose a stored document, or the file dialog instead. */
	public boolean selectDocument() {
		String[] ids = DocumentStore.list();
		Object[] choices = new Object[ids.length + 1];
		System.arraycopy(ids, 0, choices, 0, ids.length);
		choices[ids.length] = FILE_DIALOG;
		Object chosen = JOptionPane.showInputDialog(AppState.getRootFrame(), "Document:", "ODMA", JOptionPane.PLAIN_MESSAGE, null, choices, null);
		fileDialogRequested = FILE_DIALOG.equals(chosen);
		return chosen != null && !fileDialogRequested && openDocument((String) chosen);
	}

	public boolean isFileDialogRequested() {
		return fileDialogRequested;
	}

	public boolean openDocument(String id) {
		documentId = DocumentStore.getFile(id) != null ? id : null;
		return documentId != null;
	}

	/** Asks for a name and makes a new document; its path, or null. */
	public String createDocument() {
		return createDocument(JOptionPane.showInputDialog(AppState.getRootFrame(), "Document name:", "ODMA", JOptionPane.PLAIN_MESSAGE));
	}

	String createDocument(String name) {
		try {
			documentId = name == null || name.trim().length() == 0 ? null : DocumentStore.create(name.trim());
		} catch (Exception e) {
			documentId = null;
		}
		return getFilePath();
	}

	public String getFilePath() {
		File f = DocumentStore.getFile(documentId);
		return f == null ? null : f.getPath();
	}

	public boolean commit() {
		return DocumentStore.checkIn(documentId);
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getDocumentName() {
		return documentId;
	}

	public String getTitle() {
		return getDisplayName(documentId);
	}
}
