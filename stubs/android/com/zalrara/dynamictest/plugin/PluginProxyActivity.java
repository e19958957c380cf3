/*
 * Stand-in for the plugin framework (com.zalrara.dynamictest.plugin) that would load an offer's APK
 * and run its code as screens of this app, which cannot be had: a JVM cannot run an APK's code. The
 * make-money page starts it on a downloaded offer (extra pluginLocation); it reads the APK's package
 * and shows its name and version.
 */
package com.zalrara.dynamictest.plugin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

public class PluginProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String apk = getIntent().getStringExtra("pluginLocation");
		PackageInfo info = getPackageManager().getPackageArchiveInfo(apk, 0);
		TextView text = new TextView(this);
		text.setText(info == null ? apk : info.packageName + " " + info.versionName);
		setContentView(text);
	}
}
