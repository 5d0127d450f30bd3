package com.Player.web.websocket;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Stand-in for the camera SDK's reachability probe: tells the handler 1 when ip:port accepts a connection, else 0. */
public class HostConnectableRunable implements Runnable {
	private final String ip;
	private final int port;
	private final Handler handler;

	public HostConnectableRunable(String ip, int port, Handler handler) {
		this.ip = ip;
		this.port = port;
		this.handler = handler;
	}

	@Override
	public void run() {
		int connected = 0;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), 5000);
			connected = 1;
		} catch (IOException | IllegalArgumentException e) {
			// not reachable
		}
		handler.sendEmptyMessage(connected);
	}
}
