/*
 * Runnable that passes the init argument to AppControl, then sets and initializes the work
 * directory from the second argument.
 */
package com.beltavia.app.tool;

final class StartupTask implements Runnable {
	private final String initArg;
	private final String workDirArg;

	StartupTask(MainController mc, String arg1, String arg2) {
		initArg = arg1;
		workDirArg = arg2;
	}

	public final void run() {
		AppControl.processInitArgument(initArg);
		AppControl.setWorkDirectory(workDirArg);
		AppControl.initWorkDirectory(workDirArg);
	}
}
