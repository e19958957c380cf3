/*
 * Converts AppInfo entries into AdRecord tasks through a lazily created singleton. Download-type
 * entries are registered with TaskManager, which returns the task. Other entries get a new
 * AdRecord with state 206 and the id, name, url and extra value as rptKey.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

public class TaskMapper {

	private static TaskMapper instance;

	public static TaskMapper getInstance() {
		if (instance == null) {
			instance = new TaskMapper();
		}
		return instance;
	}

	/**
	 * Any exception, such as a non-numeric id, yields null instead of propagating. A null appInfo
	 * also gives null.
	 */
	public AdRecord convertTask(AppInfo appInfo) {

		AdRecord task = null;
		try {
			if (appInfo != null) {
				if (appInfo.getType() == IntentKeys.getInstance().appTypeDownload) {
					task = TaskManager.getInstance().addTask(
							Long.parseLong(appInfo.getId()), appInfo.getPackageName(),
							appInfo.getVersion(), (int) appInfo.getAppCode(), appInfo.getUrl(),
							appInfo.getFileSize(), appInfo.getExtra(),null);
				} else {
					task = new AdRecord();
					task.appId = Long.parseLong(appInfo.getId());
					task.name = appInfo.getName();
					task.url = appInfo.getUrl();
					task.state = 206;
					task.rptKey = appInfo.getExtra();
				}

			}
		} catch (Exception e) {
			task = null;
		}

		return task;
	}

	/**
	 * Unlike convertTask, exceptions propagate here, and each task is also stored on its AppInfo
	 * through setConfig. An empty input list returns null rather than an empty list, and a null
	 * list throws.
	 */
	public List convertTasks(List<AppInfo> appInfos) {
		AdRecord task = null;
		List<AdRecord> taskes = new ArrayList<AdRecord>();
		for (int i = 0; i < appInfos.size(); i++) {
			AppInfo appInfo = appInfos.get(i);

			if (appInfo.getType() == IntentKeys.getInstance().appTypeDownload) {
				task = TaskManager.getInstance().addTask(
						Long.parseLong(appInfo.getId()), appInfo.getPackageName(),
						appInfo.getVersion(), (int) appInfo.getAppCode(), appInfo.getUrl(),
						appInfo.getFileSize(), appInfo.getExtra(),null);
			} else {
				task = new AdRecord();
				task.appId = Long.parseLong(appInfo.getId());
				task.name = appInfo.getName();
				task.url = appInfo.getUrl();
				task.state = 206;
				task.rptKey = appInfo.getExtra();
			}
			appInfo.setConfig(task);
			taskes.add(task);
		}

		if (taskes.size() != 0) {
			return taskes;
		}
		return null;
	}
}
