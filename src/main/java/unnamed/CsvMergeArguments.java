/*
 * One step of a CSV command. Batch mode (-qdf2csv) appends a form's values to one CSV; otherwise
 * (-csv2qdf, -csv2pdf, -csv2print) one row of the CSV fills the template, saved or exported as
 * the output path, or printed (printer null: the default).
 */
package unnamed;

import java.io.File;

public final class CsvMergeArguments {
	private final String csvPath;
	private final String output;
	private final int row;
	private final int mode;

	/** -qdf2csv: the first form writes the CSV, the others append. */
	public CsvMergeArguments(String csvPath, boolean append) {
		this(csvPath, null, append ? 1 : 0, -1);
	}

	/** mode: 0 save, 1 PDF, 2 print; row counts data rows from 0. */
	public CsvMergeArguments(String csvPath, String output, int row, int mode) {
		this.csvPath = csvPath;
		this.output = output;
		this.row = row;
		this.mode = mode;
	}

	public boolean isBatchMode() { return mode == -1; }
	public String getBatchCsvPath() { return csvPath; }
	public String getBatchOutputPath() { return new File(csvPath).getAbsolutePath(); }
	public boolean getBatchTarget() { return row > 0; }
	public String getCsvPath() { return csvPath; }
	public int getCsvOptions() { return row; }
	public boolean isSaveMode() { return mode == 0; }
	public boolean isPdfMode() { return mode == 1; }
	public boolean isPrintMode() { return mode == 2; }
	public String getOutputPath() { return output; }
	public File getPdfTarget() { return new File(output); }
	public String getPrinterName() { return output; }
}
