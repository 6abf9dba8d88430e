/*
 * Shows that the program is busy: the wait cursor on the main window; with block set, the window
 * also takes no input until stop.
 */
package unnamed;

import com.beltavia.app.tool.AppState;
import com.beltavia.app.tool.WaitCursor;

public final class BusyIndicator {
	private BusyIndicator() {
	}

	public static void start(boolean block) {
		WaitCursor.show(AppState.getRootFrame());
		if (block && AppState.getRootFrame() != null) AppState.getRootFrame().setEnabled(false);
	}

	public static void stop(boolean block) {
		WaitCursor.hide(AppState.getRootFrame());
		if (block && AppState.getRootFrame() != null) AppState.getRootFrame().setEnabled(true);
	}
}
