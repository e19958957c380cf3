/*
 * Click handler for one app entry, which picks an action from the entry's app type. "in" entries
 * jump to an internal target, "wap" entries open a web page, and "in_apk" entries are run through
 * the adapter. Any other type is treated as a plugin APK: it is downloaded if the file is absent,
 * started if its version matches, and otherwise the user is asked whether to update. After any
 * branch, the entry's target is logged and passed to KcMakeMoneyApp.updateMoreApp.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcAction;
import com.zalrara.base.db.provider.KcMakeMoneyApp;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.sangcall.mini1.R;

import java.io.File;

@SuppressWarnings("unused")
class ItemOnClickListener implements View.OnClickListener {
	final MoreListAdapter adapter;
	private KcMakeMoneyAppItem item;

	public ItemOnClickListener(MoreListAdapter adapter,
			KcMakeMoneyAppItem item, int position) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		// A repeated tap in quick succession is dropped before any action or update is made.
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		if ("in".equals(item.getApp_type())) {
			// For "in" entries the target must be a decimal integer, because parseInt throws
			// NumberFormatException on anything else and skipForTarget is never reached.
			int i = Integer.parseInt(item.getTarget());
			// Only targets 4003 and 3004 insert an action, with codes "004" and "003" and the
			// current time in whole seconds (milliseconds divided by 1000).
			if (i == 4003) {
				KcAction.insertAction(3000, "004", (System.currentTimeMillis()/ 1000) + "", "0", adapter.activity.mContext);
			}else if (i == 3004) {
				KcAction.insertAction(3000, "003", (System.currentTimeMillis()/ 1000) + "", "0", adapter.activity.mContext);
			}
			KcUtil.skipForTarget(item.getTarget(), adapter.activity.mContext, 0, null);
		} else if ("wap".equals(item.getApp_type())) { // 如果为“wap”类型
			String ap = item.getTarget();
			String ad = item.getTitle();
			// Targets containing "type=web" open in an external viewer through ACTION_VIEW after
			// getUrlParams processes them. All other wap targets go to schemeToWap together with
			// the title.
			if (item.getTarget().indexOf("type=web") != -1) {
				Uri uri = Uri.parse(KcUtil.getUrlParams(ap, adapter.activity.mContext));
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				adapter.activity.startActivity(it);
			}else {
				KcUtil.schemeToWap(ap, ad, adapter.activity.mContext);
			}
		} else if ("in_apk".equals(item.getApp_type())) {
			adapter.RunApp(item);
			} else {

			// The local APK path is derived by the adapter from the download URL, and whether that
			// file exists decides between downloading and launching.
			String apkPath = adapter.analyzeUrl(item.getDown_url(), adapter.activity.mContext);

			File apkFile = new File(apkPath);
			if (apkFile.exists() == false) {
				adapter.downloadApplication(
						item.getDown_url(), item.getDes(), false, false);
			} else {
				PackageInfo packageInfo = adapter.activity
						.getPackageManager().getPackageArchiveInfo(apkPath,
								PackageManager.GET_ACTIVITIES);
				// A null PackageInfo (the archive could not be parsed) or a version name equal to
				// the entry's pkg_version starts the plugin directly. Only a differing version
				// leads to the update prompt.
				if (packageInfo == null
						|| packageInfo.versionName.equals(item.getPkg_version())) {
					adapter.startPluginAcivtiy(apkPath, adapter.activity.mContext);
				} else {
					String s = item.getTips();
					// A null or empty tips string falls back to the more_update_hint resource
					// formatted with the entry's title.
					String msg = (s == null || s.equals("")) ? String.format(adapter.activity.getResources()
							.getString(R.string.more_update_hint), new Object[] { item.getTitle() }) : s;
					// Yes downloads the APK again through UpdateApplicaton with needStart false.
					// No starts the existing file anyway.
					adapter.activity.showYesNoDialog(item.getTitle(), msg,
							new UpdateApplicaton(adapter,
									item.getDown_url(), item.getDes(), false),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									adapter.startPluginAcivtiy(
											apkPath, adapter.activity.mContext);
								}
							}, null);
				}
			}

		}

		CustomLog.i(adapter.activity.TAG, "item.getTarget()====="+ item.getTarget());
		KcMakeMoneyApp.updateMoreApp(adapter.activity.mContext,item.getTarget());

	}
}
