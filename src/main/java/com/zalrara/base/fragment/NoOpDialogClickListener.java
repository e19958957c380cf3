/*
 * Dialog button listener with an empty onClick. A click runs no code beyond the dialog's default
 * handling.
 */
package com.zalrara.base.fragment;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final KcDialFragment fragment;

	NoOpDialogClickListener(KcDialFragment kcDialFragment) {
		this.fragment = kcDialFragment;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
