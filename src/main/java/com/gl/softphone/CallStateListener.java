package com.gl.softphone;

/** Engine events: registration (type 1), call progress (3) and hang-up (5) with their codes. */
public interface CallStateListener {
	/**
	 * callState carries the event type listed above.
	 */
	void callState(int callState, int callIdFrom, String callIdNumber, int callAction);
}
