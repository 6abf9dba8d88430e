/*
 * A Runnable that runs the controller's Save As to the ODMA store.
 */
package com.beltavia.app.tool;

final class OdmaSaveAsTask implements Runnable
{
	private final MainController controller;
	
	OdmaSaveAsTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doSaveDocumentAsToODMA();
	}
}
