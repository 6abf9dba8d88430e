package com.beltavia.app.tool;

final class DocumentOpenWaiter implements Runnable
{

	DocumentOpenWaiter(QueueWorker worker) 
	{
		super();
	}

	
	public final void run()
	{
		try
		{
			boolean bl = false;
			short cnt = 0;
			while (true)
			{
				bl = AppControl.getMainController().isDocumentOpenProcessCompleted();
				if (bl)
				{
					break;
				}
				
				Thread.sleep(100);
				
				cnt += 1;
				
				if (cnt > 10)
				{
					break;
				}
			}
		}
		catch (InterruptedException ex) 
		{
			;
		} 
	}

}
