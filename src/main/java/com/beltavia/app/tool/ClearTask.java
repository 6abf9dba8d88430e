/*
 * Runnable that asks the shared MainController to purge its values when run.
 */
package com.beltavia.app.tool;

final class ClearTask implements Runnable
{
	private final MainController controller;
	
	ClearTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.purgeValues();
	}
}
