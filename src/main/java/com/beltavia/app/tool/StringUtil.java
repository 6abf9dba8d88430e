/*
 * String helpers.
 */
package com.beltavia.app.tool;

public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Delegates to String.join: {"a","b"} with "," gives "a,b".
	 */
	public static String join(String[] parts, String separator) {
		return String.join(separator, parts);
	}
}
