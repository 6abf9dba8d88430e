/*
 * Runnable whose run only calls the controller's messageToBeImplemented.
 */
package com.beltavia.app.tool;

final class FixTlrfTask implements Runnable
{
	private final MainController controller;
	
	FixTlrfTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.messageToBeImplemented();
	}
}
