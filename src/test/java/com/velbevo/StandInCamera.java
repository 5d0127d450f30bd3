package com.velbevo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A camera on 127.0.0.1 behind the P2P relay setting "player.relay": it takes every connection
 * and keeps the lines it is sent (the camera's UMID first, then the player's commands).
 */
class StandInCamera implements AutoCloseable {
	final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private final ServerSocket server;

	StandInCamera() throws IOException {
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		System.setProperty("player.relay", "127.0.0.1:" + server.getLocalPort());
		Thread accept = new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						final Socket socket = server.accept();
						new Thread() {
							@Override
							public void run() {
								try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
									for (String line; (line = in.readLine()) != null; ) {
										lines.add(line);
									}
								} catch (IOException e) {
									// the player closed it
								}
							}
						}.start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	String next() throws InterruptedException {
		return lines.poll(5, TimeUnit.SECONDS);
	}

	@Override
	public void close() throws IOException {
		System.clearProperty("player.relay");
		server.close();
	}
}
