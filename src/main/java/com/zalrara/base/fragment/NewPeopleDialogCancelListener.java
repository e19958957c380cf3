/*
 * Cancel listener that calls setAnimation when the dialog is cancelled, not when it is dismissed
 * by other means.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

class NewPeopleDialogCancelListener implements DialogInterface.OnCancelListener {
	final KcDialFragment fragment;

	NewPeopleDialogCancelListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onCancel(DialogInterface dialog) {
		fragment.setAnimation();
	}
}
