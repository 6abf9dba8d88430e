/*
 * Opens a URL connection for a name.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlConnectionFactory {
	private UrlConnectionFactory() {
	}

	public static URLConnection open(String name) throws IOException {
		return new URL(name).openConnection();
	}
}
