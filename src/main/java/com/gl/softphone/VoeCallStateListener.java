package com.gl.softphone;

/** Media engine (voe) events. */
public interface VoeCallStateListener {
	/**
	 * type and state are the media engine's own codes.
	 */
	void voeCallState(int type, int state, String something);
}
