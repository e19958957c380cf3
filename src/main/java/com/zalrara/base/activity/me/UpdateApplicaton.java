/*
 * Dialog button handler that, when pressed, asks the adapter to download the APK at the stored URL
 * with its description. It passes true as the third argument, along with the stored start flag.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;

class UpdateApplicaton implements android.content.DialogInterface.OnClickListener {
	private String url;

	private String des;

	private boolean needStart;

	final MoreListAdapter adapter;

	public UpdateApplicaton(MoreListAdapter adapter, String url, String des, boolean needStart) {
		this.adapter = adapter;
		this.url = url;
		this.des = des;
		this.needStart = needStart;
	}

	public void onClick(DialogInterface dialog, int id) {
		adapter.downloadApplication(url, des, true, needStart);
	}
}
