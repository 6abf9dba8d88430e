/*
 * Base of the program's launcher: boot stores the globals, then configures the splash and the
 * look and runs the launch. It is the Apple Application's listener on Mac OS.
 */
package unnamed;

import com.apple.eawt.ApplicationAdapter;
import com.beltavia.app.tool.AppControl;
import com.jgoodies.swing.application.Globals;

public abstract class AppLauncher extends ApplicationAdapter {
	protected Globals globals;

	protected final void setSilentMode(boolean silent) {
		AppControl.setSilentMode(silent);
	}

	public final void boot(Globals g) {
		globals = g;
		AppControl.setGlobals(g);
		AppControl.setApplication(this);
		configureSplash();
		try {
			configureUI();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		launchApplication();
	}

	/** Asks every window to save, then ends the program. */
	public void prepareExit() {
		AppControl.exitApplication();
	}

	protected abstract void configureSplash();

	protected abstract void configureUI() throws Exception;

	protected abstract void launchApplication();
}
