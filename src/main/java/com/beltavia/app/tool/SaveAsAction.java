/*
 * Runnable that hands its run to the controller's doSaveDocumentAs and ignores the returned
 * result.
 */
package com.beltavia.app.tool;

final class SaveAsAction implements Runnable
{
	private final MainController controller;
	
	SaveAsAction(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doSaveDocumentAs();
	}

}
