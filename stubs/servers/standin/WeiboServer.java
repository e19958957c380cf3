/*
 * Stand-in for the Sina Weibo open platform (OAuth and API), which cannot be had: a small server on
 * 127.0.0.1 (WeiboApi.apiUrl points at it). Its authorisation page lets the user allow or deny the
 * app; allowing issues a token for a user and redirects to the app's redirect address with it. The
 * API answers the user's info and keeps the posts; an unknown token gets error 21327 (expired token),
 * the same text posted twice in a row 20019, as the real service does.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class WeiboServer {
	/** The tokens it issued, with the uid of each. */
	public final Map<String, String> tokens = new ConcurrentHashMap<>();
	/** The posts, as uid:text. */
	public final List<String> posts = new CopyOnWriteArrayList<>();
	private final HttpServer http;

	public WeiboServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String body;
		try {
			switch (path) {
			case "/oauth2/authorize":
				String back = p.getOrDefault("redirect_uri", "");
				// Allowing ignores response_type and always puts the token in the fragment,
				// whereas the real page returns a code in the query unless the token response type
				// is asked for.
				if ("allow".equals(p.get("action"))) {
					String token = "2.00" + Long.toHexString(System.nanoTime()), uid = String.valueOf(1000 + tokens.size());
					tokens.put(token, uid);
					ex.getResponseHeaders().add("Location", back + "#access_token=" + token
							+ "&expires_in=157679999&remind_in=157679999&uid=" + uid);
					ex.sendResponseHeaders(302, -1);
					ex.close();
					return;
				}
				String self = "/oauth2/authorize?" + ex.getRequestURI().getRawQuery() + "&action=allow";
				body = "<html><head><title>新浪微博授权</title></head><body><p>应用 " + p.get("client_id")
						+ " 请求访问你的微博账号</p><a href=\"" + self + "\">授权</a> <a href=\"" + back
						+ "?error=access_denied&error_code=21330\">取消</a></body></html>";
				break;
			case "/share": // the web share page of old systems
				body = "<html><head><title>分享到新浪微博</title></head><body><p>" + p.get("title") + "</p></body></html>";
				break;
			case "/2/users/show.json":
				body = tokens.containsKey(p.get("access_token"))
						? new JSONObject().put("id", p.get("uid")).put("screen_name", "微博用户" + p.get("uid")).toString()
						: error("expired_token", 21327);
				break;
			// Any request method is taken here, while the real update.json accepts only POST.
			case "/2/statuses/update.json":
				String uid = tokens.get(p.get("access_token"));
				String post = uid + ":" + p.get("status");
				if (uid == null) {
					body = error("expired_token", 21327);
				} else if (!posts.isEmpty() && posts.get(posts.size() - 1).equals(post)) {
					body = error("repeated weibo text", 20019);
				} else {
					posts.add(post);
					System.out.println("Weibo stand-in: " + post);
					body = new JSONObject().put("id", posts.size()).put("text", p.get("status")).toString();
				}
				break;
			default:
				body = "<html><body></body></html>"; // the redirect address
			}
		} catch (Exception e) {
			body = error(e.toString(), 10001);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String error(String error, int code) {
		return "{\"error\":\"" + error + "\",\"error_code\":" + code + "}";
	}

	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
