package com.gl.softphone;

/** The engine's RTP settings. */
public class RtpConfig {
	/**
	 * Nothing here checks the values. The engine gets them as they are set.
	 */
	public int uiRTPTimeout;
	public boolean uiFixLowPayload;
}
