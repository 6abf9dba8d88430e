/*
 * Edits the presentation settings; the settings change only when the dialog is confirmed.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MainModule;

public final class PreferencesDialog {
	private final MainModule.PresentationSettings settings;
	/**
	 * Starts true so that asking before open() has run reports a cancel; open() then stores
	 * whether the user chose anything but OK, so closing the window also counts as a cancel.
	 */
	private boolean canceled = true;

	public PreferencesDialog(MainModule.PresentationSettings settings) {
		this.settings = settings;
	}

	public void open() {
		JCheckBox highlight = new JCheckBox(Resources.getString("Framework", "dlgPreferences.HighlightFields.text"),
				settings.highlightFields);
		canceled = JOptionPane.showConfirmDialog(AppControl.getMainFrame(), highlight,
				Resources.getString("Framework", "action.openPreferences.text"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION;
		if (!canceled) {
			// The shared settings object changes only on OK; on cancel the checkbox state is
			// simply dropped.
			settings.highlightFields = highlight.isSelected();
		}
	}

	public boolean hasBeenCanceled() {
		return canceled;
	}
}
