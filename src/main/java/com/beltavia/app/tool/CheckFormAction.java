/*
 * Runnable that shows the current document's form-check results in a CheckResultView when it has
 * any, and otherwise starts the form checker.
 */
package com.beltavia.app.tool;

import unnamed.CheckResultView;
import unnamed.DocumentData;

final class CheckFormAction implements Runnable
{
	private final MainController controller;
	
	CheckFormAction(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		DocumentData documentData = 
			controller.m_mainModule.getDocumentData();
		
		// The check is made on each run, so results added since the last run are shown.
		if (documentData.hasCheckResults())
		{
			CheckResultView frm = new CheckResultView(
				documentData, 
				true, 
				false);
			 
			frm.display(true);
		}
		else controller.m_mainModule.showFormChecker();
	}
}
