/*
 * Turns a download, download request, install, upgrade or open event into a single ReportItem with
 * a click status code. It passes the item to the shared ReportManager's startSending with no
 * callback. The codes are "1" for a finished download, "11" for a download request or an upgrade,
 * "2" for a finished install and "3" for an open. Methods taking AdRecord read its fields
 * directly; those taking AppInfo use getters. The request and upgrade paths first remove the
 * package's entry from the "running" preferences.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报下载、安装、升级和打开事件
 * 
 */
public class TaskReporter {
	/**
	 * 下载完之后调用该方法
	 * 
	 * @param task
	 *            附带了rptKey内容
	 * @param ctx
	 */
	public static void reportDownloadSuccess(
			AdRecord task, Context ctx,  boolean isReportAgain) {
		ReportItem ri = new ReportItem();
		// String.valueOf turns the id into its decimal string form, the same form that
		// deleteSentLogs later matches on.
		ri.setAdId(String.valueOf(task.appId));
		ri.setPackageName(task.packageName);
		ri.setRptKey(task.rptKey);
		ri.setClickStatus("1");
		ResourceHelper.log("rptlog","---上报下载成功的rptKey="+ri.getRptKey()+"\n"+" gameid ="+ri.getAdId());
		List items = new ArrayList();
		items.add(ri);

		// With a null callback, a successful resend of this item notifies no one.
		ReportManager.getInstance().startSending(null, ctx, items,isReportAgain);

	}
	/**
	 * 请求下载时调用该方法
	 * 
	 * @param task
	 *            附带了rptKey内容
	 * @param ctx
	 */
	public static void reportDownloadRequest(
			AppInfo task, Context ctx,  boolean isReportAgain) {
		SharedPreferences sp = ctx.getSharedPreferences("running", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        // Removes this package's key from the "running" preferences before reporting; commit
        // writes synchronously.
        edit.remove(task.getPackageName()).commit();
		ReportItem ri = new ReportItem();
		ri.setAdId(String.valueOf(task.getAppId()));
		ri.setPackageName(task.getPackageName());
		ri.setRptKey(task.getTag());
		// Uses the same status as reportUpgrade, so the two events differ only by their other
		// fields.
		ri.setClickStatus("11");
		ResourceHelper.log("rptlog","---上报下载请求rptKey="+ri.getRptKey()+"\n"+" gameid ="+ri.getAdId());
		List items = new ArrayList();
		items.add(ri);

		ReportManager.getInstance().startSending(null, ctx, items,isReportAgain);

	}

	/**
	 * 安装完之后调用该方法
	 * 
	 * @param task
	 *            附带了rptKey内容
	 * @param ctx
	 */
	public static void reportInstallSuccess(Context ctx,AdRecord task,boolean isReportAgain) {
		ReportItem ri = new ReportItem();
		ri.setAdId(String.valueOf(task.appId));
		ri.setPackageName(task.packageName);

		ri.setRptKey(task.rptKey);
		// Send tag is left at the ReportItem default, unlike the failure path in GameReportThread,
		// which sets it to 2.
		ri.setClickStatus("2");
		ResourceHelper.log("rptlog","---上报安装成功 rptKey="+ri.getRptKey()+"\n"+" gameid ="+ri.getAdId());

		List items = new ArrayList();
		items.add(ri);

		ReportManager.getInstance().startSending(null, ctx, items,isReportAgain);

	}
	/**
	 * 升级时调用此接口
	 * 
	 * @param task
	 *            附带了rptKey内容
	 * @param ctx
	 */
	public static void reportUpgrade(
			AppInfo task, Context ctx,  boolean isReportAgain) {
		SharedPreferences sp = ctx.getSharedPreferences("running", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.remove(task.getPackageName()).commit();
		ReportItem ri = new ReportItem();
		ri.setAdId(String.valueOf(task.getAppId()));
		ri.setPackageName(task.getPackageName());
		ri.setRptKey(task.getTag());
		ri.setClickStatus("11");
		ResourceHelper.log("rptlog","---上报升级的rptKey="+ri.getRptKey()+"\n"+" gameid ="+ri.getAdId());
		List items = new ArrayList();
		items.add(ri);

		ReportManager.getInstance().startSending(null, ctx, items,isReportAgain);

	}
	/**
	 * 打开程序时上报此数据
	 * @param task
	 *            附带了rptKey内容
	 * @param ctx
	 */
	public static void reportOpen(
			AppInfo task, Context ctx, boolean isReportAgain) {
		ReportItem ri = new ReportItem();
		ri.setAdId(String.valueOf(task.getAppId()));
		ri.setPackageName(task.getPackageName());
		
		ri.setRptKey(task.getTag());
		// The same status is set by ReportManager.reportExternal for games opened outside the box.
		ri.setClickStatus("3");
		ResourceHelper.log("rptlog","---上报打开 rptKey="+ri.getRptKey()+"\n"+" gameid ="+ri.getAdId());
		
		List items = new ArrayList();
		items.add(ri);

		ReportManager.getInstance().startSending(null, ctx, items,isReportAgain);

	}
	
}
