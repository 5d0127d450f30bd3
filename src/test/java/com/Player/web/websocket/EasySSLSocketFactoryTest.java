/*
 * Checks that EasySSLSocketFactory.connectSocket accepts a TLS server only when the host string it
 * is given matches the server's certificate. trustedServer generates a key pair into a PKCS12
 * store, builds a server context from it, and points the JVM-wide trust store properties at the
 * same file, so the client side trusts that certificate. untrust clears those properties and has
 * to run after each use. The test keeps an accept loop on a daemon thread that handshakes each
 * client on its own thread, then connects once by name and once by address.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.http.params.BasicHttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class EasySSLSocketFactoryTest {

	/** A server's TLS context with a new certificate for name, which the trust store of this run then holds (until untrust). */
	public static SSLContext trustedServer(String name) throws Exception {
		// The empty temp file is deleted so that keytool creates the store at that path itself.
		File store = File.createTempFile("server", ".p12");
		store.delete();
		// Runs the JDK's own keytool. The name goes in both the CN and a DNS subject alternative
		// name, which is what host name checks compare against.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
				"-keyalg", "RSA", "-dname", "CN=" + name, "-ext", "SAN=dns:" + name, "-validity", "2", "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		// A non-zero exit from keytool fails the test here, before the store is read.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are given, so this context presents the certificate and sets no trust
		// of its own.
		context.init(keyManagers.getKeyManagers(), null, null);
		// System properties are global to the JVM, so default trust managers built after this
		// point read this store until untrust clears the properties.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return context;
	}

	public static void untrust() {
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		System.clearProperty("javax.net.ssl.trustStoreType");
	}

	@Test
	public void serverIsTakenOnlyByTheNameOnItsCertificate() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getLocalPort. The
		// socket is bound to the loopback address only.
		final SSLServerSocket server = (SSLServerSocket) trustedServer("localhost").getServerSocketFactory()
				.createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					// accept throws once the finally block closes the server socket, and that ends
					// the loop.
					SSLSocket client = (SSLSocket) server.accept();
					new Thread(() -> {
						try {
							// The server side drives its half of the handshake so that the
							// client's connect can complete. Each client gets its own thread, so a
							// stalled handshake does not hold up the next accept.
							client.startHandshake();
						} catch (IOException e) {
							// the client gave up
						}
					}).start();
				}
			} catch (IOException e) {
				// closed
			}
		});
		// As a daemon, the loop does not keep the JVM alive.
		accept.setDaemon(true);
		accept.start();
		EasySSLSocketFactory factory = new EasySSLSocketFactory();
		try {
			// The port and the certificate stay the same and only the host string differs, so this
			// connect must pass and the next must fail the name check.
			factory.connectSocket(null, "localhost", server.getLocalPort(), null, 0, new BasicHttpParams()).close();
			try {
				factory.connectSocket(null, "127.0.0.1", server.getLocalPort(), null, 0, new BasicHttpParams()).close();
				fail("taken by its address");
			} catch (SSLException expected) {
				// the certificate is for localhost
			}
		} finally {
			// The trust properties are cleared first, so later tests in the same JVM do not trust
			// this certificate.
			untrust();
			server.close();
		}
	}
}
