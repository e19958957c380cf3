/*
 * Sets the WebViewActivity's progress bar to VISIBLE when run; it reverses
 * HideProgressBarRunnable.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.weibo.WebViewActivity;

public class ShowProgressBarRunnable  implements Runnable
{
	public ShowProgressBarRunnable(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		WebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
	}

	final WebViewActivity activity;

}
