/*
 * Shows and hides the wait cursor on a frame; a null frame is ignored.
 */
package com.beltavia.app.tool;

import java.awt.Cursor;
import java.awt.Frame;

public final class WaitCursor {
	private WaitCursor() {
	}

	public static void show(Frame frame) {
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public static void hide(Frame frame) {
		if (frame != null) {
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
