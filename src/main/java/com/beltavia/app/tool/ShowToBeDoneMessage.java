/*
 * Runnable that shows the localized "ToBeDone" message text in a message box.
 */
package com.beltavia.app.tool;

final class ShowToBeDoneMessage implements Runnable
{

	ShowToBeDoneMessage(MainController controller) 
	{
		super();
	}

	public final void run()
	{
		String msg = MainController.getMessageText("ToBeDone");
		MessageBox.showMessage(msg);
	}

}
