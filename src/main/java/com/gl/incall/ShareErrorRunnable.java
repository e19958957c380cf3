/*
 * Reports a failed share by passing the exception's status code to showShareError with the toast
 * enabled. On token-expiry codes, that call also clears the stored Sina binding.
 */
package com.gl.incall;

import com.zalrara.weibo.WebViewActivity;

public class ShareErrorRunnable  implements Runnable
{
	public ShareErrorRunnable(WebViewActivity activity, WeiboException error)
	{
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run()
	{
		WeiboBindingConfig.getInstance().showShareError(activity, error.getStatusCode(), true);
	}

	final WebViewActivity activity;
	private final WeiboException error;

}
