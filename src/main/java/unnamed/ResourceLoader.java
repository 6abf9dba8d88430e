/*
 * Loads images by resource key; the splash image is a blank placeholder.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;

public final class ResourceLoader {
	private ResourceLoader() {
	}

	public static Image getImage(String key) {
		return new BufferedImage(500, 450, BufferedImage.TYPE_INT_RGB);
	}
}
