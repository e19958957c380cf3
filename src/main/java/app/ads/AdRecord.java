package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.calritor.box.view.UGBoxDownButton;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 下载/安装任务。state：200 新任务，201 就绪，202 下载中，203 已暂停，204 可更新，205 安装包已下载，206 已安装
 */
public class AdRecord {
	public long appId;
	public String name;
	public String url;
	public int state;
	public String rptKey;
	public String packageName;
	public String versionName;
	public int versionCode;
	public long fileSize;
	public String fileName;
	public String fileDirectory;
	public long downloadSize;
	public int percent;

	/** 显示本任务状态的按钮（列表和详情页可同时显示） */
	private final Set<UGBoxDownButton> buttons = Collections.newSetFromMap(new WeakHashMap<UGBoxDownButton, Boolean>());
	private volatile Thread worker;
	/**
	 * This is created on the first refresh. Posting to the main looper keeps showState on the UI
	 * thread.
	 */
	private static Handler mainHandler;

	/**
	 * Buttons are held weakly, so a bound button does not keep its view alive. The lock is shared
	 * with refresh().
	 */
	public void bind(UGBoxDownButton button) {
		synchronized (buttons) {
			buttons.add(button);
		}
	}

	/** 设置状态并刷新按钮 */
	public void updateState(AdRecord task, int state) {
		// This acts on the task argument, not necessarily on this record.
		task.state = state;
		task.refresh();
	}

	private void refresh() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(new Runnable() {
			public void run() {
				synchronized (buttons) {
					for (UGBoxDownButton b : buttons) {
						// A button may have been rebound to another record since it was added, so
						// only buttons still showing this record are refreshed.
						if (b.getConf() == AdRecord.this) {
							b.showState();
						}
					}
				}
			}
		});
	}

	private static DatabaseHelper db(Context context) {
		return new DatabaseHelper(context, "UGbox.db", 5, DbSchema.tableNames, DbSchema.tableColumns,
				DbSchema.tableColumnTypes);
	}

	/**
	 * packageName plus versionCode identify the task row.
	 */
	private String[] key() {
		return new String[] { packageName, String.valueOf(versionCode) };
	}

	/** 把任务行和线程行写入数据库 */
	private void save(Context context) {
		// The row is deleted before it is inserted, so each key has one task row and each url has
		// one thread row.
		TaskDao.deleteTasks(context, new String[] { "packageName", "versionCode" }, key());
		TaskDao.insertTask(context, this);
		DatabaseHelper helper = db(context);
		helper.deleteRows("tab_thread", "url=?", new String[] { url });
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("startPos", 0);
		values.put("endPos", fileSize);
		values.put("donePos", downloadSize);
		helper.insertRow("tab_thread", values);
	}

	/** 线程行里记下的已下载位置 */
	private long savedPosition(Context context) {
		DatabaseHelper helper = db(context);
		Cursor cursor = helper.queryRows("tab_thread", ThreadColumns.columns, "url=?", new String[] { url }, null,
				null, null);
		// With no thread row the saved position is 0.
		long pos = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("donePos")) : 0;
		cursor.close();
		helper.close();
		return pos;
	}

	File file() {
		return new File(fileDirectory, fileName);
	}

	/** 安装包已完整下载 */
	public boolean checkFile(Context context) {
		// A fileSize of 0 or less means the size is unknown, and then any non-empty file counts as
		// complete.
		return fileName != null && file().exists() && file().length() > 0
				&& (fileSize <= 0 || file().length() == fileSize);
	}

	/** 清除下载，回到新任务 */
	public void reset(Context context) {
		stopWorker();
		if (fileName != null) {
			file().delete();
		}
		TaskDao.deleteTasks(context, new String[] { "packageName", "versionCode" }, key());
		db(context).deleteRows("tab_thread", "url=?", new String[] { url });
		downloadSize = 0;
		percent = 0;
		TaskManager.getInstance().removeTask(TaskManager.getInstance().getDownloadingTasks(), this);
		TaskManager.getInstance().removeTask(TaskManager.getInstance().getFinishedTasks(), this);
		TaskManager.getInstance().removeTask(TaskManager.getInstance().getInstalledTasks(), this);
		TaskManager.getInstance().removeTask(TaskManager.getInstance().getInstalledApps(), this);
		updateState(this, 200);
	}

	/** 继续未完成的下载 */
	public void resume(Context context, int threads) {
		download(context);
	}

	/** 退出时保存下载中的任务：停止下载，下次可继续 */
	public void persistDownloading(Context context) {
		stopWorker();
		if (state == 202) {
			state = 203;
		}
		save(context);
	}

	/** 退出时保存就绪的任务 */
	public void persistReady(Context context) {
		state = 201;
	}

	/** 已安装 */
	public void onInstalled(Context context) {
		TaskManager manager = TaskManager.getInstance();
		manager.removeTask(manager.getDownloadingTasks(), this);
		manager.removeTask(manager.getInstalledTasks(), this);
		if (!manager.getInstalledApps().contains(this)) {
			manager.getInstalledApps().add(this);
		}
		updateState(this, 206);
		save(context);
	}

	/** 开始或继续下载 */
	public synchronized void download(final Context context) {
		// A non-null worker means a transfer is running, so a second call does nothing.
		if (worker != null) {
			return;
		}
		// The worker holds the application context, so it does not keep an activity alive.
		final Context app = context.getApplicationContext();
		if (fileName == null) {
			// The name comes from the URL hash, so the same URL resumes into the same file.
			fileName = UrlHashUtil.hash(url) + ".apk";
			fileDirectory = new File(app.getFilesDir(), "ugbox").getPath();
		}
		TaskManager manager = TaskManager.getInstance();
		manager.removeTask(manager.getNewTasks(), this);
		manager.removeTask(manager.getUpdateTasks(), this);
		manager.removeTask(manager.getFinishedTasks(), this);
		if (!manager.getDownloadingTasks().contains(this)) {
			manager.getDownloadingTasks().add(this);
		}
		if (file().exists()) {
			// Resumes no further than the bytes really on disk. For example, a saved position of
			// 5000 with a 3000-byte file resumes at 3000.
			downloadSize = Math.min(savedPosition(app), file().length());
		} else {
			downloadSize = 0;
		}
		updateState(this, 202);
		// The worker's identity acts as the cancel token. stopWorker() clears it, and the loop
		// checks worker == self.
		worker = new Thread() {
			public void run() {
				transfer(app, this);
			}
		};
		worker.start();
	}

	private void transfer(Context context, Thread self) {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			new File(fileDirectory).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (downloadSize > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
			}
			int code = conn.getResponseCode();
			// A 200 response means the server sent the whole file, so the download restarts at 0.
			// Any code other than 200 or 206 aborts and pauses the task.
			if (code == HttpURLConnection.HTTP_OK) {
				downloadSize = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code);
			}
			long length = conn.getContentLength();
			if (length > 0) {
				// For example, resuming at 4000 with Content-Length 6000 gives 10000. An unknown
				// length keeps the old fileSize.
				fileSize = downloadSize + length;
			}
			out = new RandomAccessFile(file(), "rw");
			// Cuts off any bytes past the resume point. After a 200 restart the file is cut to 0.
			out.setLength(downloadSize);
			out.seek(downloadSize);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while (worker == self && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloadSize += n;
				// An unknown size shows 0%. Buttons refresh only when the whole-number percent
				// changes.
				int p = fileSize > 0 ? (int) (downloadSize * 100 / fileSize) : 0;
				if (p != percent) {
					percent = p;
					refresh();
				}
			}
			in.close();
			out.close();
			// This worker was stopped. pause() or reset() has already set the state, so it is left
			// alone.
			if (worker != self) {
				return;
			}
			worker = null;
			percent = 100;
			// The size becomes the bytes actually received.
			fileSize = downloadSize;
			TaskManager.getInstance().removeTask(TaskManager.getInstance().getDownloadingTasks(), this);
			TaskManager.getInstance().getInstalledTasks().add(this);
			updateState(this, 205);
			save(context);
			TaskReporter.reportDownloadSuccess(this, context, true);
			install(context);
		} catch (Exception e) {
			e.printStackTrace();
			// Only the current worker marks the task paused. A worker that was already stopped
			// changes nothing.
			if (worker == self) {
				worker = null;
				updateState(this, 203);
				save(context);
			}
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (java.io.IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void stopWorker() {
		worker = null;
	}

	/** 暂停下载 */
	public void pause(Context context) {
		stopWorker();
		updateState(this, 203);
		save(context);
	}

	/** 安装已下载的安装包（交给系统安装程序） */
	public void install(Context context) {
		// An incomplete or missing package resets the task to state 200 and deletes the file.
		if (!checkFile(context)) {
			reset(context);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 打开已安装的游戏 */
	public void launch(Context context) {
		// This is null when the package has no launch activity, and then nothing happens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
