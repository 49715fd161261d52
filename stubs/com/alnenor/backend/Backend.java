// Stand-in for the app's web backend, which can't be had here. It answers from its JSON data file
// alone, read again at each request: {"users": [{"name", "password"}], "nodes": [node, ...]}.
//   GET  /nodes          all nodes
//   GET  /nodes/{nid}    one node, 404 where there is none
//   GET  /images/{path}  a file of the folder "images" beside the data file
//   POST /login          form fields name and password: {"session": ...}, 401 when they don't match
// Run: Backend <port> <data file>; it binds 127.0.0.1.
package com.alnenor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {
	private final File mData;

	private Backend(File data) {
		mData = data;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Backend on http://127.0.0.1:" + args[0] + " serving " + args[1]);
	}

	/**
	 * Starts a backend on the port (0 for any free one) and returns it; getAddress() gives the port.
	 */
	public static HttpServer start(int port, File data) throws IOException {
		final Backend backend = new Backend(data.getAbsoluteFile());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				backend.handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(mData.toPath()), StandardCharsets.UTF_8));
		JSONArray nodes = data.optJSONArray("nodes");
		if (path.equals("/nodes")) {
			json(exchange, 200, nodes.toString());
		} else if (path.startsWith("/nodes/")) {
			String nid = path.substring("/nodes/".length());
			for (int i = 0; i < nodes.length(); i++) {
				if (nodes.getJSONObject(i).optString("nid").equals(nid)) {
					json(exchange, 200, nodes.getJSONObject(i).toString());
					return;
				}
			}
			json(exchange, 404, "{\"error\":\"no node " + nid + "\"}");
		} else if (path.startsWith("/images/")) {
			File folder = new File(mData.getParentFile(), "images").getCanonicalFile();
			File file = new File(folder, path.substring("/images/".length())).getCanonicalFile();
			if (!file.toPath().startsWith(folder.toPath()) || !file.isFile()) {
				json(exchange, 404, "{\"error\":\"no image\"}");
			} else {
				send(exchange, 200, "image/" + (file.getName().endsWith(".png") ? "png" : "jpeg"),
						Files.readAllBytes(file.toPath()));
			}
		} else if (path.equals("/login") && "POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONArray users = data.optJSONArray("users");
			for (int i = 0; users != null && i < users.length(); i++) {
				JSONObject user = users.getJSONObject(i);
				if (user.optString("name").equals(form.get("name"))
						&& user.optString("password").equals(form.get("password"))) {
					json(exchange, 200, new JSONObject().put("session", UUID.randomUUID().toString()).toString());
					return;
				}
			}
			json(exchange, 401, "{\"error\":\"wrong name or password\"}");
		} else {
			json(exchange, 404, "{\"error\":\"not found\"}");
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void json(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
