/*
 * Tests that a command line survives being turned into a string and parsed again, that a PDF
 * export of a missing file returns false, and that a registered licence file is reported as not
 * valid.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class BatchProcessorTest {

	@Test
	public void handedOnCommandLineKeepsQuotedPaths() {
		CommandLine first = new CommandLine(new String[] { "-pdf", "/tmp/my form.qdf", "/tmp/out" });
		// The string form is what StartupService hands to a running program, so a path containing
		// a space must come back as one argument.
		CommandLine handedOn = new CommandLine(first.toString());
		assertTrue(handedOn.isPdf());
		assertArrayEquals(first.getArguments(), handedOn.getArguments());
	}

	@Test
	public void missingInputFileFails() {
		assertFalse(BatchProcessor.exportPdf(new CommandLine(new String[] { "-pdf", "/no/such.qdf", "/tmp/out.pdf" })));
	}

	@Test
	public void registeredLicenceFileIsNotValidWithoutTheServer() throws Exception {
		File licence = File.createTempFile("licence", ".txt");
		Files.write(licence.toPath(), "made up".getBytes("UTF-8"));
		BatchProcessor batch = new BatchProcessor();
		batch.register(new CommandLine(new String[] { "-register", licence.getPath(), "ACME" }));
		assertFalse(batch.isLicenseValid());
		// The info text keeps the registered name even though the licence is not valid.
		assertEquals("Licensed to: ACME\nLicense valid: no", batch.getLicenseInfo(true));
	}
}
