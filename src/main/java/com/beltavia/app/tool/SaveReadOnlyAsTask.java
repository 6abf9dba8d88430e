/*
 * Wraps the controller's doSaveReadOnlyAs step in a Runnable, so it can be handed on and run
 * later.
 */
package com.beltavia.app.tool;

final class SaveReadOnlyAsTask implements Runnable
{
	private final MainController controller;
	
	SaveReadOnlyAsTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doSaveReadOnlyAs();
	}
}
