/*
 * Blocking FIFO queue guarded by its own monitor: put appends and wakes a waiter, take blocks
 * until an item exists, and reset swaps all pending items for QueueWorker.RESET_MARKER.
 */
package com.beltavia.app.tool;

import java.util.LinkedList;

class MessageQueue
{
	
	private LinkedList queue = new LinkedList(); 
	
	public final synchronized void put( Object msg ) 
	{
		queue.addLast(msg); 
		notify();
	};  

	
	// Drops all pending messages and queues the reset marker instead.
	public final synchronized void reset()
	{
		queue.clear();
		queue.addLast(QueueWorker.RESET_MARKER);
		notify();
	}
	
	
	public final synchronized Object take() throws InterruptedException 
	{
		// A loop rather than an if, so a woken taker checks emptiness again before removing.
		while (queue.isEmpty()) 
		{
			wait();
		}
		return queue.removeFirst(); 
	};  
	
	public final synchronized boolean isEmpty()
	{
		if (queue.size() == 0) return true; else return false;
	}
	

}
