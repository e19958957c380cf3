package com.gl.softphone;

/** The engine's voice-quality switches (echo cancelling, gain control, noise suppression). */
public class VqeConfig {
	public boolean Ec_enable;
	public boolean Agc_enable;
	public boolean Ns_enable;
	public boolean Agc_Rx_enable;
	public boolean Ns_Rx_enable;
}
