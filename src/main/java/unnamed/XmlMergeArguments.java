/*
 * One step of -xml2qdf, -xml2pdf or -xml2print: the form, the XML data file and the output
 * folder (or printer, null for the default).
 */
package unnamed;

import java.io.File;

public final class XmlMergeArguments {
	private final String formPath;
	private final String xmlPath;
	private final String output;
	private final int mode;

	/** mode: 0 save, 1 PDF, 2 print. */
	public XmlMergeArguments(String formPath, String xmlPath, String output, int mode) {
		this.formPath = formPath;
		this.xmlPath = xmlPath;
		this.output = output;
		this.mode = mode;
	}

	public String getFormPath() { return formPath; }
	public String getXmlPath() { return xmlPath; }
	public boolean isSaveMode() { return mode == 0; }
	public boolean isPdfMode() { return mode == 1; }
	public boolean isPrintMode() { return mode == 2; }
	public File getOutputFolder() { return new File(output); }
	public String getPrinterName() { return output; }

	/** The PDF takes the XML file's base name. */
	public File getPdfTarget() {
		return new File(output, new File(xmlPath).getName().replaceAll("\\.[^.]*$", "") + ".pdf");
	}
}
