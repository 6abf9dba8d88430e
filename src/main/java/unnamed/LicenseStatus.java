/*
 * Process-wide licence state; output made while it is false carries a watermark.
 */
package unnamed;

public final class LicenseStatus {
	private static boolean licensed = false;

	private LicenseStatus() {
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static void setLicensed(boolean value) {
		licensed = value;
	}
}
