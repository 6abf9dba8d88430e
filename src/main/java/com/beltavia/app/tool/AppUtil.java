/*
 * Small helpers for names, texts and the look.
 */
package com.beltavia.app.tool;

import java.util.Calendar;

public final class AppUtil {
	private AppUtil() {
	}

	/**
	 * Matching ignores case, so "FORM.QDF" has the extension ".qdf".
	 */
	public static boolean hasExtension(String name, String extension) {
		return FileNameUtil.hasExtension(name, extension);
	}

	public static boolean hasAnyExtension(String name, String first, String second) {
		return hasExtension(name, first) || hasExtension(name, second);
	}

	/**
	 * Gives the same answer as hasAnyExtension, matching either ending case-insensitively.
	 */
	public static boolean endsWithAny(String name, String first, String second) {
		return hasAnyExtension(name, first, second);
	}

	public static boolean startsWith(String text, String prefix) {
		// A null text gives false instead of failing.
		return text != null && text.startsWith(prefix);
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	public static boolean useSystemLookAndFeel() {
		return true;
	}

	/** "Copyright (c) 2005-<this year>". */
	public static String getCopyright(int firstYear) {
		// The end year is read from the system clock on each call.
		return "Copyright (c) " + firstYear + "-" + Calendar.getInstance().get(Calendar.YEAR);
	}
}
