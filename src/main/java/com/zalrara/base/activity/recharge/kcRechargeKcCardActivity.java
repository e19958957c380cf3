/*
 * Screen for recharging with a card password. As the user types, a watcher groups the text in
 * fours with spaces and shows the password length, and the button sends it as a pay order through
 * ApiRequester. recharge registers a receiver for the reply action before it sends.
 * handleKcBroadcast turns the JSON reply into a success or failure Message, and handleBaseMessage
 * re-enables the button and shows a dialog or a toast. The button stays disabled from the send
 * until a reply is handled or onResume runs.
 */
package com.zalrara.base.activity.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.Hashtable;

/**
 * 充值卡充值
 */
public class kcRechargeKcCardActivity extends KcBaseActivity implements
		View.OnClickListener {
	EditText kccard_pwd;// 充值卡号 密码
	TextView kccard_pwd_number;
	/**
	 * A space is appended when the text reaches one of these lengths: the 4th character gives
	 * "abcd ", and four more reach length 9, giving "abcd efgh ".
	 */
	public int pwdCharSequence[] = new int[] { 4, 9, 14, 19, 24 };// 4
																	// 表示在第几位置的后面加入空格
	private Button kccard_btn;// 充值按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_regcharge_kccard);
		initTitleNavBar();
		mTitleTextView.setText(getResources()
				.getString(R.string.kccard_recharge));
		showLeftNavaBtn(R.drawable.kc_back);

		kccard_pwd = (EditText) findViewById(R.id.kccard_pwd);
		kccard_btn = (Button) findViewById(R.id.kccard_btn);
		kccard_pwd_number = (TextView) findViewById(R.id.kccard_pwd_number);
		// Ellipsizing is skipped for one device model, matched against
		// GlobalVariables.PHONE_MODEL.
		if (!"ST15i".equals(GlobalVariables.PHONE_MODEL)) {
			kccard_pwd.setEllipsize(TextUtils.TruncateAt.END);
		}
		kccard_btn.setOnClickListener(this);
		kccard_pwd.addTextChangedListener(new KcTextWatcher());
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * Receives the Message built in handleKcBroadcast; its "msgString" holds the reason text shown
	 * to the user.
	 */
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		String data = msg.getData().getString("msgString");
		switch (msg.what) {
		case MSG_ID_Recharge_Succeed_Message:
			kccard_btn.setEnabled(true);
			// The success dialog appears only when KcUtil.isBind returns true; otherwise the
			// screen stays open with no dialog.
			if (KcUtil.isBind(
					getResources().getString(R.string.rec_suc_bind_hint),
					mContext)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setTitle(
						"3G"
								+ getResources().getString(R.string.prompt))
						.setMessage(data)
						.setPositiveButton(
								getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).create().show();
			}
			break;
		case MSG_ID_Recharge_Fail_Message:
			kccard_btn.setEnabled(true);
			mToast.show(data, Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String data = intent.getStringExtra("msg");
		// Only replies for the action registered in recharge are handled, and the progress dialog
		// opened in onClick is dismissed first.
		if (intent.getAction().equals("action_rechargemobile")) {
			dismissProgressDialog();
			Message m = mBaseHandler.obtainMessage();
			Bundle b = new Bundle();
			String msgString = null;
			try {
				JSONObject myJsonObject = new JSONObject(data);
				String result = myJsonObject.getString("result");

				if (result.equals("0")) {
					kccard_pwd.setText("");
					// On success the field is cleared and the stored balance is flagged as
					// changed, together with the time.
					KcUserConfig.isChangeBalance = true;
					KcUserConfig.changeBalanceTime = System.currentTimeMillis();
					msgString = myJsonObject.getString("reason");
					m.what = MSG_ID_Recharge_Succeed_Message;
				} else if (result.equals("-99")) {
					// For -99 with no network the method returns before any Message is sent, so
					// the button is re-enabled here and no text is shown.
					if (!KcUtil.isCurrentNetworkAvailable(mContext)) {
						kccard_btn.setEnabled(true);
						return;
					}
					String reason = myJsonObject.getString("reason");
					if (reason != null) {
						msgString = reason;
					}
					m.what = MSG_ID_Recharge_Fail_Message;
				} else {
					String reason = myJsonObject.getString("reason");
					if (reason != null) {
						msgString = reason;
					}
					m.what = MSG_ID_Recharge_Fail_Message;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msgString = getResources().getString(R.string.request_failinfo);
				m.what = MSG_ID_Recharge_Fail_Message;
			}
			b.putString("msgString", msgString);
			m.setData(b);
			mBaseHandler.sendMessage(m);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button is re-enabled when the screen comes back, even if no reply was handled.
		kccard_btn.setEnabled(true);
	}

	private void recharge(String password) {
		// The earlier receiver is removed before a new one is registered, so repeated recharges
		// leave only one receiver for the reply.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_rechargemobile");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put("paytype", "5");
		hashtable.put("goodsid", "40010");
		hashtable.put("src", "55");
		// The order number is the current millis followed by a rounded random value of at least
		// 1000, e.g. 1234567890 and 4321 give "12345678904321".
		hashtable.put("ordersn", System.currentTimeMillis()
				+ String.valueOf(Math.round(Math.random() * 9000 + 1000)));
		hashtable.put("wmlflag", "n");
		hashtable.put("cardno", "123456");
		hashtable.put("cardpwd", password);
		hashtable.put("subbank", "");
		hashtable.put("syncflag", "y");
		ApiRequester
				.getInstance()
				.send(mContext, "/order/pay", "uid",
						hashtable, "action_rechargemobile");
	}

	private final char MSG_ID_Recharge_Succeed_Message = 60;
	private final char MSG_ID_Recharge_Fail_Message = 61;

	@Override
	public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			// The spaces the watcher inserted are stripped first, so only password characters are
			// counted.
			String password = kccard_pwd.getText().toString()
					.replaceAll(" ", "");
			// At least 12 characters are needed, e.g. "abcd efgh ijk" strips to 11 and is
			// rejected.
			if (password == null || "".equals(password) || password.length() <= 11) {
				mToast.show("请输入正确的卡密", Toast.LENGTH_SHORT);
				return;
			}
			loadProgressDialog("正在充值请稍等");
			recharge(password);
			// Disabled after sending so a second tap cannot submit again before a reply.
			kccard_btn.setEnabled(false);
		}
	}

	private class KcTextWatcher implements TextWatcher {
		/**
		 * Text length after the last change; a smaller current length means a character was
		 * deleted.
		 */
		private int prevLength = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String password = kccard_pwd.getText().toString()
					.replaceAll(" ", "");
			kccard_pwd_number.setText(Html.fromHtml("充值卡密(<font color=#41B2F7>"
					+ password.length() + "</font>)"));
			// On deletion no space is added, so backspacing over a space does not bring it
			// straight back.
			if (prevLength <= kccard_pwd.getText().length()) {
				// The watcher is detached while it rewrites the text, because setText would
				// otherwise call afterTextChanged again from inside itself.
				kccard_pwd.removeTextChangedListener(this);
				for (int i = 0, len = pwdCharSequence.length; i < len; i++) {
					if (kccard_pwd.getText().length() == pwdCharSequence[i]) {
						kccard_pwd.setText(s + " ");
						// setText puts the cursor at the start, so it is moved back to the end for
						// further typing.
						kccard_pwd.setSelection(kccard_pwd.length());
					}
				}
				prevLength = kccard_pwd.getText().length();
				kccard_pwd.addTextChangedListener(this);
			} else {
				prevLength = kccard_pwd.getText().length();
			}
		}

	}

}
