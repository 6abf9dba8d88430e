/*
 * Round-trip tests of DocumentData on examples/sample.qdf. Saved values must open again, and XML,
 * binary and CSV exports must import back into cleared values. Clearing the values must stop
 * printing, and a saved signature's digest must match until a value changes. Every document is
 * opened through openVersion2 followed by load.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

public class DocumentDataTest {

	private static DocumentData open(File file) throws Exception {
		DocumentData doc = DocumentData.openVersion2(file);
		doc.load();
		return doc;
	}

	private static DocumentData sample() throws Exception {
		return open(new File("examples/sample.qdf"));
	}

	@Test
	public void savedValuesOpenAgain() throws Exception {
		DocumentData doc = sample();
		doc.setValue(doc.getField("street"), "Hauptgasse 1");
		File file = File.createTempFile("doc", ".qdf");
		assertTrue(doc.saveTo(file, false));
		assertEquals("Hauptgasse 1", open(file).getField("street").value);
	}

	@Test
	public void exportedValuesImportBack() throws Exception {
		DocumentData doc = sample();
		File xml = File.createTempFile("doc", ".xml"), qdd = File.createTempFile("doc", ".qdd"), csv = File.createTempFile("doc", ".csv");
		assertTrue(doc.exportXml(xml, "UTF-8") && doc.exportBinary(qdd) && doc.exportCsv(csv));
		File[] files = { xml, qdd, csv };
		for (int i = 0; i < files.length; i++) {
			// Values are cleared before each import, so the check on city proves that this file
			// supplied the value, not what was left in memory.
			doc.clearValues();
			assertTrue(i == 0 ? doc.importXml(xml) : i == 1 ? doc.importBinary(qdd) : doc.importCsv(csv));
			assertEquals(files[i].getName(), "Bern", doc.getField("city").value);
		}
	}

	@Test
	public void missingRequiredValueStopsPrint() throws Exception {
		DocumentData doc = sample();
		assertTrue(doc.isReadyToPrint());
		doc.clearValues();
		// The sample is ready to print with its own values, so only the clearing can make this
		// false.
		assertFalse(doc.isReadyToPrint());
	}

	@Test
	public void changedValueNoLongerMatchesSignature() throws Exception {
		DocumentData doc = sample();
		doc.sign("Anna");
		File file = File.createTempFile("doc", ".qdf");
		assertTrue(doc.saveTo(file, false));
		DocumentData signed = open(file);
		String digest = ((String[]) signed.getSignatures().get(0))[2];
		// The digest stored with the signature survives save and reload and matches the loaded
		// values; changing one value must change the digest.
		assertEquals(signed.getValuesDigest(), digest);
		signed.setValue(signed.getField("city"), "Basel");
		assertFalse(signed.getValuesDigest().equals(digest));
	}
}
