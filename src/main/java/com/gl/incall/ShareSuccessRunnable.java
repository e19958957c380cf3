/*
 * Shows the share-success toast and then closes the WebViewActivity. The toast comes first,
 * because it is built from the activity before finish runs.
 */
package com.gl.incall;

import android.widget.Toast;

import com.zalrara.weibo.WebViewActivity;
import com.sangcall.mini1.R;

public class ShareSuccessRunnable  implements Runnable
{
	public ShareSuccessRunnable(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		Toast.makeText(activity, activity.getString(R.string.weibo_fx_suc), Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	final WebViewActivity activity;

}
