/*
 * A Runnable that runs the controller's open-document step.
 */
package com.beltavia.app.tool;

final class OpenDocumentTask implements Runnable
{
	private final MainController controller;
	
	OpenDocumentTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doOpenDocument();
	}
}
