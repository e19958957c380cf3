/*
 * Thread that plays one short tone for the in-call screen. For a non-negative tone type it fetches
 * the audio manager if needed, and starts a 100 ms tone only when the ringer mode is neither
 * silent nor vibrate and a tone generator exists.
 */
package com.gl.incall;

import android.content.Context;
import android.media.AudioManager;

import com.gl.softphone.IncallActivity;

public class ToneThread extends Thread {

	final IncallActivity activity;
	int toneType = -1;

	public ToneThread(IncallActivity incallActivity,int toneType) {
		this.activity = incallActivity;
		this.toneType = toneType;
	}

	@Override
	public void run() {
		if(toneType >= 0){
			if (activity.audioManager == null) {
				activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			}
			int status = activity.audioManager.getRingerMode();
			
			if (status != AudioManager.RINGER_MODE_SILENT && status != AudioManager.RINGER_MODE_VIBRATE) {
				if(activity.mToneGenerator != null){
					activity.mToneGenerator.startTone(toneType,100);
				}
			}
		}
	}
	
}
