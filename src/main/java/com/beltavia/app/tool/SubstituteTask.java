/*
 * Runnable whose run only calls the controller's messageToBeImplemented method.
 */
package com.beltavia.app.tool;

final class SubstituteTask implements Runnable
{
	private final MainController controller;
	
	SubstituteTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.messageToBeImplemented();
	}

}
