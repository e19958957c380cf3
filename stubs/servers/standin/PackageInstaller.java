/*
 * Stand-in for the phone's package installer and uninstaller (the user confirming them): adds a
 * package with a launcher activity to Robolectric's PackageManager, or removes it, and sends the
 * PACKAGE_ADDED / PACKAGE_REMOVED broadcast that the system sends. Used by the start's
 * "install" and "uninstall" commands and by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public final class PackageInstaller {

	private PackageInstaller() {
	}

	public static void install(Context context, String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = String.valueOf(versionCode);
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".MainActivity";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
	}

	public static void uninstall(Context context, String packageName) {
		shadowOf(context.getPackageManager()).removePackage(packageName);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
	}
}
