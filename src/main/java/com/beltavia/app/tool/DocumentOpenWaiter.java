/*
 * Runnable that polls the main controller every 100 ms until the document-open process reports
 * completion, giving up after 11 sleeps, about 1.1 seconds; an interrupt ends the wait quietly.
 */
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
			boolean completed = false;
			short cnt = 0;
			while (true)
			{
				completed = AppControl.getMainController().isDocumentOpenProcessCompleted();
				if (completed)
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
