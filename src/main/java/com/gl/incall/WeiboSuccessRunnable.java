/*
 * Shows a short toast from the weibo_sina_success string, dismisses the progress dialog and
 * finishes the share activity; because it touches views, it must run on the UI thread.
 */
package com.gl.incall;

import android.widget.Toast;

import com.zalrara.weibo.WeiboShareActivity;
import com.sangcall.mini1.R;

public class WeiboSuccessRunnable implements Runnable {
	final WeiboShareActivity activity;

	public WeiboSuccessRunnable(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(
				activity.context,
				activity.context.getResources().getString(
						R.string.weibo_sina_success), Toast.LENGTH_SHORT)
				.show();
		activity.dismissProgressDialog();
		activity.finish();
	}
}
