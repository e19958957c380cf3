/*
 * Holds a fixed reference to a share web-view activity and has no behavior of its own.
 */
package com.gl.incall;

import com.zalrara.weibo.WeiboShareWebViewActivity;

public class WeiboShareActivityRef {
	final WeiboShareWebViewActivity activity;

	public WeiboShareActivityRef(WeiboShareWebViewActivity activity) {
		this.activity = activity;
	}
}
