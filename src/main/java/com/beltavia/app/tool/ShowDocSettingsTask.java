/*
 * Wraps the main module's showDocSettings call in a Runnable, so it can be handed on and run
 * later.
 */
package com.beltavia.app.tool;

final class ShowDocSettingsTask implements Runnable
{
	private final MainController controller;
	
	ShowDocSettingsTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.m_mainModule.showDocSettings();
	}
}
