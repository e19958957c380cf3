/*
 * Sets the WebViewActivity's progress bar to INVISIBLE when run, so the bar stays in the layout;
 * it is the counterpart of ShowProgressBarRunnable.
 */
package com.gl.incall;

import android.view.View;

import com.zalrara.weibo.WebViewActivity;

public class HideProgressBarRunnable  implements Runnable
{
	public HideProgressBarRunnable(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		WebViewActivity.getProgressBar(activity).setVisibility(View.INVISIBLE);
	}

	final WebViewActivity activity;

}
