package com.beltavia.app.tool;

final class ShowToBeDoneMessage implements Runnable
{

	ShowToBeDoneMessage(MainController controller) 
	{
		super();
	}

	public final void run()
	{
		String msg = MainController.getMessage("ToBeDone");
		MessageBox.showMessage(msg);
	}

}
