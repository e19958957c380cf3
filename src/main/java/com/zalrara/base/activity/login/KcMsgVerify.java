/*
 * Runs the screen where a user enters the 4-digit SMS code for a password reset, then sets the new
 * password and logs in. Digits arrive from a custom keyboard or an SMS content observer into one
 * hidden EditText; MsgTextWatcher mirrors them into four digit slots and submits once four are
 * present. Each server request replaces the single kcBroadcastReceiver with one listening for that
 * request's action, and handleKcBroadcast turns each reply into a handler message. The chain runs
 * check code, then reset password, then log in, then open the main activity, while a countdown
 * gates the resend button.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.common.KcRc4;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpsClient;
import com.zalrara.base.tcp.KcLoginPacket;
import com.zalrara.base.util.ReceiverNoteObserver;
import com.zalrara.json.me.JSONObject;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * Needs "phoneNumber" and "newPassword" intent extras; several methods call replaceAll on
 * phoneNumber directly.
 */
public class KcMsgVerify extends KcBaseActivity implements View.OnClickListener {

	private LinearLayout msg_verify_back;
	// 验证码等候
	private TextView msg_verify_agin_text, msg_verify_agin_second;
	private LinearLayout msg_verify_agin_layout;

	TextView msg_verify_line_1, msg_verify_number_1, msg_verify_line_2,
		msg_verify_number_2, msg_verify_line_3, msg_verify_number_3,
		msg_verify_line_4, msg_verify_number_4;
	/**
	 * Length of the hidden field as last seen by MsgTextWatcher, used to tell typing from
	 * backspace; 0 also marks the first change since the field was last empty.
	 */
	int oldLength = 0;

	/**
	 * Holds the real code text; the four number views only display its characters.
	 */
	EditText msg_verify_number_hide;
	private KeyBoardActivity kc_keyboard;
	private Animation shake;

	private LinearLayout kc_msg_number_layout;
	
	/**
	 * 消息更新UI用到的ID
	 */
	private static final char MSG_ID_UI_COUNT_MESSAGE = 30;
	/**
	 * Message codes for mBaseHandler; 32, used for SMS-read codes, has no named constant.
	 */
	private static final char MSG_ID_RECOVER_EDITE = 34;
	private static final char MSG_ID_CHECK_SUCCESS = 33;
	
    private final char MSG_ID_PROMPT_MESSAGE = 31;
    private final char MSG_ID_GET_VERIFY_SUCC = 35;
    
    /**
     * 短信内容邦定类
     */
    private ReceiverNoteObserver receiverNote ;
	/**
	 * 验证码参数
	 */
	private String code;
	/**
	 * 电话号码
	 */
	private String phoneNumber;
	/**
	 * 暂定的新密码
	 */
	private String newPassword;
	/**
	 * 秒数
	 */
	private int countPercent = 0;

	/**
	 * All UI work from timers, broadcasts and the SMS observer runs here on the handler's thread,
	 * keyed by msg.what.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {

		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Self-rescheduling countdown: each tick lowers countPercent by one and reposts in 1000
		// ms. From 60 the first tick shows "59s", and the tick that finds 0 re-enables the resend
		// layout and posts nothing more.
		case MSG_ID_UI_COUNT_MESSAGE:
			if (countPercent > 0) {
				countPercent--;
				msg_verify_agin_layout.setEnabled(false);
				msg_verify_agin_second.setText(countPercent + "s");
				msg_verify_agin_text.setGravity(Gravity.LEFT);
				msg_verify_agin_second.setVisibility(View.VISIBLE);
				msg_verify_agin_layout
						.setBackgroundResource(R.drawable.invite_btn_bg_no);
				msg_verify_agin_text
						.setTextColor(getResources()
								.getColor(R.color.msg_verify_agin_color));
				mBaseHandler.sendEmptyMessageDelayed(
						MSG_ID_UI_COUNT_MESSAGE, 1000);
			} else {
				msg_verify_agin_layout.setEnabled(true);
				msg_verify_agin_second.setVisibility(View.GONE);
				msg_verify_agin_layout
						.setBackgroundResource(R.drawable.msg_verify_second);
				msg_verify_agin_text.setTextColor(getResources().getColor(
						R.color.register_bg));
			}
			break;
			
		case MSG_ID_PROMPT_MESSAGE:
			dismissProgressDialog();
			// A bundle "code" of null or any non-empty value makes this true, so only an exact
			// empty string skips the shake and clearing of the digits.
			if (!"".equals(msg.getData().getString("code"))) {
				setVerifyNumberTextColor(getResources()
						.getColor(R.color.TextYellow), true);
				kc_msg_number_layout.startAnimation(shake);

				// 延迟几秒
				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(500);
				Message m2 = mBaseHandler.obtainMessage();
				m2.what = MSG_ID_RECOVER_EDITE;
				// After the 500 ms shake, MSG_ID_RECOVER_EDITE resets the colors and empties the
				// hidden field so the user can type again.
				mBaseHandler.sendMessageDelayed(m2, 500);
			}
			// Input is re-enabled on every prompt, whether or not the digits were cleared.
			msg_verify_number_hide.setEnabled(true);
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
			
		case MSG_ID_GET_VERIFY_SUCC:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);
			
			break;
			
		case 32:
			// 短信观察者读取到的验证码
			code = msg.getData().getString("code");
			if (code != null && !"".equals(code)) {
				// Only 4-character codes are filled in; anything else leaves the screen unchanged,
				// though the field code keeps the value.
				if (code.length() == 4) {						
					addVerifyNumber(code); // its text watcher submits the code
				}
			}
			break;
			
		case MSG_ID_CHECK_SUCCESS:
	          // This local code comes from the message bundle and shadows the field, so the
	          // confirmed value is the text that was in the hidden field when the check reply
	          // arrived.
	          String code = msg.getData().getString("code");
	            // Only 4-character codes go on to the reset request, and both intent extras must
	            // be present.
	            if (phoneNumber != null && newPassword != null && code != null) {
	            	if (code.length() == 4) {
	            		System.out.println("ruing--------");
			            confirmPwd(phoneNumber, newPassword, code);
	            	}
	            }			
			
			break;
			
		// Runs 500 ms after a failed prompt; passing false clears the slots as well as recoloring
		// them.
		case MSG_ID_RECOVER_EDITE:
			setVerifyNumberTextColor(getResources()
					.getColor(R.color.register_text_bg), false);
			break;
		}
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param code
	 */
	final void confirm(String code) {
		// Sends the code for server validation; the reply comes back to handleKcBroadcast under
		// the same action string registered here. Any earlier receiver is dropped first, so only
		// the latest request's reply is heard.
		unregisterKcBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.reset_pwd_check");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, intentFilter);
		
		Hashtable<String, String> ps = new Hashtable<String, String>();
		// Dashes are stripped, so "138-0000-0000" is sent as "13800000000".
		ps.put("account", phoneNumber.replaceAll("-", ""));
		ps.put("code", code);
		ApiRequester.getInstance().sendRequest(mContext, "/user/reset_pwd_check", "key", ps,
				"com.kc.logic.reset_pwd_check");
	}
	
	  /**
     *重设密码
     */
    private void confirmPwd(String accont, String passwd, String vcode) {
        // Sets the new password once the code passed; reached only from the MSG_ID_CHECK_SUCCESS
        // message.
        unregisterKcBroadcast();
        IntentFilter intentFilterForAccount = new IntentFilter();
        intentFilterForAccount.addAction("com.kc.logic.reset_pwd");
        kcBroadcastReceiver = new KcBroadcastReceiver(this);
        registerReceiver(kcBroadcastReceiver, intentFilterForAccount);
        Hashtable<String, String> ps = new Hashtable<String, String>();
        String phoneNumber = accont.replaceAll("-", "");

        // Falls back to the stored phone number when the dash-stripped account is empty.
        ps.put("account", KcUtil.isNull(phoneNumber) ? KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER") : phoneNumber);
        ps.put("code", vcode);
        // The password travels RC4-encrypted with the key shared with KcRegisterActivity, while
        // login sends an MD5 hash instead.
        ps.put("passwd", KcRc4.encry_RC4_string(passwd, KcRegisterActivity.KEY_OF_RC4));
        ApiRequester.getInstance().sendRequest(mContext, "/user/reset_pwd", "key", ps, "com.kc.logic.reset_pwd");
      
    }

	/**
	 * 按下重新获取验证码请求
	 */
	private void getVerificationCode(String phone) {
		// The progress dialog is shown before validation, so the else branch must dismiss it
		// again.
		loadProgressDialog("请求提交中");
		// Expects the dash-stripped number; a length of 11 or more passes, e.g. "13800000000".
		if (phone != null && phone.length() >= 11) {
			unregisterKcBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kc.logic.reset_pwd_apply");
			kcBroadcastReceiver = new KcBroadcastReceiver(this);
			registerReceiver(kcBroadcastReceiver, intentFilter);
			Hashtable<String, String> ps = new Hashtable<String, String>();
			ps.put("account", phone);
			ApiRequester.getInstance().sendRequest(mContext, "/user/reset_pwd_apply", "key", ps,
					"com.kc.logic.reset_pwd_apply");

			// Resend starts an 80-second wait, longer than the 60 seconds set when the screen
			// opens.
			countPercent = 80;
			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
		} else {
			dismissProgressDialog();
			mToast.show("请输入手机号", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 初始化控件和数据
	 */
	private void initView() {
		// 验证码等候
		msg_verify_agin_text = (TextView) findViewById(R.id.msg_verify_agin_text);
		msg_verify_agin_second = (TextView) findViewById(R.id.msg_verify_agin_second);
		// 输入验证码
		msg_verify_line_1 = (TextView) findViewById(R.id.msg_verify_line_1);
		msg_verify_number_1 = (TextView) findViewById(R.id.msg_verify_number_1);
		msg_verify_line_2 = (TextView) findViewById(R.id.msg_verify_line_2);
		msg_verify_number_2 = (TextView) findViewById(R.id.msg_verify_number_2);
		msg_verify_line_3 = (TextView) findViewById(R.id.msg_verify_line_3);
		msg_verify_number_3 = (TextView) findViewById(R.id.msg_verify_number_3);
		msg_verify_line_4 = (TextView) findViewById(R.id.msg_verify_line_4);
		msg_verify_number_4 = (TextView) findViewById(R.id.msg_verify_number_4);

		msg_verify_agin_layout = (LinearLayout) findViewById(R.id.msg_verify_agin_layout);
		kc_msg_number_layout = (LinearLayout)findViewById(R.id.kc_msg_number_layout);
		msg_verify_back = (LinearLayout) findViewById(R.id.msg_verify_back);

		kc_keyboard = (KeyBoardActivity) findViewById(R.id.kc_keyboard);
		msg_verify_number_hide = (EditText) findViewById(R.id.msg_verify_number_hide);

		// The custom keyboard writes into the hidden field, so every key press reaches
		// MsgTextWatcher.
		kc_keyboard.setEdittext(msg_verify_number_hide);
		kc_keyboard.getKeyboard_btn_server().setBackgroundResource(
				R.drawable.keyboard_select_no_server);

		shake = AnimationUtils.loadAnimation(this, R.anim.kc_shake);// 加载动画资源文件

		// Cleared before reading the intent so a recreated activity never keeps stale values.
		code = null;
		phoneNumber = null;
		newPassword = null;
		
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneNumber");
		newPassword = intent.getStringExtra("newPassword");

		// 重新获取验证码
		msg_verify_agin_layout.setOnClickListener(this);
		msg_verify_back.setOnClickListener(this);

		msg_verify_number_hide
				.addTextChangedListener(new MsgTextWatcher(this));
		// 监听短信数据库变化
		receiverNote = new ReceiverNoteObserver(mBaseHandler);
		Uri uri = Uri.parse("content://sms");
		// Observes the SMS provider and its descendants; the observer posts found codes to
		// mBaseHandler as message 32, and onDestroy removes it.
		getContentResolver().registerContentObserver(uri, true, receiverNote);
		
		// Starts the first countdown without a request, since a code is expected to have been sent
		// before this screen opened.
		countPercent = 60;	
		// 开启倒计时
		mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
	}
	
	  /**
     * 登陆
     */
    private void login(String userName, String passWord) {
        // Registers for the login reply before the request goes out, so handleKcBroadcast's login
        // branch receives it.
        loginAccount();
        String md5_passwd = KcMd5.md5(passWord);
        String netmode = KcLoginPacket.getNetTypeString();
        Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
        // A leading "+86" is removed, so "+8613800000000" becomes "13800000000"; the prefix
        // elsewhere is left as is.
        if (userName.indexOf("+86") == 0)
            userName = userName.substring(3, userName.length());
        paramsHashtable.put("account", userName);
        paramsHashtable.put("passwd", md5_passwd);
        paramsHashtable.put("netmode", netmode);
        paramsHashtable.put("ptype", Build.MODEL);
        KcHttpsClient.GetHttps(mContext, paramsHashtable); 
    }
	
    private void loginAccount() {
        unregisterKcBroadcast();
        IntentFilter intentFilterForAccount = new IntentFilter();
        intentFilterForAccount.addAction("com.kc.logic.login");
        kcBroadcastReceiver = new KcBroadcastReceiver(this);
        registerReceiver(kcBroadcastReceiver, intentFilterForAccount);
    }

	/**
	 * 显示填入的验证码
	 * 
	 * @param code
	 */
	public void addVerifyNumber(String code) {
		// Setting the text runs MsgTextWatcher at once, which submits the code via confirm; the
		// slot updates below then show all four digits. Needs at least 4 characters or substring
		// throws.
		msg_verify_number_hide.setText(code);

		msg_verify_line_1.setVisibility(View.GONE);
		msg_verify_number_1.setText(code.substring(0, 1));
		msg_verify_number_1.setVisibility(View.VISIBLE);

		msg_verify_line_2.setVisibility(View.GONE);
		msg_verify_number_2.setText(code.substring(1, 2));
		msg_verify_number_2.setVisibility(View.VISIBLE);

		msg_verify_line_3.setVisibility(View.GONE);
		msg_verify_number_3.setText(code.substring(2, 3));
		msg_verify_number_3.setVisibility(View.VISIBLE);

		msg_verify_line_4.setVisibility(View.GONE);
		msg_verify_number_4.setText(code.substring(3, 4));
		msg_verify_number_4.setVisibility(View.VISIBLE);
	}
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.kc_msg_verify);
	        initView();
	        KcApplication.getInstance().addActivity(this);
	  }
	@Override
	 protected void onDestroy() {
		    super.onDestroy();
		    // Unregisters the SMS observer added in initView.
		    getContentResolver().unregisterContentObserver(receiverNote);
		  }
	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (!KcUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.msg_verify_back:
				finish();
				break;

			case R.id.msg_verify_agin_layout:
				// Throws if the activity was opened without a "phoneNumber" extra.
				getVerificationCode(phoneNumber.replaceAll("-", ""));    
				break;
			}
		}
	}
	
	/**
	 * Every reply carries JSON text in "msg" whose "result" of "0" means success, otherwise
	 * "reason" holds the text to show. Parse errors fall to the outer catch, which shows the
	 * exception text.
	 */
	@Override
	  protected void handleKcBroadcast(Context context, Intent broadcast) {
	        super.handleKcBroadcast(context, broadcast);
	        String msg = broadcast.getStringExtra("msg");
	        Bundle b = new Bundle();
	        Message m = mBaseHandler.obtainMessage();
	        try {
	            dismissProgressDialog();
	            JSONObject jObject = new JSONObject(msg);
	            String result = jObject.getString("result");
	            String action = broadcast.getAction();
	            // Used only for the "code sent" message; falls back to the stored number when the
	            // extra is empty.
	            String number = KcUtil.isNull(phoneNumber) ? KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER") : phoneNumber;
	            if ("com.kc.logic.reset_pwd_apply".equals(action)) {           
	                if ("0".equals(result)) {
	                    b.putString("msg", "验证码已发送至手机 :" + number);
	                } else {
	                    b.putString("msg", jObject.getString("reason"));
	                }
	                m.what = MSG_ID_GET_VERIFY_SUCC;
	                m.setData(b);
	                mBaseHandler.sendMessage(m);
	            } else if ("com.kc.logic.reset_pwd_check".equals(action)) {
	                if ("0".equals(result)) {
	                    m.what = MSG_ID_CHECK_SUCCESS;
	                    // 更新
	                    b.putString("code", msg_verify_number_hide.getText().toString().trim());
	                    m.setData(b);
	                } else {
	                    m.what = MSG_ID_PROMPT_MESSAGE;
	                    b.putString("msg", jObject.getString("reason"));
	                    b.putString("code", "code");
	                    m.setData(b);
	                }
	                mBaseHandler.sendMessage(m);
	            } else if ("com.kc.logic.reset_pwd".equals(action)) {
	                if ("0".equals(result)) {
	                    // The saved password is updated only when the reset account is the one
	                    // stored on this device.
	                    if (phoneNumber.replaceAll("-", "").equals(KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"))) {
	                        KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", newPassword);
	                    }
	                    dismissProgressDialog();
	                    mToast.show("修改密码成功！", Toast.LENGTH_SHORT);
	                    // Logging in with the new password continues the chain; its reply returns
	                    // under "com.kc.logic.login".
	                    login(KcUtil.isNull(phoneNumber.replaceAll("-", "")) ? KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER") : phoneNumber.replaceAll("-", ""), newPassword);
	                } else {// 更新
	                    m.what = MSG_ID_PROMPT_MESSAGE;
	                    b.putString("msg", jObject.getString("reason"));
	                    m.setData(b);
	                }
	                mBaseHandler.sendMessage(m);
	            } else if ("com.kc.logic.login".equals(action)) {
	                try {
	                    // A failure here, or any missing JSON field in the success path, ends up
	                    // as a prompt instead of reaching the outer catch.
	                    if (result.equals("0")) {   
		                        MobclickAgent.onEvent(mContext, "bjUserRegSuccess");
		                        String uid = jObject.getString("uid");
		                        KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", uid);// 用户ID
		                        KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", newPassword);// 登陆密码
		                        // "check" decides whether "mobile" is stored as the bound account
		                        // number or kept as an unbound number along with the hint from
		                        // "msg2".
		                        if ("true".equals(jObject.getString("check"))) {// 判断手机号是否绑定
		                            KcUserConfig.setData(context, "PREFS_PHONE_NUMBER", jObject.getString("mobile"));// 存储账号phoneNumber
		                            // 已绑定
		                        } else {
		                            KcUserConfig.setData(context, "JKey_PBPhoneNumber", jObject.getString("mobile"));
		                            CustomLog.i("KcWelcomeMainActivity", "进入3" + jObject.getString("mobile"));
		                            KcUserConfig.setData(context, "JKey_BindPhoneNumberHint", jObject.getString("msg2"));// 存储手机号未绑定时提示语
		                        }
		                        Intent intent = new Intent(mContext, KcMainActivity.class);
		                        intent.putExtra("msg1", jObject.getString("msg1"));// 首页提示语
		                        intent.putExtra("firstreg", jObject.getString("firstreg"));// 是否第一次注册
		                        intent.putExtra("check", jObject.getString("check"));// 手机号码是否绑定
		                        startActivity(intent);
		                        finish();
		                        /**
		                         * 通知其他界面关闭
		                         */
		                        Intent intent2 = new Intent("com.kc.succeed_register");
		                        // Broadcasts success with the package name so listening screens
		                        // can close themselves.
		                        intent2.putExtra("packname", mContext.getPackageName());
		                        sendBroadcast(intent2);
		                        finish();	                   
	                    } else {
	                        b.putString("msg", jObject.getString("reason"));
	                        m.what = MSG_ID_PROMPT_MESSAGE;
	                    }
	                } catch (Exception e3) {
	                    e3.printStackTrace();
	                    b.putString("msg", "登录失败，请稍后再试！");// 更新
	                    m.what = MSG_ID_PROMPT_MESSAGE;
	                }
	                m.setData(b);// 更新
	                mBaseHandler.sendMessage(m);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            dismissProgressDialog();
	            mToast.show(e.toString(), Toast.LENGTH_SHORT);
	        }
	    }

	/**
	 * true only recolors the four digits; false also hides them, restores the underline
	 * placeholders and empties the hidden field, which runs the watcher and resets oldLength to 0.
	 */
	public void setVerifyNumberTextColor(int color, boolean keep) {
		if (keep) {
			msg_verify_number_1.setTextColor(color);
			msg_verify_number_2.setTextColor(color);
			msg_verify_number_3.setTextColor(color);
			msg_verify_number_4.setTextColor(color);
		} else {
			msg_verify_number_1.setTextColor(color);
			msg_verify_number_2.setTextColor(color);
			msg_verify_number_3.setTextColor(color);
			msg_verify_number_4.setTextColor(color);

			msg_verify_number_1.setVisibility(View.GONE);
			msg_verify_number_2.setVisibility(View.GONE);
			msg_verify_number_3.setVisibility(View.GONE);
			msg_verify_number_4.setVisibility(View.GONE);

			msg_verify_line_1.setVisibility(View.VISIBLE);
			msg_verify_line_2.setVisibility(View.VISIBLE);
			msg_verify_line_3.setVisibility(View.VISIBLE);
			msg_verify_line_4.setVisibility(View.VISIBLE);

			msg_verify_number_hide.setText("");

		}
	}

	/**
	* 输入验证码的EditText的事件监听器
	*/
	static class MsgTextWatcher
		implements TextWatcher
	{
		private KcMsgVerify activity;

		/**
		 * Holds the activity so it can read and write the activity's views and oldLength directly.
		 */
		MsgTextWatcher(KcMsgVerify activity)
		{
			this.activity = activity;
		}

		/**
		 * Updates one slot per call. On add, length is the new text length and slot length shows
		 * the last character. On delete, length is the old length and that slot reverts to its
		 * line. Lengths outside 1 to 4 change nothing.
		 */
		private void setMsgVerifyState(boolean isAdd, int length, String str)
		{
			if (isAdd)
			{
				switch (length)
				{
				case 1:
					this.activity.msg_verify_line_1.setVisibility(View.GONE);
					this.activity.msg_verify_number_1.setText(str);
					this.activity.msg_verify_number_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					this.activity.msg_verify_line_2.setVisibility(View.GONE);
					// For slots 2 to 4 only the newest character is shown, e.g. "123" puts "3" in
					// slot 3.
					this.activity.msg_verify_number_2.setText(str.substring(str.length() - 1));
					this.activity.msg_verify_number_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					this.activity.msg_verify_line_3.setVisibility(View.GONE);
					this.activity.msg_verify_number_3.setText(str.substring(str.length() - 1));
					this.activity.msg_verify_number_3.setVisibility(View.VISIBLE);
					break;
				case 4:
					this.activity.msg_verify_line_4.setVisibility(View.GONE);
					this.activity.msg_verify_number_4.setText(str.substring(str.length() - 1));
					this.activity.msg_verify_number_4.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			else
			{
				switch (length)
				{
				case 1:
					this.activity.msg_verify_number_1.setVisibility(View.GONE);
					this.activity.msg_verify_line_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					this.activity.msg_verify_number_2.setVisibility(View.GONE);
					this.activity.msg_verify_line_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					this.activity.msg_verify_number_3.setVisibility(View.GONE);
					this.activity.msg_verify_line_3.setVisibility(View.VISIBLE);
					break;
				case 4:
					this.activity.msg_verify_number_4.setVisibility(View.GONE);
					this.activity.msg_verify_line_4.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Compares the new length with oldLength to pick add or delete, then submits once the text
		 * is exactly four characters.
		 */
		public void afterTextChanged(Editable editable)
		{
			String str = this.activity.msg_verify_number_hide.getText().toString();
			// First change from empty: typing "1" gives length 1 and fills slot 1, and a pasted
			// "1234" fills only slot 4 here.
			if (this.activity.oldLength == 0)
			{
				this.activity.oldLength = str.length();
				setMsgVerifyState(true, str.length(), str);
			}
			else
			{
				// Backspace from "12" to "1": oldLength 2 exceeds 1, so slot 2 reverts.
				if (this.activity.oldLength > str.length())
				{
					// 退格
					setMsgVerifyState(false, this.activity.oldLength, str);
				}
				else
				{
					setMsgVerifyState(true, str.length(), str);
				}
				this.activity.oldLength = str.length();
			}
			// Every change that leaves four characters submits again, including a code set by
			// addVerifyNumber.
			if (str != null && !"".equals(str) && str.length() == 4)
			{
				// 输满四位后提交验证码
				this.activity.confirm(str);
			}
		}

		/**
		 * Unused; all handling is in afterTextChanged.
		 */
		public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
		{
		}

		public void onTextChanged(CharSequence sequence, int start, int before, int count)
		{
		}
	}
}
