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
		startBox();
	}

	private static boolean boxStarted;

	/** The game box: its server at IntentKeys.serverUrl, the store APK at ApkDownloader.apkUrl. */
	private static void startBox() {
		if (boxStarted) {
			return;
		}
		app.ads.IntentKeys keys = app.ads.IntentKeys.getInstance();
		java.util.Map<String, String> paths = new java.util.HashMap<>();
		paths.put("home", keys.homeIndexPath);
		paths.put("acts", keys.activityListPath);
		paths.put("detail", keys.gameDetailPath);
		paths.put("ranks", keys.gameUserRankPath);
		paths.put("newflag", keys.checkNewActivityPath);
		try {
			keys.serverUrl = BoxServer.start(keys.desKey, paths);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		app.ads.ApkDownloader.apkUrl = keys.serverUrl + "/apk/platform_v3.apk";
		boxStarted = true;
	}
}
