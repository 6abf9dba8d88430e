/*
 * The batch commands: each checks its arguments, then runs one step per document through
 * MainController's batch methods; AppControl.finishBatch moves on and ends the run. Wrong
 * arguments or a missing input print an error and end the run with status 1.
 */
package unnamed;

import com.beltavia.app.tool.AppControl;
import com.beltavia.app.tool.MainModule;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;
import licensing.LicenseServer;

public final class BatchProcessor {
	/**
	 * Preference key that holds the licence file's whole text, not its path.
	 */
	private static final String LICENCE_KEY = "License-File";
	private static final String COMPANY_KEY = "License-Company";

	/**
	 * Both the licence and the company live under this user-level node, so they persist between
	 * runs for the same user.
	 */
	private static Preferences prefs() {
		return Preferences.userRoot().node("com/beltavia/app");
	}

	/** -register 'licence file' 'company': keeps the licence for the check. */
	public void register(CommandLine commandLine) {
		String[] a = commandLine.getArguments();
		try {
			// Exactly two arguments are accepted: the licence file and the company name.
			if (a.length != 2) throw new Exception("Wrong arguments: " + commandLine);
			prefs().put(LICENCE_KEY, new String(Files.readAllBytes(new File(a[0]).toPath()), StandardCharsets.UTF_8));
			prefs().put(COMPANY_KEY, a[1]);
			System.err.println("License registered for " + a[1] + ".\n" + getLicenseInfo(true));
		} catch (Exception e) {
			// The count check throws a plain Exception, so a[0] is read here only after a failed
			// file read, when both arguments exist.
			fail(e instanceof java.io.IOException ? "Unable to read license file: " + a[0] : e.getMessage());
		}
	}

	public String getLicenseInfo(boolean details) {
		// Whether a company is stored decides "registered"; the licence text itself is checked
		// only when details are asked for.
		String company = prefs().get(COMPANY_KEY, null);
		if (company == null) return "No license registered.";
		String info = "Licensed to: " + company;
		return details ? info + "\nLicense valid: " + (isLicenseValid() ? "yes" : "no") : info;
	}

	/** The licence server decides; no registered licence is never valid. */
	public boolean isLicenseValid() {
		String licence = prefs().get(LICENCE_KEY, null);
		return licence != null && LicenseServer.verify(licence, prefs().get(COMPANY_KEY, ""));
	}

	/**
	 * Returns false so that callers can end with return fail(...) and still leave exit status 1.
	 */
	private static boolean fail(String message) {
		System.err.println(message);
		AppControl.setExitStatus(1);
		return false;
	}

	/** The files named by args[from..to), folders giving their files of the extension; null when one is missing. */
	private static List inputs(String[] args, int from, int to, String extension) {
		List files = new ArrayList();
		for (int i = from; i < to; i++) {
			// A path given on the command line must exist. A folder adds its files with the
			// extension, matched case-insensitively and in sorted path order; subfolders are not
			// entered.
			File f = new File(args[i]);
			if (!f.exists()) {
				fail("File not found: " + args[i]);
				return null;
			}
			if (f.isDirectory()) {
				File[] list = f.listFiles();
				Arrays.sort(list);
				for (int j = 0; j < list.length; j++) {
					if (list[j].getName().toLowerCase().endsWith(extension)) files.add(list[j].getPath());
				}
			} else {
				files.add(f.getPath());
			}
		}
		// An empty result is also null, so callers treat a folder without matching files like a
		// missing file.
		return files.isEmpty() ? null : files;
	}

	private static boolean start(BatchContext context) {
		if (!context.hasNext()) return fail("No input files.");
		// invokeLater runs the context once, and its run performs only the first step on the event
		// thread.
		java.awt.EventQueue.invokeLater(context);
		return true;
	}

	private static String baseName(String path) {
		// Drops only the last extension: "forms/order.qdft" gives "order", "a.tar.gz" gives
		// "a.tar", and a name without a dot stays unchanged.
		return new File(path).getName().replaceAll("\\.[^.]*$", "");
	}

	public static boolean exportPdf(CommandLine commandLine) {
		return printOrPdf(commandLine, true);
	}

	public static boolean print(CommandLine commandLine) {
		return printOrPdf(commandLine, false);
	}

	/** -pdf files target, -print files [printer]: a last argument that is no file names the printer. */
	private static boolean printOrPdf(CommandLine commandLine, final boolean pdf) {
		String[] a = commandLine.getArguments();
		// n counts the input files. -pdf always takes the last argument as the target. -print does
		// so only when several arguments are given and the last is no existing file: "-print a.qdf
		// b.qdf HP" gives n=2 and printer "HP", while "-print a.qdf" gives n=1 and a null target.
		int n = pdf || (a.length > 1 && !new File(a[a.length - 1]).exists()) ? a.length - 1 : a.length;
		if (n < 1) return fail("Wrong arguments: " + commandLine);
		final String target = n < a.length ? a[n] : null;
		List files = inputs(a, 0, n, ".qdf");
		if (files == null) return false;
		// With several inputs the PDF target is created as a folder; with one, it is passed on
		// unchanged.
		if (pdf && files.size() > 1) new File(target).mkdirs();
		final MainModule module = AppControl.getMainModule();
		final BatchContext context = new BatchContext();
		for (int i = 0; i < files.size(); i++) {
			final String file = (String) files.get(i);
			context.add(new Runnable() {
				public void run() {
					// Each step sets the module's print arguments just before opening its own
					// file, so the arguments match the file being opened; the context goes to the
					// controller with the file.
					module.setPrintArguments(new PrintArguments(pdf, target, file));
					module.getController().openAndPrintDocument(file, context);
				}
			});
		}
		return start(context);
	}

	public static boolean xmlToQdf(CommandLine commandLine) {
		return xmlMerge(commandLine, 0);
	}

	public static boolean xmlToPdf(CommandLine commandLine) {
		return xmlMerge(commandLine, 1);
	}

	public static boolean xmlToPrint(CommandLine commandLine) {
		return xmlMerge(commandLine, 2);
	}

	/** template xml-files-or-folders output (the output is optional when printing). */
	private static boolean xmlMerge(CommandLine commandLine, final int mode) {
		final String[] a = commandLine.getArguments();
		// a[0] is the template, a[1..n) are the XML inputs and a[n] is the output. Printing needs
		// more than two arguments before a non-existent last one is taken as the printer:
		// "-xml2print t.qdft d.xml" gives n=2 and a null output.
		int n = mode != 2 || (a.length > 2 && !new File(a[a.length - 1]).exists()) ? a.length - 1 : a.length;
		if (n < 2) return fail("Wrong arguments: " + commandLine);
		final String output = n < a.length ? a[n] : null;
		// The template list only proves that a[0] exists; the steps open a[0] itself.
		final List template = inputs(a, 0, 1, ".qdft");
		List files = inputs(a, 1, n, ".xml");
		if (template == null || files == null) return false;
		// For saving and PDF the output is a folder and is created up front.
		if (mode != 2) new File(output).mkdirs();
		final MainModule module = AppControl.getMainModule();
		final BatchContext context = new BatchContext();
		for (int i = 0; i < files.size(); i++) {
			final String xml = (String) files.get(i);
			context.add(new Runnable() {
				public void run() {
					module.setXmlMergeArguments(new XmlMergeArguments(a[0], xml, output, mode));
					// Every step reopens the same template and merges the XML file recorded for
					// it.
					module.getController().openAndMergeXmlDocument(a[0], context);
				}
			});
		}
		return start(context);
	}

	/** qdf-files csv: one row per form. */
	public static boolean qdfToCsv(CommandLine commandLine) {
		final String[] a = commandLine.getArguments();
		if (a.length < 2) return fail("Wrong arguments: " + commandLine);
		// The last argument is the CSV file; all arguments before it are forms or folders of
		// forms.
		List files = inputs(a, 0, a.length - 1, ".qdf");
		if (files == null) return false;
		final MainModule module = AppControl.getMainModule();
		final BatchContext context = new BatchContext();
		for (int i = 0; i < files.size(); i++) {
			final String file = (String) files.get(i);
			// The first form overwrites the CSV and each later one appends, so one CSV collects
			// the forms in input order.
			final boolean append = i > 0;
			context.add(new Runnable() {
				public void run() {
					module.setCsvMergeArguments(new CsvMergeArguments(a[a.length - 1], append));
					module.getController().openAndMergeCsvDocument(file, context);
				}
			});
		}
		return start(context);
	}

	public static boolean csvToQdf(CommandLine commandLine) {
		return csvMerge(commandLine, 0);
	}

	public static boolean csvToPdf(CommandLine commandLine) {
		return csvMerge(commandLine, 1);
	}

	public static boolean csvToPrint(CommandLine commandLine) {
		return csvMerge(commandLine, 2);
	}

	/** template csv output: one form per data row, named template-row. */
	private static boolean csvMerge(CommandLine commandLine, final int mode) {
		final String[] a = commandLine.getArguments();
		// Template, CSV and output are required; only printing may leave out the output and use
		// the default printer.
		if (a.length != 3 && !(mode == 2 && a.length == 2)) return fail("Wrong arguments: " + commandLine);
		// This checks only that the template and the CSV exist; the extension filters files only
		// when a folder is given.
		if (inputs(a, 0, 2, ".csv") == null) return false;
		int rows;
		try {
			// The header row is not counted: a CSV with a header and three data rows gives rows=3.
			// A header-only file gives 0, so no steps are added and start reports "No input
			// files."
			rows = DocumentData.readCsv(new File(a[1])).size() - 1;
		} catch (Exception e) {
			return fail("Unable to read file: " + a[1]);
		}
		if (mode != 2) new File(a[2]).mkdirs();
		final MainModule module = AppControl.getMainModule();
		final BatchContext context = new BatchContext();
		for (int i = 0; i < rows; i++) {
			final int row = i;
			// Saving and PDF name one file per row after the template: template
			// "forms/order.qdft", output "out", i=0, mode 1 gives "out/order-1.pdf".
			final String output = mode == 2 ? (a.length > 2 ? a[2] : null)
					: new File(a[2], baseName(a[0]) + "-" + (i + 1) + (mode == 0 ? ".qdf" : ".pdf")).getPath();
			context.add(new Runnable() {
				public void run() {
					module.setCsvMergeArguments(new CsvMergeArguments(a[1], output, row, mode));
					module.getController().openAndMergeCsvDocument(a[0], context);
				}
			});
		}
		return start(context);
	}
}
