package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

import org.json.JSONObject;

/**
 * Stand-in for the old QQ open SDK's entry point (com.tencent.tauth.Tencent), a sign-in service
 * that cannot be had here: it keeps the token and open id it is given; sign-in opens the
 * stand-in sign-in screen (AuthActivity), whose result the caller hands back to onActivityResult;
 * QQ API requests always fail as unavailable.
 */
public class Tencent {
	private static final int REQUEST_LOGIN = 11101;
	private String openId, accessToken;
	private IUiListener loginListener;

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
		loginListener = listener;
		activity.startActivityForResult(new Intent(activity, AuthActivity.class).putExtra("scope", scope), REQUEST_LOGIN);
	}

	/** Completes the sign-in with the sign-in screen's result. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || loginListener == null) {
			return false;
		}
		IUiListener listener = loginListener;
		loginListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return true;
		}
		try {
			setOpenId(data.getStringExtra("openid"));
			setAccessToken(data.getStringExtra("access_token"), data.getStringExtra("expires_in"));
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId).put("access_token", accessToken)
					.put("expires_in", data.getStringExtra("expires_in")));
		} catch (org.json.JSONException e) {
			listener.onError(new UiError(-1, e.toString(), null));
		}
		return true;
	}

	public void logout(Context context) {
		accessToken = null;
		openId = null;
	}

	public void requestAsync(String graphPath, Bundle params, String method, IRequestListener listener, Object state) {
		listener.onNetworkUnavailableException(new NetworkUnavailableException("QQ API unavailable"), state);
	}
}
