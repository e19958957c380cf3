package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrara.base.common.AsyncImageLoader;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/** The make-money offers, up to three a row; a tap follows the offer (ItemOnClickListener). */
class MoreListAdapter extends BaseAdapter {
	final KcMakeMoneyActivity activity;
	AsyncImageLoader imageLoader = new AsyncImageLoader();
	private ArrayList<KcMakeMoenyItemList> data = new ArrayList<KcMakeMoenyItemList>();

	MoreListAdapter(KcMakeMoneyActivity activity) {
		this.activity = activity;
	}

	void setData(ArrayList<KcMakeMoenyItemList> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built each call, and convertView is not reused. There is one cell per entry
		// of the row's app_list.
		LinearLayout row = new LinearLayout(activity);
		for (KcMakeMoneyAppItem item : data.get(position).getApp_list()) {
			View cell = LayoutInflater.from(activity).inflate(R.layout.kc_makemoney_item, row, false);
			((TextView) cell.findViewById(R.id.makemoney_item_title)).setText(item.getTitle());
			// position is the row's position, not the cell's index within the row.
			cell.setOnClickListener(new ItemOnClickListener(this, item, position));
			row.addView(cell);
		}
		return row;
	}

	/** Opens an installed app's offer, or offers to download it when it is missing. */
	void RunApp(KcMakeMoneyAppItem item) {
		try {
			// Throws NameNotFoundException when the target package is not installed, which leads
			// to the download offer.
			PackageInfo info = activity.getPackageManager().getPackageInfo(item.getTarget(), 0);
			runApplication(info, item.getDes());
		} catch (PackageManager.NameNotFoundException e) {
			downloadApplication(item.getDown_url(), item.getDes(), true, true);
		}
	}

	/** Where a downloaded APK from downUrl is stored. */
	String analyzeUrl(String downUrl, Context context) {
		// Named by the text after the last '/': ".../a/app.apk" gives mWldhFilePath + "app.apk".
		// Two addresses with the same ending share one file.
		return DfineAction.mWldhFilePath + downUrl.substring(downUrl.lastIndexOf('/') + 1);
	}

	/** Asks before downloading an offer's APK (MSG_ID_DOWNLOAD to the page). */
	void downloadApplication(String url, String des, boolean showDialog, boolean needStart) {
		// Always asks first. des is both the dialog text and what is passed on with a yes.
		activity.showYesNoDialog(activity.getString(R.string.prompt), des,
				new DownloadClickListener(this, url, des, needStart), new CancelClickListener(this),
				new CancelListener(this));
	}

	/** Starts an offer shipped as a plugin APK. */
	void startPluginAcivtiy(String apkPath, Context context) {
		// Only broadcasts. Whatever handles "action_startplugin" does the start.
		context.sendBroadcast(new Intent("action_startplugin").putExtra("pluginLocation", apkPath));
	}

	void runApplication(PackageInfo info, String des) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(info.packageName);
		// null when the package has no launch activity, and then nothing happens.
		if (launch != null) {
			activity.startActivity(launch);
		}
	}
}
