/*
 * File name helpers.
 */
package com.beltavia.app.tool;

public final class FileNameUtil {
	private FileNameUtil() {
	}

	/** The name without its last extension: "order.qdf" gives "order". */
	public static String getBaseName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean hasExtension(String name, String extension) {
		return name.toLowerCase().endsWith(extension.toLowerCase());
	}
}
