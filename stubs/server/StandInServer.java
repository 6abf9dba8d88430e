/*
 * Stand-in for the maker's servers (update server, form receiver, support pages), which this
 * machine cannot reach: a small HTTP server on this machine. GET /NAME serves the file NAME of
 * its folder (e.g. "version", "update.zip"); POST stores the request body as a new file
 * "received-N" in that folder.
 * Start: java -cp <jar> server.StandInServer <folder> [port, default 8765]
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {
	private StandInServer() {
	}

	public static void main(String[] args) throws IOException {
		final File folder = new File(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(folder, exchange));
		server.start();
		System.out.println("Stand-in server on http://localhost:" + port + "/ serving " + folder);
	}

	private static synchronized void answer(File folder, HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			int n = folder.list().length;
			while (new File(folder, "received-" + n).exists()) {
				n++;
			}
			Files.write(new File(folder, "received-" + n).toPath(), exchange.getRequestBody().readAllBytes());
			body = ("stored received-" + n).getBytes("UTF-8");
		} else {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
