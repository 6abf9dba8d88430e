/*
 * Checks numeric version comparison in MainModule and that UpdateDownloader's archive extraction
 * fails with an IOException when the install folder does not exist. The second test reaches the
 * private tempFile field and extractArchive method by reflection and writes a one-entry zip into
 * that file. It then clears the property and deletes the zip.
 */
package com.beltavia.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.ProgressMonitor;
import org.junit.Test;

public class MainModuleTest {

	@Test
	public void versionsCompareNumerically() {
		assertEquals(1, MainModule.compareVersions("1.7.32", "1.7.31"));
		assertEquals(0, MainModule.compareVersions("1.7.31", "1.7.31"));
		// Parts compare as numbers, not text: 9 is below 31, so 1.7.9 sorts before 1.7.31 even
		// though "9" sorts after "3" as text.
		assertEquals(-1, MainModule.compareVersions("1.7.9", "1.7.31"));
	}

	@Test
	public void updateThatCannotBeUnpackedFails() throws Exception {
		UpdateDownloader downloader = new UpdateDownloader("unused");
		Field tempFile = UpdateDownloader.class.getDeclaredField("tempFile");
		tempFile.setAccessible(true);
		File zip = (File) tempFile.get(downloader);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("snapform.jar"));
			out.write(1);
		}
		// the install folder is missing, so the entry cannot be written
		System.setProperty("snapform.install.dir", zip.getPath() + ".missing");
		ProgressMonitor monitor = new ProgressMonitor(null, null, null, 0, 1);
		// The popup delay is set to its maximum so the monitor never opens a window during the
		// test.
		monitor.setMillisToDecideToPopup(Integer.MAX_VALUE);
		Method extract = UpdateDownloader.class.getDeclaredMethod("extractArchive", ProgressMonitor.class, int.class);
		extract.setAccessible(true);
		try {
			extract.invoke(downloader, monitor, 0);
			fail("extracted into a missing folder");
		} catch (InvocationTargetException e) {
			// Method.invoke wraps whatever extractArchive throws, so the test checks the cause.
			assertTrue(e.getCause() instanceof IOException);
		} finally {
			System.clearProperty("snapform.install.dir");
			zip.delete();
		}
	}
}
