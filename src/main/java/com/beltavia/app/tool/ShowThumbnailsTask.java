/*
 * Wraps the main module's showThumbnails call in a Runnable, so it can be handed on and run later.
 */
package com.beltavia.app.tool;

final class ShowThumbnailsTask implements Runnable
{
	private final MainController controller;
	
	ShowThumbnailsTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.m_mainModule.showThumbnails();
	}
}
