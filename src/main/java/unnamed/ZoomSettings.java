/*
 * Zoom of a form view: mode 1 actual size at a percentage, 2 fit window, 3 fit width.
 */
package unnamed;

public final class ZoomSettings {
	private static String defaultZoom;
	private byte mode = 1;
	private int percent = 100;
	private Runnable listener;

	/** Applies the launch parameter's zoom, if any, to a newly opened document. */
	public void applyDefault() {
		String z = defaultZoom;
		if ("page".equals(z)) mode = 2;
		else if ("width".equals(z)) mode = 3;
		else if (z != null && z.endsWith("%")) {
			mode = 1;
			percent = Integer.parseInt(z.substring(0, z.length() - 1).trim());
		}
	}

	public static void setDefaultZoom(String zoom) { defaultZoom = zoom; }
	public byte getMode() { return mode; }
	public int getPercent() { return percent; }
	public void setMode(byte m) { mode = m; changed(); }
	public void setPercent(int p) { percent = p; changed(); }
	public void setListener(Runnable r) { listener = r; }
	private void changed() { if (listener != null) listener.run(); }
}
