/*
 * Exports the loaded sample form to a temporary PDF. PDFBox then opens the PDF and checks that its
 * page count equals the form's page count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

public class PrintCommandTest {

	@Test
	public void pdfHasAPageForEachFormPage() throws Exception {
		DocumentData doc = DocumentData.openVersion2(new File("examples/sample.qdf"));
		doc.load();
		File pdf = File.createTempFile("form", ".pdf");
		new PrintCommand(doc, true, false).exportPdf(pdf);
		try (PDDocument d = Loader.loadPDF(pdf)) {
			assertEquals(doc.getPages().size(), d.getNumberOfPages());
		}
	}
}
