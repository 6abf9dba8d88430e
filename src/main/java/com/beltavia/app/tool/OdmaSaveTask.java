/*
 * SaveWorker whose save writes through ODMA when shouldSaveToODMA is true and in the default
 * format otherwise; done reports success, or on failure shows the file name and falls back to
 * save-as, storing that result in saved.
 */
package com.beltavia.app.tool;

import unnamed.SaveWorker;

final class OdmaSaveTask extends SaveWorker
{
	private boolean saved = false;
	
	private final MainController controller;
	
	OdmaSaveTask(MainController controller)
	{
		super();
		this.controller = controller;
	}
	

	protected final void save()
	{
		if (controller.shouldSaveToODMA())
		{
			saved = controller.doSaveDocumentToODMA();
		}
		else
		{
			saved = controller.m_mainModule.saveToDefaultFormat();
		}	
	}
	
	 
	protected final void done()
	{
		if (saved)
		{
			controller.m_mainModule.reportSaved();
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
