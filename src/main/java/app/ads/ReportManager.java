/*
 * Entry point for click reports. Each report method stamps a click status on its items, "0" for
 * game and list clicks and "3" for games opened outside the box. It then passes them to
 * startSending, which starts a GameReportThread for any non-empty list. getInstance lazily creates
 * one shared instance on first call.
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报管理器
 * 
 */
public class ReportManager {

	private static ReportManager instance;

	public ReportManager() {

	}

	public static ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	/**
	 * 上报游戏游戏点击动作
	 * 
	 * @param context
	 * @param info
	 * @param isReportAgain
	 *            true:第一次上报；false:第二次补发
	 */
	public void reportGame(ReportCallback callback, Context context,
			AppInfo info, boolean isReportAgain) {
		// Builds a one-item batch from the AppInfo id and tag; the package name is left unset.
		List<ReportItem> list = new ArrayList<ReportItem>();

		ReportItem ri = new ReportItem();
		ri.setAdId(info.getAppId());
		ri.setClickStatus("0");
		ri.setRptKey(info.getTag());
		ResourceHelper.log("rptlog","---上报下载的点击事件--rptkey= "+ri.getRptKey()+"\n"+" gameid = "+ri.getAdId());
		list.add(ri);

		// 开启上报go
		startSending(callback, context, list, isReportAgain);
	}

	/**
	 * 上报游戏游戏点击动作
	 * 
	 * @param callback
	 * @param context
	 * @param itemList
	 *            游戏列表
	 * @param isReportAgain
	 *            true:第一次上报；false:第二次补发
	 */
	public void reportItems(ReportCallback callback, Context context,
			List itemList, boolean isReportAgain) {
		// Changes the caller's items in place. A null itemList throws here, before startSending
		// can check it.
		for (Object obj : itemList) {
			ReportItem ri = (ReportItem) obj;
			ri.setClickStatus("0");
		}

		// 开启上报go
		startSending(callback, context, itemList, isReportAgain);
	}

	/**
	 * 上报在盒子外打开的游戏
	 */
	public void reportExternal(ReportCallback callback, Context context, List itemList, boolean isReportAgain) {
		for (Object obj : itemList) {
			((ReportItem) obj).setClickStatus("3");
		}
		startSending(callback, context, itemList, isReportAgain);
	}

	/**
	 * 开启上报
	 * 
	 * @param context
	 * @param items
	 * @param isReportAgain
	 */
	public void startSending(ReportCallback callback, Context context,
			List items, boolean isReportAgain) {
		// A null or empty list starts no thread, so its callback is never called.
		if (items != null && items.size() > 0) {
			GameReportThread thread = new GameReportThread(this, context,
					isReportAgain, items, callback);
			thread.start();
		}
	}
}
