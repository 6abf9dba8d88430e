/*
 * Runnable that passes the document's name to AppControl, then puts its path first in the recent
 * files and rebuilds the recent-files menus.
 */
package com.beltavia.app.tool;

final class StartupTask implements Runnable {
	private final String name;
	private final String path;

	StartupTask(MainController mc, String name, String path) {
		this.name = name;
		this.path = path;
	}

	public final void run() {
		AppControl.processInitArgument(name);
		AppControl.addRecentFile(path);
		AppControl.updateRecentMenus(path);
	}
}
