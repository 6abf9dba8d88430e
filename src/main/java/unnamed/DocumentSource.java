/*
 * Where a form comes from: a file, a URL or bytes held in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds a form's origin as just one of a file, a URL or in-memory bytes: each constructor sets one
 * of the three and leaves the others null. Every getter tests the file first, then the URL, so a
 * byte source falls through to the last branch. A file source must exist when it is built, or
 * FileNotFoundException is thrown. Each openStream call opens a new stream that the caller must
 * close.
 */
public final class DocumentSource {
	private final File file;
	private final URL url;
	private final byte[] content;

	public DocumentSource(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException(file.getAbsolutePath());
		}
		this.file = file;
		this.url = null;
		this.content = null;
	}

	public DocumentSource(URL url) {
		this.file = null;
		this.url = url;
		this.content = null;
	}

	public DocumentSource(byte[] content) {
		this.file = null;
		this.url = null;
		this.content = content;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		// A URL source is named by its last path segment (a path of /forms/tax.qdf gives tax.qdf);
		// a byte source is named "Form".
		return file != null ? file.getName() : url != null ? new File(url.getPath()).getName() : "Form";
	}

	public String getPath() {
		return file != null ? file.getAbsolutePath() : getLocation();
	}

	public String getLocation() {
		return file != null ? file.getAbsolutePath() : url != null ? url.toString() : "";
	}

	public InputStream openStream() throws IOException {
		return file != null ? new FileInputStream(file) : url != null ? url.openStream() : new ByteArrayInputStream(content);
	}
}
