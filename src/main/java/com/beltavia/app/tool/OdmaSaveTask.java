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
			saved = controller.doSaveHJ();
		}
		else
		{
			saved = controller.documentView.saveToDefaultFormat();
		}	
	}
	
	 
	protected final void done()
	{
		if (saved)
		{
			controller.documentView.reportSaved();
		}
		else
		{ 
			String msg = 
				MainController.getMessage("UnableToSaveFile")
	      		+ ":\n" 
	      		+ controller.documentView.getDocumentData().getFileName();
			
			MessageBox.show(msg, 0, true);
			saved = controller.doSaveDocumentAs();
		}
	}
}
