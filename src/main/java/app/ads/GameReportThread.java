/*
 * Sends one batch of report items to the server on its own thread and records failures in the
 * local database. When isReportAgain is true, the batch is first saved to the click table. If
 * there is no network, the reply code is not "100", or sending throws, every item gets send tag 2
 * and is saved to the error table. When isReportAgain is false nothing is written, and the
 * callback receives the result and items only when the reply code is "100".
 */
package app.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报线程
 * 
 */
class GameReportThread extends Thread {

	final ReportManager owner;
	/** 上下文 */
	final Context context;
	/** 是否直接报 */
	final boolean isReportAgain;
	/** 游戏点击列表 */
	final List items;
	/** 回调方法 */
	final ReportCallback callback;

	GameReportThread(ReportManager owner, Context context,
			boolean isReportAgain, List items, ReportCallback callback) {
		super();

		this.owner = owner;
		this.context = context;
		this.isReportAgain = isReportAgain;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Each run builds its own database helper, so concurrent threads do not share one.
		ReportResultListener execution = new ReportResultListener(context);
		// 保存下载的点击事件
		if (isReportAgain) {// 直接上报
			execution.saveClickLogs(items);// 保存下载的点击事件到数据库
		}

		List list = new ArrayList();
		String netType = ResourceHelper.getInstance().getNetworkType(context);
		// Compares against the exact string that ResourceHelper.getNetworkType returns when there
		// is no connected network.
		if (netType.equals("_NO_NETWORK")) {// 无网络
			
			if (isReportAgain) {
				ResourceHelper.log("rptlog","---无网络，第一次上报数据失败，保存到数据库---");
				// 发送标签置为2
				if (items != null) {
					for (Object obj : items) {
						ReportItem ri = (ReportItem) obj;
						ri.setSendTag(2);
						list.add(ri);
					}
					// 保存到错误表中
					execution.saveErrorLogs(list);
				}
			}
		} else {
			ApiRequest provider = ApiFactory.createProvider(context);
			try {
				KeyValue result = provider.sendGameDataRpt(context, items);
				// A null result counts as neither success nor failure: nothing is saved and no
				// callback runs.
				if (result != null) {//上报成功返回code 100
					if (result.getName().equals("100")) {
						ResourceHelper.log("rptlog","---第一次上报数据成功---");
						//补发上报成功时回调
						if (!isReportAgain && callback != null) {
							ResourceHelper.log("rptlog","---第二次补发上报数据成功---");
							callback.onResult(result, items);
						}

					} else {
						// 上报失败，直接上报，则更新数据库，补发上报失败标签
						if (isReportAgain) {
							ResourceHelper.log("rptlog","---第一次上报数据失败，保存到数据库---");
							for (Object obj : items) {
								ReportItem ri = (ReportItem) obj;
								ri.setSendTag(2);
								list.add(ri);
							}
							// 保存到错误表中
							execution.saveErrorLogs(list);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// 上报出错，直接上报，则同样保存到错误表中
				if (isReportAgain) {
					for (Object obj : items) {
						ReportItem ri = (ReportItem) obj;
						ri.setSendTag(2);
						list.add(ri);
					}
					execution.saveErrorLogs(list);
				}
			}
		}
	}
}
