/*
 * Wraps the main module's showAttachments call in a Runnable, so it can be handed on and run
 * later.
 */
package com.beltavia.app.tool;

final class ShowAttachmentsTask implements Runnable
{
	private final MainController controller;
	
	ShowAttachmentsTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.m_mainModule.showAttachments();
	}
}
