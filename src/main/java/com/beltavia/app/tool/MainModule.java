/*
 * Holds one window's document and everything shown for it: the form view, the help pane, zoom,
 * page numbers and presentation settings. MainController drives it, calling setDocumentData to
 * open or clear a document, the save methods to write it back, and the dialog methods for
 * properties, attachments and pages. A module may have no frame, in which case title changes are
 * skipped. Several methods read documentData without a null check and so expect a document to be
 * open.
 */
package com.beltavia.app.tool;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.CheckResultView;
import unnamed.CsvMergeArguments;
import unnamed.DocumentData;
import unnamed.FormView;
import unnamed.OdmaHandler;
import unnamed.PageNumbers;
import unnamed.PrintArguments;
import unnamed.Resources;
import unnamed.XmlMergeArguments;
import unnamed.ZoomSettings;

/**
 * One window's document data, view and settings.
 */
public final class MainModule
{
	/** Settings of the presentation: print mode and field highlighting. */
	public static final class PresentationSettings
	{
		/**
		 * Field highlighting starts on; the constructor replaces it with the stored preference,
		 * and storeState writes it back.
		 */
		public boolean printMode, highlightFields = true;

		public final void setPrintMode(boolean value)
		{
			printMode = value;
		}
	}

	/** The help text of the field that has the focus. */
	public static final class HelpView extends JScrollPane
	{
		private final JTextArea text = new JTextArea(4, 20);
		private final FormView view;

		HelpView(FormView view)
		{
			this.view = view;
			setViewportView(text);
			text.setEditable(false);
			text.setLineWrap(true);
		}

		public final HelpView getHelpPanel()
		{
			return this;
		}

		public final void refresh()
		{
			// With no focused field or no help text the pane is emptied, so text from an earlier
			// field never lingers.
			DocumentData.Field f = view.getFocusedField();
			text.setText(f == null || f.help == null ? "" : f.help);
		}
	}

	private final Frame frame;
	private final MainController controller;
	private final ZoomSettings zoom = new ZoomSettings();
	private final PageNumbers pageNumbers = new PageNumbers();
	private final FormView view;
	private final HelpView helpView;
	private final PresentationSettings settings = new PresentationSettings();
	private MenuActions menuActions;
	private DocumentData documentData;
	private OdmaHandler odmaHandler;
	private PrintArguments printArguments;
	private XmlMergeArguments xmlMergeArguments;
	private CsvMergeArguments csvMergeArguments;
	/**
	 * Volatile so a change made on one thread is seen by another; it starts true, meaning no
	 * opening is in progress.
	 */
	private volatile boolean openCompleted = true;

	public MainModule(Frame frame)
	{
		this.frame = frame;
		// The controller is created before the view, and the help view after it, because HelpView
		// reads the focused field from the view.
		controller = new MainController(this);
		view = new FormView(this);
		helpView = new HelpView(view);
		// Before initialize there are no preferences, so highlighting then stays on.
		settings.highlightFields = AppControl.getPreferences() == null || AppControl.getPreferences().getBoolean("Highlight-Fields", true);
	}

	public final Frame getFrame() { return frame; }
	public final MainController getController() { return controller; }
	final void setMenuActions(MenuActions actions) { menuActions = actions; }
	final void updateRecentMenu() { if (menuActions != null) menuActions.updateRecentMenu(); }
	public final DocumentData getDocumentData() { return documentData; }
	public final FormView getFormData() { return view; }
	public final ZoomSettings getZoom() { return zoom; }
	public final PageNumbers getPageNumbers() { return pageNumbers; }
	public final PresentationSettings getPresentationSettings() { return settings; }
	public final HelpView getContextHelpView() { return helpView; }
	public final PrintArguments getPrintArguments() { return printArguments; }
	public final void setPrintArguments(PrintArguments a) { printArguments = a; }
	public final XmlMergeArguments getXmlMergeArguments() { return xmlMergeArguments; }
	public final void setXmlMergeArguments(XmlMergeArguments a) { xmlMergeArguments = a; }
	public final CsvMergeArguments getCsvMergeArguments() { return csvMergeArguments; }
	public final void setCsvMergeArguments(CsvMergeArguments a) { csvMergeArguments = a; }
	final boolean isDocumentOpenProcessCompleted() { return openCompleted; }
	final void setDocumentOpenProcessCompleted(boolean b) { openCompleted = b; }
	public final OdmaHandler getOdmaHandler() { return odmaHandler; }
	final void storeOdmaHandler(OdmaHandler h) { odmaHandler = h; }
	final void resetOdmaHandler() { odmaHandler = null; }
	final boolean wasOpenFromOdma() { return odmaHandler != null; }
	public final boolean isDirty() { return documentData != null && documentData.isModified(); }
	final boolean canBeSaved() { return documentData != null && documentData.canSave(); }
	final void resetDirty() { if (documentData != null) documentData.resetModified(); }

	public final void setDocumentData(DocumentData data)
	{
		documentData = data;
		// The default zoom applies only when a document arrives; clearing keeps the zoom but sets
		// the page count to 0 and passes null to the view.
		if (data != null) zoom.applyDefault();
		pageNumbers.setPageCount(data == null ? 0 : data.getPages().size());
		view.setDocument(data);
	}

	final void setMainTitle(String name)
	{
		// An empty name shows the product name alone; "order.qdf" gives "order.qdf - Snapform
		// Viewer".
		if (frame != null) frame.setTitle(name.isEmpty() ? AppControl.getProductName() : name + " - " + AppControl.getProductName());
	}

	final void reportSaved()
	{
		resetDirty();
		view.refresh();
	}

	final void refreshSignatures()
	{
		view.refresh();
	}

	final void refreshDocumentData()
	{
		view.refresh();
	}

	final void activateEditor()
	{
		view.setDocument(documentData);
	}

	final void activateEditor(boolean focus)
	{
		if (focus) view.requestFocusInWindow();
	}

	final void applySecuritySettings()
	{
		// isReadOnlyMode always returns false, so editing follows the document's own read-only
		// flag.
		view.setEditable(!documentData.isReadOnly() && !AppControl.isReadOnlyMode());
	}

	final void attachFormChecker()
	{
		view.setCheckRequired(true);
	}

	final void closeDocument()
	{
		setDocumentData(null);
		setMainTitle("");
	}

	final void showFormChecker()
	{
		new CheckResultView(documentData, false, true).display(true);
	}

	final void storeState()
	{
		AppControl.getPreferences().putBoolean("Highlight-Fields", settings.highlightFields);
		view.refresh();
	}

	/** A template is never saved in place: this fails for it, so the callers fall back to Save As. */
	final boolean saveToDefaultFormat()
	{
		// The && means nothing is written for a template; otherwise the file is written over its
		// own path, keeping its annotated flag.
		return !documentData.isTemplate() && documentData.saveTo(new File(documentData.getFilePath()), documentData.isAnnotated());
	}

	final boolean saveToOdma()
	{
		// The ODMA commit runs only after the file has been written, and either step failing
		// returns false.
		return documentData.saveTo(new File(odmaHandler.getFilePath()), documentData.isAnnotated()) && odmaHandler.commit();
	}

	final void dispose()
	{
		documentData = null;
	}

	/** Lists the document's properties and lets the user rename it. */
	final void showDocSettings()
	{
		DocumentData d = documentData;
		String text = "Form: " + d.getFormId() + "\nVersion: " + d.getVersion() + "\nTemplate: " + d.isTemplate()
			+ "\nRead-only: " + d.isReadOnly() + "\nFile: " + d.getFilePath() + "\nXML import: "
			+ d.getPermissions().allowsXmlImport() + "\nBinary import: " + d.getPermissions().allowsBinaryImport();
		String name = JOptionPane.showInputDialog(frame, text + "\n\nDocument name:", d.getDisplayFileName());
		// A cancelled dialog gives null and leaves the name; confirming an emptied field sets an
		// empty name.
		if (name != null) d.setDocumentName(name);
	}

	/** Lists the attachments; Add puts a file into the document. */
	final void showAttachments()
	{
		Map att = documentData.getAttachments();
		DefaultListModel model = new DefaultListModel();
		for (Iterator it = att.keySet().iterator(); it.hasNext();) model.addElement(it.next());
		Object[] options = { "Add...", "Close" };
		// Index 0 is "Add..."; "Close", closing the dialog, or any other answer leaves the
		// attachments unchanged.
		if (JOptionPane.showOptionDialog(frame, new JScrollPane(new JList(model)), "Attachments", 0,
			JOptionPane.PLAIN_MESSAGE, null, options, options[1]) == 0)
		{
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
			{
				try
				{
					// The attachment takes the chosen file's bare name and its whole content read
					// into memory; a read error is shown as a message.
					documentData.addAttachment(chooser.getSelectedFile().getName(), Files.readAllBytes(chooser.getSelectedFile().toPath()));
				}
				catch (Exception e)
				{
					MessageBox.showError(e.getMessage());
				}
			}
		}
	}

	/** Lists the pages; the chosen one is shown. */
	final void showThumbnails()
	{
		Object[] pages = new Object[documentData.getPages().size()];
		for (int i = 0; i < pages.length; i++) pages[i] = "Page " + (i + 1);
		Object chosen = JOptionPane.showInputDialog(frame, "Pages", "Thumbnails", JOptionPane.PLAIN_MESSAGE, null, pages, null);
		// The labels are unique, so indexOf recovers the zero-based index: choosing "Page 3"
		// passes 2.
		if (chosen != null) pageNumbers.goToPage(java.util.Arrays.asList(pages).indexOf(chosen));
	}

	/** Reads the version file of the update server and offers a newer version. */
	final void checkForUpdates()
	{
		try
		{
			URLConnection c = AppState.openConnection(Resources.getString("Resource", "update.version.url"));
			String latest;
			try (InputStream in = c.getInputStream())
			{
				// Surrounding whitespace is trimmed, so a trailing newline in the version file
				// does not reach the comparison.
				latest = new String(in.readAllBytes(), "UTF-8").trim();
			}
			// Equal or older means up to date; with "1.8" on the server and "1.7.31" running, the
			// result is 1 and the user is asked.
			if (compareVersions(latest, AppControl.getGlobals().getVersion()) <= 0)
			{
				MessageBox.showMessage(Resources.getString("Resource", "update.UpToDate"));
			}
			else if (MessageBox.ask(Resources.getString("Resource", "update.NewVersion") + " " + latest, 0) == JOptionPane.YES_OPTION)
			{
				new UpdateDownloader(Resources.getString("Resource", "update.file.url")).start();
			}
		}
		catch (Exception e)
		{
			// Any failure here, including a version part that is not a number, is reported with
			// the network message.
			MessageBox.showError(Resources.getString("Resource", "update.BadNetwork"));
		}
	}

	/** Compares dotted versions part by part: "1.7.31" is below "1.8". */
	static int compareVersions(String a, String b)
	{
		String[] pa = a.split("\\."), pb = b.split("\\.");
		// A missing part counts as 0, so "1.8" and "1.8.0" compare equal; a part that is not a
		// number throws NumberFormatException.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0, y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			// The first differing part decides: "1.7.31" against "1.8" gives 7 against 8 and
			// returns -1 without reading further.
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}
}
