package com.gl.softphone;

/** The engine's log lines: level 1 info, 4 error. */
public interface LogStateListener {
	/**
	 * Levels other than 1 and 4 are not described here.
	 */
	void logBack(String summary, String detail, int level);
}
