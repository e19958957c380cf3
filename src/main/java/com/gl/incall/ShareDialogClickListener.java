/*
 * Runs when the share dialog button is chosen. It copies the edited text to the clipboard first.
 * It then opens WeiboShareWebViewActivity with three arguments: the first business argument, the
 * share title and the share text.
 */
package com.gl.incall;

import android.content.DialogInterface;

import com.zalrara.weibo.WeiboShareActivity;
import com.zalrara.weibo.WeiboShareWebViewActivity;

public class ShareDialogClickListener implements android.content.DialogInterface.OnClickListener
{
	public ShareDialogClickListener(WeiboShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		WeiboShareActivity.getClipboardManager(activity).setText(WeiboShareActivity.getContentEdit(activity).getText().toString());
		// String.valueOf turns a null share text into the string "null" instead of throwing.
		WeiboShareActivity.launchActivityWithArgs(activity, WeiboShareWebViewActivity.class, new String[] { WeiboShareActivity.getBusinessArgs(activity)[0], WeiboShareActivity.getShareTitle(activity),  String.valueOf(WeiboShareActivity.getShareText(activity)) });
	}

	final WeiboShareActivity activity;
}
