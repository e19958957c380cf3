package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;

class KcDialFragmentClosure15 implements View.OnClickListener {
	final KcDialFragment fragment;

	KcDialFragmentClosure15(KcDialFragment kcDialFragment, String type, String target, String url){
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
