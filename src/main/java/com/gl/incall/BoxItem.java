package com.gl.incall;

/** One value of the engine's call-quality model (E-model), filled by the engine. */
public class BoxItem {
	public int value;
}
