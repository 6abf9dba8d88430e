/*
 * SaveWorker that saves in the default format; done calls afterSave on success, or shows an error
 * naming the file and falls back to save-as.
 */
package com.beltavia.app.tool;

import unnamed.SaveWorker;

final class PlainSaveTask extends SaveWorker
{
	/**
	 * Set by save and read by done, so done must come after save.
	 */
	private boolean saved = false;
	
	private final MainController controller;
	
	PlainSaveTask(MainController controller)
	{
		super();
		this.controller = controller;
	}
	

	protected final void save()
	{
		saved = controller.m_mainModule.saveToDefaultFormat();
	}
	
	
	protected final void done()
	{
		if (saved)
		{
			controller.afterSave();
		}
		else
		{
			String msg = 
				MainController.getMessageText("UnableToSaveFile")
	      		+ ":\n" 
	      		+ controller.m_mainModule.getDocumentData().getFileName();
			
			MessageBox.show(msg, 0, true);
			saved = controller.doSaveDocumentAs();
		}
	}
}
