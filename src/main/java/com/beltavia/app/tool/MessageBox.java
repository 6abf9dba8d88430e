/*
 * Messages and questions in dialogs (on standard error when there is no display), and the mail
 * of a document: attachDocument fills the mail parameters, send hands them to the mail program.
 */
package com.beltavia.app.tool;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

import unnamed.LinuxMailClient;
import unnamed.MailParams;

public final class MessageBox {
	private final MainModule module;
	private final MailParams params = new MailParams();

	public MessageBox(MainModule module) {
		this.module = module;
	}

	public void attachDocument() {
		params.setAttachmentPath(module.getDocumentData().getFilePath());
		params.setSubject(module.getDocumentData().getDisplayFileName());
		module.getDocumentData().fillMailParams(params);
	}

	public boolean send() {
		return new LinuxMailClient(params).openMailClient();
	}

	public static void showMessage(String message) {
		show(message, 1, true);
	}

	public static void showError(String message) {
		show(message, 0, true);
	}

	/** type 0 is an error, 1 an information. */
	public static void show(String message, int type, boolean modal) {
		if (GraphicsEnvironment.isHeadless() || AppControl.isBatchMode()) {
			System.err.println(message);
		} else {
			JOptionPane.showMessageDialog(AppControl.getMainFrame(), message, AppControl.getProductName(),
					type == 0 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** options 0 asks yes/no, 1 yes/no/cancel; returns the JOptionPane answer. */
	public static int ask(String question, int options) {
		return JOptionPane.showConfirmDialog(AppControl.getMainFrame(), question, AppControl.getProductName(),
				options == 0 ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION);
	}
}
