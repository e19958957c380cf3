/*
 * Click listener that holds one redirect type, target and url, set at construction. A click that
 * is not a fast double click passes them, with the fragment's system_dialog, to systemNotice.
 */
package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;

class SystemNoticeClickListener implements View.OnClickListener {
	final KcDialFragment fragment;

	SystemNoticeClickListener(KcDialFragment kcDialFragment, String type, String target, String url){
		this.fragment = kcDialFragment;
		this.type=type;
		this.target=target;
		this.url=url;
	}
	private final String type, target, url;

	public void onClick(View view) {
		if (!KcUtil.isFastDoubleClick())
			fragment.systemNotice(type, target, url,
					fragment.system_dialog);
	}
}
