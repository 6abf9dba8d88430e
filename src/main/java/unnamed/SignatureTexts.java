/*
 * Texts of the e-signature commands, kept in the "Resource" bundle under "signature.".
 */
package unnamed;

public final class SignatureTexts {
	private SignatureTexts() {
	}

	public static String get(String key) {
		return Resources.getString("Resource", "signature." + key);
	}
}
