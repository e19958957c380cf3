/*
 * Tears down an in-call session once it ends. It restores the saved audio configuration, unmutes
 * the microphone, stops the pre-ringing tone, hangs up and may destroy the softphone engine. It
 * then reads any saved error file into one string and reports it under "softphone_error". Any
 * failure is caught and printed, which skips the later steps.
 */
package com.gl.incall;

import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.gl.softphone.SoftManager;
import com.gl.softphone.SystemMediaConfig;
import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CallEndCleanupTask extends BaseRunable {

	final IncallActivity activity;

	public CallEndCleanupTask(IncallActivity incallActivity) {
		super();
		this.activity = incallActivity;
	}

	@Override
	public void run() {
		try {
			SystemMediaConfig.restoreMediaConfig(activity.mAudioManager);
			SoftManager.getInstance().sm_muteMic(false);
			AudioPlayer.getInstance().stopRingBefore180Player();

			SoftManager.getInstance().sm_handupCall();
			// A missing "spinitsucc" value defaults to 1, so the engine is destroyed unless the
			// flag was stored as 0.
			if (KcUserConfig.getDataInt(activity.mContext,
					"spinitsucc", 1) != 0) {
				SoftManager.getInstance().sm_spDestroy();
			}
			InputStream is = null;
			String line = "";
			String total = "";
			if (activity.saveFile.exists()) {
				try {
					is = new FileInputStream(activity.saveFile);
					if (is != null) {
						InputStreamReader isr = new InputStreamReader(is);
						BufferedReader buffreader = new BufferedReader(isr);
						while ((line = buffreader.readLine()) != null) {
							// Each line gets a trailing newline, so a file with lines "a" and "b"
							// yields "a\nb\n".
							total += line + "\n";
						}
						if (is != null) {
							is.close();
						}
						// Deletion happens only after the whole file was read. If reading throws,
						// the file stays on disk, while the finally block still drops the
						// activity's reference to it.
						activity.saveFile.delete();
						
					}
				} catch (Exception e) {
					// whatever was read so far is still reported
				} finally {
					if (activity.saveFile != null) {
						activity.saveFile = null;
					}
				}
				KcBizUtil.getInstance().ReportConfig(total, "softphone_error",
						activity.mContext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
