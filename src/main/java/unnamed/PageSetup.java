/*
 * The page format that printing uses, changed by the page setup dialog.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

public final class PageSetup {
	private static PageFormat format;

	private PageSetup() {
	}

	public static PageFormat getPageFormat() {
		if (format == null) format = PrinterJob.getPrinterJob().defaultPage();
		return format;
	}

	public static void showDialog() {
		format = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
	}
}
