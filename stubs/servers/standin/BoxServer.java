/*
 * Stand-in for the game box's ad server (an outside service). It runs on 127.0.0.1, decodes the
 * request envelope as the box builds it (DES "key" -> app id + random key, DES "p" -> JSON body),
 * answers home list, activity list, detail, ranks, new-activity flag and the click reports from
 * its data file box-data.json, pages lists by "pagenum", keeps every report it receives (and
 * prints a line for each), answers the asking user's rank from the game's ranks, and
 * serves the images, web pages and game APK files that its data names, and the store app's APK
 * (stubs/servers/standin/store, packaged by the build into target/store.apk).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BoxServer {

	/** Game and store files go out at about 16 KB/s, as over a slow mobile link (off: at once). */
	public static volatile boolean slowFiles = true;

	/** Every report received: {"path", "body"} with the decoded JSON body. */
	public static final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());

	private final String desKey;
	private final Map<String, String> paths;
	private final JSONObject data;
	private final String base;
	private int tid;

	private BoxServer(HttpServer server, String desKey, Map<String, String> paths) throws Exception {
		this.desKey = desKey;
		this.paths = paths;
		this.base = "http://127.0.0.1:" + server.getAddress().getPort();
		String text = new String(Files.readAllBytes(new File("stubs/servers/standin/box-data.json").toPath()),
				StandardCharsets.UTF_8);
		this.data = new JSONObject(text.replace("{base}", base));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server; paths maps each request name (home, acts, ...) to its URL path. */
	public static String start(String desKey, Map<String, String> paths) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		return new BoxServer(server, desKey, paths).base;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.startsWith("/wap/")) {
				String page = data.getJSONObject("pages").optString(path.substring(5), null);
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/apk/")) {
				apk(ex, path);
			} else {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONObject body = new JSONObject(decrypt(form.get("p"), pKey(form.get("key"))));
				int page = form.containsKey("pagenum") ? Integer.parseInt(form.get("pagenum")) : 1;
				send(ex, 200, "application/json", answer(path, body, page).toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	private JSONObject answer(String path, JSONObject body, int page) throws Exception {
		JSONObject out = new JSONObject().put("code", "100").put("msg", enc("成功"));
		int size = data.getInt("pagesize");
		if (path.equals(paths.get("home"))) {
			JSONArray games = data.getJSONArray("games");
			out.put("datasize", String.valueOf(games.length())).put("entrytxt", enc(data.getString("entrytxt")))
					.put("apkdowntxt", enc(data.getString("apkdowntxt"))).put("tid", "t" + (++tid));
			JSONArray banners = new JSONArray();
			for (int i = 0; i < data.getJSONArray("banners").length(); i++) {
				JSONObject b = new JSONObject(data.getJSONArray("banners").getJSONObject(i).toString());
				banners.put(b.put("name", enc(b.getString("name"))));
			}
			JSONArray apps = new JSONArray();
			for (Object g : page(games, page, size)) {
				apps.put(app((JSONObject) g));
			}
			out.put("lunbo", banners).put("apps", apps);
		} else if (path.equals(paths.get("acts"))) {
			JSONArray acts = data.getJSONArray("acts");
			JSONArray list = new JSONArray();
			for (Object o : page(acts, page, size)) {
				JSONObject a = new JSONObject(o.toString());
				for (String k : new String[] { "title", "waptitle", "content", "issuestime" }) {
					a.put(k, enc(a.getString(k)));
				}
				list.put(a);
			}
			out.put("title", enc(data.getString("acttitle"))).put("lastQueryTime", enc(now()))
					.put("datasize", acts.length()).put("acts", list);
		} else if (path.equals(paths.get("detail")) || path.equals(paths.get("ranks"))) {
			JSONObject game = game(body.getString("adid"));
			if (game == null) {
				return out.put("code", "101002").put("msg", enc("没有该游戏"));
			}
			JSONArray all = data.getJSONObject("ranks").optJSONArray(game.getString("gameid"));
			all = all == null ? new JSONArray() : all;
			JSONArray ranks = new JSONArray();
			for (Object o : page(all, page, size)) {
				JSONObject r = new JSONObject(o.toString());
				ranks.put(r.put("username", enc(r.getString("username"))).put("usericon",
						base + "/img/" + r.getString("uid") + ".png"));
			}
			out.put("datasize", String.valueOf(all.length())).put("ranks", ranks);
			if (path.equals(paths.get("detail"))) {
				out.put("introduce", enc(game.getString("introduce"))).put("rank", String.valueOf(rank(all, body)))
						.put("imageurl", game.getJSONArray("imageurl")).put("app", app(game));
			}
		} else if (path.equals(paths.get("newflag"))) {
			String last = URLDecoder.decode(body.getString("lastQueryTime"), "UTF-8");
			int flag = 0;
			for (int i = 0; i < data.getJSONArray("acts").length(); i++) {
				if (data.getJSONArray("acts").getJSONObject(i).getString("issuestime").compareTo(last) > 0) {
					flag = 1;
				}
			}
			out.put("newflag", flag);
		} else {
			reports.add(new JSONObject().put("path", path).put("body", body));
			JSONArray items = body.optJSONArray("datas");
			for (int i = 0; i < (items == null ? 1 : items.length()); i++) {
				JSONObject item = items == null ? body : items.getJSONObject(i);
				StringBuilder line = new StringBuilder("box server: report ").append(path);
				for (String k : item.keySet()) {
					if (!k.equals("bp")) {
						line.append(' ').append(k).append('=').append(URLDecoder.decode(item.optString(k), "UTF-8"));
					}
				}
				System.out.println(line);
			}
		}
		return out;
	}

	/** The asking user's place in a game's ranks (by uid = its user name), or after the last when absent. */
	private static int rank(JSONArray ranks, JSONObject body) throws Exception {
		String user = URLDecoder.decode(body.getJSONObject("bp").optString("username"), "UTF-8");
		for (int i = 0; i < ranks.length(); i++) {
			if (ranks.getJSONObject(i).getString("uid").equals(user)) {
				return i + 1;
			}
		}
		return ranks.length() + 1;
	}

	private JSONObject app(JSONObject game) throws Exception {
		JSONObject app = new JSONObject();
		for (String k : new String[] { "gameid", "gametype", "hswitch", "appicon", "appversion", "apppackagename",
				"appcode", "applink", "appsize", "appdownloadnum", "rptkey", "scorecolor", "marktype" }) {
			app.put(k, game.getString(k));
		}
		for (String k : new String[] { "appname", "slogan", "score", "markstr" }) {
			app.put(k, enc(game.getString(k)));
		}
		return app;
	}

	private JSONObject game(String id) throws Exception {
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).getString("gameid").equals(id)) {
				return games.getJSONObject(i);
			}
		}
		return null;
	}

	private static List<Object> page(JSONArray all, int page, int size) throws Exception {
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i >= 0 && i < all.length() && i < page * size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** The P key: the last 8 characters of the decrypted "key" are "g?g?g?g?". */
	private String pKey(String key) throws Exception {
		String plain = decrypt(key, desKey);
		return plain.substring(plain.length() - 8).replace("g", "") + "0000";
	}

	private static String decrypt(String text, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		byte[] raw = Base64.getDecoder().decode(text.replace(" ", "").replace('@', '+'));
		return new String(c.doFinal(raw), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String body) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A plain image of one colour, picked from its name. */
	private static byte[] image(String path) throws Exception {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = path.hashCode() & 0xffffff;
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A game file: the size named in the data (192 KB when not named), answering byte ranges. */
	private void apk(HttpExchange ex, String path) throws Exception {
		int size = 196608;
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).getString("applink").endsWith(path)) {
				size = Integer.parseInt(games.getJSONObject(i).getString("appsize"));
			}
		}
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		byte[] body = new byte[size - from];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) ((from + i) * 31 + path.length());
		}
		if (path.equals("/apk/platform_v3.apk")) { // the store app: a real package, made by the build
			byte[] apk = Files.readAllBytes(new File("target/store.apk").toPath());
			body = java.util.Arrays.copyOfRange(apk, from, apk.length);
			size = apk.length;
		}
		if (from > 0) {
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		for (int i = 0; i < body.length; i += 4096) {
			out.write(body, i, Math.min(4096, body.length - i));
			out.flush();
			if (slowFiles) {
				Thread.sleep(250);
			}
		}
		out.close();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
