/*
 * A Runnable that starts the update check of the controller's main module.
 */
package com.beltavia.app.tool;

final class CheckForUpdatesTask implements Runnable
{
	private final MainController controller;
	
	CheckForUpdatesTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.m_mainModule.checkForUpdates();
	}
}
