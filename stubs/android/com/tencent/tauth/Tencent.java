package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

/**
 * Stand-in for the old QQ open SDK's entry point (com.tencent.tauth.Tencent), a sign-in service
 * that cannot be had here: it keeps the token and open id it is given; QQ sign-in and QQ API
 * requests always fail as unavailable.
 */
public class Tencent {
	private String openId, accessToken;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
	}

	public boolean ready(Context context) {
		return accessToken != null && openId != null;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ sign-in unavailable", null));
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	public void requestAsync(String graphPath, Bundle params, String method, IRequestListener listener, Object state) {
		listener.onNetworkUnavailableException(new NetworkUnavailableException("QQ API unavailable"), state);
	}
}
