/*
 * Round-trips a form through the ODMA handler. A field of the sample form is changed and saved
 * into a newly created document, then a second handler opens that document by its id. The reloaded
 * file must show the new value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class OdmaHandlerTest {

	@Test
	public void savedDocumentOpensByItsId() throws Exception {
		// This must be set before any handler is made, so the store uses an empty temporary folder
		// rather than one in the user's home.
		System.setProperty("snapform.odma.dir", Files.createTempDirectory("odma").toString());
		DocumentData doc = DocumentData.openVersion2(new File("examples/sample.qdf"));
		doc.load();
		doc.setValue(doc.getField("city"), "Basel");
		OdmaHandler saving = new OdmaHandler();
		String path = saving.createDocument("Order form");
		assertTrue(doc.saveTo(new File(path), false) && saving.commit());
		OdmaHandler opening = new OdmaHandler();
		// The opening handler gets only the id, so it must find the file through the store instead
		// of sharing state with the saving handler.
		assertTrue(opening.openDocument(saving.getDocumentId()));
		DocumentData again = DocumentData.openVersion2(new File(opening.getFilePath()));
		again.load();
		assertEquals("Basel", again.getField("city").value);
	}
}
