package com.Player.web.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor's auth and upload server, for the tree's own HTTP code (PostClient1,
 * UploadFileUtil): it listens on 127.0.0.1 only and answers from ClientCore's records.
 * POST /garlaza_api takes the TextRequest JSON ({"h":{"f":code},"b":{...}}): 41001 names this
 * server as auth and relay server, 202 checks a login, 208 gives a user's record, 212 sets a
 * password, 237 gives device states (no device is connected to it: 0), 279 takes a push
 * registration. POST /upload_img keeps the multipart files, GET /file/{id} gives one back.
 */
public class StandInCloudServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** Starts listening on 127.0.0.1 at port (0: any free port). */
	public StandInCloudServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/garlaza_api", this::api);
		server.createContext("/upload_img", this::upload);
		server.createContext("/file/", this::file);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	private static JSONObject reply(int code) {
		JSONObject h = new JSONObject();
		h.put("e", code);
		JSONObject reply = new JSONObject();
		reply.put("h", h);
		return reply;
	}

	private void api(HttpExchange exchange) throws IOException {
		JSONObject request = JSON.parseObject(new String(body(exchange), StandardCharsets.UTF_8));
		JSONObject b = request.getJSONObject("b");
		ClientCore core = ClientCore.getInstance();
		JSONObject reply;
		JSONObject body = new JSONObject();
		switch (request.getJSONObject("h").getIntValue("f")) {
			case 41001:
				reply = reply(200);
				body.put("auth_ip", "127.0.0.1");
				body.put("ust_ip", "127.0.0.1");
				body.put("ust_port", getPort());
				reply.put("b", body);
				break;
			case 202:
				reply = reply(core.login(b.getString("user"), b.getString("pwd"), true));
				break;
			case 208:
				String[] info = core.userInfo(b.getString("user"));
				reply = reply(info == null ? 406 : core.login(b.getString("user"), b.getString("pwd"), false));
				if (info != null) {
					body.put("user_name", info[0]);
					body.put("phone", info[1]);
					body.put("mail", info[2]);
					reply.put("b", body);
				}
				break;
			case 212:
				reply = reply(core.setPassword(b.getString("user"), b.getString("new_pwd")));
				break;
			case 237:
				JSONArray devs = new JSONArray();
				for (Object id : b.getJSONArray("devs")) {
					JSONObject dev = new JSONObject();
					dev.put("dev_id", id);
					dev.put("state", 0);
					devs.add(dev);
				}
				reply = reply(200);
				body.put("devs", devs);
				reply.put("b", body);
				break;
			case 279:
				reply = reply(200);
				break;
			default:
				reply = reply(404);
		}
		send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private void upload(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps every byte as one char, so the file bytes come back unchanged
		String data = new String(body(exchange), StandardCharsets.ISO_8859_1);
		JSONArray stored = new JSONArray();
		for (String part : data.split(boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) {
				continue;
			}
			String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
			String id = UUID.randomUUID().toString();
			String url = "http://127.0.0.1:" + getPort() + "/file/" + id;
			files.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
			ClientCore.getInstance().addFile(id, url);
			JSONObject file = new JSONObject();
			file.put("file_id", id);
			file.put("url", url);
			stored.add(file);
		}
		JSONObject reply = reply(stored.isEmpty() ? 400 : 200);
		reply.put("b", stored);
		send(exchange, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange exchange) throws IOException {
		byte[] data = files.get(exchange.getRequestURI().getPath().substring("/file/".length()));
		if (data == null) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, data);
		}
	}
}
