/*
 * A Runnable that runs the controller's XML export.
 */
package com.beltavia.app.tool;

final class ExportXmlTask implements Runnable
{
	private final MainController controller;
	
	ExportXmlTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doExportXML();
	}
}
