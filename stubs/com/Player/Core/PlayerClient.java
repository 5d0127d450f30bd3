package com.Player.Core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the camera SDK's device client, whose calls run in the vendor's native library and
 * reach the camera over P2P. Here a camera is reached over TCP: a camera by UMID (or device id)
 * through the P2P relay that the "player.relay" setting names (host:port, this machine only; no
 * setting, no camera), a camera by address at that address. The custom command 66051 is answered
 * the way the camera keeps its settings: a set request (Request_Type 1) stores its Value, a get
 * request (Request_Type 0) gives back what was stored for that channel (Result 1) or Result 0 when
 * nothing was. An unreachable camera gives null, as the SDK does.
 */
public class PlayerClient {
	// what the cameras were told, by device and setting (operation and channel)
	private static final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();

	public byte[] CallCustomFunc(String devId, int cmd, byte[] json) {
		return reach(devId) ? answer(devId, json) : null;
	}

	public byte[] CallCustomFunc(String umid, String user, String pwd, int cmd, byte[] json) {
		return reach(umid) ? answer(umid, json) : null;
	}

	public byte[] CallCustomFunc(int vendorId, String addr, int port, String user, String pwd, int cmd, byte[] json) {
		try (Socket socket = connect(addr, port)) {
			return answer(addr + ":" + port, json);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] answer(String device, byte[] json) {
		JSONObject request = JSON.parseObject(new String(json));
		JSONObject value = request.getJSONObject("Value");
		String key = device + "/" + request.getIntValue("Operation") + "/" + (value == null ? "" : value.getIntValue("channel"));
		JSONObject reply = new JSONObject();
		reply.put("Operation", request.get("Operation"));
		reply.put("Request_Type", request.get("Request_Type"));
		if (request.getIntValue("Request_Type") == 1) {
			settings.put(key, value == null ? new JSONObject() : value);
			reply.put("Result", 1);
		} else {
			Object stored = settings.get(key);
			reply.put("Result", stored == null ? 0 : 1);
			reply.put("Value", stored);
		}
		return reply.toJSONString().getBytes();
	}

	// true when the camera of this UMID answers through the relay
	static boolean reach(String umid) {
		try (Socket socket = connectUmid(umid)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// a connection to the camera of this UMID, through the relay: the UMID goes first, on its own line
	static Socket connectUmid(String umid) throws IOException {
		String relay = System.getProperty("player.relay", "");
		int colon = relay.lastIndexOf(':');
		if (colon < 0) {
			throw new IOException("no P2P relay set: camera " + umid + " can't be reached");
		}
		Socket socket = connect(relay.substring(0, colon), Integer.parseInt(relay.substring(colon + 1)));
		socket.getOutputStream().write((umid + "\n").getBytes());
		socket.getOutputStream().flush();
		return socket;
	}

	static Socket connect(String host, int port) throws IOException {
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), 3000);
		return socket;
	}
}
