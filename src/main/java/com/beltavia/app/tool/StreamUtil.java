/*
 * Stream helpers.
 */
package com.beltavia.app.tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class StreamUtil {
	private StreamUtil() {
	}

	/**
	 * Writes the whole stream to the file and replaces any existing file. The stream is closed
	 * even when the copy fails, so callers must not read from it afterwards.
	 */
	public static void copyToFile(InputStream in, File file) throws IOException {
		try {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}
}
