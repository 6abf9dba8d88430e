/*
 * A document opened for the window: read from its source, unlocked by the user's password and
 * loaded.
 */
package unnamed;

import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public final class FormDocument extends DocumentData {
	private boolean opened;

	public static FormDocument openFile(DocumentSource src) {
		FormDocument doc = new FormDocument();
		try (InputStream in = src.openStream()) {
			doc.readHeader(in);
			doc.setFilePath(src.getFile() != null ? src.getPath() : "");
			doc.opened = doc.isVersionSupported();
		} catch (Exception e) {
			return null;
		}
		return doc;
	}

	public static FormDocument openOdmaDocument(DocumentSource src) {
		return openFile(src);
	}

	public boolean isOpened() {
		return opened;
	}

	public void initialize() {
	}

	public void prepareView() {
	}

	/** Asks for the password the document needs, then loads it; false when refused or unreadable. */
	public boolean isOpenConfirmed() {
		if (needsMasterPassword() || needsUserPassword()) {
			JPasswordField field = new JPasswordField();
			String title = Resources.getString("Framework", needsMasterPassword() ? "dlgPassword.MainTitle.text" : "dlgPassword.UserPwd.text");
			if (JOptionPane.showConfirmDialog(null, field, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
					|| !unlock(new String(field.getPassword()))) {
				return false;
			}
		}
		try {
			load();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
