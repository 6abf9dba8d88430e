/*
 * Loads a form document in the Worker's construct step and applies the result in finished, with
 * the wait cursor shown on the root frame in between. The int mode picks the loader: 1 opens a
 * file source, 2 opens through ODMA. Any other value leaves the document null, which finished
 * reports as an open error. The document field carries the loaded result from construct to
 * finished.
 */
package com.beltavia.app.tool;

import com.jgoodies.swing.util.Worker;

import unnamed.FormDocument;
import unnamed.DocumentSource;

final class DocumentOpenWorker extends Worker {
	private final MainController controller;
	private final int mode;
	private final DocumentSource formSource;
	private FormDocument document;

	DocumentOpenWorker(MainController controller, int mode, DocumentSource formSource) {
		super();
		this.controller = controller;
		this.mode = mode;
		this.formSource = formSource;
	}

	public final Object construct() {
		WaitCursor.show(AppState.getRootFrame());
		switch (mode) {
		case 1:
			document = FormDocument.openFile(formSource);
			break;
		case 2:
			document = FormDocument.openOdmaDocument(formSource);
			break;
		}
		return null;
	}

	public final void finished() {
		WaitCursor.hide(AppState.getRootFrame());
		// A document that loaded but is not opened, or whose opening is not confirmed, is dropped
		// without any message.
		if (document != null) {
			if (document.isOpened()) {
				document.initialize();
				document.prepareView();
				if (document.isOpenConfirmed()) {
					if (AppControl.isCustomViewerEnabled()) {
						document.getViewerSettings().setCustomized(true);
					}
					String formName = formSource.getName();
					if (controller.m_mainModule.wasOpenFromOdma()) {
						formName = controller.m_mainModule.getOdmaHandler().getDocumentName();
					}
					controller.m_mainModule.setMainTitle(formName);
					controller.m_mainModule.setDocumentData(document);
					controller.m_mainModule.activateEditor();
					controller.m_mainModule.applySecuritySettings();
					controller.m_mainModule.activateEditor(false);
					controller.m_mainModule.attachFormChecker();
					// The dirty flag is reset only after the editor and checker are attached.
					// Original field values are then stored only when change checking is on,
					// read-only mode is off and the form has fields.
					controller.m_mainModule.resetDirty();
					if (AppControl.isChangeCheckEnabled() && !AppControl.isReadOnlyMode()) {
						if (controller.m_mainModule.getFormData().hasFields()) {
							controller.m_mainModule.getFormData().storeOriginalValues();
						}
					}
				}
			}
		} else {
			if (controller.m_mainModule.wasOpenFromOdma()) {
				controller.completeOpenError(MainController.getMessageText("UnableToOpenFile")
						+ ": " + controller.m_mainModule.getOdmaHandler().getDocumentName());
				controller.writeToErrorLog(controller.m_mainModule.getOdmaHandler()
						.getDocumentId());
			} else {
				controller.completeOpenError(MainController.getMessageText("UnableToOpenFile")
						+ ": " + formSource.getLocation());
				controller.writeToErrorLog(formSource.getLocation());
			}
		}
		// Set on every path through finished, whether the document opened, was dropped or failed.
		controller.m_mainModule.setDocumentOpenProcessCompleted(true);
	}
}
