package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FingerLockUtilsTest {

	// Stand-in lock service, reached as the HTTP proxy: the password is made from the request.
	private static HttpServer lockService() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				JSONObject req = new JSONObject(body.toString("UTF-8"));
				String uri = ex.getRequestURI().toString();
				boolean ok = "POST".equals(ex.getRequestMethod()) && uri.startsWith("http://api.lockservice.example:8070/v2/exlock_")
						&& "secret".equals(req.getString("ClientSecret"));
				JSONObject data = new JSONObject()
						.put("Password", uri.substring(uri.lastIndexOf('_') + 1) + req.getString("Token"))
						.put("ExpiredAt", String.valueOf(req.getInt("Timestamp") + req.getInt("Expired")))
						.put("RstToken", "rst-" + req.getString("Nonstr"));
				byte[] out = new JSONObject().put("Data", data).toString().getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(ok ? 200 : 403, out.length);
				ex.getResponseBody().write(out);
			} catch (Exception e) {
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void oneTimePasswordAndResetThroughTheLockService() throws Exception {
		HttpServer server = lockService();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			assertEquals("otp7788", FingerLockUtils.getFingerLockPassword(1, "secret", 1000, "n1", "7788", "s", "2024-03-01 12:00", "2024-03-01 04:00", 60));
			assertEquals("1060", FingerLockUtils.mExpired);
			assertEquals("rstpwd7788", FingerLockUtils.getTimeLinessFingerLockPassword(1, "secret", 2000, "n2", "7788", "s", "2024-03-01 12:00", "2024-03-01 04:00", 30));
			assertEquals("rst-n2", FingerLockUtils.RstToken);
			assertEquals("2030", FingerLockUtils.mExpired);
			assertNull(FingerLockUtils.getFingerLockPassword(1, "wrong", 1000, "n1", "7788", "s", "", "", 60));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
