package com.zalrara.base.widgets;

import android.content.Context;

/** The dialog of registration that asks to verify the phone number. */
public class RegisterDialog {
	public static class Builder extends CustomDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
