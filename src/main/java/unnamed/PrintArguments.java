/*
 * What a silent print does: a PDF to a target file, or a print on a printer (null: the default).
 */
package unnamed;

import java.io.File;

public final class PrintArguments {
	private final boolean pdf;
	private final String target;
	private final String source;

	/** A PDF target that is a folder gets the source's name with .pdf. */
	public PrintArguments(boolean pdf, String target, String source) {
		this.pdf = pdf;
		this.source = source;
		this.target = pdf && target != null && new File(target).isDirectory()
				? new File(target, new File(source).getName().replaceAll("\\.qdft?$", "") + ".pdf").getPath() : target;
	}

	public boolean isPdfMode() { return pdf && target != null; }
	public boolean isPrintMode() { return !pdf; }
	public File getPdfTarget() { return new File(target); }
	public String getPdfPath() { return new File(target).getAbsolutePath(); }
	public String getPrinterName() { return target; }
}
