/*
 * Stand-in for the KC business HTTP server (sign-in, billing, notices, call set-up, invites), which cannot
 * be had: a small server on 127.0.0.1 that answers the app's requests from what it was sent and
 * what it keeps. Replies are JSON with "result" ("0" = success).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class KcServer {
	/** The system notices it hands out: id, title, subtitle, content, url, redirect_type, redirect_target, redirect_btn_text. */
	public final List<JSONObject> notices = new CopyOnWriteArrayList<>();
	/** Pushed messages by msg_id. */
	public final Map<String, String> pushMessages = new HashMap<>();
	/** Files it serves under /download/. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Every request it got, as path?query. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	/** How many friends each user (uid) has invited. */
	public final Map<String, Integer> invites = new HashMap<>();
	/** The callbacks asked for, as uid:callee. */
	public final List<String> callbacks = new CopyOnWriteArrayList<>();
	/** Each account's balance (uid to yuan); a callback needs one above 0. */
	public final Map<String, Double> balances = new HashMap<>();
	/** The error-log reports uploaded, as type:content. */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	private final HttpServer http;

	public KcServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		requests.add(path + "?" + query);
		Map<String, String> p = params(query);
		if ("POST".equals(ex.getRequestMethod())) {
			p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		byte[] body;
		try {
			if (path.startsWith("/download/") && files.containsKey(path.substring(10))) {
				body = files.get(path.substring(10));
			} else {
				body = answer(path, p).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			body = ("{\"result\":\"-1\",\"reason\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		JSONObject reply = new JSONObject().put("result", "0");
		String uid = p.getOrDefault("uid", "");
		switch (path) {
		case "/config/sys_msg":
			JSONArray list = new JSONArray();
			for (JSONObject notice : notices) {
				list.put(notice);
			}
			return reply.put("flag", String.valueOf(notices.size())).put("syslist", list);
		case "/push/get_msg":
			String msg = pushMessages.get(p.get("msg_id"));
			return msg == null ? fail("no such message") : reply.put("msg_id", p.get("msg_id")).put("content", msg);
		case "/call/callback":
			if (uid.isEmpty()) {
				return fail("not signed in");
			} else if (balances.getOrDefault(uid, 0.0) <= 0) {
				return fail("no balance");
			}
			callbacks.add(uid + ":" + p.get("callee"));
			return reply.put("reason", "callback to " + p.get("callee") + " placed");
		case "/bounty/count":
			return uid.isEmpty() ? fail("not signed in") : reply.put("count", invites.getOrDefault(uid, 0));
		case "/statistic/count":
			return reply;
		case "/statistic/report_control":
			return reply.put("size", "102400").put("upflag", "0");
		case "/statistic/report":
			reports.add(p.get("type") + ":" + p.get("content"));
			System.out.println("KC server: report " + p.get("type") + " from uid " + uid + ": " + p.get("content").trim());
			return reply;
		default:
			return fail("unknown request " + path);
		}
	}

	private static JSONObject fail(String reason) throws Exception {
		return new JSONObject().put("result", "-1").put("reason", reason);
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}
}
