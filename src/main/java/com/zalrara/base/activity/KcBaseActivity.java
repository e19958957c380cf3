package com.zalrara.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.base.widgets.CustomToast;
import com.sangcall.mini1.R;

/** Base of the KC screens: title bar, message handler, broadcast replies, toasts and dialogs. */
public class KcBaseActivity extends Activity {
	public Activity mContext = this;
	public Handler mBaseHandler;
	public CustomToast mToast;
	protected TextView mTitleTextView;
	protected KcBroadcastReceiver kcBroadcastReceiver;
	private ProgressDialog progressDialog;

	/** Hands the server replies the screen registered for to handleKcBroadcast. */
	public class KcBroadcastReceiver extends BroadcastReceiver {
		public KcBroadcastReceiver() {
		}

		public KcBroadcastReceiver(KcBaseActivity activity) {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			handleKcBroadcast(context, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToast = new CustomToast(this);
		mBaseHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				handleBaseMessage(msg);
				return true;
			}
		});
	}

	protected void handleBaseMessage(Message msg) {
	}

	protected void handleKcBroadcast(Context context, Intent intent) {
	}

	protected void unregisterKcBroadcast() {
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterKcBroadcast();
		dismissProgressDialog();
		super.onDestroy();
	}

	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
	}

	protected void showLeftNavaBtn(int drawableId) {
		TextView text = (TextView) findViewById(R.id.btn_nav_left_tv);
		text.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		showNavBtn((LinearLayout) findViewById(R.id.btn_nav_left), true);
	}

	protected void showRightTxtBtn(String text) {
		((TextView) findViewById(R.id.btn_nav_right_tv)).setText(text);
		showNavBtn((LinearLayout) findViewById(R.id.btn_nav_right), false);
	}

	private void showNavBtn(LinearLayout button, final boolean left) {
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!KcUtil.isFastDoubleClick()) {
					if (left) {
						HandleLeftNavBtn();
					} else {
						HandleRightNavBtn();
					}
				}
			}
		});
	}

	protected void HandleLeftNavBtn() {
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	protected void loadProgressDialog(String message) {
		loadProgressDialog(message, true);
	}

	protected void loadProgressDialog(String message, boolean cancelable) {
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	protected void showMessageDialog(String title, String msg, boolean noCancelBtn) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.ok), null);
		if (!noCancelBtn) {
			builder.setNegativeButton(getString(R.string.cancel), null);
		}
		builder.create().show();
	}

	public void showYesNoDialog(String title, String msg, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel, DialogInterface.OnCancelListener onCancel) {
		showYesNoDialog(title, msg, getString(R.string.ok), getString(R.string.cancel), ok, cancel, onCancel);
	}

	public void showYesNoDialog(String title, String msg, String okText, String cancelText,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel,
			DialogInterface.OnCancelListener onCancel) {
		CustomDialog dialog = new CustomDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel).create();
		dialog.setOnCancelListener(onCancel);
		dialog.show();
	}

	public static void hideSoftInput(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void startActivity(Context from, Class<?> target) {
		from.startActivity(new Intent(from, target));
	}

	public void startActivity(Context from, Intent intent) {
		from.startActivity(intent);
	}
}
