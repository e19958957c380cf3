/*
 * Snapshots the system audio state and later reapplies part of it. initMediaConfig stores the
 * audio mode, speakerphone state and ringer mode in KcUserConfig. restoreMediaConfig reads those
 * values back and sets speakerphone and then mode. Either method accepts a null AudioManager and
 * looks up the system audio service itself. Restore relies on an earlier init; if none ran, the
 * speaker setting falls back to true.
 */
package com.gl.softphone;

import android.content.Context;
import android.media.AudioManager;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.KcUserConfig;

/**
 * 保存和恢复系统音频设置（模式、扬声器、铃声模式）。
 */
public class SystemMediaConfig
{

	public static void initMediaConfig(AudioManager mAudioManager)
	{
		if (mAudioManager == null)
			mAudioManager = (AudioManager) KcApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		// The mode is stored under a literal key, while speaker and ringer use KcUserConfig
		// constants; restore must read the same keys.
		KcUserConfig.setData(KcApplication.getContext(), "jkey_media_mode", mAudioManager.getMode());
		KcUserConfig.setData(KcApplication.getContext(), KcUserConfig.JKEY_MEDIA_SPEAKERON, mAudioManager.isSpeakerphoneOn());
		KcUserConfig.setData(KcApplication.getContext(), KcUserConfig.JKEY_MEDIA_RINGERMODE, mAudioManager.getRingerMode());
	}

	public static void restoreMediaConfig(AudioManager mAudioManager)
	{
		if (mAudioManager == null)
			mAudioManager = (AudioManager) KcApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int mediaMode = KcUserConfig.getDataInt(KcApplication.getContext(), "jkey_media_mode");
		int ringerMode = KcUserConfig.getDataInt(KcApplication.getContext(), KcUserConfig.JKEY_MEDIA_RINGERMODE);
		// The true default means speakerphone is switched on if no snapshot was ever saved.
		boolean isSpeakerOn = KcUserConfig.getDataBoolean(KcApplication.getContext(), KcUserConfig.JKEY_MEDIA_SPEAKERON, true);
		// The speakerphone is set before the mode, so the saved mode is the last change applied.
		mAudioManager.setSpeakerphoneOn(isSpeakerOn);
		mAudioManager.setMode(mediaMode);
	}
}
