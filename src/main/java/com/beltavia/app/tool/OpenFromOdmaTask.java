/*
 * Wraps the controller's doOpenDocumentODMA step in a Runnable, so it can be handed on and run
 * later.
 */
package com.beltavia.app.tool;

final class OpenFromOdmaTask implements Runnable
{
	private final MainController controller;
	
	OpenFromOdmaTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doOpenDocumentODMA();
	}
}
