package com.zalrara.base.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.http.KcHttpTools;

import java.io.File;
import java.io.FileOutputStream;

/** Downloads a new version of the app and hands it to the installer. */
public class KcUpdateAPK {
	private final Context context;

	public KcUpdateAPK(Context context) {
		this.context = context;
	}

	/** Downloads url in the background; with install, opens the installer on the file when done. */
	public void NotificationDowndload(final String url, final boolean install, Object extra) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				byte[] apk = KcHttpTools.getInstance(context).download(url);
				if (apk == null) {
					return;
				}
				// under its own name in the app's folder, where the make-money page looks for a downloaded offer
				File file = new File(DfineAction.mWldhFilePath + url.substring(url.lastIndexOf('/') + 1));
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(apk);
				} catch (Exception e) {
					CustomLog.i("KcUpdateAPK", "save failed: " + e);
					return;
				}
				if (install) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
	}
}
