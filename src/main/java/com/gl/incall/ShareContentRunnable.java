/*
 * Builds the Weibo share text and posts it through the page's Weibo API. The text is chosen in
 * order: the stored weibo_con value, then the page's own share content if it is non-empty, then
 * DfineAction.WEIBO_SHARE_CONTENT if the text is still empty. "/b" and the user id are then
 * appended. URL, I/O and Weibo errors are only printed.
 */
package com.gl.incall;

import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.weibo.WebViewActivity;

import java.io.IOException;
import java.net.MalformedURLException;

public class ShareContentRunnable  implements Runnable
{
	public ShareContentRunnable(WebViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			String weiboCon = WeiboBindingConfig.getInstance().getWeiboCon();
			if (WebViewActivity.getShareContent(activity) != null && WebViewActivity.getShareContent(activity).length() > 0)
				weiboCon = WebViewActivity.getShareContent(activity);
			// getWeiboCon returns "" when nothing is stored. Example: nothing stored and null page
			// content leaves "", so the default text is used.
			if("".equals(weiboCon))
			{
				weiboCon = DfineAction.WEIBO_SHARE_CONTENT;
			}
			
			// The activity is passed as the second argument along with the text.
			WebViewActivity.getWeiboApi(activity).shareText(
					weiboCon+ "/b"
							+ KcUserConfig.getDataString(WebViewActivity.getActivityContext(activity),"PREFS_ID_OF_KC"), activity);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}

	final WebViewActivity activity;

}
