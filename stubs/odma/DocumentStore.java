/*
 * Stand-in for the document-management system that ODMA talks to, which this machine lacks: a
 * folder (setting snapform.odma.dir, default ~/.snapform-odma) holding each document as a file
 * whose name is its id.
 */
package odma;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class DocumentStore {
	private DocumentStore() {
	}

	public static File getFolder() {
		File folder = new File(System.getProperty("snapform.odma.dir", System.getProperty("user.home") + "/.snapform-odma"));
		folder.mkdirs();
		return folder;
	}

	/** The ids of the stored documents, sorted. */
	public static String[] list() {
		String[] ids = getFolder().list();
		Arrays.sort(ids);
		return ids;
	}

	/** The document's file, or null when the store holds no such document. */
	public static File getFile(String id) {
		File f = new File(getFolder(), id);
		return id != null && f.isFile() ? f : null;
	}

	/** Makes a new, empty document named after name and returns its id. */
	public static String create(String name) throws IOException {
		String base = name.replaceAll("[^A-Za-z0-9_-]", "_");
		File f = new File(getFolder(), base + ".qdf");
		for (int i = 2; !f.createNewFile(); i++) f = new File(getFolder(), base + "-" + i + ".qdf");
		return f.getName();
	}

	/** A document is checked in when its file holds content. */
	public static boolean checkIn(String id) {
		File f = getFile(id);
		return f != null && f.length() > 0;
	}
}
