package com.calritor.box.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ads.AdRecord;
import app.ads.ExternalReportThread;
import app.ads.KeyValue;
import app.ads.ReportCallback;
import app.ads.ReportItem;
import app.ads.ReportManager;
import app.ads.ReportResultListener;
import app.ads.TaskDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 盒子启动时（com.calritor.box.action.SCAN_TASK）：按上报类型补发失败的上报，
 * 并检测在盒子外打开的盒子游戏，上报“打开”
 */
public class UGBoxBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Each status is resent as its own batch, in this order. Failed logs with any other status are
	 * never resent here.
	 */
	private static final String[] STATUSES = { "0", "1", "2", "3", "11" };
	private Context context;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// one receiver per scan: the system may hand the next broadcast to this one while its thread runs
		UGBoxBroadcastReceiver scan = new UGBoxBroadcastReceiver();
		scan.context = ctx.getApplicationContext();
		scan.scan();
	}

	private void scan() {
		ReportResultListener logs = new ReportResultListener(context);
		ReportCallback resend = new ResendCallback(this, logs);
		// With no error logs, nothing is resent, but running games are still marked and the report
		// thread still starts.
		List errors = logs.loadErrorLogs();
		for (int i = 0; errors != null && i < STATUSES.length; i++) {
			List group = new ArrayList();
			for (Object o : errors) {
				if (STATUSES[i].equals(((ReportItem) o).getClickStatus())) {
					group.add(o);
				}
			}
			// A status with no failed logs still gets a call, with an empty list.
			ReportManager.getInstance().startSending(resend, context, group, false);
		}
		markRunningGames();
		// The thread gets this receiver. getContext reads its context and release clears it.
		new ExternalReportThread(this).start();
	}

	/** 正在运行的已安装盒子游戏记为待上报 */
	private void markRunningGames() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
		if (running == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("running", Context.MODE_PRIVATE).edit();
		// A game counts as running only when a process name equals its package name exactly, so a
		// process named like "pkg:remote" does not match.
		for (Object o : queryReports(this, context, "206")) {
			ReportItem game = (ReportItem) o;
			for (ActivityManager.RunningAppProcessInfo p : running) {
				if (p.processName.equals(game.getPackageName())) {
					edit.putInt(game.getPackageName(), 1);
				}
			}
		}
		// Only puts are made. A game marked 1 earlier keeps its mark after it stops running.
		edit.commit();
	}

	public static Context getContext(UGBoxBroadcastReceiver receiver) {
		return receiver.context;
	}

	/** 数据库中指定状态的任务，作为上报条目 */
	public static List queryReports(UGBoxBroadcastReceiver receiver, Context context, String state) {
		List reports = new ArrayList();
		for (Object o : TaskDao.queryTasksByColumns(context, new String[] { "state" }, new String[] { state })) {
			AdRecord task = (AdRecord) o;
			ReportItem report = new ReportItem();
			// The numeric app id becomes the report's text ad id.
			report.setAdId(String.valueOf(task.appId));
			report.setRptKey(task.rptKey);
			report.setPackageName(task.packageName);
			reports.add(report);
		}
		return reports;
	}

	public static void release(UGBoxBroadcastReceiver receiver) {
		receiver.context = null;
	}

	/** 补发的点击（0）、下载完成（1）、安装完成（2）、打开（3）和请求下载（11）上报成功后，删除它们的失败记录 */
	private static class ResendCallback implements ReportCallback {
		final UGBoxBroadcastReceiver receiver;
		final ReportResultListener callback;

		ResendCallback(UGBoxBroadcastReceiver receiver, ReportResultListener callback) {
			this.receiver = receiver;
			this.callback = callback;
		}

		public void onResult(KeyValue result, List reports) {
			String status = result.getName();
			// Only the result name "100" removes the failed logs. Any other result leaves them in
			// the error log.
			if (status.equals("100")) {
				callback.onReportResult(reports);
			}
		}
	}
}
