/*
 * Stand-in for the Sina Weibo SDK's API object (the SDK and the service cannot be had): the
 * authorisation address and redirect address, the access token and uid, and the API requests
 * (user info, post a text) over HTTP to the Weibo server at apiUrl (a setting; the start and the
 * tests point it at the stand-in on 127.0.0.1). An API error reply becomes a WeiboException.
 */
package com.gl.incall;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeiboApi {
	/** The Weibo server. */
	public static String apiUrl = "https://api.weibo.com";
	public static String appKey = "kc_weibo";
	private static WeiboApi instance;
	private String accessToken = "";
	private String uid = "";
	private String userInfo;

	public static synchronized WeiboApi getInstance() {
		if (instance == null) {
			instance = new WeiboApi();
		}
		return instance;
	}

	public String getRedirectUrl() {
		return apiUrl + "/oauth2/default.html";
	}

	/** The OAuth page that asks the user to authorise the app. */
	public String getAuthorizeUrl() {
		return apiUrl + "/oauth2/authorize?" + new WeiboParameters().add("client_id", appKey)
				.add("redirect_uri", getRedirectUrl()).add("response_type", "token").encode();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken, String uid) {
		this.accessToken = accessToken;
		this.uid = uid;
	}

	/** Calls the API at url with params (GET or POST) and the token; the reply's text. */
	public String request(Context context, String url, WeiboParameters params, String httpMethod, String token)
			throws WeiboException {
		try {
			String query = params.add("access_token", token).encode();
			boolean post = "POST".equals(httpMethod);
			HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (post) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			String reply = body.toString("UTF-8");
			JSONObject json = new JSONObject(reply);
			if (json.has("error_code")) {
				throw new WeiboException(json.optString("error"), json.getInt("error_code"));
			}
			return reply;
		} catch (WeiboException e) {
			throw e;
		} catch (Exception e) {
			throw new WeiboException(e.toString(), -1);
		}
	}

	/** Posts text as a new Weibo; the result goes to listener. */
	public void shareText(String text, WeiboResultCallback listener)
			throws MalformedURLException, IOException, WeiboException {
		new WeiboTaskLauncher(this).startRequest(null, apiUrl + "/2/statuses/update.json",
				new WeiboParameters().add("status", text), "POST", listener);
	}

	/** Fetches the authorised user's info (JSON with screen_name); null when it fails. */
	public void requestUserInfo() {
		try {
			userInfo = request(null, apiUrl + "/2/users/show.json", new WeiboParameters().add("uid", uid), "GET",
					accessToken);
		} catch (WeiboException e) {
			userInfo = null;
		}
	}

	public String getUserInfo() {
		return userInfo;
	}
}
