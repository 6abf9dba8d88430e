/*
 * Stand-in for the maker's licence server, which this machine cannot reach: it answers every
 * licence it is asked about as not valid.
 */
package licensing;

public final class LicenseServer {
	private LicenseServer() {
	}

	public static boolean verify(String licence, String company) {
		return false;
	}
}
