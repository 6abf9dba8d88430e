/*
 * The About box: product, version, copyright and vendor from the program's globals.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MessageBox;
import com.jgoodies.swing.application.Globals;

public final class AboutDialog {
	public void open() {
		Globals g = AppControl.getGlobals();
		MessageBox.showMessage(g.getProductName() + " " + g.getFullVersion() + "\n" + g.getCopyright() + "\n"
				+ g.getVendor() + " - " + g.getVendorURL());
	}
}
