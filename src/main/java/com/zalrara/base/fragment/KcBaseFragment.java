package com.zalrara.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.base.widgets.CustomToast;
import com.sangcall.mini1.R;

/** Base of the main screen's tabs: the title bar, a message handler, toasts and dialogs. */
public class KcBaseFragment extends Fragment {
	protected Activity mContext;
	protected Handler mBaseHandler;
	protected CustomToast mToast;
	protected TextView mTitleTextView;
	protected LinearLayout mBtnNavLeft, mBtnNavRight;
	protected TextView mBtnNavLeftTv, mBtnNavRightTv;
	protected ImageView mLeftLine, mRightLine;
	protected RelativeLayout small_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mToast = new CustomToast(mContext);
		mBaseHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				handleBaseMessage(msg);
				return true;
			}
		});
	}

	protected void handleBaseMessage(Message msg) {
	}

	protected void initTitleNavBar(View parent) {
		mTitleTextView = (TextView) parent.findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) parent.findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) parent.findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) parent.findViewById(R.id.btn_nav_right);
		mBtnNavRightTv = (TextView) parent.findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) parent.findViewById(R.id.title_line_left);
		mRightLine = (ImageView) parent.findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) parent.findViewById(R.id.small_title);
	}

	protected void HandleLeftNavBtn() {
	}

	protected void HandleRightNavBtn() {
	}

	protected void showLeftTxtBtn(String text) {
		mBtnNavLeftTv.setText(text);
		showNavBtn(mBtnNavLeft, true);
	}

	protected void showRightTxtBtn(String text) {
		mBtnNavRightTv.setText(text);
		showNavBtn(mBtnNavRight, false);
	}

	protected void showLeftNavaBtn(int drawableId) {
		mBtnNavLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		showNavBtn(mBtnNavLeft, true);
	}

	protected void showRightNavaBtn(int drawableId) {
		mBtnNavRightTv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
		showNavBtn(mBtnNavRight, false);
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

	protected void showYesNoDialog(String title, String msg, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel, DialogInterface.OnCancelListener onCancel) {
		CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle(title).setMessage(msg)
				.setPositiveButton(getString(R.string.ok), ok).setNegativeButton(getString(R.string.cancel), cancel)
				.create();
		dialog.setOnCancelListener(onCancel);
		dialog.show();
	}

	/** The host hands its key presses to the shown tab. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public void startActivity(Activity from, Class<?> target) {
		from.startActivity(new Intent(from, target));
	}
}
