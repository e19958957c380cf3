package com.gl.incall;

import android.content.Context;
import android.content.Intent;

import com.zalrara.base.common.KcTestAccessPoint;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Runs the app's requests to the KC business server off the UI thread and broadcasts each reply
 * as Intent(action) with extra "msg" holding the reply's JSON text.
 */
public class ApiRequester {
	/**
	 * Built eagerly, so there is one instance per process.
	 */
	private static final ApiRequester instance = new ApiRequester();

	public static ApiRequester getInstance() {
		return instance;
	}

	/** Requests path with sign type "uid", "auto" or "key" and the params (may be null). */
	public void request(Context context, String path, String sign, Hashtable params, String action) {
		// Returns at once. The reply arrives only as the broadcast.
		GlobalVariables.fixedThreadPool.execute(new RequestTask(this, context, path, sign, action, params));
	}

	/**
	 * Same as request(context, path, sign, params, action), as are sendRequest and send.
	 */
	public void requestApi(Context context, String path, String sign, Hashtable params, String action) {
		request(context, path, sign, params, action);
	}

	public void sendRequest(Context context, String path, String sign, Hashtable params, String action) {
		request(context, path, sign, params, action);
	}

	public void send(Context context, String path, String sign, Hashtable params, String action) {
		request(context, path, sign, params, action);
	}

	/**
	 * Requests path and waits for the reply. A reply with result "0" is the app's config: each of its
	 * fields is kept as the setting of that name, and KcTestAccessPoint.isRequestSuccess is set.
	 */
	public void request(Context context, String path, Hashtable params, String sign) {
		try {
			JSONObject reply = new JSONObject(KcHttpTools.getInstance(context).doRequest(path, sign, params));
			// remove takes "result" out before the copy, so it is never stored as a setting. For
			// example, {"result":"0","a":"1"} stores only a = "1". Any other result stores nothing
			// and leaves isRequestSuccess as it was.
			if ("0".equals(reply.remove("result"))) {
				for (Iterator<String> keys = reply.keys(); keys.hasNext();) {
					String key = keys.next();
					KcUserConfig.setData(context, key, reply.getString(key));
				}
				KcTestAccessPoint.isRequestSuccess = true;
			}
		} catch (Exception e) {
			// A failure part way through keeps the fields stored so far, and isRequestSuccess is
			// not set.
			e.printStackTrace();
		}
	}

	/** Tests the server's access points (KcTestAccessPoint) off the UI thread. */
	public void testAccessPoint(Context context) {
		GlobalVariables.fixedThreadPool.execute(new AccessPointTestTask(this, context));
	}

	/** Sends a report on the thread pool: "action_report_list" POSTs params to url, others GET url?params. */
	public void report(Context context, String action, String url, String params) {
		GlobalVariables.fixedThreadPool.execute(new ReportUploadTask(this, action, context, url, params));
	}

	/**
	 * Runs on a pool thread. The reply text is broadcast as it came, with no check.
	 */
	void doRequest(Context context, String path, String sign, String action, Hashtable params) {
		String reply = KcHttpTools.getInstance(context).doRequest(path, sign, params);
		context.sendBroadcast(new Intent(action).putExtra("msg", reply));
	}
}
