/*
 * E-signature: mode 0 signs the open form with a name over the digest of its values; mode 1
 * shows the form's signatures and whether each still matches the values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MainModule;

public final class SignatureDialog {
	private final int mode;

	public SignatureDialog(int mode) {
		this.mode = mode;
	}

	public void open() {
		MainModule module = AppControl.getMainModule();
		DocumentData doc = module.getDocumentData();
		if (doc == null) {
			return;
		}
		// Mode 0 signs; any other value shows the list of signatures.
		if (mode == 0) {
			String name = JOptionPane.showInputDialog(module.getFrame(), SignatureTexts.get("Name"));
			// Canceling the input gives null and blank names are refused; the name is trimmed
			// before signing, and the form view is refreshed afterwards.
			if (name != null && name.trim().length() > 0) {
				doc.sign(name.trim());
				module.getFormData().refresh();
			}
			return;
		}
		List rows = new ArrayList();
		// Each signature is an array of name, date and the digest taken at signing. A row shows
		// Valid only when that digest equals the digest of the current values, so any later change
		// to a value marks it Invalid.
		String digest = doc.getValuesDigest();
		for (Iterator it = doc.getSignatures().iterator(); it.hasNext();) {
			String[] s = (String[]) it.next();
			rows.add(new String[] { s[0], s[1], SignatureTexts.get(digest.equals(s[2]) ? "Valid" : "Invalid") });
		}
		DataTableModel model = new DataTableModel(new String[] { SignatureTexts.get("Name"),
				SignatureTexts.get("Date"), SignatureTexts.get("State") }, rows);
		JOptionPane.showMessageDialog(module.getFrame(), new JScrollPane(new DataTable(model)),
				SignatureTexts.get("Title"), JOptionPane.PLAIN_MESSAGE);
	}
}
