/*
 * Shows the pages as they print, one below the other.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Dimension;
import java.awt.print.PageFormat;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class PreviewDialog extends JDialog {
	public PreviewDialog(final DocumentData document, final PrintCommand command) {
		super(AppControl.getMainFrame(), "Preview");
		final PageFormat pf = PageSetup.getPageFormat();
		final int n = document.getPages().size();
		// Page i is drawn into its own clipped copy of the graphics at y = 10 + i * (page height +
		// 10), so with a format 842 points high page 0 starts at 10 and page 1 at 862.
		JPanel pages = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				for (int i = 0; i < n; i++) {
					Graphics2D g2 = (Graphics2D) g.create(10, 10 + i * ((int) pf.getHeight() + 10), (int) pf.getWidth(), (int) pf.getHeight());
					command.print(g2, pf, i);
					g2.dispose();
				}
			}
		};
		// The size matches that layout: a 10 px margin on each side and a 10 px gap below each
		// page, so the scroll pane can reach the last page.
		pages.setPreferredSize(new Dimension((int) pf.getWidth() + 20, n * ((int) pf.getHeight() + 10) + 10));
		getContentPane().add(new JScrollPane(pages));
		setSize(680, 800);
		if (AppControl.getMainController() != null) AppControl.getMainController().setPreviewDialog(this);
	}
}
