package com.zalrara.base.http;

import android.content.Context;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/** HTTP access to the KC business server at the configured prefix and port. */
public class KcHttpTools {
	private static KcHttpTools instance;
	private Context context;
	private String uri_prefix = DfineAction.url_arr[0];
	private String uri_port = DfineAction.port_arr[0];

	private KcHttpTools(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized KcHttpTools getInstance(Context context) {
		if (instance == null) {
			instance = new KcHttpTools(context);
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setUri_prefix(String prefix) {
		uri_prefix = prefix;
	}

	public void setUri_port(String port) {
		uri_port = port;
	}

	/**
	 * GETs path on the server with the params; sign "uid" adds the account, "auto" the account when
	 * there is one, "key" the app only. Returns the reply text, or a {"result":"-99"} reply when the server cannot be reached.
	 */
	public String doRequest(String path, String sign, Hashtable params) {
		StringBuilder url = new StringBuilder(uri_prefix + ":" + uri_port + (path.startsWith("/") ? "" : "/") + path);
		url.append("?sign_type=").append(sign);
		String uid = KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
		if ("uid".equals(sign) || "auto".equals(sign) && uid.length() > 0) {
			url.append("&uid=").append(uid);
		}
		try {
			if (params != null) {
				for (Object o : params.entrySet()) {
					Map.Entry e = (Map.Entry) o;
					url.append('&').append(e.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			return new String(download(url.toString()), "UTF-8");
		} catch (Exception e) {
			CustomLog.i("KcHttpTools", url + " failed: " + e);
			return "{\"result\":\"-99\",\"reason\":\"网络异常\"}";
		}
	}

	/** How many contacts the phone holds. */
	public static int getContactsCount(Context context) {
		android.database.Cursor cursor = context.getContentResolver().query(
				android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The body at url, or null when it cannot be fetched. */
	public byte[] download(String url) {
		return send(url, null);
	}

	/** The full URL of path on the server. */
	public String getUrl(String path) {
		return uri_prefix + ":" + uri_port + (path.startsWith("/") ? "" : "/") + path;
	}

	/** The JSON reply to GET url, or null. */
	public JSONObject doGetMethod(String url) {
		return json(send(url, null));
	}

	/** The JSON reply to POSTing params (form text) to url, or null. */
	public JSONObject sendPostRequest(String url, Context context, String params) {
		return json(send(url, params));
	}

	private static JSONObject json(byte[] body) {
		try {
			return body == null ? null : new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/** GETs url, or POSTs form when it is not null; the reply's body, or null when there is none. */
	private byte[] send(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (java.io.OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			}
		} catch (Exception e) {
			CustomLog.i("KcHttpTools", url + " failed: " + e);
			return null;
		}
	}
}
