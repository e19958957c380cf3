/*
 * Stand-in for the KC business HTTP server (sign-in, billing, notices, call set-up, invites), which cannot
 * be had: a small server on 127.0.0.1 that answers the app's requests from what it was sent and
 * what it keeps. Replies are JSON with "result" ("0" = success). It keeps the accounts (phone, uid,
 * password, bound or not, QQ open id) and the verify codes it sent; a code goes by SMS to the phone
 * (phone), and the SMS the phone sends to its registration number come back to it (mo).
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
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import com.zalrara.base.activity.login.KcRegisterActivity;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.common.KcRc4;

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
	/** The accounts by uid. */
	public final Map<String, Account> accounts = new java.util.concurrent.ConcurrentHashMap<>();
	/** The verify codes sent, by phone ("mo": the code of the last SMS registration or binding). */
	public final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
	/** The number that SMS registrations go to; the verify codes come from it. */
	public String regNumber = "1069000012";
	/** Where the SMS it sends go (from, text): the phone's inbox. */
	public BiConsumer<String, String> phone;
	private final List<String> moMessages = new CopyOnWriteArrayList<>();
	private final java.util.Random random = new java.util.Random();
	/** The QQ open id of the last QQ log-in that had to verify a phone first; the next registration takes it. */
	private String pendingOpenid;
	/** The app config that config/app hands out: each field is the setting of that name in the app. */
	public final Map<String, String> appConfig = new java.util.LinkedHashMap<>(); // handed out in this order
	/** The registration gift's time left (seconds); the ads by position. */
	public String regGiftSurplus = "3600";
	public final JSONObject ads = new JSONObject();
	/** The error-log reports uploaded, as type:content. */
	public final List<String> reports = new CopyOnWriteArrayList<>();
	/** The contacts each account (uid) backed up: "contacts" (the app's JSON of each) and "time". */
	public final Map<String, JSONObject> contactBackups = new java.util.concurrent.ConcurrentHashMap<>();
	/** The feedback it got (each the request's fields); the taps on each ad (by adid). */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	public final Map<String, Integer> adClicks = new java.util.concurrent.ConcurrentHashMap<>();
	/** The make-money page /config/makemoney hands out: title, rule and app_list (the offers). */
	public final JSONObject makeMoney = new JSONObject();
	/** The rich messages (information) it keeps, oldest first; /rnms/msg_list hands out those after sort_id, a page at a time. */
	public final List<JSONObject> richMessages = new CopyOnWriteArrayList<>();
	public static final int RICH_PAGE = 10;
	private final HttpServer http;

	/** A KC account. */
	public static final class Account {
		public String uid, phone, password, device, openid;
		public boolean bound, loggedIn;
		/** What the billing keeps: the balance in cents, the VIP days ("" = none), the caller-ID service's state and renewal. */
		public int balance;
		public String vip = "", cidStatus = "0", cidRenewal = "";
	}

	/**
	 * The billing: orders (/order/pay) are refused as unpaid unless a test sets paying; a paid one adds
	 * its goods' price to the balance.
	 */
	public volatile boolean paying;
	/** The recharge packages and pay types ({desc, paytype, paykind}) of /config/goods; the recharge tab's texts. */
	public final JSONArray goods = new JSONArray(), payTypes = new JSONArray();
	public String favourableInfo = "充值30元及以上，送VIP会员一个月", payInfo = "充值到账后，可在我的账户查看余额";

	public KcServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool()); // /account/mo_result waits for the SMS
		http.start();
		appConfig.put("APPSERVER_DEFAULT_CONFIG", "1");
		appConfig.put("JKey_UpgradeUrl", "http://127.0.0.1:" + port() + "/download/kc.apk");
		appConfig.put("JKey_UpgradeInfo", "KC 2.0：通话更清晰");
		appConfig.put("JKey_UpgradeMandatory", "manual");
		appConfig.put("jkey_upgradetipsnumber", "3");
		appConfig.put("friend_invite", "我在用KC网络电话，打电话超省钱，快来试试：http://127.0.0.1:" + port() + "/invite");
		appConfig.put("friend_detail", "每邀请一位好友注册，<b>奖励10分钟</b>通话时长");
		for (String share : new String[] { "qqdx", "tdcode", "weibo", "weixin", "weixinquan" }) {
			appConfig.put(share + "_share_content", "KC网络电话，免费下载：http://127.0.0.1:" + port() + "/download/kc.apk");
		}
		appConfig.put("service_phone", "4006008800");
		String[][] pages = { { "3005", "VIP特权" }, { "3015", "资费说明" }, { "3019", "帮助中心" },
				{ "4002", "活动中心" }, { "4003", "赚话费" }, { "3004", "赚话费" } }; // the pages of the target codes
		for (String[] page : pages) {
			appConfig.put("jkey_target_url_" + page[0], "http://127.0.0.1:" + port() + "/download/page/" + page[0]);
			appConfig.put("jkey_target_title_" + page[0], page[1]);
			files.put("page/" + page[0], ("<html><body>" + page[1] + "</body></html>").getBytes(StandardCharsets.UTF_8));
		}
		appConfig.put("tdcode_share_content", "http://127.0.0.1:" + port() + "/download/tdcode.html"); // the QR invite page
		files.put("tdcode.html", TDCODE_PAGE.getBytes(StandardCharsets.UTF_8));
		try {
			ads.put("400501", new JSONArray().put(new JSONObject().put("adid", 1).put("adpid", "400501").put("name", "赚话费")
					.put("img", "http://127.0.0.1:" + port() + "/download/ad.png").put("adtype", "wap")
					.put("url", "http://127.0.0.1:" + port() + "/download/ad.html").put("sortid", 1)));
			String[][] packages = { { "40001", "1000", "n", "[]" }, { "40002", "3000", "y", "[\"送VIP一个月\",\"送30分钟\"]" },
					{ "40003", "5000", "n", "[\"送60分钟\"]" }, { "40004", "10000", "n", "[\"送150分钟\"]" } };
			for (String[] g : packages) {
				int yuan = Integer.parseInt(g[1]) / 100;
				goods.put(new JSONObject().put("bid", "4").put("goods_id", g[0]).put("price", g[1]).put("name", yuan + "元套餐")
						.put("pure_name", yuan + "元话费").put("des", "充" + yuan + "元").put("recommend_flag", g[2])
						.put("convert_price", String.valueOf(yuan)).put("present", new JSONArray(g[3])));
			}
			String[][] types = { { "支付宝", "1", "704" }, { "支付宝网页支付", "7", "707" }, { "银行卡", "2", "705" },
					{ "信用卡", "3", "706" }, { "移动充值卡", "4", "701" }, { "联通充值卡", "6", "702" } };
			for (String[] t : types) {
				payTypes.put(new JSONArray(java.util.Arrays.asList(t)));
			}
			String at = "http://127.0.0.1:" + port() + "/download/";
			makeMoney.put("title", "赚话费").put("rule", "<b>规则</b>：完成任务即得通话分钟");
			JSONArray offers = new JSONArray();
			String[][] o = { { "VIP会员", "in", "3005", "" }, { "充值优惠", "wap", at + "recharge.html", "" },
					{ "拨号", "in_apk", "com.example.dialer", at + "dialer.apk" },
					{ "游戏盒", "apk", "", at + "game.apk" } };
			for (String[] f : o) {
				offers.put(new JSONObject().put("title", f[0]).put("imgurl", at + "ad.png").put("app_type", f[1])
						.put("target", f[2]).put("down_url", f[3]).put("des", f[0] + "：下载送10分钟").put("pkg_version", "1.0"));
			}
			makeMoney.put("app_list", offers);
			for (int i = 1; i <= 6; i++) {
				addRichMessage("KC资讯" + i, "第" + i + "条资讯", at + "news.html");
			}
			files.put("ad.png", java.util.Base64.getDecoder().decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
			for (String page : new String[] { "news", "recharge", "ad" }) {
				files.put(page + ".html", ("<html><body>KC " + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
			}
			for (String apk : new String[] { "kc", "dialer", "game" }) { // the upgrade and the offers: real packages, made by the build
				files.put(apk + ".apk", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target", apk + ".apk")));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps a new rich message (one text part that links to url). */
	public void addRichMessage(String title, String summary, String url) throws Exception {
		int id = richMessages.size() + 1;
		richMessages.add(new JSONObject().put("msg_id", id).put("msg_type", "1").put("msg_type_name", "资讯").put("msg_style", 1)
				.put("effect_time", "").put("top_flag", 0).put("create_time", "2026-01-0" + Math.min(id, 9) + " 10:00:00")
				.put("content", new JSONArray().put(new JSONObject().put("msg_title", title).put("summary", summary)
						.put("img_url", "").put("jump_type", "wap").put("jump_btn_title", "查看").put("jump_url", url).put("img_index", 0))));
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
			return reply.put("flag", String.valueOf(notices.size())).put("syslist", list).put("favourable_info", favourableInfo)
					.put("pay_info", payInfo);
		case "/push/get_msg":
			String msg = pushMessages.get(p.get("msg_id"));
			return msg == null ? fail("no such message") : reply.put("msg_id", p.get("msg_id")).put("content", msg);
		case "/call/callback":
			if (uid.isEmpty()) {
				return fail("not signed in");
			} else if (!accounts.containsKey(uid) || accounts.get(uid).balance <= 0) {
				return fail("no balance");
			}
			callbacks.add(uid + ":" + p.get("callee"));
			return reply.put("reason", "callback to " + p.get("callee") + " placed");
		case "/bounty/count":
			return uid.isEmpty() ? fail("not signed in") : reply.put("count", invites.getOrDefault(uid, 0));
		case "/statistic/count":
			return reply;
		case "/config/reg_number":
			return reply.put("number", regNumber);
		case "/account/reg_validate":
		case "/user/bind_req":
		case "/user/reset_pwd_apply":
			return sendCode(path, p.getOrDefault("phone", p.get("account")), uid);
		case "/account/nobind_reg":
			return register(p.getOrDefault("phone", ""), p.get("code"), p.get("device_id"));
		case "/user/bind_phone":
			Account a = accounts.get(uid);
			String taken = a == null ? "请先登录" : checkCode(p.get("phone"), p.get("code"), uid);
			if (taken != null) {
				return fail(taken);
			}
			a.phone = p.get("phone");
			a.bound = true;
			return reply.put("reason", "绑定成功，赠送30分钟通话").put("msg1", NEW_USER).put("firstbind", "true");
		case "/user/login":
			a = find(p.get("account"));
			if (a == null) {
				return fail("该账号不存在");
			} else if (!KcMd5.md5(a.password).equals(p.get("passwd"))) {
				return fail("密码错误");
			}
			boolean first = !a.loggedIn;
			a.loggedIn = true;
			return reply.put("uid", a.uid).put("mobile", a.phone).put("check", String.valueOf(a.bound))
					.put("msg1", first ? NEW_USER : "").put("msg2", a.bound ? "" : "验证手机再送30分钟通话")
					.put("firstreg", String.valueOf(first)).put("reason", "登录成功");
		case "/user/reset_pwd_check":
		case "/user/reset_pwd":
			a = find(p.get("account"));
			String wrong = a == null ? "该号码未注册" : checkCode(a.phone, p.get("code"), a.uid);
			if (wrong != null) {
				return fail(wrong);
			} else if (path.endsWith("/reset_pwd")) {
				a.password = KcRc4.decry_RC4(p.get("passwd"), KcRegisterActivity.KEY_OF_RC4);
				codes.remove(a.phone);
			}
			return reply;
		case "/account/mo_result":
			return moResult(p.get("type"), accounts.get(uid));
		case "/account/third_login":
			a = byOpenid(p.get("openid"));
			if (p.getOrDefault("access_token", "").isEmpty()) {
				return fail("QQ授权失败");
			} else if (a == null) {
				pendingOpenid = p.get("openid");
				return new JSONObject().put("result", "8").put("reason", "首次QQ登录，请先验证手机号码");
			}
			return reply.put("uid", a.uid).put("pwd", rc4(a.password)).put("bind_phone", rc4(a.phone))
					.put("is_qq_vip", 0).put("check", String.valueOf(a.bound)).put("msg1", "").put("firstreg", "false")
					.put("msg2", a.bound ? "" : "验证手机再送30分钟通话").put("reason", "QQ登录成功");
		case "/user/third_bind":
			a = accounts.get(uid);
			Account other = byOpenid(p.get("openid"));
			if (a == null || other != null && other != a) {
				return fail(a == null ? "请先登录" : "该QQ已绑定其他账号");
			}
			a.openid = p.get("openid");
			return reply.put("result", a.bound ? "0" : "30").put("is_qq_vip", 0).put("reason", "QQ绑定成功");
		case "/config/app":
			for (Map.Entry<String, String> e : appConfig.entrySet()) {
				reply.put(e.getKey(), e.getValue());
			}
			if (!uid.isEmpty()) { // the invite link names the inviter
				reply.put("friend_invite", appConfig.get("friend_invite") + "/a" + uid);
			}
			return reply;
		case "/config/ad":
			for (java.util.Iterator<String> it = ads.keys(); it.hasNext();) {
				String position = it.next();
				reply.put(position, ads.get(position));
			}
			return reply;
		case "/user/reg_gift":
			return uid.isEmpty() ? fail("not signed in") : reply.put("surplus", regGiftSurplus);
		case "/statistic/feedback":
			feedback.add(p);
			return p.getOrDefault("content", "").isEmpty() ? fail("反馈内容为空") : reply.put("reason", "提交成功");
		case "/statistic/ad":
			adClicks.merge(p.get("adid"), 1, Integer::sum);
			return reply;
		case "/config/makemoney":
			for (java.util.Iterator<String> it = makeMoney.keys(); it.hasNext();) {
				String key = it.next();
				reply.put(key, makeMoney.get(key));
			}
			return reply;
		case "/rnms/msg_list": // the messages after sort_id (the last one the phone has), a page at a time
			int after = Integer.parseInt(p.getOrDefault("sort_id", "0"));
			JSONArray page = new JSONArray();
			for (JSONObject m : richMessages) {
				if (m.getInt("msg_id") > after && page.length() < RICH_PAGE) {
					page.put(m);
				}
			}
			return reply.put("group_id", "1").put("sort_id", String.valueOf(page.length() == 0 ? after
					: page.getJSONObject(page.length() - 1).getInt("msg_id"))).put("msg_list", page);
		case "/statistic/push_notify":
			return reply;
		case "/statistic/install":
		case "/statistic/active":
		case "/config/template":
		case "/push/pending":
			return reply;
		case "/statistic/report_control":
			return reply.put("size", "102400").put("upflag", "0").put("rn_list_num", String.valueOf(richMessages.size()));
		case "/statistic/report":
			reports.add(p.get("type") + ":" + p.get("content"));
			System.out.println("KC server: report " + p.get("type") + " from uid " + uid + ": " + p.get("content").trim());
			return reply;
		case "/contacts/backup":
			if (!uid.isEmpty()) {
				contactBackups.put(uid, new JSONObject().put("contacts", new JSONArray(p.getOrDefault("contacts", "[]")))
						.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
			} // the reply is the backup's state, as /contacts/info
		case "/contacts/info":
			JSONObject backup = contactBackups.get(uid);
			return uid.isEmpty() ? fail("请先登录") : backup == null ? reply.put("count", 0)
					: reply.put("count", backup.getJSONArray("contacts").length()).put("time", backup.get("time"));
		case "/contacts/restore":
			backup = contactBackups.get(uid);
			return backup == null ? fail("您还没有备份过联系人") : reply.put("contacts", backup.get("contacts"));
		case "/config/goods":
			return reply.put("goodslist", goods).put("paytypes", payTypes);
		case "/user/wallet":
			a = accounts.get(uid);
			if (a == null) {
				return fail("请先登录");
			}
			String money = String.format("%.2f", a.balance / 100.0);
			return reply.put("balance", money).put("basicbalance", money).put("giftbalance", "0.00")
					.put("valid_date", a.balance > 0 ? java.time.LocalDate.now().plusYears(1).toString() : "")
					.put("vip_validtime", a.vip).put("calltime", a.balance / 10 + "分钟").put("balance_info", "回拨每分钟0.10元")
					.put("packagelist", new JSONArray());
		case "/user/show_num":
			a = accounts.get(uid);
			return a == null ? fail("请先登录") : reply.put("status", a.cidStatus).put("flag", "0").put("renewal_time", a.cidRenewal);
		case "/order/pay":
			a = accounts.get(uid);
			if (a == null || !paying) {
				return fail(a == null ? "请先登录" : "订单未支付，请完成支付后再试");
			}
			int price = 0;
			for (int i = 0; i < goods.length(); i++) {
				JSONObject g = goods.getJSONObject(i);
				price = g.getString("goods_id").equals(p.get("goodsid")) ? g.getInt("price") : price;
			}
			a.balance += price;
			return reply.put("reason", "充值成功" + (price > 0 ? "，到账" + price / 100 + "元" : ""));
		default:
			return fail("unknown request " + path);
		}
	}

	/** The QR invite page: its links use the app's threegadspace:// bridge (recent contacts, SMS share, a target, close) and tel:. */
	private static final String TDCODE_PAGE = "<html><head><meta charset=\"utf-8\"><title>扫码邀请好友</title></head><body>"
			+ "<p>好友扫描二维码即可下载KC网络电话</p>"
			+ "<a href=\"threegadspace://business?param=%7B%22target%22%3A%22historycontact%22%2C%22callback%22%3A%22showContacts%22%2C%22callbacktype%22%3A%221%22%2C%22num%22%3A3%7D\">最近联系人</a> "
			+ "<a href=\"threegadspace://business?param=%7B%22target%22%3A%22smsshare%22%2C%22callback%22%3A%22smsShared%22%2C%22share_text%22%3A%22KC%E7%BD%91%E7%BB%9C%E7%94%B5%E8%AF%9D%EF%BC%8C%E5%85%8D%E8%B4%B9%E4%B8%8B%E8%BD%BD%22%2C%22share_imageurl%22%3A%22%22%7D\">短信邀请</a> "
			+ "<a href=\"threegadspace://3010\">消息中心</a> <a href=\"tel:4006008800\">客服电话</a> "
			+ "<a href=\"threegadspace://finish\">关闭</a></body></html>";

	private static final String NEW_USER = "恭喜您获得<font color=#ED643C>40分钟</font>免费通话";

	/** Sends a verify code by SMS to phone for a registration, a binding or a password reset. */
	private JSONObject sendCode(String path, String phone, String uid) throws Exception {
		Account a = find(phone);
		if (phone == null || !phone.matches("1[0-9]{10}")) {
			return fail("请输入正确的11位手机号码");
		} else if (path.endsWith("reset_pwd_apply") ? a == null || !a.bound
				: a != null && a.bound && !a.uid.equals(uid)) {
			return fail(a == null || !a.bound ? "该号码未注册" : "该号码已注册，请直接登录");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		BiConsumer<String, String> to = this.phone;
		if (to != null) { // the SMS arrives a second later
			java.util.concurrent.CompletableFuture.delayedExecutor(1, java.util.concurrent.TimeUnit.SECONDS)
					.execute(() -> to.accept(regNumber, "【3G】您的验证码" + code + "，10分钟内有效，请勿告诉他人。"));
		}
		return new JSONObject().put("result", "0").put("reason", "验证码已发送");
	}

	/** Why a code for phone can't be taken (wrong code, number taken by another account than uid), or null. */
	private String checkCode(String phone, String code, String uid) {
		Account a = find(phone);
		if (code == null || !code.equals(codes.get(phone)) && !code.equals(codes.get("mo"))) {
			return "验证码错误，请重新输入";
		}
		return a != null && a.bound && !a.uid.equals(uid) ? "该号码已注册，请直接登录" : null;
	}

	/** One-tap (no code) or verified registration of phone from device. */
	private JSONObject register(String phone, String code, String device) throws Exception {
		Account a = find(phone);
		if (!phone.matches("1[0-9]{10}")) {
			return fail("请输入正确的11位手机号码");
		} else if (code == null && a != null) {
			return new JSONObject().put("result", "37").put("reason", "该号码已注册，请直接登录");
		} else if (code == null && accounts.values().stream().anyMatch(o -> o.device != null && o.device.equals(device))) {
			return new JSONObject().put("result", "8").put("reason", "本机已领取过，请验证手机号码");
		} else if (code != null) {
			String wrong = checkCode(phone, code, null);
			if (wrong != null) {
				return fail(wrong);
			}
			codes.remove(code.equals(codes.get(phone)) ? phone : "mo");
		}
		if (a == null) {
			a = add(phone, String.format("%06d", random.nextInt(1000000)), false);
			a.device = device;
		}
		if (code != null) {
			a.bound = true;
			a.openid = a.openid != null ? a.openid : pendingOpenid;
			pendingOpenid = null;
		}
		return new JSONObject().put("result", "0").put("uid", a.uid).put("password", rc4(a.password)).put("reason", "注册成功");
	}

	/** The code of the SMS registration ("reg") or binding ("bind") that the phone sends; waits 30 s for it. */
	private JSONObject moResult(String type, Account a) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (String body : moMessages) {
				String[] f = body.split("\\|");
				boolean bind = f[0].equals("bind");
				if ("bind".equals(type) == bind && (!bind || a != null && f.length > 3 && f[2].equals(a.uid)
						&& KcMd5.md5(a.password).substring(8, 24).equals(f[3]))) {
					moMessages.remove(body);
					String code = String.format("%04d", random.nextInt(10000));
					codes.put("mo", code);
					return new JSONObject().put("result", "0").put("vf", code);
				}
			}
			Thread.sleep(100);
		}
		return fail("未收到短信");
	}

	/** A new account of phone (bound or not) with its password. */
	public Account add(String phone, String password, boolean bound) {
		Account a = new Account();
		a.uid = String.valueOf(80001 + accounts.size());
		a.phone = phone;
		a.password = password;
		a.bound = bound;
		accounts.put(a.uid, a);
		return a;
	}

	/** An SMS the phone sent to number. */
	public void mo(String number, String body) {
		if (regNumber.equals(number)) {
			moMessages.add(body);
		}
		java.util.regex.Matcher invite = java.util.regex.Pattern.compile("/invite/a(\\d+)").matcher(body);
		if (invite.find()) { // an invite SMS that reached a friend
			invites.merge(invite.group(1), 1, Integer::sum);
		}
	}

	private Account find(String phoneOrUid) {
		for (Account a : accounts.values()) {
			if (a.uid.equals(phoneOrUid) || a.phone != null && a.phone.equals(phoneOrUid)) {
				return a;
			}
		}
		return null;
	}

	private Account byOpenid(String openid) {
		for (Account a : accounts.values()) {
			if (openid != null && openid.equals(a.openid)) {
				return a;
			}
		}
		return null;
	}

	private static String rc4(String text) {
		return KcRc4.encry_RC4_string(text, KcRegisterActivity.KEY_OF_RC4);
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
