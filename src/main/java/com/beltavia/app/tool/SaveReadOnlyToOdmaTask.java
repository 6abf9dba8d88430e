/*
 * Wraps the controller's doSaveReadOnlyDocumentToODMA step in a Runnable, so it can be handed on
 * and run later.
 */
package com.beltavia.app.tool;

final class SaveReadOnlyToOdmaTask implements Runnable
{
	private final MainController controller;
	
	SaveReadOnlyToOdmaTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doSaveReadOnlyDocumentToODMA();
	}
}
