/*
 * Stand-in host: starts every stand-in server of stubs/servers on 127.0.0.1 and points the
 * app's server settings at them. The start command and the tests call startAll first.
 */
package standin;

import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.zalrara.base.common.KcTestAccessPoint;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowContentResolver;

public final class StandIns {
	/** The KC business server. */
	public static KcServer kc;
	/** The phone's contacts and call log. */
	public static PhoneProvider contacts, calls;
	/** The phone's SMS store. */
	public static SmsProvider sms;
	/** The KC TCP server. */
	public static TcpServer tcp;
	/** The Sina Weibo OAuth and API server. */
	public static WeiboServer weibo;

	private StandIns() {
	}

	/** Starts the stand-ins once per process and points the app's settings at them. */
	public static synchronized void startAll(Application app) {
		startBox();
		startKc(app);
	}

	private static boolean boxStarted;

	/** The game box: its server at IntentKeys.serverUrl, the store APK at ApkDownloader.apkUrl. */
	private static void startBox() {
		if (boxStarted) {
			return;
		}
		app.ads.IntentKeys keys = app.ads.IntentKeys.getInstance();
		java.util.Map<String, String> paths = new java.util.HashMap<>();
		paths.put("home", keys.homeIndexPath);
		paths.put("acts", keys.activityListPath);
		paths.put("detail", keys.gameDetailPath);
		paths.put("ranks", keys.gameUserRankPath);
		paths.put("newflag", keys.checkNewActivityPath);
		try {
			keys.serverUrl = BoxServer.start(keys.desKey, paths);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		app.ads.ApkDownloader.apkUrl = keys.serverUrl + "/apk/platform_v3.apk";
		boxStarted = true;
	}

	/** The KC business server, its address in KcHttpTools and DfineAction; the phone's contacts and call log. */
	private static void startKc(Application app) {
		try {
			if (kc == null) {
				kc = new KcServer();
				kc.notices.add(new JSONObject().put("id", "1").put("title", "KC公告").put("subtitle", "充值优惠")
						.put("content", "欢迎使用KC网络电话").put("url", "http%3A%2F%2F127.0.0.1%2Fnews")
						.put("redirect_type", "out").put("redirect_target", "").put("redirect_btn_text", "查看"));
				kc.add("13800138000", "123456", true);
			}
			if (tcp == null) {
				tcp = new TcpServer();
				kc.appConfig.put("jkey_tcp_host", "127.0.0.1");
				kc.appConfig.put("jkey_tcp_port", String.valueOf(tcp.port()));
			}
			if (weibo == null) {
				weibo = new WeiboServer();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		com.gl.incall.WeiboApi.apiUrl = "http://127.0.0.1:" + weibo.port();
		// the hosts the access point test pings to tell whether the network works
		KcTestAccessPoint.pingHosts = new String[] { "127.0.0.1", "127.0.0.1" };
		DfineAction.url_arr = new String[] { "http://127.0.0.1" };
		DfineAction.port_arr = new String[] { String.valueOf(kc.port()) };
		KcHttpTools.getInstance(app).setUri_prefix(DfineAction.url_arr[0]);
		KcHttpTools.getInstance(app).setUri_port(DfineAction.port_arr[0]);
		// the VoIP servers of direct calls (the engine is a stand-in): the first does not answer, the next is this machine
		kc.appConfig.put("JKEY_DRIECTCALLADDRANDPORT", "127.0.0.1:" + closedPort() + ", 127.0.0.1:" + kc.port());
		KcUserConfig.setData(app, "JKEY_DRIECTCALLADDRANDPORT", kc.appConfig.get("JKEY_DRIECTCALLADDRANDPORT"));
		contacts = new PhoneProvider(PhoneProvider.CONTACTS, ContactsContract.Contacts.CONTENT_URI);
		calls = new PhoneProvider(PhoneProvider.CALLS, CallLog.Calls.CONTENT_URI);
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, calls);
		sms = new SmsProvider();
		sms.carrier = kc::mo;
		kc.phone = sms::receive;
		ShadowContentResolver.registerProviderInternal("sms", sms);
		String[][] people = { { "张三", "13800138000" }, { "李四", "13912345678" }, { "Alice", "10086" } };
		for (int i = 0; i < people.length; i++) {
			addContact(people[i][0], people[i][1], String.valueOf(i + 1));
		}
		long now = System.currentTimeMillis();
		addCall("13800138000", "张三", CallLog.Calls.OUTGOING_TYPE, now - 3600000L);
		addCall("13912345678", "李四", CallLog.Calls.MISSED_TYPE, now - 7200000L);
		addCall("10010", null, CallLog.Calls.INCOMING_TYPE, now - 86400000L);
	}

	/** A port of this machine that nothing listens on. */
	public static int closedPort() {
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			return s.getLocalPort();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void addContact(String name, String number, String contactId) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		v.put("sort_key", sortKey(name));
		v.put("contact_id", contactId);
		contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
	}

	/** The sort key the phone gives a name (null: none): each Chinese character after its pinyin ("ZHANG 张 SAN 三"), other text as it is. */
	static String sortKey(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder key = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
			key.append(pinyin == null || pinyin.length == 0 ? String.valueOf(c)
					: " " + pinyin[0].replaceAll("[^a-zA-Z]", "").toUpperCase() + " " + c + " ");
		}
		return key.toString().trim().replaceAll(" +", " ");
	}

	public static void addCall(String number, String name, int type, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		v.put("type", type);
		v.put("date", date);
		v.put("duration", type == CallLog.Calls.MISSED_TYPE ? 0 : 60); // a missed call has no length
		calls.insert(CallLog.Calls.CONTENT_URI, v);
	}
}
