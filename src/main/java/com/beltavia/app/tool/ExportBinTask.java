/*
 * A Runnable that runs the controller's binary export.
 */
package com.beltavia.app.tool;

final class ExportBinTask implements Runnable
{
	private final MainController controller;
	
	ExportBinTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doExportBIN();
	}
}
