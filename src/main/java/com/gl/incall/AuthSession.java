package com.gl.incall;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.KcUserConfig;

/** The QQ sign-in session: reset forgets its token and open id after a cancelled or failed sign-in. */
public class AuthSession {
	private static final AuthSession instance = new AuthSession();

	public static AuthSession getInstance() {
		return instance;
	}

	public void reset() {
		KcUserConfig.setData(KcApplication.getContext(), "jkey_tencentlogintokon", "");
		KcUserConfig.setData(KcApplication.getContext(), "jkey_tencentloginexpiresin", "");
		KcUserConfig.setData(KcApplication.getContext(), "jkey_tencentloginopenid", "");
	}
}
