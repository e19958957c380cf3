/*
 * Dialog button handler that holds a package's info and description and passes both to the
 * adapter's runApplication when pressed. It does not dismiss the dialog here.
 */
package com.zalrara.base.activity.me;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;

class RunApplicaton implements android.content.DialogInterface.OnClickListener {
	PackageInfo pi;

	private String description;

	final MoreListAdapter adapter;

	public RunApplicaton(MoreListAdapter adapter, PackageInfo pi, String des) {
		this.adapter = adapter;
		this.pi = pi;
		description = des;
	}

	public void onClick(DialogInterface dialog, int id) {
		adapter.runApplication(pi, description);
	}
}
