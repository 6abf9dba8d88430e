/*
 * Hands queued command lines, one at a time, to a StartupListener, and waits for each document
 * to finish opening before taking the next.
 */
package com.beltavia.app.tool;

import unnamed.StartupListener;

public final class QueueWorker extends Thread {
	static final Object RESET_MARKER = new Object();
	private final MessageQueue queue = new MessageQueue();
	private final StartupListener listener;

	public QueueWorker(StartupListener listener) {
		super("QueueWorker");
		this.listener = listener;
		setDaemon(true);
	}

	public void put(String commandLine) {
		queue.put(commandLine);
	}

	public void run() {
		try {
			while (true) {
				Object msg = queue.take();
				if (msg != RESET_MARKER) {
					listener.startupPerformed((String) msg);
					new DocumentOpenWaiter(this).run();
				}
			}
		} catch (InterruptedException e) {
			;
		}
	}
}
