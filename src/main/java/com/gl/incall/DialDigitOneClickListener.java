/*
 * Click handler that, unless rejected as a fast double click, logs the same analytics event as the
 * dial button and starts dialing from the main activity with the digit "1".
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

public class DialDigitOneClickListener implements View.OnClickListener {

	final KcMainActivity mainActivity;
	public DialDigitOneClickListener(KcMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mainActivity.context, "KeyB_DialClick");
			KcMainActivity.dial(mainActivity,"1");
		}
	}

}
