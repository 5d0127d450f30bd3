package camera;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for a camera (a device) and its UID server, bound on 127.0.0.1 only. It answers the
 * app's LAN protocols from what it is given at start and what it is sent:
 * - UDP port (default 24316; the app's setting camera.udp.port names it, the real port is 24216):
 *   A8 17 Wi-Fi list (the networks it sees), A8 1D Wi-Fi credentials (kept: the network it
 *   joins), A8 1A device info (its MAC at 124), A8 13 write UID (reply 0x73), A8 11 reboot;
 * - UDP 24218 LAN search 34 12 3A: answers 34 12 BB, its UID and name, to the sender at port 24219;
 * - UDP 30052 UID server (frames 0x23568942, cmd 1 -> 2): hands out the next spare UID per MAC;
 * - TCP 20554: login with its user and password, heartbeat, and the files of its recording
 *   folder by their time (download 0x1000c -> 0x1000d, picture 0x10010 -> 0x10011);
 * - TCP relay=PORT, the P2P relay the player reaches it through: a connection whose first line is
 *   "<its UID> <user> <password>" is kept (any other is closed), then the player's PTZ lines
 *   ("ptz <cmd> <speed>", printed) and custom commands 66051 ("66051 <json>", answered on a line):
 *   a set keeps its Value by operation and channel, a get gives back what is kept (a channel never
 *   set has the empty recording plan of a new camera), a restart (operation 11) reboots it.
 * Start: java -cp target/classes:FASTJSON_JAR camera.StandInCamera uid=ABCD-123456-EFGHI name=Garden
 *   wifi=Home:4,Office:0 mac=AABBCCDDEEFF spare=EFGH-654321-ABCDE user=admin password=123456
 *   files=DIR port=24316 relay=24320
 */
public class StandInCamera {
	static final String HOST = "127.0.0.1";
	public volatile String uid;
	public final String name;
	public final String mac;
	public final String user;
	public final String password;
	public final File files;
	final Map<String, Integer> wifi = new LinkedHashMap<String, Integer>();
	final List<String> spareUids = new ArrayList<String>();
	final Map<String, String> uidByMac = new HashMap<String, String>();
	// the Wi-Fi it was told to join, and its password
	public volatile String joinedSsid;
	public volatile String joinedPassword;
	public volatile boolean rebooted;
	// the PTZ lines the player sent
	public final BlockingQueue<String> ptz = new LinkedBlockingQueue<String>();
	// the values set by custom command, by operation and channel
	private final Map<String, JSONObject> settings = new HashMap<String, JSONObject>();
	private final List<java.io.Closeable> open = new ArrayList<java.io.Closeable>();
	private final List<Thread> listening = new ArrayList<Thread>();
	private ServerSocket tcpServer;

	public StandInCamera(Map<String, String> args) {
		uid = args.get("uid");
		name = args.containsKey("name") ? args.get("name") : "Camera";
		mac = args.containsKey("mac") ? args.get("mac") : "AABBCCDDEEFF";
		user = args.containsKey("user") ? args.get("user") : "admin";
		password = args.containsKey("password") ? args.get("password") : "";
		files = args.containsKey("files") ? new File(args.get("files")) : null;
		if (args.containsKey("wifi")) {
			for (String network : args.get("wifi").split(",")) {
				String[] nameAndType = network.split(":");
				wifi.put(nameAndType[0], nameAndType.length > 1 ? Integer.parseInt(nameAndType[1]) : 4);
			}
		}
		if (args.containsKey("spare")) {
			for (String spare : args.get("spare").split(",")) {
				spareUids.add(spare);
			}
		}
	}

	public static void main(String[] argv) throws Exception {
		Map<String, String> args = new HashMap<String, String>();
		for (String arg : argv) {
			String[] kv = arg.split("=", 2);
			args.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		int port = args.containsKey("port") ? Integer.parseInt(args.get("port")) : 24316;
		StandInCamera camera = new StandInCamera(args);
		camera.start(port);
		String relay = args.containsKey("relay") ? ", relay " + camera.startRelay(Integer.parseInt(args.get("relay"))) : "";
		System.out.println("stand-in camera " + args.get("uid") + " on " + HOST + ": UDP " + port + ", 24218, 30052; TCP 20554" + relay);
		Thread.currentThread().join();
	}

	public void start(int port) throws IOException {
		final DatagramSocket control = bind(port);
		final DatagramSocket search = bind(24218);
		final DatagramSocket uidServer = bind(30052);
		serve(control, new Answer() {
			public byte[] answer(byte[] in, int len) throws IOException {
				return control(in, len);
			}
		});
		serve(search, new Answer() {
			public byte[] answer(byte[] in, int len) {
				return search(in, len);
			}
		});
		serve(uidServer, new Answer() {
			public byte[] answer(byte[] in, int len) {
				return uidServer(in, len);
			}
		});
		startTcpServer();
	}

	public void stop() {
		synchronized (this) {
			for (java.io.Closeable c : open) {
				try {
					c.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
		// a socket closed while its thread waits on it is let go when that thread wakes: the
		// ports are free once the threads are gone
		for (Thread thread : listening) {
			try {
				thread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	interface Answer {
		byte[] answer(byte[] in, int len) throws IOException;
	}

	private synchronized DatagramSocket bind(int port) throws IOException {
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(HOST, port));
		open.add(socket);
		return socket;
	}

	private void serve(final DatagramSocket socket, final Answer answer) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[2048];
				while (!socket.isClosed()) {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(packet);
						byte[] reply = answer.answer(packet.getData(), packet.getLength());
						if (reply != null) {
							// LAN search answers go to the searching app's listening port
							int to = socket.getLocalPort() == 24218 ? 24219 : packet.getPort();
							socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), to));
						}
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		listening.add(thread);
	}

	byte[] control(byte[] in, int len) throws IOException {
		if (len < 2 || (in[0] & 0xff) != 0xa8) {
			return null;
		}
		switch (in[1] & 0xff) {
		case 0x17: { // the Wi-Fi networks it sees: count at 2 and 16, 36-byte entries from 20
			ByteBuffer out = le(20 + 36 * wifi.size());
			out.put(0, (byte) 0xa8).put(1, (byte) 0x17).putShort(2, (short) wifi.size()).putShort(16, (short) wifi.size());
			int i = 0;
			for (Map.Entry<String, Integer> network : wifi.entrySet()) {
				out.putShort(20 + 36 * i, network.getValue().shortValue()).putShort(22 + 36 * i, (short) (90 - 10 * i));
				put(out, 24 + 36 * i, network.getKey(), 32);
				i++;
			}
			return out.array();
		}
		case 0x1d: // Wi-Fi credentials: password at 20 (64 bytes), SSID at 84 (32 bytes)
			joinedPassword = text(in, 20, 64);
			joinedSsid = text(in, 84, 32);
			System.out.println("stand-in camera: joins Wi-Fi " + joinedSsid);
			return new byte[] { (byte) 0xa8, 0x1d, 0, 0 };
		case 0x1a: { // device info: its MAC as text at 124
			ByteBuffer out = le(156);
			out.put(0, (byte) 0xa8).put(1, (byte) 0x1a);
			put(out, 124, mac, 32);
			return out.array();
		}
		case 0x13: // write a new UID (text at 16)
			uid = text(in, 16, 24);
			System.out.println("stand-in camera: UID now " + uid);
			return new byte[] { (byte) 0xa8, 0x73, 0, 0 };
		case 0x11:
			rebooted = true;
			return null;
		}
		return null;
	}

	byte[] search(byte[] in, int len) {
		if (len < 3 || (in[0] & 0xff) != 0x34 || in[1] != 0x12 || in[2] != 0x3a) {
			return null;
		}
		ByteBuffer out = le(68);
		out.put(0, (byte) 0x34).put(1, (byte) 0x12).put(2, (byte) 0xbb);
		put(out, 4, uid, 32);
		put(out, 36, name, 32);
		return out.array();
	}

	// cmd 1: UID (32) + MAC (6) -> cmd 2: result (4) + new UID (32)
	synchronized byte[] uidServer(byte[] in, int len) {
		ByteBuffer req = ByteBuffer.wrap(in, 0, len).order(ByteOrder.LITTLE_ENDIAN);
		if (len < 58 || req.getInt(0) != 0x23568942 || req.getInt(4) != 1) {
			return null;
		}
		StringBuilder key = new StringBuilder();
		for (int i = 52; i < 58; i++) {
			key.append(String.format("%02X", in[i]));
		}
		String newUid = uidByMac.get(key.toString());
		if (newUid == null) {
			if (spareUids.isEmpty()) {
				return null;
			}
			newUid = spareUids.remove(0);
			uidByMac.put(key.toString(), newUid);
		}
		ByteBuffer out = le(20 + 36);
		put(out, 24, newUid, 32);
		int crc = 0;
		for (int i = 20; i < 56; i++) {
			crc += out.get(i) & 0xff;
		}
		out.putInt(0, 0x23568942).putInt(4, 2).putInt(8, 36).putInt(12, crc);
		return out.array();
	}

	private synchronized void startTcpServer() throws IOException {
		if (tcpServer != null) {
			return;
		}
		tcpServer = listen(20554, false);
	}

	/** Starts the P2P relay on this port (0: any free one); returns the port. */
	public synchronized int startRelay(int port) throws IOException {
		return listen(port, true).getLocalPort();
	}

	private ServerSocket listen(int port, final boolean relay) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(HOST, port));
		open.add(server);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket client = server.accept();
						synchronized (StandInCamera.this) {
							open.add(client);
						}
						Thread session = new Thread(new Runnable() {
							public void run() {
								if (relay) {
									relaySession(client);
								} else {
									session(client);
								}
							}
						});
						session.setDaemon(true);
						session.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		listening.add(thread);
		return server;
	}

	// a connection through the P2P relay: kept for its own UID (or none, reached at its address)
	// with its user and password
	private void relaySession(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			String[] login = String.valueOf(in.readLine()).split(" ", 3);
			if (login.length < 3 || !(login[0].isEmpty() || login[0].equals(uid)) || !login[1].equals(user) || !login[2].equals(password)) {
				System.out.println("stand-in camera: refuses " + login[0] + " " + (login.length > 1 ? login[1] : ""));
				client.close();
				return;
			}
			OutputStream out = client.getOutputStream();
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("ptz ")) {
					System.out.println("stand-in camera: " + line);
					ptz.add(line);
				} else if (line.startsWith("66051 ")) {
					out.write((custom(JSON.parseObject(line.substring(6))) + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	// the custom command 66051: Operation, Request_Type (1 set, 0 get) and Value, with its channel
	synchronized String custom(JSONObject request) {
		int operation = request.getIntValue("Operation");
		JSONObject value = request.getJSONObject("Value");
		int channel = value == null ? 0 : value.getIntValue("channel");
		JSONObject reply = new JSONObject();
		reply.put("Operation", operation);
		reply.put("Request_Type", request.get("Request_Type"));
		reply.put("Result", 1);
		if (operation == 11) {
			rebooted = true;
			System.out.println("stand-in camera: restart requested, reboots");
		} else if (request.getIntValue("Request_Type") == 1) {
			settings.put(operation + "/" + channel, value);
		} else if (settings.containsKey(operation + "/" + channel)) {
			reply.put("Value", settings.get(operation + "/" + channel));
		} else if (operation == 106) {
			// a new camera's recording plan: no week sections
			reply.put("Value", JSON.parseObject("{\"channel\":" + channel + ",\"plan\":{\"week_sect\":[]}}"));
		} else {
			reply.put("Result", -1);
		}
		return reply.toJSONString();
	}

	// 20-byte request headers (start code, cmd, body length) with their bodies; 40-byte answers
	private void session(Socket client) {
		boolean login = false;
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			byte[] head = new byte[20];
			while (true) {
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
				byte[] body = new byte[h.getInt(8)];
				in.readFully(body);
				int cmd = h.getInt(4);
				if (h.getInt(0) != 0x71077407) {
					return;
				}
				if (cmd == 0x10004) { // password at 0, account at 32 of the body
					login = user.equals(text(body, 32, 32)) && password.equals(text(body, 0, 32));
					out.write(answer(login ? 0x71077407 : 0x5A5A5A5A, 0x10005, new byte[0]));
				} else if (!login) {
					out.write(answer(0x5A5A5A5A, cmd + 1, new byte[0]));
				} else if (cmd == 0x10006) {
					out.write(answer(0x71077407, 0x10007, new byte[0]));
				} else if (cmd == 0x1000c || cmd == 0x10010) { // 12-byte entries: time at 8
					for (int i = 0; i + 12 <= body.length; i += 12) {
						File file = new File(files, String.valueOf(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(i + 8)));
						if (files != null && file.isFile()) {
							out.write(answer(0x71077407, cmd + 1, Files.readAllBytes(file.toPath())));
						}
					}
				}
				out.flush();
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	private static byte[] answer(int startCode, int cmd, byte[] payload) {
		ByteBuffer out = le(40 + payload.length);
		out.putInt(0, startCode).putInt(4, cmd).putInt(12, payload.length);
		System.arraycopy(payload, 0, out.array(), 40, payload.length);
		return out.array();
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void put(ByteBuffer out, int at, String text, int max) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(bytes, 0, out.array(), at, Math.min(bytes.length, max - 1));
	}

	private static String text(byte[] data, int at, int max) {
		int end = at;
		while (end < at + max && end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, at, end - at, StandardCharsets.UTF_8);
	}
}
