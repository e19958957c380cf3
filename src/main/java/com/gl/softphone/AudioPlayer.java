package com.gl.softphone;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.KcUserConfig;

/** The in-call audio: the local ringback until the callee answers, and earpiece or speaker. */
public class AudioPlayer {
	private static AudioPlayer instance;
	private ToneGenerator ringBack;
	private boolean speakerOn;

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	private AudioManager audioManager() {
		return (AudioManager) KcApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public synchronized void startRingBefore180Player() {
		if (ringBack == null) {
			ringBack = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
			ringBack.startTone(ToneGenerator.TONE_SUP_RINGTONE);
		}
	}

	public synchronized void stopRingBefore180Player() {
		if (ringBack != null) {
			ringBack.stopTone();
			ringBack.release();
			ringBack = null;
		}
	}

	/** The call's media started: voice-call mode, with the chosen output. */
	public void startAudioSetMode() {
		setPlayoutSpeaker(speakerOn, 0);
	}

	public void setPlayoutSpeaker(boolean on, int index) {
		speakerOn = on;
		AudioManager audio = audioManager();
		// the voice test's compatible mode (KcVoiceDetectionActivity) plays calls in the normal mode
		audio.setMode(KcUserConfig.getDataBoolean(KcApplication.getContext(), "jkey_dialtestmodelincall", false)
				? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
		audio.setSpeakerphoneOn(on);
	}
}
