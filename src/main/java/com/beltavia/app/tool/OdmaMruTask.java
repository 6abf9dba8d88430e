/*
 * A Runnable that opens a recent-files entry through ODMA via the controller, for the path it
 * holds.
 */
package com.beltavia.app.tool;

final class OdmaMruTask implements Runnable
{
	private final MainController controller;
	private final String filePath;
	
	OdmaMruTask(MainController controller, String filePath)
	{
		this.controller = controller;
		this.filePath = filePath;
	}
	

	public final void run()
	{
		controller.doOpenOdmaDocumentFromMRU(filePath);
	}
}
