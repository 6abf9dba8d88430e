/*
 * Base of the viewer applet: a Swing applet whose dispose releases its content.
 */
package unnamed;

import javax.swing.JApplet;

public class BaseApplet extends JApplet {
	public void dispose() {
		getContentPane().removeAll();
	}
}
