/*
 * Looks up strings in the program's bundles ("Framework", "Resource"); a system property of the
 * same key takes the place of the bundle's value, so addresses can point at this machine.
 */
package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Resources {
	private Resources() {
	}

	public static String getString(String bundle, String key) {
		if (System.getProperty(key) != null) {
			return System.getProperty(key);
		}
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
