package com.beltavia.app.tool;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Hands out the URL connections AppState opens when proxy use is on.
 */
public interface ConnectionProvider {
	URLConnection createConnection() throws IOException;
}
