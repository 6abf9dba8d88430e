/*
 * Buy form: asks the billing service whether the open form is paid and says its answer.
 */
package unnamed;

import billing.Store;

import com.beltavia.app.tool.MainModule;
import com.beltavia.app.tool.MessageBox;

public final class PurchaseDialog {
	private final MainModule module;

	public PurchaseDialog(MainModule module) {
		this.module = module;
	}

	public boolean open() {
		DocumentData doc = module.getDocumentData();
		boolean paid = doc != null && Store.isPaid(doc.getFormId());
		MessageBox.showMessage(Resources.getString("Resource", paid ? "purchase.Paid" : "purchase.NotPaid"));
		return paid;
	}
}
