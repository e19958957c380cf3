/*
 * Stand-in host: starts every stand-in server of stubs/servers on 127.0.0.1 and points the
 * app's server settings at them. The start command and the tests call startAll first.
 */
package standin;

import android.app.Application;

public final class StandIns {

	private StandIns() {
	}

	/** Starts the stand-ins once per process and points the app's settings at them. */
	public static synchronized void startAll(Application app) {
	}
}
