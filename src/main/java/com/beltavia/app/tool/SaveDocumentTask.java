/*
 * Saves the controller's current document data to one file, with or without annotations, as a
 * SaveWorker. save writes the file and records the outcome in saved. done reads that flag: on
 * success it calls the controller's afterSave, and on failure it shows an error naming the file's
 * absolute path. done relies on save having run first, because saved starts false and would
 * otherwise report a failure.
 */
package com.beltavia.app.tool;

import java.io.File;

import unnamed.SaveWorker;

final class SaveDocumentTask extends SaveWorker
{
	private boolean saved = false;
	
	private final MainController controller;
	private final File file;
	private final boolean withAnnotations;
	
	SaveDocumentTask(MainController controller, File file, boolean withAnnotations)
	{
		super();
		this.controller = controller;
		this.file = file;
		this.withAnnotations = withAnnotations;
	}
	

	protected final void save()
	{
		saved = controller.m_mainModule.getDocumentData().saveTo(file, withAnnotations);
	}
	
	
	protected final void done()
	{
		if (saved)
		{
			controller.afterSave();
		}
		else
		{
			MessageBox.show(MainController.getMessageText("UnableToSaveFile") + ":\n" + file.getAbsolutePath(), 0, true);
		}
	}

	final boolean isSaved()
	{
		return saved;
	}
}
