/*
 * Lists the problems the form check finds: required fields left empty and invalid values.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MessageBox;

import java.util.List;

public final class CheckResultView {
	private final DocumentData document;

	public CheckResultView(DocumentData document, boolean onlyErrors, boolean checker) {
		this.document = document;
	}

	public void display(boolean modal) {
		List results = document.getCheckResults();
		MessageBox.showMessage(results.isEmpty() ? Resources.getString("Framework", "Message.FormComplete.text")
				: Resources.getString("Framework", "Message.FormIncomplete.text") + "\n" + String.join("\n", results));
	}
}
