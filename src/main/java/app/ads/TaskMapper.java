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

	public AdRecord convertTask(AppInfo appInfo) {

		AdRecord task = null;
		try {
			if (appInfo != null) {
				if (appInfo.getType() == IntentKeys.getInstance().appTypeDownload) {
					task = TaskManager.getInstance().addTask(
							Long.parseLong(appInfo.getId()), appInfo.getDownloadUrl(),
							appInfo.getPackageName(), (int) appInfo.getFileSize(), appInfo.getName(),
							Long.parseLong(appInfo.getVersionCode()), appInfo.getExtra(),null);
				} else {
					task = new AdRecord();
					task.id = Long.parseLong(appInfo.getId());
					task.name = appInfo.getName();
					task.url = appInfo.getUrl();
					task.status = 206;
					task.extra = appInfo.getExtra();
				}

			}
		} catch (Exception e) {
			task = null;
		}

		return task;
	}

	public List convertTasks(List<AppInfo> appInfos) {
		AdRecord task = null;
		List<AdRecord> taskes = new ArrayList<AdRecord>();
		for (int i = 0; i < appInfos.size(); i++) {
			AppInfo appInfo = appInfos.get(i);

			if (appInfo.getType() == IntentKeys.getInstance().appTypeDownload) {
				task = TaskManager.getInstance().addTask(
						Long.parseLong(appInfo.getId()), appInfo.getDownloadUrl(),
						appInfo.getPackageName(), (int) appInfo.getFileSize(), appInfo.getName(),
						Long.parseLong(appInfo.getVersionCode()), appInfo.getExtra(),null);
			} else {
				task = new AdRecord();
				task.id = Long.parseLong(appInfo.getId());
				task.name = appInfo.getName();
				task.url = appInfo.getUrl();
				task.status = 206;
				task.extra = appInfo.getExtra();
			}
			appInfo.setTask(task);
			taskes.add(task);
		}

		if (taskes.size() != 0) {
			return taskes;
		}
		return null;
	}
}
