package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the old QQ open SDK's sign-in screen (com.tencent.tauth.AuthActivity), a sign-in
 * service that cannot be had here: it signs the user in at once as the QQ user it makes (one per
 * run: an open id, an access token and its lifetime) and returns them as its result.
 */
public class AuthActivity extends Activity {
	private static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("openid", OPEN_ID)
				.putExtra("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
				.putExtra("expires_in", "7776000"));
		finish();
	}
}
