package com.beltavia.app.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import org.junit.Test;

public class MultipartHelperTest {

	@Test
	public void postedPartReachesTheReceiver() throws Exception {
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/receive", exchange -> {
			InputStream in = exchange.getRequestBody();
			for (int b; (b = in.read()) != -1;) received.write(b);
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
		assertTrue(body, body.startsWith("--B0\r\nContent-Disposition: form-data; name=\"data\"; filename=\"sample.xml\"\r\n"));
		assertTrue(body, body.endsWith("\r\n\r\n<data/>\r\n--B0--\r\n"));
	}
}
