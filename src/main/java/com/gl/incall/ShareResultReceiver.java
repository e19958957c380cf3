/*
 * Listens for the Tencent share result broadcasts. On both success and failure it dismisses the
 * share progress dialog and shows a toast. Only on success does it finish the activity.
 */
package com.gl.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalrara.weibo.WeiboShareActivity;
import com.sangcall.mini1.R;

public class ShareResultReceiver extends BroadcastReceiver
{

	public ShareResultReceiver(WeiboShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// getAction() must not be null here, so the receiver should only be registered for these
		// two actions.
		if (intent.getAction().equals("android.intent.action.TENCENT_SEND_SUC"))
		{
			activity.dismissProgressDialog();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.weibo_tengxun_success),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		else if (intent.getAction().equals("android.intent.action.TENCENT_SEND_FAL"))
		{
			activity.dismissProgressDialog();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.weibo_tengxun_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	final WeiboShareActivity activity;
}
