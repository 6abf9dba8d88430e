/*
 * Runnable that activates the editor of the main module held by the controller.
 */
package com.beltavia.app.tool;

final class EditTask implements Runnable
{
	private final MainController controller;
	
	EditTask(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		controller.m_mainModule.activateEditor();
	}

}
