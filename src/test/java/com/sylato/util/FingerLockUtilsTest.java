/*
 * Tests FingerLockUtils' calls to a lock service, using an HTTPS server whose certificate names
 * the service host and a CONNECT proxy that tunnels to it. The https.proxyHost and https.proxyPort
 * properties route the client through the proxy. The client therefore uses the real host name for
 * TLS and in the Host header, while each connection lands on the local server. The server builds
 * its answer from the request, so the test can tell which path, token, timestamp and nonce were
 * sent.
 */
package com.sylato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.Player.web.websocket.EasySSLSocketFactoryTest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FingerLockUtilsTest {

	// Stand-in lock service over HTTPS with a certificate for its name: the password is made from the request.
	private static HttpsServer lockService() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(EasySSLSocketFactoryTest.trustedServer("api.lockservice.example")));
		server.createContext("/", ex -> {
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				JSONObject req = new JSONObject(body.toString("UTF-8"));
				String uri = ex.getRequestURI().toString();
				// A request is accepted only when it is a POST to a /v2/exlock_ path, names the
				// service host on port 8070 in Host, and carries secret as ClientSecret. Otherwise
				// the same body goes out with status 403.
				boolean ok = "POST".equals(ex.getRequestMethod()) && uri.startsWith("/v2/exlock_")
						&& "api.lockservice.example:8070".equals(ex.getRequestHeaders().getFirst("Host"))
						&& "secret".equals(req.getString("ClientSecret"));
				// Password joins the part of the path after its last underscore with Token,
				// ExpiredAt is Timestamp plus Expired, and RstToken puts rst- in front of Nonstr.
				JSONObject data = new JSONObject()
						.put("Password", uri.substring(uri.lastIndexOf('_') + 1) + req.getString("Token"))
						.put("ExpiredAt", String.valueOf(req.getInt("Timestamp") + req.getInt("Expired")))
						.put("RstToken", "rst-" + req.getString("Nonstr"));
				byte[] out = new JSONObject().put("Data", data).toString().getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(ok ? 200 : 403, out.length);
				ex.getResponseBody().write(out);
			} catch (Exception e) {
				// A body that is not the expected JSON gets 500 with no body.
				ex.sendResponseHeaders(500, -1);
			}
			ex.close();
		});
		server.start();
		return server;
	}

	// The HTTPS proxy: each CONNECT becomes a tunnel to the stand-in lock service.
	private static ServerSocket proxy(final int port) throws IOException {
		// Listens on an ephemeral loopback port with a backlog of 5; the test reads the port back
		// for the proxy properties.
		final ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					InputStream in = client.getInputStream();
					// blank counts consecutive CR or LF bytes. Four in a row is the CRLF CRLF that
					// ends the CONNECT headers, and a read of -1 stops the loop at end of stream.
					for (int blank = 0, c = 0; blank < 4 && c >= 0; ) { // the request up to its empty line
						c = in.read();
						blank = c == '\r' || c == '\n' ? blank + 1 : 0;
					}
					// Every tunnel goes to the local server's port, whatever host the CONNECT
					// names.
					Socket service = new Socket("127.0.0.1", port);
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					// Two pipes copy bytes in both directions until a side closes.
					pipe(in, service);
					pipe(service.getInputStream(), client);
				}
			} catch (IOException e) {
				// closed
			}
		});
		// A daemon thread does not keep the test process alive; closing the proxy makes accept
		// throw, which ends the loop.
		accept.setDaemon(true);
		accept.start();
		return proxy;
	}

	private static void pipe(InputStream in, Socket to) {
		Thread pipe = new Thread(() -> {
			try {
				in.transferTo(to.getOutputStream());
				// Closing the destination after the input ends passes the close on to the other
				// side.
				to.close();
			} catch (IOException e) {
				// the other side closed
			}
		});
		pipe.setDaemon(true);
		pipe.start();
	}

	@Test
	public void oneTimePasswordAndResetThroughTheLockService() throws Exception {
		HttpsServer server = lockService();
		ServerSocket proxy = proxy(server.getAddress().getPort());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			// The path ends in _otp, so Password is otp plus the token 7788. ExpiredAt is 1000 +
			// 60 = 1060, kept in mExpired.
			assertEquals("otp7788", FingerLockUtils.getFingerLockPassword(1, "secret", 1000, "n1", "7788", "s", "2024-03-01 12:00", "2024-03-01 04:00", 60));
			assertEquals("1060", FingerLockUtils.mExpired);
			// Here the path ends in _rstpwd, ExpiredAt is 2000 + 30 = 2030, and RstToken is rst-
			// plus the nonce n2.
			assertEquals("rstpwd7788", FingerLockUtils.getTimeLinessFingerLockPassword(1, "secret", 2000, "n2", "7788", "s", "2024-03-01 12:00", "2024-03-01 04:00", 30));
			assertEquals("rst-n2", FingerLockUtils.RstToken);
			assertEquals("2030", FingerLockUtils.mExpired);
			// A wrong secret makes the server answer 403, and the call returns null.
			assertNull(FingerLockUtils.getFingerLockPassword(1, "wrong", 1000, "n1", "7788", "s", "", "", 60));
		} finally {
			// Clearing the properties and the trust setup keeps later tests from going through
			// this proxy.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			EasySSLSocketFactoryTest.untrust();
			proxy.close();
			server.stop(0);
		}
	}
}
