package com.zalrara.dynamictest.plugin;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

/** Hosts an app offer shipped as a plugin APK (extra pluginLocation): shows which app it holds. */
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
