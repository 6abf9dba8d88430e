/*
 * Stand-in for the maker's billing service, which is not rebuilt: every form is answered as not
 * paid. Only a test may set paid.
 */
package billing;

public final class Store {
	static boolean paid;

	private Store() {
	}

	public static boolean isPaid(String formId) {
		return paid;
	}
}
