/*
 * Tests MultipartHelper: a file part posted to a local HTTP server must arrive in exact multipart
 * form, and an https address must give an HttpsURLConnection whose sockets enable TLS 1.2. The
 * second test also checks that openInBrowser passes the address on unchanged.
 */
package com.beltavia.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import org.junit.Test;

public class MultipartHelperTest {

	@Test
	public void postedPartReachesTheReceiver() throws Exception {
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port, which is read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/receive", exchange -> {
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;) received.write(b);
			// A length of -1 sends the 200 reply with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			HttpURLConnection c = (HttpURLConnection) MultipartHelper.openPostConnection("http://localhost:" + server.getAddress().getPort() + "/receive");
			MultipartHelper part = new MultipartHelper(c.getOutputStream(), "B0");
			part.writeFilePart("data", "text/xml", "sample.xml", new ByteArrayInputStream("<data/>".getBytes("UTF-8")));
			part.close();
			assertEquals(200, c.getResponseCode());
		} finally {
			server.stop(0);
		}
		String body = received.toString("UTF-8");
		// The expected body fixes the format: a "--B0" line, the disposition with field and file
		// name, a blank line before the content, and a closing "--B0--" line, all ending in CRLF.
		assertTrue(body, body.startsWith("--B0\r\nContent-Disposition: form-data; name=\"data\"; filename=\"sample.xml\"\r\n"));
		assertTrue(body, body.endsWith("\r\n\r\n<data/>\r\n--B0--\r\n"));
	}

	@Test
	public void secureAddressesUseTlsAndStaySecure() throws Exception {
		HttpsURLConnection c = (HttpsURLConnection) MultipartHelper.openPostConnection("https://localhost/receive");
		SSLSocket socket = (SSLSocket) c.getSSLSocketFactory().createSocket();
		assertTrue(Arrays.toString(socket.getEnabledProtocols()), Arrays.asList(socket.getEnabledProtocols()).contains("TLSv1.2"));
		// the browser stand-in on the tests' PATH (src/test/bin) writes the address it gets to BROWSER_LOG
		File log = new File(System.getenv("BROWSER_LOG"));
		log.delete();
		MultipartHelper.openInBrowser("https://localhost:8765/support");
		// The log may be written after openInBrowser returns, so the test polls up to 100 times at
		// 50 ms, about five seconds.
		for (int i = 0; i < 100 && log.length() == 0; i++) Thread.sleep(50);
		assertEquals("https://localhost:8765/support\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}
}
