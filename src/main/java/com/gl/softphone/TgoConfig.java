package com.gl.softphone;

/** The engine's call settings, filled by the engine (sm_getConfig). */
public class TgoConfig {
	/**
	 * Every field is 0 until the engine fills it.
	 */
	public int ucPhoneProtocol;
	public int ucEmodelEnable;
	public int ucRealTimeType;
	public int ucVideoEnable;
}
