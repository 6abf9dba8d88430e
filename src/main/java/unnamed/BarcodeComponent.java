/*
 * Base of the program's barcode views: holds the text, colours, margins and sizes that a
 * subclass's paintContent reads and sets, and draws the symbol on a component or any Graphics.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;

public abstract class BarcodeComponent extends JComponent {
	/** Kind of symbol, as the subclass names it. */
	protected final int symbology;
	protected String text = "";
	protected boolean transparent = false;
	protected Color backgroundColor = Color.WHITE;
	protected Color foregroundColor = Color.BLACK;
	protected int marginX;
	protected int marginY;
	protected int contentWidth;
	protected int contentHeight;
	protected int totalWidth;
	protected int totalHeight;

	protected BarcodeComponent(int symbology) {
		this.symbology = symbology;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		repaint();
	}

	public void paint(Graphics g) {
		paintContent(g);
	}

	protected abstract void paintContent(Graphics g);

	/** Draws the symbol into a square of the given size at x, y; an empty text draws nothing. */
	public void paintSymbol(Graphics2D g, int x, int y, int size) {
		setSize(size, size);
		Graphics2D s = (Graphics2D) g.create(x, y, size, size);
		s.setColor(backgroundColor);
		s.fillRect(0, 0, size, size);
		transparent = true;
		paintContent(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
		// the first paint measures the symbol; the second scales it to fill the square
		if (contentWidth > 0) {
			double scale = (double) size / Math.max(contentWidth, contentHeight);
			s.scale(scale, scale);
			paintContent(s);
		}
		s.dispose();
	}
}
