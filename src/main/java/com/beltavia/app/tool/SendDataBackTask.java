/*
 * Wraps the controller's doSendDataBack step in a Runnable, so it can be handed on and run later.
 */
package com.beltavia.app.tool;

final class SendDataBackTask implements Runnable
{
	private final MainController controller;
	
	SendDataBackTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.doSendDataBack();
	}
}
