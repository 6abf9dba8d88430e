/*
 * Builds a window's panel for a MainModule: the form view in a scroll pane, the help view below.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class MainPageBuilder {
	private MainModule module;

	public MainPageBuilder(MainModule module) {
		this.module = module;
	}

	public JComponent buildPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(module.getFormData()), BorderLayout.CENTER);
		panel.add(module.getContextHelpView(), BorderLayout.SOUTH);
		return panel;
	}

	public void dispose() {
		module = null;
	}
}
