/*
 * Runnable that refreshes the help panel of the context help view, and does nothing while the main
 * module has no such view.
 */
package com.beltavia.app.tool;

final class ShowContextHelpAction implements Runnable
{
	private final MainController controller;
	
	ShowContextHelpAction(MainController controller)
	{
		this.controller = controller;
	}
	

	public final void run()
	{
		if (controller.m_mainModule.getContextHelpView() != null)
		{
			controller.m_mainModule.getContextHelpView().getHelpPanel().refresh();
		}
	}

}
