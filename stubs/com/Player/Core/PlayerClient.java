package com.Player.Core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the camera SDK's device client, whose calls run in the vendor's native library and
 * reach the camera over P2P. Here a camera is reached over TCP: a camera by UMID (or device id)
 * through the P2P relay that the "player.relay" setting names (host:port, this machine only; no
 * setting, no camera), a camera by address at that address. The connection's first line names the
 * UMID (empty for a camera by address), user and password; a camera closes one it doesn't accept.
 * CallCustomFunc writes its request as the line "<cmd> <json>" and returns the camera's reply
 * line, or null when the camera can't be reached or closes, as the SDK does. A call by device id
 * logs in as that device's player does (the SDK knows the device from PlayerCore.InitParam).
 */
public class PlayerClient {
	// the user and password each device's player logs in with, by UMID
	static final Map<String, String[]> logins = new ConcurrentHashMap<String, String[]>();

	public byte[] CallCustomFunc(String devId, int cmd, byte[] json) {
		String[] login = logins.get(devId);
		return login == null ? null : CallCustomFunc(devId, login[0], login[1], cmd, json);
	}

	public byte[] CallCustomFunc(String umid, String user, String pwd, int cmd, byte[] json) {
		try (Socket socket = connectUmid(umid, user, pwd)) {
			return call(socket, cmd, json);
		} catch (IOException e) {
			return null;
		}
	}

	public byte[] CallCustomFunc(int vendorId, String addr, int port, String user, String pwd, int cmd, byte[] json) {
		try (Socket socket = login(connect(addr, port), "", user, pwd)) {
			return call(socket, cmd, json);
		} catch (IOException e) {
			return null;
		}
	}

	// the request on one line, the camera's answer on the next line it sends
	private static byte[] call(Socket socket, int cmd, byte[] json) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((cmd + " " + new String(json) + "\n").getBytes());
		out.flush();
		socket.setSoTimeout(10000);
		String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		return reply == null ? null : reply.getBytes();
	}

	// a connection to the camera of this UMID, through the relay
	static Socket connectUmid(String umid, String user, String pwd) throws IOException {
		String relay = System.getProperty("player.relay", "");
		int colon = relay.lastIndexOf(':');
		if (colon < 0) {
			throw new IOException("no P2P relay set: camera " + umid + " can't be reached");
		}
		return login(connect(relay.substring(0, colon), Integer.parseInt(relay.substring(colon + 1))), umid, user, pwd);
	}

	static Socket login(Socket socket, String umid, String user, String pwd) throws IOException {
		socket.getOutputStream().write((umid + " " + user + " " + pwd + "\n").getBytes());
		socket.getOutputStream().flush();
		return socket;
	}

	static Socket connect(String host, int port) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), 3000);
		return socket;
	}
}
