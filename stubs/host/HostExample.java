/*
 * Stand-in host, not part of the viewer: plays the part of the web page that runs SnapformApplet
 * and of the program that embeds SnapformComponent.
 *   java -cp <jar> host.HostExample applet <form URL> [zoom]
 *   java -cp <jar> host.HostExample embedded <form URL> <saved file>
 * In the embedded window the host's "Save" button calls saveForm and writes the bytes to the file.
 */
package host;

import com.beltavia.app.SnapformApplet;
import com.beltavia.app.tool.SnapformComponent;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.io.FileOutputStream;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;

public final class HostExample {
	public static void main(final String[] args) throws Exception {
		final JFrame frame = new JFrame("Host: " + args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if (args[0].equals("applet")) {
			SnapformApplet applet = new SnapformApplet();
			applet.setStub(new AppletStub() {
				public boolean isActive() { return true; }
				public URL getDocumentBase() { return null; }
				public URL getCodeBase() { return null; }
				public AppletContext getAppletContext() { return null; }
				public void appletResize(int width, int height) { }
				public String getParameter(String name) {
					return name.equals("FormURL") ? args[1] : name.equals("Zoom") && args.length > 2 ? args[2] : null;
				}
			});
			frame.add(applet);
			applet.init();
			applet.start();
		} else {
			final SnapformComponent component = new SnapformComponent(frame, args[1], "width");
			component.start();
			JButton save = new JButton("Save");
			save.addActionListener(e -> {
				if (component.saveForm()) {
					try (FileOutputStream out = new FileOutputStream(args[2])) {
						out.write(component.getFormContent());
					} catch (Exception ex) {
						ex.printStackTrace(System.err);
					}
				}
			});
			frame.add(component.getComponent(), BorderLayout.CENTER);
			frame.add(save, BorderLayout.SOUTH);
		}
		frame.setSize(800, 700);
		frame.setVisible(true);
	}
}
