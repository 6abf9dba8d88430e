/*
 * Worker that runs the given task in construct, returning null, and hides the given dialog in
 * finished once construct has returned.
 */
package com.beltavia.app.tool;

import com.jgoodies.swing.util.Worker;

import javax.swing.JDialog;

final class DialogWorker extends Worker
{
	private final Runnable task;
	private final JDialog dialog;
	
	DialogWorker(Runnable task, JDialog dialog)
	{
		super();
		this.task = task;
		this.dialog = dialog;
	}
	
	
	public final Object construct() 
	{
		task.run();
		return null;
	}
	
	public final void finished()
	{
		dialog.setVisible(false);
	}
}
