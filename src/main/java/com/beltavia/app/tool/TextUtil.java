/*
 * Text helpers.
 */
package com.beltavia.app.tool;

public final class TextUtil {
	private TextUtil() {
	}

	/**
	 * False for null, for empty text and for text of only blanks and control characters.
	 */
	public static boolean hasText(String text) {
		return text != null && text.trim().length() > 0;
	}
}
