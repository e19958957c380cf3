package com.gl.softphone;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the GL VoIP engine (the native libraries libVoGo/libTGo behind
 * src/main/java/com/gl/softphone/SoftManager.java, which cannot be had here): the members the app
 * calls, with no media or SIP behind them. Initialising succeeds (0); calls get no engine events.
 * It sits under voip/ because pom.xml's excludes (relative paths) keep the first commit's
 * com/gl/softphone/SoftManager.java, whose natives cannot load, out of the build.
 */
public class SoftManager {
	private static SoftManager Single;
	private final ArrayList<CallStateListener> listenerList = new ArrayList<CallStateListener>();

	public static synchronized SoftManager getInstance() {
		if (Single == null) {
			Single = new SoftManager();
		}
		return Single;
	}

	public void addListener(CallStateListener listener) {
		if (!listenerList.contains(listener))
			listenerList.add(listener);
	}

	public void removeListener(CallStateListener listener) {
		listenerList.remove(listener);
	}

	public synchronized void sm_loadMediaEngine(int isSelfMade) {
	}

	public synchronized void sm_setAndroidContext(Context context) {
	}

	public synchronized int sm_spInit(String serverURL, String server, String username, String password) {
		return 0;
	}

	public synchronized void sm_enableKeepAlive(boolean enable) {
	}

	public synchronized void sm_spDestroy() {
	}

	public synchronized int sm_register(String proxy, String username, String realm, String password, boolean force) {
		return 0;
	}

	public synchronized void sm_call(String number) {
	}

	public synchronized void sm_handupCall() {
	}

	public synchronized void sm_muteMic(boolean isEnable) {
	}

	public synchronized void sm_sendDTMF(char number) {
	}
}
