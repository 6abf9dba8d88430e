/*
 * Drives the document commands of one window (opening, saving, exporting, importing, printing,
 * signing and page navigation) against the document, settings and view state held by the
 * MainModule it is given. Interactive commands mostly post a task object to the Swing event queue;
 * that task calls back into a private do-method here, which shows a file chooser, asks the
 * document data to do the work and reports failure in a message box. Batch entry points instead
 * open a file without any prompt, merge, print or export it, close the form manager and always
 * finish the batch context, even after an error. The folder last used for documents is kept in the
 * application preferences and shared by most of the choosers. dispose clears the module reference,
 * so methods that reach the module must not be called after it.
 */
package com.beltavia.app.tool;

import com.beltavia.app.tool.actions.ActionManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.AboutDialog;
import unnamed.BatchContext;
import unnamed.CsvMergeArguments;
import unnamed.DocumentData;
import unnamed.DocumentFormat;
import unnamed.DocumentSource;
import unnamed.FormManager;
import unnamed.FormsFolderFileSystemView;
import unnamed.FormsFolderFileView;
import unnamed.OdmaHandler;
import unnamed.PageNumbers;
import unnamed.PageSetup;
import unnamed.PreferencesDialog;
import unnamed.PreviewDialog;
import unnamed.PrintArguments;
import unnamed.PrintCommand;
import unnamed.PrintValuesDialog;
import unnamed.PurchaseDialog;
import unnamed.Resources;
import unnamed.SendDataDialog;
import unnamed.SignatureDialog;
import unnamed.SignatureTexts;
import unnamed.XmlMergeArguments;

/**
 * Each instance is bound to one MainModule from construction until dispose; most commands act on
 * that module's current document data.
 */
public final class MainController {

	private static final Logger LOGGER = Logger.getLogger(MainController.class.getName());

	/**
	 * Preferences key under which setDocumentCurrentDir stores a canonical path and from which
	 * getDocumentCurrentDir reads the starting folder for choosers.
	 */
	private static final String DOCUMENT_CURRENT_FOLDER_KEY = "Document-Current-Folder-Key";

	/**
	 * Owner of the current document data, presentation settings, zoom and page numbers; null once
	 * dispose has run.
	 */
	MainModule m_mainModule;

	/**
	 * Preview dialog registered through setPreviewDialog; closeDocument disposes it when it is
	 * set.
	 */
	private PreviewDialog m_dialogPreview = null;

	public MainController(final MainModule mainModule) {
		m_mainModule = mainModule;
	}

	/**
	 * Releases both references; any later call that dereferences the module fails with a
	 * NullPointerException.
	 */
	public final void dispose() {
		m_mainModule = null;
		m_dialogPreview = null;
	}

	/**
	 * Builds a key of the form "Message.<key>.text" and reads it from the "Framework" bundle, e.g.
	 * "UnableToSaveFile" becomes "Message.UnableToSaveFile.text".
	 */
	static String getMessageText(final String key) {
		final String messageKey = "Message." + key + ".text";
		return Resources.getString("Framework", messageKey);
	}

	public final void openDocument() {

		// Only queues an OpenDocumentTask, so the chooser opens on the event thread after the
		// current event has been handled.
		SwingUtilities.invokeLater(new OpenDocumentTask(this));

	}

	public final void openDocument(final String filePath) {
		doOpenDocument(filePath);
	}

	public final void openDocument(File srcFile) {
		doOpenDocument(srcFile);
	}

	public final void openDocument(DocumentSource src) {
		doOpenDocument(src);
	}

	void doOpenDocument() {

		// Shows an open dialog for a form file; the chooser is confined to the configured forms
		// folder when it exists, otherwise it starts in the remembered document folder.
		final JFileChooser fileChooser = new JFileChooser();

		final File aFolder = AppControl.getFormsFolder();

		if (aFolder != null && aFolder.exists()) {
			LOGGER.info("Forms folder is fixed to: '" + aFolder.getAbsolutePath() + "'.");
			final FormsFolderFileSystemView fileSystemView = new FormsFolderFileSystemView(aFolder);
			fileChooser.setFileSystemView(fileSystemView);
			fileChooser.setFileView(new FormsFolderFileView(fileSystemView));
			fileChooser.setCurrentDirectory(aFolder);
		} else {
			fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		}

		// The catch-all filter is removed, so the form filter is the only one the user can pick.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new SnapformFileFilter(this));

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {

			String fileName = fileChooser.getSelectedFile().getAbsolutePath();
			// A name with neither accepted extension gets ".qdf" appended, e.g. "order" becomes
			// "order.qdf", while "order.qdft" is kept as chosen.
			if (!AppUtil.hasAnyExtension(fileName, ".qdf", ".qdft")) {
				fileName = fileName + ".qdf";
			}

			final File documentFile = new File(fileName);

			// Because && binds tighter than ||, the file loads here either when no document is
			// open or when single-window mode is on and the current document may be replaced; in
			// every other case it opens in a new window.
			if (m_mainModule.getDocumentData() == null || AppControl.isSingleWindowMode() && AppControl.canReplaceDocument()) {
				documentOpen(documentFile);

				// The recent-files menu is updated as soon as loading has been started; the File
				// overload skips paths that do not exist.
				updateMenu(documentFile);
			} else {
				AppControl.openInNewWindow(documentFile.getAbsolutePath());
			}

		}
	}

	private void doOpenDocument(final String filePath) {
		doOpenDocument(new File(filePath));
	}

	private void doOpenDocument(final File srcFile) {

		// Unlike the chooser path, a loaded document is never replaced here; the file goes to a
		// new window instead.
		if (m_mainModule.getDocumentData() == null) {
			documentOpen(srcFile);
			updateMenu(srcFile);
		} else {
			AppControl.openInNewWindow(srcFile.getAbsolutePath());
		}
	}

	private void doOpenDocument(final DocumentSource src) {

		// With a document already loaded, the source is ignored: nothing is opened and no new
		// window is created.
		if (m_mainModule.getDocumentData() == null) {
			documentOpen(src);
			updateMenu(src);
		}
	}

	private void updateMenu(final DocumentSource src) {
		updateMenu(src.getName(), src.getPath());
	}

	private void updateMenu(final File file) {

		// A path that does not exist leaves the recent-files menu unchanged.
		if (file.exists()) {
			updateMenu(file.getName(), file.getAbsolutePath());
		}
	}

	private void updateMenu(final String name, final String path) {

		// Does nothing unless recent-file tracking is enabled.
		if (AppControl.isMruEnabled()) {

			final Runnable r = new StartupTask(this, name, path);

			// Runs the StartupTask directly on the event thread, otherwise blocks with
			// invokeAndWait so the menu is updated before this method returns; exceptions from the
			// wait are printed and swallowed.
			if (EventQueue.isDispatchThread()) {
				r.run();
			} else {
				try {
					EventQueue.invokeAndWait(r);
				} catch (Exception e) {
					e.printStackTrace(System.err);
				}
			}

			return;
		}
	}

	private void documentOpen(final File documentFile) {
		// Documents reached through ODMA skip both the folder memory and the same-file check
		// below.
		if (!m_mainModule.wasOpenFromOdma()) {
			// Stores the canonical path of the document file itself under the folder key.
			setDocumentCurrentDir(documentFile);

			// Reopening the path of the document already loaded, compared case-insensitively,
			// returns without loading again.
			if (m_mainModule.getDocumentData() != null && m_mainModule.getDocumentData().getFilePath().equalsIgnoreCase(documentFile.getAbsolutePath())) {
				return;
			}
		}
		try {
			documentOpen(new DocumentSource(documentFile));
		} catch (final FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			removeFromMRU(documentFile.getAbsolutePath());
		}
	}

	private void documentOpen(final DocumentSource src) {

		// The open mode is derived from the source before loading starts and is handed to the
		// worker.
		final int defaultMode = DocumentFormat.getOpenMode(src);

		// The completion flag is cleared before the worker starts, then the worker runs at the
		// lowest thread priority and this method returns without waiting for the load.
		m_mainModule.setDocumentOpenProcessCompleted(false);

		final DocumentOpenWorker worker = new DocumentOpenWorker(this, defaultMode, src);

		worker.start(Thread.MIN_PRIORITY);
	}

	public final void openAndPrintDocument(final String filePath, final BatchContext context) {

		// Any exception from opening or printing is written to standard error with the file path;
		// in that case the form manager is not closed, but finishBatch still runs so the batch can
		// move on.
		try {
			doOpenAndPrintDocument(filePath);
			AppControl.getFormManager().close();
		} catch (Exception e) {
			System.err.println("File: '" + filePath + "'. Error: " + e.getMessage());
		}
		AppControl.finishBatch(context);
	}

	public final void doOpenAndPrintDocument(final String filePath) throws Exception {

		// Opens with no prompts, silences rendering outside GUI mode, switches to print mode, then
		// exports a PDF or prints according to the module's print arguments, echoing the target on
		// standard output; if neither mode is set it throws.
		m_mainModule.setDocumentData(openFileForSilentOperation(filePath));

		if (!FormManager.isGuiMode()) {
			m_mainModule.getDocumentData().getRenderOptions().setSilent(true);
		}

		m_mainModule.getPresentationSettings().setPrintMode(true);
		final PrintCommand presentation = new PrintCommand(m_mainModule.getDocumentData(), true, false);

		final PrintArguments args = m_mainModule.getPrintArguments();
		if (args.isPdfMode()) {
			presentation.exportPdf(args.getPdfTarget());
			System.out.println(args.getPdfPath());
		} else if (args.isPrintMode()) {
			presentation.printToPrinter(args.getPrinterName());
			System.out.println(args.getPrinterName());
		} else {
			throw new Exception("Unsupported silent print mode.");
		}
	}

	/**
	 * Opens a document with no user interaction: a detected format of 1 or 2 selects the matching
	 * open method, and any other value leaves the document null and raises "unable to open".
	 */
	private static DocumentData openFileForSilentOperation(final String filePath) throws Exception {

		final File file = new File(filePath);

		DocumentData document = null;

		switch (DocumentFormat.detect(file)) {
		case 1:
			document = DocumentData.openVersion1(file);
			break;
		case 2:
			document = DocumentData.openVersion2(file);
			break;
		default:
			break;
		}

		if (document == null) {
			throw new Exception(getMessageText("UnableToOpenFile") + ": " + file);
		}

		// Documents needing a master or user password, and versions that are not supported, are
		// rejected with an exception instead of a prompt.
		if (document.needsMasterPassword()) {
			throw new Exception(Resources.getString("Framework", "dlgPassword.MainTitle.text"));
		}

		if (document.needsUserPassword()) {
			throw new Exception(Resources.getString("Framework", "dlgPassword.UserPwd.text"));
		}

		if (!document.isVersionSupported()) {
			throw new Exception("This document requires a newer version of the Snapform Viewer.");
		}

		// A load failure is rethrown as a plain Exception carrying only its message, which the
		// batch wrappers print; the original cause and stack trace are not kept.
		try {
			document.load();
		} catch (final Exception loadException) {
			throw new Exception(loadException.getMessage());
		}

		return document;
	}

	/**
	 * Batch wrapper for the XML merge, with the same error reporting and batch finishing as
	 * openAndPrintDocument.
	 */
	public final void openAndMergeXmlDocument(final String filePath, final BatchContext context) {
		try {
			doOpenAndMergeXmlDocument(filePath);
			AppControl.getFormManager().close();
		} catch (Exception e) {
			System.err.println("File: '" + filePath + "'. Error: " + e.getMessage());
		}
		AppControl.finishBatch(context);
	}

	public final void doOpenAndMergeXmlDocument(final String filePath) throws Exception {

		m_mainModule.setDocumentData(openFileForSilentOperation(filePath));

		if (!FormManager.isGuiMode()) {
			m_mainModule.getDocumentData().getRenderOptions().setSilent(true);
		}

		// The merge arguments name the form, the XML data file, the output folder and the output
		// mode.
		final XmlMergeArguments args = m_mainModule.getXmlMergeArguments();

		final String srcFileName = new File(args.getFormPath()).getName();
		final File destFile = new File(args.getXmlPath());

		// Nothing is saved or printed unless the XML import reports success; otherwise an
		// exception names the XML file.
		if (m_mainModule.getDocumentData().importXml(destFile)) {

			if (args.isSaveMode()) {

				final String destFileNameOld = FileNameUtil.getBaseName(destFile.getName());

				// The copy takes the XML file's base name with the form extension, so each XML file
				// gives its own form in the output folder; its path is echoed.
				final String newFileName = destFileNameOld + ".qdf";
				final File file = new File(args.getOutputFolder(), newFileName);
				m_mainModule.getDocumentData().saveCopy(file);
				System.out.println(file.getAbsolutePath());

			} else {
				m_mainModule.getPresentationSettings().setPrintMode(true);
				final PrintCommand p = new PrintCommand(m_mainModule.getDocumentData(), true, false);
				if (args.isPdfMode()) {

					final String destFileNameOld = FileNameUtil.getBaseName(destFile.getName());
					final String destFileNameNew = FileNameUtil.getBaseName(srcFileName);
					// In PDF mode the same renamed string becomes the document name before export,
					// and the XML path, not the PDF path, is echoed.
					m_mainModule.getDocumentData().setDocumentName(destFile.getName().replaceAll(destFileNameOld, destFileNameNew));
					p.exportPdf(args.getPdfTarget());
					System.out.println(args.getXmlPath());
				} else if (args.isPrintMode()) {
					p.printToPrinter(args.getPrinterName());
					System.out.println(args.getPrinterName());
				} else {
					throw new Exception("Unsupported silent merge mode.");
				}
			}

		} else {
			throw new Exception("Unable to import file: " + destFile.getAbsolutePath());
		}

	}

	/**
	 * Batch wrapper for the CSV merge, with the same error reporting and batch finishing as
	 * openAndPrintDocument.
	 */
	public final void openAndMergeCsvDocument(final String filePath, final BatchContext context) {
		try {
			doOpenAndMergeCsvDocument(filePath);
			AppControl.getFormManager().close();
		} catch (Exception e) {
			System.err.println("File: '" + filePath + "'. Error: " + e.getMessage());
		}
		AppControl.finishBatch(context);
	}

	public final void doOpenAndMergeCsvDocument(final String filePath) throws Exception {

		final DocumentData document = openFileForSilentOperation(filePath);

		m_mainModule.setDocumentData(document);

		if (!FormManager.isGuiMode()) {
			m_mainModule.getDocumentData().getRenderOptions().setSilent(true);
		}

		final FormManager formManager = AppControl.getFormManager();

		final CsvMergeArguments args = m_mainModule.getCsvMergeArguments();
		// In batch mode every document shares one form manager: the first one sets the form id and
		// any later document with a different id is rejected, so all documents in a batch must
		// come from the same form.
		if (args.isBatchMode()) {

			if (formManager.getFormId() != null) {

				if (!formManager.getFormId().equals(document.getFormId())) {
					throw new Exception("Incompatible form: " + args.getBatchOutputPath());
				}
			} else {
				formManager.setFormId(document.getFormId());
			}

			// The merged result goes to the batch target; the output path is echoed only on
			// success, and a false result is not reported.
			if (document.mergeCsv(args.getBatchCsvPath(), args.getBatchTarget())) {
				System.out.println(args.getBatchOutputPath());
			}

		} else {
			// Outside batch mode the CSV is merged with its options, then either saved to the
			// output path or exported or printed; a failed merge, or neither PDF nor print mode,
			// produces no output and no exception.
			if (m_mainModule.getDocumentData().mergeCsv(args.getCsvPath(), args.getCsvOptions())) {
				if (args.isSaveMode()) {
					final File file = new File(args.getOutputPath());
					m_mainModule.getDocumentData().saveCopy(file);
					System.out.println(file.getAbsolutePath());
				} else {
					m_mainModule.getPresentationSettings().setPrintMode(true);
					final PrintCommand p = new PrintCommand(m_mainModule.getDocumentData(), true, false);
					if (args.isPdfMode()) {
						m_mainModule.getDocumentData().setDocumentName(args.getOutputPath());
						p.exportPdf(args.getPdfTarget());
						System.out.println(args.getOutputPath());
					} else if (args.isPrintMode()) {
						p.printToPrinter(args.getPrinterName());
						System.out.println(args.getPrinterName());
					}
				}
			}
		}
	}

	public final void saveDocument() {
		// Clearing the focus owner first takes focus away from any field still being edited before
		// the save starts.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

		// Templates are never saved in place; they always go through save-as, and a document that
		// cannot be saved is left untouched.
		if (m_mainModule.getDocumentData().isTemplate()) {
			doSaveDocumentAs();
		} else if (m_mainModule.getDocumentData().canSave()) {
			final PlainSaveTask task = new PlainSaveTask(this);
			task.execute();
		}
	}

	/**
	 * Runs after a successful save: refreshes signatures, marks the module saved, titles the
	 * window with the file name and records the file in the recent list.
	 */
	public final void afterSave() {
		m_mainModule.refreshSignatures();
		m_mainModule.reportSaved();
		final File documentFile = new File(m_mainModule.getDocumentData().getFilePath());
		m_mainModule.setMainTitle(documentFile.getName());

		updateMenu(documentFile);
	}

	public final void saveDocumentAs() {

		SwingUtilities.invokeLater(new SaveAsAction(this));
	}

	private static String getActionLabel(final String key) {
		// Reads the tooltip text of the registered action with this key, for use as a dialog
		// title.
		return (String) ActionManager.get(key).getValue(Action.SHORT_DESCRIPTION);
	}

	/**
	 * Returns true only when the SaveDocumentTask reports the file saved; a document that cannot
	 * be saved, a cancelled chooser or a declined overwrite all return false.
	 */
	public final boolean doSaveDocumentAs() {

		if (!m_mainModule.getDocumentData().canSave()) {
			return false;
		}

		// The proposed name gets ".qdf" appended when it lacks it, e.g. "Invoice" becomes
		// "Invoice.qdf".
		String filePath = m_mainModule.getDocumentData().getSuggestedFileName();
		if (!AppUtil.hasExtension(filePath, ".qdf")) {
			filePath = filePath + ".qdf";
		}

		final boolean preferWithAnnotations = m_mainModule.getDocumentData().getPermissions().prefersAnnotations();

		final boolean allowAnnotations = m_mainModule.getDocumentData().getPermissions().allowsAnnotations();
		final boolean allowNoAnnotations = m_mainModule.getDocumentData().getPermissions().allowsNoAnnotations();

		final ExtensionFilter normalFilter = new ExtensionFilter(this, ".qdf");
		final ExtensionFilter annotateFilter = new ExtensionFilter(this, ".qdf", true);

		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setSelectedFile(new File(filePath));
		fileChooser.setDialogTitle(getActionLabel("saveAs"));
		fileChooser.setAcceptAllFileFilterUsed(false);

		// Filters follow the permissions: when both are allowed, both are offered and the
		// preferred one is preselected; when only one is allowed, only that one is set; when
		// neither is, the chooser has no filter at all.
		if (allowAnnotations && allowNoAnnotations) {
			fileChooser.addChoosableFileFilter(normalFilter);
			fileChooser.addChoosableFileFilter(annotateFilter);
			if (preferWithAnnotations) {
				fileChooser.setFileFilter(annotateFilter);
			} else {
				fileChooser.setFileFilter(normalFilter);
			}
		} else if (allowAnnotations) {
			fileChooser.setFileFilter(annotateFilter);
		} else if (allowNoAnnotations) {
			fileChooser.setFileFilter(normalFilter);
		}

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			String fileName = fileChooser.getSelectedFile().getAbsolutePath();
			if (!AppUtil.hasExtension(fileName, ".qdf")) {
				fileName = fileName + ".qdf";
			}

			final File documentFile = new File(fileName);

			if (confirmOverwrite(documentFile)) {
				// The filter selected when the dialog closes decides the mode: annotations are
				// saved exactly when the annotate filter was chosen.
				final boolean saveWithAnnotations = fileChooser.getFileFilter().equals(annotateFilter);

				// Remembers the folder the chooser ended in, for the next dialog.
				setDocumentCurrentDir(fileChooser.getCurrentDirectory());

				final SaveDocumentTask saveDocumentTask = new SaveDocumentTask(this, documentFile, saveWithAnnotations);
				saveDocumentTask.execute();

				return saveDocumentTask.isSaved();
			}
		}

		return false;
	}

	public final void saveReadOnlyAs() {

		SwingUtilities.invokeLater(new SaveReadOnlyAsTask(this));

	}

	/**
	 * Uses the same permission-based filter choice as doSaveDocumentAs, but proposes the read-only
	 * file name, appends no extension and saves synchronously on the calling thread.
	 */
	void doSaveReadOnlyAs() {

		if (!m_mainModule.getDocumentData().canSave()) {
			return;
		}

		final boolean preferWithAnnotations = m_mainModule.getDocumentData().getPermissions().prefersAnnotations();

		final boolean allowAnnotations = m_mainModule.getDocumentData().getPermissions().allowsAnnotations();
		final boolean allowNoAnnotations = m_mainModule.getDocumentData().getPermissions().allowsNoAnnotations();

		final ExtensionFilter normalFilter = new ExtensionFilter(this, ".qdf");
		final ExtensionFilter annotateFilter = new ExtensionFilter(this, ".qdf", true);

		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setSelectedFile(new File(m_mainModule.getDocumentData().getReadOnlyFileName()));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setDialogTitle(getActionLabel("saveReadOnlyAs"));

		if (allowAnnotations && allowNoAnnotations) {

			fileChooser.addChoosableFileFilter(normalFilter);
			fileChooser.addChoosableFileFilter(annotateFilter);
			if (preferWithAnnotations) {
				fileChooser.setFileFilter(annotateFilter);
			} else {
				fileChooser.setFileFilter(normalFilter);
			}
		} else if (allowAnnotations) {

			fileChooser.setFileFilter(annotateFilter);

		} else if (allowNoAnnotations) {

			fileChooser.setFileFilter(normalFilter);
		}

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			if (confirmOverwrite(fileChooser.getSelectedFile())) {

				// The wait cursor covers the synchronous save and is hidden before any result is
				// shown.
				WaitCursor.show(AppState.getRootFrame());

				setDocumentCurrentDir(fileChooser.getCurrentDirectory());

				boolean success;
				if (fileChooser.getFileFilter().equals(annotateFilter)) {
					success = m_mainModule.getDocumentData().saveReadOnlyWithAnnotations(fileChooser.getSelectedFile());
				} else {
					success = m_mainModule.getDocumentData().saveReadOnly(fileChooser.getSelectedFile());
				}

				WaitCursor.hide(AppState.getRootFrame());

				// On success the normal after-save steps run and the module reloads its document
				// data; on failure the chosen path is shown in an error.
				if (success) {
					afterSave();
					m_mainModule.refreshDocumentData();
				} else {
					MessageBox.showError(getMessageText("UnableToSaveFile") + ":\n" + fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Exports the current document as PDF through a save dialog; this chooser neither starts in
	 * nor updates the remembered folder.
	 */
	private void doSavePDFAs() {

		final ExtensionFilter pdfFilter = new ExtensionFilter(this, ".pdf");
		final String defaultName = m_mainModule.getDocumentData().getDisplayFileName();
		String documentPath;

		// The display name's form extension is swapped for ".pdf", e.g. "Order.qdf" gives
		// "Order.pdf"; a name still lacking ".pdf" afterwards has it appended.
		if (m_mainModule.getDocumentData().isTemplate()) {
			documentPath = defaultName.replaceAll("\\.qdft$", ".pdf");
		} else {
			documentPath = defaultName.replaceAll("\\.qdf$", ".pdf");
		}

		if (!AppUtil.hasExtension(documentPath, ".pdf")) {
			documentPath = documentPath + ".pdf";
		}

		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(new File(documentPath));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(pdfFilter);
		fileChooser.setFileFilter(pdfFilter);
		fileChooser.setDialogTitle(getActionLabel("printPDF"));

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			if (confirmOverwrite(fileChooser.getSelectedFile())) {

				WaitCursor.show(AppState.getRootFrame());

				final String fileName = fileChooser.getSelectedFile().getAbsolutePath();

				final PrintCommand printCommand = new PrintCommand(m_mainModule.getDocumentData(), true, false);

				printCommand.printToPdf(fileName);

				WaitCursor.hide(AppState.getRootFrame());
			}
		}

	}

	/**
	 * Returns true at once for a file that does not exist; for an existing file it asks, and
	 * returns true only when the answer is YES.
	 */
	private boolean confirmOverwrite(final File file) {
		if (file.exists()) {
			String question = getMessageText("FileAlreadyExists");

			// Insert the file name.
			String[] parts;
			// The path replaces "%s" only when splitting yields exactly two parts, e.g. "File %s
			// exists." gives "File " and " exists."; a text ending in "%s" splits into one part
			// and is shown without the path.
			if ((parts = question.split("%s")) != null && parts.length == 2) {
				question = parts[0] + file.getAbsolutePath() + parts[1];
			}

			final int answer = MessageBox.ask(question, 0);

			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes the current document, first offering to save it when it is dirty and can be saved; in
	 * silent mode no question is asked and closing goes on without saving.
	 */
	public final void closeDocument() {

		if (m_mainModule.isDirty() && m_mainModule.canBeSaved()) {

			if (!AppControl.isSilentMode()) {

				final int answer = (MessageBox.ask(getMessageText("DoYouWantToSave"), 1));
				// CANCEL aborts the close, and NO closes without saving.
				if (answer == JOptionPane.CANCEL_OPTION) {
					return;
				}

				if (answer == JOptionPane.YES_OPTION) {

					// After a YES the close is abandoned if the save task leaves the document
					// still dirty.
					final OdmaSaveTask task = new OdmaSaveTask(this);
					task.execute();

					if (m_mainModule.isDirty()) {
						return;
					}
				}
			}
		}

		// Teardown order: dispose the preview, drop the ODMA handler, notify the application, then
		// either exit entirely or close only the document.
		if (m_dialogPreview != null) {
			m_dialogPreview.dispose();
		}

		m_mainModule.resetOdmaHandler();

		AppControl.notifyDocumentClosing();

		// If the application cannot run without a document, closing the document exits the
		// application.
		if (!AppControl.canRunWithoutDocument()) {

			AppControl.exitApplication();

		} else {
			m_mainModule.closeDocument();
		}

	}

	final void openPageSetupDialog() {
		PageSetup.showDialog();
	}

	public final void print() {

		// Prints only a document that is ready; otherwise the form checker is shown.
		if (m_mainModule.getDocumentData().isReadyToPrint()) {
			final PrintCommand printCommand = new PrintCommand(m_mainModule.getDocumentData(), true, false);
			printCommand.print(false);
		} else {
			m_mainModule.showFormChecker();
		}
	}

	public final void printPDF() {

		if (m_mainModule.getDocumentData().isReadyToPrint()) {
			doSavePDFAs();
		} else {
			m_mainModule.showFormChecker();
		}

	}

	public final void openPrintDialog() {
		// Queues a CheckFormAction on the event thread instead of opening a dialog directly.
		SwingUtilities.invokeLater(new CheckFormAction(this));
	}

	final void openPrintPreview() {
		// The preview is shown without the readiness check used by print and printPDF.
		final PrintCommand printCommand = new PrintCommand(m_mainModule.getDocumentData(), true, false);
		printCommand.showPreview();
	}

	final void printOnlyValues() {

		// Same readiness gate as print, then a dialog for printing only the values.
		if (m_mainModule.getDocumentData().isReadyToPrint()) {
			final PrintValuesDialog dialog = new PrintValuesDialog(m_mainModule);
			dialog.open();
		} else {
			m_mainModule.showFormChecker();
		}
	}

	final void openPreferencesDialog() {

		final PreferencesDialog preferencesDialog = new PreferencesDialog(m_mainModule.getPresentationSettings());
		preferencesDialog.open();
		// Module state is stored only when the dialog was not cancelled.
		if (!preferencesDialog.hasBeenCanceled()) {

			m_mainModule.storeState();
		}
	}

	final void aboutToExitApplication() {
		AppControl.getApplication().prepareExit();
	}

	final void openAboutDialog() {

		new AboutDialog().open();
	}

	final void closeDynamicHelp() {
	}

	private void showMessage(final String message) {
		JOptionPane.showMessageDialog(AppControl.getMainFrame(), message);
	}

	/**
	 * Besides setting the zoom mode, actual size fixes the percentage at 100.
	 */
	final void viewActualSize() {
		m_mainModule.getZoom().setMode((byte) 1);
		m_mainModule.getZoom().setPercent(100);
	}

	final void viewFitWindow() {
		m_mainModule.getZoom().setMode((byte) 2);
	}

	final void viewFitWidth() {
		m_mainModule.getZoom().setMode((byte) 3);
	}

	final void viewPrevPage() {
		m_mainModule.getPageNumbers().previousPage();
	}

	final void viewNextPage() {
		m_mainModule.getPageNumbers().nextPage();
	}

	final void viewFirstPage() {
		final PageNumbers pageNumbers = m_mainModule.getPageNumbers();
		// Page indices are zero-based here, so 0 is the first page.
		pageNumbers.goToPage(0);
	}

	final void viewLastPage() {
		m_mainModule.getPageNumbers().lastPage();
	}

	final void viewBack() {
		m_mainModule.getPageNumbers().back();
	}

	final void viewForward() {
		m_mainModule.getPageNumbers().forward();
	}

	final boolean isDocumentOpenProcessCompleted() {
		return m_mainModule.isDocumentOpenProcessCompleted();
	}

	final void completeOpenError(final String message) {
		MessageBox.showError(message);
	}

	final void writeToErrorLog(final String location) {
		LOGGER.warning("Unable to open: " + location);
	}

	public final void messageToBeImplemented() {

		SwingUtilities.invokeLater(new ShowToBeDoneMessage(this));
	}

	public final void showKursliste() {

		// The address is read from the "Resource" bundle and opened in the default browser.
		final String addr = Resources.getString("Resource", "cursliste.path");

		MultipartHelper.openInBrowser(addr);
	}

	public final void showSupportURL() {

		final String base = Resources.getString("Resource", "supportURL.path");
		// The language code is upper-cased and appended as a query, e.g. a German default locale
		// gives "<base>/?language=DE".
		final String addr = base + "/?language=" + Locale.getDefault().getLanguage().toUpperCase();

		MultipartHelper.openInBrowser(addr);
	}

	/**
	 * The whole non-empty command line is treated as one file path; null or empty input does
	 * nothing.
	 */
	public final void processCommandLine(final String commandLine) {

		if (commandLine != null && commandLine.length() > 0) {

			doOpenDocument(commandLine);

		}
	}

	/**
	 * Returns the canonical working directory, or "." when resolving it throws an IOException.
	 */
	private String getDefaultCurrentDir() {

		String path = ".";

		try {
			path = new File("./").getCanonicalPath();
		} catch (IOException ex) {
		}

		return path;
	}

	private String getDocumentCurrentDir() {
		// Falls back to the working directory while no folder has been stored yet.
		return AppControl.getPreferences().get(DOCUMENT_CURRENT_FOLDER_KEY, getDefaultCurrentDir());
	}

	/**
	 * If the canonical path cannot be resolved, the stored value stays as it was.
	 */
	private void setDocumentCurrentDir(final File file) {
		try {
			AppControl.getPreferences().put(DOCUMENT_CURRENT_FOLDER_KEY, file.getCanonicalPath());
		} catch (IOException ioe) {
			;
		}
	}

	public final void exportXML() {
		SwingUtilities.invokeLater(new ExportXmlTask(this));
	}

	/**
	 * Exports the field data as XML using the application's export options; the proposed name is
	 * the document path with the filter's extension applied.
	 */
	void doExportXML() {
		final ExtensionFilter fileFilter = new ExtensionFilter(this, ".xml");

		final JFileChooser fileChooser = new JFileChooser();

		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setSelectedFile(new File(fileFilter.applyExtension(m_mainModule.getDocumentData().getFilePath())));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(fileFilter);

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			if (confirmOverwrite(fileChooser.getSelectedFile())) {

				WaitCursor.show(AppState.getRootFrame());

				final boolean success = m_mainModule.getDocumentData().exportXml(fileChooser.getSelectedFile(), AppControl.getXmlExportOptions());
				WaitCursor.hide(AppState.getRootFrame());

				if (!success) {
					MessageBox.showError(getMessageText("UnableToSaveFile") + ":\n" + fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		}
	}

	public final void exportBIN() {
		SwingUtilities.invokeLater(new ExportBinTask(this));
	}

	/**
	 * Same flow as doExportXML, writing the binary ".qdd" data format instead.
	 */
	void doExportBIN() {
		final ExtensionFilter fileFilter = new ExtensionFilter(this, ".qdd");

		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setSelectedFile(new File(fileFilter.applyExtension(m_mainModule.getDocumentData().getFilePath())));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(fileFilter);

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			if (confirmOverwrite(fileChooser.getSelectedFile())) {

				WaitCursor.show(AppState.getRootFrame());

				final boolean success = m_mainModule.getDocumentData().exportBinary(fileChooser.getSelectedFile());
				WaitCursor.hide(AppState.getRootFrame());

				if (!success) {
					MessageBox.showError(getMessageText("UnableToSaveFile") + ":\n" + fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Imports data into the open form; the filters depend on the permissions and the file is
	 * dispatched by its extension.
	 */
	public final void importDATA() {

		final JFileChooser fileChooser = new JFileChooser();

		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setAcceptAllFileFilterUsed(false);

		// When both imports are allowed a single combined filter is offered; otherwise one filter
		// per allowed kind is added, which can leave none.
		if (m_mainModule.getDocumentData().getPermissions().allowsXmlImport() && m_mainModule.getDocumentData().getPermissions().allowsBinaryImport()) {
			final CombinedImportFilter combinedFilter = new CombinedImportFilter(this);
			fileChooser.addChoosableFileFilter(combinedFilter);
		} else {
			final ExtensionFilter binFilter = new ExtensionFilter(this, ".qdd");
			final ImportFileFilter impFilter = new ImportFileFilter(this);

			if (m_mainModule.getDocumentData().getPermissions().allowsBinaryImport()) {
				fileChooser.addChoosableFileFilter(binFilter);
			}

			if (m_mainModule.getDocumentData().getPermissions().allowsXmlImport()) {
				fileChooser.addChoosableFileFilter(impFilter);
			}
		}

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			WaitCursor.show(AppState.getRootFrame());

			boolean importResult = false;

			// ".qdd" goes to the binary import, ".xml" to the XML import, and any other extension
			// is treated as CSV.
			if (AppUtil.hasExtension(fileChooser.getSelectedFile().getName(), ".qdd")) {
				importResult = m_mainModule.getDocumentData().importBinary(fileChooser.getSelectedFile());
			} else {
				if (AppUtil.hasExtension(fileChooser.getSelectedFile().getName(), ".xml")) {
					importResult = m_mainModule.getDocumentData().importXml(fileChooser.getSelectedFile());
				} else {
					importResult = m_mainModule.getDocumentData().importCsv(fileChooser.getSelectedFile());
				}
			}

			WaitCursor.hide(AppState.getRootFrame());

			// On success the form view is refreshed to show the imported values; failure names the
			// file in an error.
			if (importResult) {
				m_mainModule.getFormData().refresh();
			} else {
				MessageBox.showError("Unable to import file " + fileChooser.getSelectedFile().getAbsolutePath());
			}

		}
	}

	public final void importXML() {
		final JFileChooser fileChooser = new JFileChooser();

		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new ImportFileFilter(this));

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			WaitCursor.show(AppState.getRootFrame());

			boolean importResult = false;

			final File selected = fileChooser.getSelectedFile();

			// Only ".xml" and ".csv" are imported; any other extension leaves the result false and
			// is reported as a failed import.
			if (FileNameUtil.hasExtension(selected.getAbsolutePath(), ".xml")) {
				importResult = m_mainModule.getDocumentData().importXml(fileChooser.getSelectedFile());
			} else if (FileNameUtil.hasExtension(selected.getAbsolutePath(), ".csv")) {
				importResult = m_mainModule.getDocumentData().importCsv(fileChooser.getSelectedFile());
			}

			WaitCursor.hide(AppState.getRootFrame());

			if (importResult) {
				m_mainModule.getFormData().refresh();
			} else {
				MessageBox.showError("Unable to import file " + fileChooser.getSelectedFile().getAbsolutePath());
			}

		}
	}

	public final void sendXML() {
	}

	public final void sendBIN() {
	}

	public final void setPreviewDialog(final PreviewDialog previewDialog) {
		m_dialogPreview = previewDialog;
	}

	/**
	 * Values are cleared only when saveIfDirty allows the operation to continue.
	 */
	public final void purgeValues() {

		if (!saveIfDirty()) {
			return;
		}

		m_mainModule.getFormData().clearValues();
		m_mainModule.getFormData().refresh();
	}

	/**
	 * Returns false only when the user cancels or when the save-as fallback fails; a clean or
	 * unsaveable document returns true without asking.
	 */
	public final boolean saveIfDirty() {

		if (m_mainModule.isDirty() && m_mainModule.canBeSaved()) {
			// In silent mode the answer stays 0, which equals JOptionPane.YES_OPTION, so the
			// document is saved without a question.
			int answer = 0;

			if (!AppControl.isSilentMode()) {
				answer = (MessageBox.ask(getMessageText("DoYouWantToSave"), 1));
			}

			if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}

			if (answer == JOptionPane.YES_OPTION) {

				WaitCursor.show(AppState.getRootFrame());
				final boolean success = m_mainModule.saveToDefaultFormat();
				WaitCursor.hide(AppState.getRootFrame());

				// If saving in the default format fails, an error is shown and save-as is offered,
				// whose result becomes the return value.
				if (!success) {
					MessageBox.showError(getMessageText("UnableToSaveFile") + ":\n" + m_mainModule.getDocumentData().getFilePath());

					return doSaveDocumentAs();
				}
			}
		}
		return true;
	}

	public final void checkForUpdates() {

		SwingUtilities.invokeLater(new CheckForUpdatesTask(this));
	}

	public final void setPassword() {

		m_mainModule.getDocumentData().setPassword();
	}

	public final void showDocSettings() {

		SwingUtilities.invokeLater(new ShowDocSettingsTask(this));
	}

	public final void sendDataBack() {

		SwingUtilities.invokeLater(new SendDataBackTask(this));
	}

	void doSendDataBack() {
		if (m_mainModule.getDocumentData().isReadyToSend()) {
			final SendDataDialog dialog = new SendDataDialog(m_mainModule);
			dialog.open();
		} else {
			m_mainModule.showFormChecker();
		}
	}

	public final void showESignature() {
		showESignature(1);
	}

	public final void signForm() {
		showESignature(0);
	}

	/**
	 * A template must first be saved as a regular document; if it is still a template afterwards,
	 * signing stops with an error.
	 */
	private void showESignature(final int mode) {

		if (m_mainModule.getDocumentData() != null && m_mainModule.getDocumentData().isTemplate()) {
			doSaveDocumentAs();

			if (m_mainModule.getDocumentData().isTemplate()) {
				MessageBox.showError(SignatureTexts.get("SignUnable"));
				return;
			}
		}

		final SignatureDialog dialog = new SignatureDialog(mode);
		dialog.open();
	}

	public final void verifyData() {
		// Flags the document for verification before the form checker is shown, so the checker
		// runs with that flag set.
		m_mainModule.getDocumentData().setVerificationRequested(true);
		m_mainModule.showFormChecker();
	}

	public final void purchaseForm() {

		final PurchaseDialog dialog = new PurchaseDialog(m_mainModule);
		dialog.open();
	}

	public final void showAttachmentsView() {

		SwingUtilities.invokeLater(new ShowAttachmentsTask(this));
	}

	public final void showThumbnailsView() {

		SwingUtilities.invokeLater(new ShowThumbnailsTask(this));
	}

	protected final boolean shouldSaveToODMA() {
		return m_mainModule.wasOpenFromOdma();
	}

	public final void openDocumentFromODMA() {

		SwingUtilities.invokeLater(new OpenFromOdmaTask(this));
	}

	/**
	 * An approved ODMA selection with a non-null path is opened here when no document is loaded,
	 * the handler being stored in the module first, or otherwise in a new window; if nothing is
	 * selected but the handler asks for a file dialog, the normal chooser is shown.
	 */
	void doOpenDocumentODMA() {

		final OdmaHandler odma = new OdmaHandler();

		if (odma.selectDocument()) {

			final String path = odma.getFilePath();

			if (path != null) {
				final File f = new File(path);

				if (m_mainModule.getDocumentData() == null) {
					m_mainModule.storeOdmaHandler(odma);
					documentOpen(f);
					updateMenu(f);
				} else {
					AppControl.openOdmaInNewWindow(odma);
				}
			}

		} else if (odma.isFileDialogRequested()) {
			doOpenDocument();
		}
	}

	public final void openOdmaDocumentFromMRU(final String filePath) {
		SwingUtilities.invokeLater(new OdmaMruTask(this, filePath));
	}

	/**
	 * Maps a recent-list entry to an ODMA document id; if the document cannot be opened or yields
	 * no path, an error is shown and the entry is removed from the recent list.
	 */
	void doOpenOdmaDocumentFromMRU(final String filePath) {

		final String docId = OdmaHandler.getDocumentId(filePath);
		final OdmaHandler odma = new OdmaHandler();

		String path;
		if (odma.openDocument(docId) && (path = odma.getFilePath()) != null) {
			final File f = new File(path);

			if (m_mainModule.getDocumentData() == null) {
				m_mainModule.storeOdmaHandler(odma);
				documentOpen(f);
				updateMenu(f);
			} else {
				AppControl.openOdmaInNewWindow(odma);
			}
		} else {
			showMessage(getMessageText("UnableToOpenFile") + ": " + OdmaHandler.getDisplayName(filePath));
			removeFromMRU(filePath);
		}
	}

	private void removeFromMRU(final String filePath) {
		// Recent entries are removed only outside single-window mode, from both the stored list
		// and the menu.
		if (!AppControl.isSingleWindowMode()) {
			AppControl.removeRecentFile(filePath);
			AppControl.removeRecentMenuItem(filePath);
		}
	}

	/**
	 * Opens a forms document from a specified ODMA handler.
	 */
	public final void openDocumentFromOdmaHandler(final OdmaHandler odma) {

		// Unlike the other ODMA paths, nothing happens when a document is already loaded, and the
		// recent menu is not updated.
		final String path = odma.getFilePath();

		if (path != null) {

			final File f = new File(path);

			if (m_mainModule.getDocumentData() == null) {
				m_mainModule.storeOdmaHandler(odma);
				documentOpen(f);
			}
		}
	}

	public final void saveDocumentToODMA() {
		// Documents opened through ODMA are saved back through their handler; all others go
		// through the ODMA save-as flow.
		if (m_mainModule.wasOpenFromOdma()) {
			SwingUtilities.invokeLater(new OdmaSaveTask(this));
		} else {
			saveDocumentAsToODMA();
		}
	}

	/**
	 * Returns true only when the document can be saved and the module's ODMA save succeeds; a
	 * failed save shows an error.
	 */
	boolean doSaveDocumentToODMA() {

		if (!m_mainModule.getDocumentData().canSave()) {
			return false;
		}

		if (m_mainModule.saveToOdma()) {

			return true;

		} else {
			MessageBox.showError(getMessageText("UnableToSaveFile"));
		}

		return false;
	}

	public final void saveDocumentAsToODMA() {

		SwingUtilities.invokeLater(new OdmaSaveAsTask(this));
	}

	/**
	 * Creates a new ODMA document and saves to its path; nothing happens when no path is returned.
	 */
	void doSaveDocumentAsToODMA() {

		if (!m_mainModule.getDocumentData().canSave()) {
			return;
		}

		final OdmaHandler odma = new OdmaHandler();

		final String path = odma.createDocument();

		if (path != null) {
			final File f = new File(path);

			WaitCursor.show(AppState.getRootFrame());
			final boolean success = m_mainModule.getDocumentData().saveTo(f, false);
			WaitCursor.hide(AppState.getRootFrame());

			// Because of short-circuit evaluation, the commit is tried only after a successful
			// save, and only when both succeed does the new handler replace the module's and
			// supply the window title.
			if (success && odma.commit()) {

				m_mainModule.storeOdmaHandler(odma);

				m_mainModule.refreshSignatures();
				m_mainModule.reportSaved();
				m_mainModule.setMainTitle(m_mainModule.getOdmaHandler().getTitle());

			} else {
				MessageBox.showError(getMessageText("UnableToSaveFile"));
			}
		}
	}

	public final void saveReadOnlyDocumentToODMA() {

		SwingUtilities.invokeLater(new SaveReadOnlyToOdmaTask(this));

	}

	/**
	 * Same flow as doSaveDocumentAsToODMA, but writes the read-only form of the document.
	 */
	void doSaveReadOnlyDocumentToODMA() {

		if (!m_mainModule.getDocumentData().canSave()) {
			return;
		}

		final OdmaHandler odma = new OdmaHandler();

		final String path = odma.createDocument();

		if (path != null) {
			final File f = new File(path);

			WaitCursor.show(AppState.getRootFrame());
			final boolean success = m_mainModule.getDocumentData().saveReadOnlyTo(f, false);
			WaitCursor.hide(AppState.getRootFrame());

			if (success && odma.commit()) {

				m_mainModule.storeOdmaHandler(odma);

				m_mainModule.refreshSignatures();
				m_mainModule.reportSaved();
				m_mainModule.setMainTitle(m_mainModule.getOdmaHandler().getTitle());

			} else {
				MessageBox.showError(getMessageText("UnableToSaveFile"));
			}
		}
	}

	/**
	 * Runs the same format and password checks as openFileForSilentOperation but throws Error and
	 * does not call load; it then saves in the default format and exits the application whatever
	 * the save returns.
	 */
	public final void openAndSaveToFormManager(final File file) {
		DocumentData document = null;

		switch (DocumentFormat.detect(file)) {
		case 1:
			document = DocumentData.openVersion1(file);
			break;
		case 2:
			document = DocumentData.openVersion2(file);
			break;
		default:
			break;
		}

		if (document == null) {
			throw new Error(getMessageText("UnableToOpenFile") + ": " + file);
		}

		if (document.needsMasterPassword()) {
			throw new Error(Resources.getString("Framework", "dlgPassword.MainTitle.text"));
		}

		if (document.needsUserPassword()) {
			throw new Error(Resources.getString("Framework", "dlgPassword.UserPwd.text"));
		}

		if (!document.isVersionSupported()) {
			throw new Error("This document requires a newer version of the Snapform Viewer.");
		}

		m_mainModule.setDocumentData(document);
		m_mainModule.saveToDefaultFormat();

		AppControl.exitApplication();
	}

	public final void attachToEmail() {

		// Only a document ready to attach is mailed; otherwise the form checker is shown.
		if (m_mainModule.getDocumentData().isReadyToAttach()) {

			// A template is saved as a new document first, and mailing stops if it is still dirty
			// or still a template afterwards; for other documents the mail step runs whatever
			// saveIfDirty returns.
			if (m_mainModule.getDocumentData().isTemplate()) {
				doSaveDocumentAs();
				if (m_mainModule.isDirty() || m_mainModule.getDocumentData().isTemplate()) {
					return;
				}
			} else {
				saveIfDirty();
			}

			final MessageBox mailer = new MessageBox(m_mainModule);
			mailer.attachDocument();
			mailer.send();

		} else {
			m_mainModule.showFormChecker();
		}

	}

	public final void showContextHelpView() {
		SwingUtilities.invokeLater(new ShowContextHelpAction(this));
	}

	/**
	 * Same flow as doExportXML, writing the field data as CSV.
	 */
	public final void exportCSV() {
		final ExtensionFilter csvFilter = new ExtensionFilter(this, ".csv");

		final JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(getDocumentCurrentDir()));
		fileChooser.setSelectedFile(new File(csvFilter.applyExtension(m_mainModule.getDocumentData().getFilePath())));
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(csvFilter);

		final Component parent = AppControl.getMainFrame();
		if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

			if (confirmOverwrite(fileChooser.getSelectedFile())) {

				WaitCursor.show(AppState.getRootFrame());

				final boolean success = m_mainModule.getDocumentData().exportCsv(fileChooser.getSelectedFile());
				WaitCursor.hide(AppState.getRootFrame());

				if (!success) {
					MessageBox.showError(getMessageText("UnableToSaveFile") + ":\n" + fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		}
	}

}
