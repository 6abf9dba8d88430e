/*
 * Splash provider: the image with a version text drawn inside the given bounds.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;

public final class ImageSplash {
	private final Image image;
	private String text = "";
	private Rectangle textBounds = new Rectangle();

	public ImageSplash(Frame owner, Image image, boolean centered) {
		this.image = image;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextBounds(int x, int y, int width, int height) {
		textBounds = new Rectangle(x, y, width, height);
	}
}
