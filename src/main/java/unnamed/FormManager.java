/*
 * Keeps the form that a batch run works on: all its documents must come from one form.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;

public final class FormManager {
	private String formId;

	public static boolean isGuiMode() {
		return !AppControl.isBatchMode();
	}

	/** Ends the work on one document; the form binds only a batch run. */
	public void close() {
		if (isGuiMode()) formId = null;
	}

	public String getFormId() { return formId; }
	public void setFormId(String id) { formId = id; }
}
