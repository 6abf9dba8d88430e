/*
 * Keeps one running program per user: the first start listens on a loopback port (setting
 * snapform.startup.port), a later start with arguments hands them to it and ends. The running
 * program queues each handed-on line for its StartupListener.
 */
package unnamed;

import com.beltavia.app.tool.QueueWorker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class StartupService {
	private StartupService() {
	}

	public static void register(StartupListener listener) {
		final int port = Integer.getInteger("snapform.startup.port", 47831).intValue();
		try {
			final ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
			final QueueWorker worker = new QueueWorker(listener);
			worker.start();
			Thread thread = new Thread("StartupService") {
				public void run() {
					while (true) {
						try (Socket s = server.accept()) {
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
							for (String line; (line = in.readLine()) != null;) {
								worker.put(line);
							}
						} catch (Exception e) {
							e.printStackTrace(System.err);
						}
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		} catch (Exception bound) {
			String[] args = CommandLine.getLaunchArguments();
			if (args.length == 0) {
				return;
			}
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), "UTF-8"));
				CommandLine cl = new CommandLine(args);
				if (cl.hasNoCommand()) {
					for (int i = 0; i < args.length; i++) {
						out.println(new java.io.File(args[i]).getAbsolutePath());
					}
				} else {
					out.println(cl.toString());
				}
				out.flush();
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}
	}
}
