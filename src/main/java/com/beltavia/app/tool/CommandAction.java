/*
 * Swing action that maps a fixed command name to one call on the controller obtained from
 * MenuActions, so one class serves every command. The name is set once at construction. Each
 * actionPerformed compares it against the known names in turn and ignores the event itself. Names
 * it does not know are logged as warnings through the MenuActions logger instead of failing.
 */
package com.beltavia.app.tool;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Kommando Action Klasse fuer ein generisches Actionlisten-Eventhandling.
 *
 */
final class CommandAction extends AbstractAction {

	private final MenuActions actions;
	/**
	 * Must be non-null, since actionPerformed calls equals on it; matching is case-sensitive.
	 */
	private final String actionName;

	CommandAction(MenuActions ma, String name) {
		super();
		actions = ma;
		actionName = name;
	}

	/**
	 * The controller is fetched from MenuActions on each event rather than cached, so the call
	 * goes to whatever controller it returns at that moment.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Names are checked one by one, so a command late in the chain, such as contextHelp,
		// passes all earlier comparisons first.
		if (actionName.equals("openDocument")) {
			actions.getController().openDocument();
		} else if (actionName.equals("closeDocument")) {
			actions.getController().closeDocument();
		} else if (actionName.equals("save")) {
			actions.getController().saveDocument();
		} else if (actionName.equals("saveAs")) {
			actions.getController().saveDocumentAs();
		} else if (actionName.equals("saveReadOnlyAs")) {
			actions.getController().saveReadOnlyAs();
		} else if (actionName.equals("openPageSetup")) {
			actions.getController().openPageSetupDialog();
		} else if (actionName.equals("print")) {
			actions.getController().print();
		} else if (actionName.equals("printPDF")) {
			actions.getController().printPDF();
		} else if (actionName.equals("printValues")) {
			actions.getController().printOnlyValues();
		} else if (actionName.equals("printDialog")) {
			actions.getController().openPrintDialog();
		} else if (actionName.equals("printPreview")) {
			actions.getController().openPrintPreview();
		} else if (actionName.equals("openPreferences")) {
			actions.getController().openPreferencesDialog();
		} else if (actionName.equals("exit")) {
			// exit calls aboutToExitApplication rather than ending the process here.
			actions.getController().aboutToExitApplication();
		} else if (actionName.equals("odmaOpenDoc")) {
			// The odma names use the ODMA-specific controller calls instead of the plain file
			// ones.
			actions.getController().openDocumentFromODMA();
		} else if (actionName.equals("odmaSaveDoc")) {
			actions.getController().saveDocumentToODMA();
		} else if (actionName.equals("odmaSaveDocAs")) {
			actions.getController().saveDocumentAsToODMA();
		} else if (actionName.equals("odmaSaveReadOnlyDoc")) {
			actions.getController().saveReadOnlyDocumentToODMA();
		} else if (actionName.equals("optionsTaxCalculator")) {
			// Three names end in messageToBeImplemented: optionsTaxCalculator,
			// optionsConfiguration and helpUserManual.
			actions.getController().messageToBeImplemented();
		} else if (actionName.equals("optionsConfiguration")) {
			actions.getController().messageToBeImplemented();
		} else if (actionName.equals("viewActualSize")) {
			actions.getController().viewActualSize();
		} else if (actionName.equals("viewFitWindow")) {
			actions.getController().viewFitWindow();
		} else if (actionName.equals("viewFitWidth")) {
			actions.getController().viewFitWidth();
		} else if (actionName.equals("navigateBack")) {
			actions.getController().viewBack();
		} else if (actionName.equals("navigateForward")) {
			actions.getController().viewForward();
		} else if (actionName.equals("navigatePrevPage")) {
			actions.getController().viewPrevPage();
		} else if (actionName.equals("navigateNextPage")) {
			actions.getController().viewNextPage();
		} else if (actionName.equals("navigateFirstPage")) {
			actions.getController().viewFirstPage();
		} else if (actionName.equals("navigateLastPage")) {
			actions.getController().viewLastPage();
		} else if (actionName.equals("helpUserManual")) {
			actions.getController().messageToBeImplemented();
		} else if (actionName.equals("helpLiveUpdates")) {
			actions.getController().checkForUpdates();
		} else if (actionName.equals("helpOnlineSupport")) {
			actions.getController().showSupportURL();
		} else if (actionName.equals("helpKursliste")) {
			actions.getController().showKursliste();
		} else if (actionName.equals("helpAboutDialog")) {
			actions.getController().openAboutDialog();
		} else if (actionName.equals("helpView.close")) {
			actions.getController().closeDynamicHelp();
		} else if (actionName.equals("exportXML")) {
			actions.getController().exportXML();
		} else if (actionName.equals("exportCSV")) {
			actions.getController().exportCSV();
		} else if (actionName.equals("exportBIN")) {
			actions.getController().exportBIN();
		} else if (actionName.equals("importDATA")) {
			actions.getController().importDATA();
		} else if (actionName.equals("sendBack")) {
			actions.getController().sendDataBack();
		} else if (actionName.equals("cmdExport")) {
			// cmdExport leads to the same controller method as exportXML, so either name triggers
			// the XML export.
			actions.getController().exportXML();
		} else if (actionName.equals("cmdImport")) {
			actions.getController().importXML();
		} else if (actionName.equals("purgeValues")) {
			actions.getController().purgeValues();
		} else if (actionName.equals("verifyData")) {
			actions.getController().verifyData();
		} else if (actionName.equals("setPassword")) {
			actions.getController().setPassword();      
		} else if (actionName.equals("showDocSettings")) {
			actions.getController().showDocSettings();
		} else if (actionName.equals("eSignature")) {
			actions.getController().showESignature();      
		} else if (actionName.equals("eSign")) {
			// eSignature opens a view, while eSign signs the form.
			actions.getController().signForm();      
		} else if (actionName.equals("cmdPurchase")) {
			actions.getController().purchaseForm();
		} else if (actionName.equals("printPage")) {
			// printPage wird bewusst ignoriert
		} else if (actionName.equals("showAttachments")) {
			actions.getController().showAttachmentsView();
		} else if (actionName.equals("showThumbnails")) {
			actions.getController().showThumbnailsView();
		} else if (actionName.equals("attachToEmail")) {
			actions.getController().attachToEmail();
		} else if (actionName.equals("contextHelp")) {
			actions.getController().showContextHelpView();
		} else {
			// A name not matched above only logs a warning. No exception is thrown and no
			// controller method runs.
			MenuActions.getLogger().warning("Unknown action: " + actionName);
		}
	}

}
