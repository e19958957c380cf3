/*
 * Handles the share button on the Weibo share screen. Fast repeat taps are ignored, and with no
 * network it only shows a toast. When the second business argument is "sina", it sets the share
 * title and then either submits directly (SDK_VERSON 8 or higher) or falls back to the share web
 * view. Any other platform value does nothing.
 */
package com.gl.incall;

import android.view.View;
import android.widget.Toast;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.weibo.WeiboShareActivity;

public class ShareClickListener implements View.OnClickListener
{

	public ShareClickListener(WeiboShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(!KcUtil.isFastDoubleClick()){
			if (!KcNetWorkTools.isNetworkAvailable(activity.context))
			{
				Toast.makeText(activity.context, DfineAction.NETWORK_INVISIBLE,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Index 1 of the business arguments must exist and be non-null, or this comparison
			// throws.
			if (WeiboShareActivity.getBusinessArgs(activity)[1].equals("sina"))
			{
				WeiboShareActivity.setShareTitle(activity, "sina");
				// Example: SDK_VERSON 7 goes to the else branch and opens the web view instead of
				// submitting.
				if (GlobalVariables.SDK_VERSON >= 8)
				{
					activity.submitShare();
					CustomLog.i("SHARE", "新浪分享-1");
				}
				else
				{
					WeiboShareActivity.launchShareWebView(activity);
				}
			}

		}
	}

	final WeiboShareActivity activity;

}
