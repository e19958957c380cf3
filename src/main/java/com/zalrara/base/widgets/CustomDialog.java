package com.zalrara.base.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sangcall.mini1.R;

/** The app's confirm dialog: a title, a message and OK / cancel buttons. */
public class CustomDialog extends Dialog {

	CustomDialog(Context context) {
		super(context, R.style.CommonDialogStyle);
	}

	public static class Builder {
		private final Context context;
		private String title, message, okText, cancelText;
		private DialogInterface.OnClickListener ok, cancel;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			okText = text;
			ok = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			cancelText = text;
			cancel = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			View view = View.inflate(context, R.layout.kc_custom_dialog, null);
			((TextView) view.findViewById(R.id.dialog_title)).setText(title);
			((TextView) view.findViewById(R.id.dialog_message)).setText(message);
			bind((Button) view.findViewById(R.id.dialog_ok), okText, ok, DialogInterface.BUTTON_POSITIVE, dialog);
			bind((Button) view.findViewById(R.id.dialog_cancel), cancelText, cancel, DialogInterface.BUTTON_NEGATIVE,
					dialog);
			dialog.setContentView(view);
			return dialog;
		}

		private static void bind(Button button, String text, final DialogInterface.OnClickListener listener,
				final int which, final CustomDialog dialog) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss(); // as a platform dialog's buttons do
				}
			});
		}
	}
}
