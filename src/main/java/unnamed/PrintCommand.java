/*
 * Prints and exports a document's pages: each page is drawn with java.awt (labels, field boxes,
 * values, QR symbols), for a printer through PrinterJob and for PDF through PDFBox. Output made
 * while LicenseStatus is false carries a watermark.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MessageBox;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.io.File;
import java.util.Iterator;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

public final class PrintCommand implements Printable {
	private final DocumentData document;
	private final boolean values;

	public PrintCommand(DocumentData document, boolean withForm, boolean valuesOnly) {
		this.document = document;
		this.values = valuesOnly;
	}

	/** Draws one page in page units (points); valuesOnly leaves out labels and boxes. */
	public static void paintPage(Graphics2D g, DocumentData.Page page, boolean valuesOnly) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.width, page.height);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		for (Iterator it = page.fields.iterator(); it.hasNext();) {
			DocumentData.Field f = (DocumentData.Field) it.next();
			g.setColor(Color.BLACK);
			if (!valuesOnly) {
				g.drawString(f.label, f.x, f.y - 3);
				g.drawRect(f.x, f.y, f.width, f.height);
			}
			if ("qr".equals(f.type)) {
				QrCodeView qr = new QrCodeView();
				qr.setText(f.value);
				qr.paintSymbol(g, f.x, f.y, Math.min(f.width, f.height));
			} else {
				g.drawString(f.value, f.x + 3, f.y + f.height - 5);
			}
		}
		if (!LicenseStatus.isLicensed() && g.getDeviceConfiguration().getDevice().getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
			watermark(g, page);
		}
	}

	private static void watermark(Graphics2D g, DocumentData.Page page) {
		Graphics2D w = (Graphics2D) g.create();
		w.setColor(new Color(200, 0, 0, 90));
		w.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 60));
		w.rotate(-Math.PI / 4, page.width / 2.0, page.height / 2.0);
		w.drawString("NOT LICENSED", page.width / 2 - 220, page.height / 2);
		w.dispose();
	}

	public int print(Graphics g, PageFormat pf, int index) {
		if (index >= document.getPages().size()) return NO_SUCH_PAGE;
		DocumentData.Page page = (DocumentData.Page) document.getPages().get(index);
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double s = Math.min(pf.getImageableWidth() / page.width, pf.getImageableHeight() / page.height);
		g2.scale(s, s);
		paintPage(g2, page, values);
		return PAGE_EXISTS;
	}

	private PrinterJob job() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this, PageSetup.getPageFormat());
		job.setJobName(document.getDisplayFileName());
		return job;
	}

	/** Prints after the print dialog; silent prints on the default printer. */
	public void print(boolean silent) {
		PrinterJob job = job();
		try {
			if (silent || job.printDialog()) job.print();
		} catch (PrinterException e) {
			MessageBox.showError(e.getMessage());
		}
	}

	/** Prints on the named printer, or the default one when the name is null. */
	public void printToPrinter(String printerName) throws Exception {
		PrinterJob job = job();
		if (printerName != null) {
			PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
			PrintService found = null;
			for (int i = 0; i < services.length; i++) if (services[i].getName().equals(printerName)) found = services[i];
			if (found == null) throw new Exception("Unknown printer: " + printerName);
			job.setPrintService(found);
		} else if (job.getPrintService() == null) {
			throw new Exception("No printer.");
		}
		job.print();
	}

	/** Writes each page as a picture of 2 pixels per point into a PDF page of the page's size. */
	public void exportPdf(File target) throws Exception {
		try (PDDocument pdf = new PDDocument()) {
			for (Iterator it = document.getPages().iterator(); it.hasNext();) {
				DocumentData.Page page = (DocumentData.Page) it.next();
				BufferedImage img = new BufferedImage(page.width * 2, page.height * 2, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.scale(2, 2);
				paintPage(g, page, values);
				if (!LicenseStatus.isLicensed()) watermark(g, page);
				g.dispose();
				PDPage p = new PDPage(new PDRectangle(page.width, page.height));
				pdf.addPage(p);
				try (PDPageContentStream cs = new PDPageContentStream(pdf, p)) {
					cs.drawImage(LosslessFactory.createFromImage(pdf, img), 0, 0, page.width, page.height);
				}
			}
			pdf.save(target);
		}
	}

	public void printToPdf(String fileName) {
		try {
			exportPdf(new File(fileName));
		} catch (Exception e) {
			MessageBox.showError(e.getMessage());
		}
	}

	public void showPreview() {
		new PreviewDialog(document, this).setVisible(true);
	}
}
