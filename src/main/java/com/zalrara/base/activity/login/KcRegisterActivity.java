/*
 * Registers a phone number typed on a custom on-screen keypad, then logs in with the credentials
 * the server returns, and also handles replies from the third-party login and bind flows. On a
 * button click, onClick calls mtRegisterMethod, then registerAccount. The reply comes back as a
 * broadcast that handleKcBroadcast parses. On success it calls login, which swaps the receiver to
 * the login action, and that reply stores the account and opens KcMainActivity. Each request
 * method replaces the single kcBroadcastReceiver before sending, so only the awaited action is
 * heard. UI changes are posted as mBaseHandler messages and handled in handleBaseMessage.
 */
package com.zalrara.base.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity.KcBroadcastReceiver;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcJsonTool;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcRc4;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpsClient;
import com.zalrara.base.tcp.KcLoginPacket;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
* 文件功能描述： KcRegisterActivity，实现应用注册功能
*/
public class KcRegisterActivity extends KcQQSdkActivity implements
		View.OnClickListener {
	
	/**
	 * initView compares the device's own number against this value and skips pre-filling the input
	 * when they match.
	 */
	private final static String ILLEGAL_PHONE_NUMBER = "0000000000";
	// RC4 解密密钥
	public static final String KEY_OF_RC4 = "RC4_KEY_PLACEHOLDER";
	// 注册按钮
	RelativeLayout register_button_text_layout;
	// 注册提交后进入加载界面
	private RelativeLayout register_load_ImageView_layout;
	// edittext
	EditText register_edittext;

	/**
	 * Custom keypad view; initView binds it to register_edittext, so its key presses edit that
	 * field instead of the soft keyboard.
	 */
	private KeyBoardActivity register_keyboard;

	private TextView register_qqLogin;

	private TextView register_kcLogin;

	private TextView register_advertisement_text;

	private RelativeLayout register_edittext_layout;

	TextView register_button_textView;

	// keyboard布局外边框
	RelativeLayout register_keyboard_layout;

	// 输入框布局
	private RelativeLayout register_edit_layout;

	// 提示框
	private RelativeLayout register_hint_layout;
	private TextView register_hint_top;
	private ImageView register_hint_imageview;

	private ImageView register_load_ImageView;

	private String password;
	private String uid;

	/**
	 * oldLength and shortened are written only by MyTextWatcher, to tell whether the last edit
	 * removed characters before it adds or removes hyphens.
	 */
	int oldLength = 0;
	boolean shortened = false;

	/**
	 * Handler message ids; these char constants are widened to int when compared with msg.what in
	 * handleBaseMessage.
	 */
	private final char MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER = 23;
	private final char OPERATION_ID_HINT_DISAPPEAR = 24;
	private final char OPERATION_ID_HINT_SHOW = 25;

	/**
	 * Digits-only number taken from the input when the register button is clicked (spaces and
	 * hyphens removed). It is read later by the result "8" branch and by SendCodeListener. Local
	 * variables of the same name in handleKcBroadcast, initView and onClick's login case shadow
	 * it.
	 */
	String phoneNumber;

	/**
	 * Set when the server reports the number as already registered ("37"); the register button
	 * then opens the login screen instead. It is cleared by typing and by onResume.
	 */
	boolean goToLogin = false;
	/**
	 * True while the too-long-number hint is showing, so the watcher posts only one hide message
	 * per display.
	 */
	boolean hint_show_flag = false;
	
	/**
	 * Replaced by the real screen density in initView, before onStart uses it to size the keypad
	 * animation.
	 */
	private Float density = 1.5f;

	private int width;
	private int height;

	/**
	 * Built in onStart and attached to the keypad in onResume, so it is rebuilt each time the
	 * activity becomes visible.
	 */
	private TranslateAnimation keboardAnimtion_open = null;

	/**
	 * The success-without-VIP and failure messages are not forwarded to the base handler; all
	 * other ids are passed to it first and then also checked below.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		if (msg.what != MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP && msg.what != MSG_ID_Show_Fail_Message) {
			super.handleBaseMessage(msg); // the main screen is already open; one toast
		}
		switch (msg.what) {
		case MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP:
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);
			break;
		case MSG_ID_Show_Fail_Message:
			dismissProgressDialog();
			// A "type" is present only when a result "8" branch set it. "qq" opens the dialog that
			// leads to phone binding, and "phone" passes an empty type, which SendCodeListener
			// treats as the registration code request.
			if (msg.getData().get("type") != null) {
				if ("qq".equals(msg.getData().get("type"))) {
					showDialog("qq");
				} else {
					if ("phone".equals(msg.getData().get("type"))) {
						showDialog("");
					}


				}
			}
			register_load_ImageView_layout.setVisibility(View.GONE);
			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, false, "领取失败", mContext);
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);

			// After one second OPERATION_ID_HINT_SHOW restores the button label and re-enables the
			// input, so the user can try again.
			Message message = mBaseHandler.obtainMessage();
			message.what = OPERATION_ID_HINT_SHOW;

			mBaseHandler.sendMessageDelayed(message, 1000);

			break;
		// Server reported the number as already registered: the button becomes "去登录" and a smiling
		// hint shows, then hides after two seconds.
		case MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER:
			register_load_ImageView_layout.setVisibility(View.GONE);
			register_advertisement_text.setText(R.string.welcome_old_text);
			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, true, "去登录", mContext);
			register_edittext.setEnabled(true);
			setHint(R.string.register_hint_old, true, "smile");
			Message message1 = mBaseHandler.obtainMessage();
			message1.what = OPERATION_ID_HINT_DISAPPEAR;

			mBaseHandler.sendMessageDelayed(message1, 2000);
			break;
		// Hides the hint and clears the flag, so the watcher can show the too-long hint again.
		case OPERATION_ID_HINT_DISAPPEAR:
			setHint(0, false, null);
			hint_show_flag = false;
			break;

		case OPERATION_ID_HINT_SHOW:
			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, true, "立即领取", mContext);
			register_edittext.setEnabled(true);

			break;
		default:
			break;
		}
	}


	/**
	 * 
	 * @see com.zalrara.base.activity.KcBaseActivity#handleKcBroadcast(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		// Each branch fills a Bundle and a Message for mBaseHandler, which shows the toast, dialog
		// and button state after the broadcast returns. A reply that does not parse as JSON falls
		// into the catch blocks as a failure message.
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Message message = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		String action = intent.getAction();
		if (action.equals("action_third_login")) {
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(msg);
				String result = json.getString("result");
				// Both "0" and "28" count as success for third-party login.
				if (result.equals("0") || result.equals("28")) {
					String uid = KcJsonTool.GetStringFromJSON(json, "uid");
					int is_vip = KcJsonTool.GetIntegerFromJSON(json,
							"is_qq_vip");
					// The account password arrives RC4-encrypted and is decrypted with KEY_OF_RC4
					// before being stored.
					String pwd = KcRc4.decry_RC4(
							KcJsonTool.GetStringFromJSON(json, "pwd"),
							KEY_OF_RC4);
					String phoneNumber = KcJsonTool.GetStringFromJSON(json,
							"bind_phone");
					KcUserConfig
							.setData(mContext, "PREFS_ID_OF_KC",
									uid);
					KcUserConfig.setData(mContext,
							"PREFS_PASSWORD_OF_KC", pwd);
					// When "check" is "true" the decrypted number is stored as the confirmed phone
					// number. Otherwise it is stored as the pending binding number, together with
					// the server's "msg2" hint text.
					if ("true".equals(json.getString("check"))) {
						KcUserConfig.setData(context,
								"PREFS_PHONE_NUMBER",
								KcRc4.decry_RC4(phoneNumber, KEY_OF_RC4));
					}else{
						KcUserConfig.setData(context,
								"JKey_PBPhoneNumber",
								KcRc4.decry_RC4(phoneNumber, KEY_OF_RC4));
						CustomLog.i("KcWelcomeMainActivity", "进入4"+KcRc4.decry_RC4(phoneNumber, KEY_OF_RC4));
						KcUserConfig.setData(context, "JKey_BindPhoneNumberHint",json.getString("msg2"));
					}
					System.out.println("----------QQ登录成----------");
					KcUserConfig
							.setData(mContext,
									"jkey_tencentloginisvip", is_vip);
					bundle.putString("msg",
							KcJsonTool.GetStringFromJSON(json, "reason"));
					message.what = MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP;
					Intent succeedRegister = new Intent(
							"com.kc.succeed_register");
					succeedRegister.putExtra("packname", mContext.getPackageName());
					sendBroadcast(succeedRegister);
					mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
					// 登录，跳转至主界面
					Intent intent2 = new Intent(mContext, KcMainActivity.class);
					intent2.putExtra("msg1", json.getString("msg1"));
					intent2.putExtra("firstreg", json.getString("firstreg"));
					intent2.putExtra("check", json.getString("check"));
					startActivity(intent2);
					finish();

				} else if (result.equals("8")) {
					// Result "8" tags the failure with type "qq", so the handler opens the
					// verification dialog whose button routes to KcBindPhoneActivity.
					dismissProgressDialog();
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
					bundle.putString("type", "qq");
				} else if (result.equals("30")) {
					// qq登录成功，并且没绑定过手机

					startActivity(KcRegisterActivity.this,
							KcBindPhoneActivity.class);
					finish();
				} else {
					// qq登录不成功
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
				}

			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "连接服务器失败，请重新领取");
				message.what = MSG_ID_Show_Fail_Message;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		} else if (action.equals("action.third_bind")) {
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject(msg);
				CustomLog.i("QQDebug", "绑定-----" + json);
				String result = json.getString("result");
				if(result.equals("0")||result.equals("28")){
					// getInt throws if "is_qq_vip" is missing, and the catch below reports it as a
					// connection failure.
					int is_vip = json.getInt("is_qq_vip");
					KcUserConfig.setData(mContext,
							"jkey_tencentloginisvip", is_vip);
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP;
					startActivity(KcRegisterActivity.this, KcMainActivity.class);
					finish();
				}else if (result.equals("30")) {
					// qq登录成功，并且没绑定过手机

					startActivity(KcRegisterActivity.this,
							KcBindPhoneActivity.class);
					finish();
				}else if (result.equals("29")) {
					// qq登录成功，并且没绑定过手机

					startActivity(KcRegisterActivity.this,
							KcBindPhoneActivity.class);
					finish();
				}else {
					// qq登录不成功
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "连接服务器失败，请重新领取");
				message.what = MSG_ID_Show_Fail_Message;
			}
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		} else if ("action_mo_regbind_getverify".equals(action)) {
			try {
				JSONObject json = new JSONObject(msg);
				if ("0".equals(json.getString("result"))) {
					mToast.show("验证码已发送至手机 :" + phoneNumber, Toast.LENGTH_LONG);
					Intent intent1 = new Intent(this, KcBindPhoneActivity.class);
					intent1.putExtra("type", "reg");
					intent1.putExtra("goreg", "goreg");
					startActivity(intent1);
					finish();
				} else {
					mToast.show(json.getString("reason"), Toast.LENGTH_LONG);
				}
			} catch (JSONException e) {
				mToast.show("服务器异常，请稍后再试！", Toast.LENGTH_LONG);
			}
		} else if ("com.kc.logic.register".equals(action)) {
			try {
				JSONObject json = new JSONObject(msg);
				String result = json.getString("result");
				if ("0".equals(result)) {
					// The fields are cleared first, so a missing "uid" or "password" leaves null
					// rather than values from an earlier attempt.
					uid = null;
					password = null;
					uid = json.getString("uid");
					password = KcRc4.decry_RC4(json.getString("password"),
							KEY_OF_RC4);
					// The uid and password are held only in fields here; they are persisted in the
					// login branch, once the server accepts them.
					login(uid, password);
				} else if ("8".equals(result)) {
					KcUserConfig.setData(context,
							"JKey_PBPhoneNumber", phoneNumber);
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
					bundle.putString("type", "phone");
					message.setData(bundle);
					mBaseHandler.sendMessage(message);
				} else if ("37".equals(result)) {
					goToLogin = true;
					message.what = MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER;
					mBaseHandler.sendMessage(message);
				} else {
					dismissProgressDialog();
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
					message.setData(bundle);
					mBaseHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				dismissProgressDialog();
				e.printStackTrace();
				bundle.putString("msg", "服务器异常，请稍后再试！");
				message.what = MSG_ID_Show_Fail_Message;
				message.setData(bundle);
				mBaseHandler.sendMessage(message);
			}
		} else if ("com.kc.logic.login".equals(action)) {
			try {
				JSONObject json = new JSONObject(msg);
				if (json.getString("result").equals("0")) {
					MobclickAgent.onEvent(mContext,"bjUserRegSuccess");
					KcUserConfig.setData(context,
							"PREFS_ID_OF_KC", uid);
					KcUserConfig.setData(context,
							"PREFS_PASSWORD_OF_KC", password);
					if ("true".equals(json.getString("check"))) {
						KcUserConfig.setData(context,
								"PREFS_PHONE_NUMBER",
								json.getString("mobile"));
					}else{
						KcUserConfig.setData(context,
								"JKey_PBPhoneNumber",
								json.getString("mobile"));
						CustomLog.i("KcWelcomeMainActivity", "进入5"+json.getString("mobile"));
						KcUserConfig.setData(context, "JKey_BindPhoneNumberHint",json.getString("msg2"));
					}	
					// Reads back the pending binding number, which is non-empty when the else
					// branch above just stored one or a previous flow did. The toast then tells
					// the user where the code was sent.
					String bindphoneNumber  = KcUserConfig.getDataString(mContext, "JKey_PBPhoneNumber");
					if(bindphoneNumber != null && !"".equals(bindphoneNumber)){
						mToast.show(json.getString("reason")+"验证码已发送至手机 :"+bindphoneNumber, Toast.LENGTH_LONG);
					}else{
						mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
					}

					// 登录，跳转至主界面
					Intent intent2 = new Intent(mContext, KcMainActivity.class);
					intent2.putExtra("msg1", json.getString("msg1"));
					intent2.putExtra("firstreg", json.getString("firstreg"));
					intent2.putExtra("check", json.getString("check"));
					startActivity(intent2);
					finish();
					// Announces the completed registration to other receivers, carrying this app's
					// package name.
					Intent succeedRegister = new Intent(
							"com.kc.succeed_register");
					succeedRegister.putExtra("packname", mContext.getPackageName());
					sendBroadcast(succeedRegister);
					finish();
				} else {
					bundle.putString("msg", json.getString("reason"));
					message.what = MSG_ID_Show_Fail_Message;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "登录失败，请稍后再试！");
				message.what = MSG_ID_Show_Fail_Message;
			}
			// A message is sent for every outcome, success included, so the handler always runs
			// after a login reply.
			message.setData(bundle);
			mBaseHandler.sendMessage(message);
		}

	}

	/***
	 * 初始化界面
	 */
	public void initView() {
		// Screen size and density are read first, because the 240x320 check below and the
		// animation in onStart depend on them.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		width = dm.widthPixels;
		height = dm.heightPixels;
		CustomLog.i("kcdebug", "宽度"+width+"高度"+height);
		register_qqLogin = (TextView) findViewById(R.id.register_qqLogin);
		register_kcLogin = (TextView) findViewById(R.id.register_kcLogin);
		
		register_advertisement_text = (TextView) findViewById(R.id.register_advertisement_text);
		register_advertisement_text
				.setText(Html
						.fromHtml("领取<font color=#ED643C>40分钟</font>免费话费"));
		register_edittext_layout = (RelativeLayout) findViewById(R.id.register_edittext_layout);
		register_edittext = (EditText) findViewById(R.id.register_edittext);
		register_hint_imageview = (ImageView) findViewById(R.id.register_hint_imageview);
		register_hint_layout = (RelativeLayout) findViewById(R.id.register_hint_layout);
		register_hint_top = (TextView) findViewById(R.id.register_hint_top);
		register_button_text_layout = (RelativeLayout) findViewById(R.id.register_button_text_layout);

		register_keyboard = (KeyBoardActivity) findViewById(R.id.register_keyboard);
		register_keyboard_layout = (RelativeLayout) this
				.findViewById(R.id.register_keyboard_layout);
		register_edit_layout = (RelativeLayout) findViewById(R.id.register_edit_layout);

		register_button_textView = (TextView) this.findViewById(R.id.register_button_textView);
		register_load_ImageView = (ImageView) findViewById(R.id.register_load_ImageView);
		register_load_ImageView_layout = (RelativeLayout) findViewById(R.id.register_load_ImageView_layout);
		// Only on exactly 240x320 screens is the keypad hidden at start. Touching the edit area
		// hides it again, and touching the input shows it.
		if (width == 240 && height == 320) {
			register_keyboard_layout.setVisibility(View.GONE);
			View.OnTouchListener mTouch = new HideKeyBoardOnTouchListener(this);
			register_edit_layout.setOnTouchListener(mTouch);
		}
		
		
		if(!"ST15i".equals(GlobalVariables.PHONE_MODEL)){
			register_edittext.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		// The keypad writes into register_edittext; the two flags configure it for this screen.
		register_keyboard.setEdittext(register_edittext);

		register_keyboard.setRegister_flag(true);

		register_keyboard.setLong_click_flag(true);
		// The watcher inserts hyphens and enables the button only for exactly 11 digits.
		register_edittext.addTextChangedListener(

		new MyTextWatcher(this));
		register_button_text_layout.setOnClickListener(this);

		register_qqLogin.setOnClickListener(this);
		register_kcLogin.setOnClickListener(this);

		register_edittext.setOnTouchListener(new ShowKeyBoardOnTouchListener(this));
		register_edittext_layout.setOnTouchListener(new ShowKeyBoardOnTouchListener(this));

		// 自动填入本机号码功能
		String phoneNumber = KcUtil.getPhoneNumber(mContext);
		// Pre-fills the device's own number when one is available. setText runs the watcher, and
		// the cursor is then moved to the end and the button enabled.
		if (phoneNumber != null && !phoneNumber.equals(ILLEGAL_PHONE_NUMBER)) {
			register_edittext.setText(KcUtil
					.formatPhoneNumber(phoneNumber));
			if (register_edittext.getText().toString().trim().length() > 0) {
				register_edittext.setSelection(register_edittext.getText()
						.toString().trim().length());
				register_load_ImageView_layout.setVisibility(View.GONE);
				KcUtil.setButtonState(register_button_text_layout,
						register_button_textView, true, "立即领取", mContext);
			}
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Clicks that KcUtil.isFastDoubleClick reports as a rapid repeat are dropped entirely.
		if (!KcUtil.isFastDoubleClick()) {
			Intent intent = null;

			switch (v.getId()) {
				// Opens the login screen, passing the typed number with hyphens removed when any
				// is present.
				case R.id.register_kcLogin: {
					//登录
					MobclickAgent.onEvent(mContext,"Reg_LoginClick");
					intent = new Intent(mContext, KcLoginActivity.class);
					intent.putExtra("hideuserid", true);

					String phoneNumber = register_edittext.getText().toString()
							.replaceAll("-", "");
					if (phoneNumber != null && !"".equals(phoneNumber)) {
						intent.putExtra("PhoneNumber", phoneNumber);
					}
					
					startActivity(intent);
					
					break;
				}
				// When offline, a dialog is shown whose positive button calls qqLogin anyway and
				// whose negative button does nothing.
				case R.id.register_qqLogin:
					//qq登录
					
					MobclickAgent.onEvent(mContext,"Reg_QQClick");
					if (!KcNetWorkTools.isNetworkAvailable(KcRegisterActivity.this)) {
						KcRegisterActivity.this
								.showYesNoDialog("提示","网络连接异常，请检查您的网络是否连接！",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												KcRegisterActivity.this
														.qqLogin(mContext);
											}
										}, new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {}
										}, null);
					} else
						qqLogin(mContext);
					break;
				// The number is normalised before use: "138-1234-5678" becomes "13812345678".
				case R.id.register_button_text_layout:
					MobclickAgent.onEvent(mContext,"Reg_RegisterClick");
					phoneNumber = this.register_edittext.getText().toString()
							.replaceAll(" ", "").replaceAll("-", "");
					// Unless the number was already reported as registered, this branch checks the
					// network, then either reuses a stored account or registers afresh.
					if (!goToLogin) {
						MobclickAgent.onEvent(mContext,"bpUserRegMessageClick");
						if (!KcNetWorkTools
								.isNetworkAvailable(KcRegisterActivity.this)) {
							KcRegisterActivity.this
									.showYesNoDialog("提示",
											"网络连接异常，请检查您的网络是否连接！",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Retry re-runs this same click handler, including
													// the network check.
													register_button_text_layout
															.performClick();
												}
											}, new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}, null);
						} else if (KcUtil.checkHasAccount(mContext)) {
						
							// If the stored account belongs to the same number, the main screen
							// opens directly. Otherwise the stored id, password and number are
							// cleared before registering.
							if (KcUserConfig
									.getDataString(mContext,"PREFS_PHONE_NUMBER")
									.equals(phoneNumber)) {
							
								startActivity(this, KcMainActivity.class);
								finish();
							} else {
								// 清除旧的数据
								KcUserConfig.setData(mContext,
										"PREFS_ID_OF_KC", "");
								KcUserConfig.setData(mContext,
										"PREFS_PASSWORD_OF_KC", "");
								KcUserConfig.setData(mContext,
										"PREFS_PHONE_NUMBER", "");
								mtRegisterMethod(phoneNumber);
							}
						} else { // 没有账号，注册
							// 清除旧的数据
							KcUserConfig.setData(mContext,
									"PREFS_ID_OF_KC", "");
							KcUserConfig.setData(mContext,
									"PREFS_PASSWORD_OF_KC", "");
							KcUserConfig.setData(mContext,
									"PREFS_PHONE_NUMBER", "");
							mtRegisterMethod(phoneNumber);
						}

					} else {

						// Already-registered path: the login screen receives the text with spaces
						// removed but hyphens kept, while the stripped number is saved as the
						// pending binding number.
						intent = new Intent();
						intent.setClass(KcRegisterActivity.this,
								KcLoginActivity.class);
						intent.putExtra("PhoneNumber", register_edittext
								.getText().toString().replaceAll(" ", ""));
						KcUserConfig
								.setData(
										mContext,
										"JKey_PBPhoneNumber",
										phoneNumber);
						startActivity(KcRegisterActivity.this, intent);
					}

					break;

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views. The soft keyboard is hidden
		// because input comes from the custom keypad.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_register_mian);
		initView();
		KcApplication.getInstance().addActivity(this);
		KcRegisterActivity.hideSoftInput(KcRegisterActivity.this);
		KcBizUtil.getInstance().getRegNumber(mContext);

	}

	/**
	 * 校验号码并发起注册
	 * 
	 * @param phoneNumber
	 */
	private void mtRegisterMethod(String phoneNumber) {

		// Registration proceeds only when KcUtil.isContinuityCharacter accepts the number.
		// checkPhone only picks which analytics event is logged.
		if (KcUtil.isContinuityCharacter(phoneNumber)) {

			if (KcUtil.checkPhone(phoneNumber)) {
				
				MobclickAgent.onEvent(mContext,"bmUserRegRightPhone");
			} else {
				
				MobclickAgent.onEvent(mContext,"bnUserRegWrongPhone");
			}
			// The button is relabelled with false passed, the loader animates and the input is
			// locked. handleBaseMessage restores these on failure or when the number is already
			// registered.
			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, false, "正在领取", mContext);
			register_load_ImageView_layout.setVisibility(View.VISIBLE);
			KcUtil.statAnimAciton(register_load_ImageView);
			register_edittext.setEnabled(false);
			registerAccount(phoneNumber);
		} else {
			mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 注册账号
	 * 
	 * @param phoneNumber
	 */
	private void registerAccount(String phoneNumber) {
		// The previous receiver is removed and a new one registered for the register action before
		// the request is sent, so the reply reaches handleKcBroadcast.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		String macAddress = KcUtil.getMacAddress(mContext);
		Hashtable<String, Object> parms = new Hashtable<String, Object>();
		parms.put("phone", phoneNumber);
		parms.put("device_id", macAddress);
		parms.put("ptype", Build.MODEL);
		// The last argument is the action the receiver above listens for. The request carries the
		// number, the MAC-derived device id and the device model.
		ApiRequester.getInstance().sendRequest(mContext,
				"/account/nobind_reg", "key", parms,
				"com.kc.logic.register");
	}

	/**
	 * 登录
	 * 
	 * @param uid
	 * @param pwd
	 */
	private void login(String uid, String pwd) {
		// Switches the receiver to the login action before the request is sent.
		loginAccount();
		String netTypeString = KcLoginPacket.getNetTypeString();
		Hashtable<String, Object> parms = new Hashtable<String, Object>();
		// A leading "+86" is dropped: "+8613812345678" is sent as "13812345678"; any other uid is
		// sent unchanged.
		parms.put("account", uid.indexOf("+86") == 0 ? uid.substring(3, uid.length()):uid);
		// Only the MD5 digest of the decrypted password is sent.
		parms.put("passwd", KcMd5.md5(pwd));
		parms.put("netmode", netTypeString);
		parms.put("ptype", Build.MODEL);
		KcHttpsClient.GetHttps(mContext, parms);
	}

	/**
	 * 注册登录结果广播
	 */
	private void loginAccount() {
		// Same receiver swap as registerAccount, but for "com.kc.logic.login".
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		this.registerReceiver(kcBroadcastReceiver, filter);
	}

	/**
	 * 重写 onKeyDown返回键监听方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens KcMainActivity with isNormalFlow false and closes this screen; every other
		// key gets the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
			
			MobclickAgent.onEvent(mContext,"Reg_BackClick");
			dismissProgressDialog();
			Intent intent = new Intent(mContext,
					KcMainActivity.class);
			intent.putExtra("isNormalFlow", false);
			startActivity(this, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		CustomLog.i("kcdebug", "onResume-----");

		register_keyboard.setVisibility(View.VISIBLE);
		register_keyboard.setAnimation(keboardAnimtion_open);
		// Length 13 is 11 digits plus the two hyphens the watcher inserts, as in "138-1234-5678";
		// only then is the button enabled. goToLogin and hint_show_flag are reset below.
		if (register_edittext.getText().toString() != null
				&& register_edittext.getText().toString().length() == 13) {
			register_load_ImageView_layout.setVisibility(View.GONE);

			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, true, "立即领取", mContext);
		} else {
			KcUtil.setButtonState(register_button_text_layout,
					register_button_textView, false, "立即领取", mContext);
			register_load_ImageView_layout.setVisibility(View.GONE);
		}
		goToLogin = false;
		hint_show_flag = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		register_advertisement_text
				.setText(Html
						.fromHtml("领取<font color=#ED643C>40分钟</font>免费话费"));
		 // The keypad slides up from 220 dp below to its place over 500 ms. At density 1.5 that is
		 // 330 px.
		 keboardAnimtion_open = new TranslateAnimation(0, 0, 220
				* density, 0);
		keboardAnimtion_open.setDuration(500);

	}

	/**
	 * 设置提示
	 * 
	 * @param resId
	 * @param show
	 * @param pattern
	 */
	public void setHint(int resId, boolean show, String pattern) {
		// A pattern other than "cry" or "smile" keeps the current image, and resId 0 keeps the
		// current text. Hiding uses INVISIBLE, so the layout keeps its space.
		if (show) {
			register_hint_layout.setVisibility(View.VISIBLE);

			register_hint_imageview.setVisibility(View.VISIBLE);
			if ("cry".equals(pattern)) {
				register_hint_imageview
						.setBackgroundResource(R.drawable.kc_register_hint_cry);
			} else if ("smile".equals(pattern)) {
				register_hint_imageview
						.setBackgroundResource(R.drawable.kc_register_hint_smile);
			}
			if (resId != 0) {
				this.register_hint_top.setText(resId);
			}

		} else {
			register_hint_layout.setVisibility(View.INVISIBLE);
			register_hint_imageview.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The dialog's cancel button just closes it. Its send button hands the type to
	 * SendCodeListener.
	 */
	public void showDialog(String type) {
		com.zalrara.base.widgets.RegisterDialog.Builder builder = new com.zalrara.base.widgets.RegisterDialog.Builder(
				mContext);
		builder.setTitle("验证手机");
		builder.setNegativeButton("",new DialogCancelListener(this));
		builder.setPositiveButton("发送验证码",new SendCodeListener(this, type) );
		Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Swaps the receiver to "action_mo_regbind_getverify" before requesting. Type "reg" uses the
	 * registration endpoint and any other type the bind endpoint.
	 */
	final void getVerificationCode(String phoneNumber, String type) {
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_mo_regbind_getverify");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		this.registerReceiver(kcBroadcastReceiver, filter);
		String url;
		if ("reg".equals(type)) {
			url = "/account/reg_validate";
		} else {
			url = "/user/bind_req";
		}
		KcBizUtil.getInstance().phoneRegBindGetVerifNumber(mContext,url,phoneNumber,
				"action_mo_regbind_getverify");
	}

	/**
	 * Consumes every touch on the edit layout and hides the keypad frame on touch-down.
	 */
	static class HideKeyBoardOnTouchListener implements View.OnTouchListener {
		final KcRegisterActivity activity;

		HideKeyBoardOnTouchListener(KcRegisterActivity activity) {
			this.activity = activity;
		}

		public boolean onTouch(View view, MotionEvent motionevent) {
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				this.activity.register_keyboard_layout.setVisibility(View.GONE);
			}
			return true;
		}
	}

	/**
	 * Consumes touches on the input so no soft keyboard opens, and shows the keypad frame on
	 * touch-down.
	 */
	static class ShowKeyBoardOnTouchListener implements View.OnTouchListener {
		final KcRegisterActivity activity;

		ShowKeyBoardOnTouchListener(KcRegisterActivity activity) {
			this.activity = activity;
		}

		public boolean onTouch(View view, MotionEvent motionevent) {
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				this.activity.register_keyboard_layout.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}

	static class DialogCancelListener implements DialogInterface.OnClickListener {
		final KcRegisterActivity activity;

		DialogCancelListener(KcRegisterActivity activity) {
			this.activity = activity;
		}

		public void onClick(DialogInterface dialog, int i) {
			dialog.cancel();
		}
	}

	/**
	 * Type "qq" goes straight to KcBindPhoneActivity in "reg" mode and closes this screen.
	 * Otherwise a registration code is requested for the number saved at the last register click.
	 */
	static class SendCodeListener implements DialogInterface.OnClickListener {
		final KcRegisterActivity activity;

		SendCodeListener(final KcRegisterActivity activity, final String regType) {
			this.activity = activity;
			this.regType = regType;
		}

		public void onClick(DialogInterface dialog, int i) {
			if ("qq".equals(regType)) {
				Intent intent = new Intent();
				intent.setClass(this.activity, KcBindPhoneActivity.class);
				intent.putExtra("loginType", "qq");
				intent.putExtra("type", "reg");
				intent.putExtra("goreg", "goreg");
				this.activity.startActivity(intent);
				this.activity.finish();

			} else {
				// the reply opens KcBindPhoneActivity (handleKcBroadcast)
				this.activity.getVerificationCode(this.activity.phoneNumber, "reg");
			}
		}

		private final String regType;
	}

	/**
	 * Runs after every change, including its own append and setText calls. Those re-entries stop
	 * because the new length no longer hits 3 or 8 in the same direction.
	 */
	static class MyTextWatcher implements TextWatcher {
		final KcRegisterActivity activity;

		MyTextWatcher(KcRegisterActivity activity) {
			this.activity = activity;
		}

		public void afterTextChanged(Editable editable) {
			// s keeps hyphens for the position checks; digits has them removed for the length
			// checks.
			String s = this.activity.register_edittext.getText().toString().trim();
			String digits = this.activity.register_edittext.getText().toString().trim().replaceAll("-", "");
			if (digits == null || "".equals(digits)) {
				KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, false, "立即领取", this.activity.mContext);
			}

			if (digits != null && digits.length() > 0) {
				if (this.activity.goToLogin) {
					this.activity.goToLogin = false;
				}
				// More than 11 digits shows the crying hint once and posts its removal after two
				// seconds.
				if (digits.length() > 11 && !this.activity.hint_show_flag) {
					this.activity.setHint(R.string.register_hint_woring,true,"cry");

					this.activity.hint_show_flag = true;
					Message message = this.activity.mBaseHandler.obtainMessage();
					message.what = this.activity.OPERATION_ID_HINT_DISAPPEAR;
					this.activity.mBaseHandler.sendMessageDelayed(message, 2000L);
				}

				if (digits.length() == 11) {
					KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, true, "立即领取", this.activity.mContext);
				} else {
					KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, false, "立即领取", this.activity.mContext);
				}
			}
			// While oldLength is 0 the length is only recorded, so shortened keeps its previous
			// value.
			if (this.activity.oldLength == 0) {
				this.activity.oldLength = s.length();
			} else {
				if (this.activity.oldLength > s.length()) {
					this.activity.shortened = true;
				} else {
					this.activity.shortened = false;
				}
				this.activity.oldLength = s.length();
			}
			// Growing text gets a hyphen at length 3 or 8: "138" becomes "138-" and "138-1234"
			// becomes "138-1234-". Deleting back to length 3 or 8 also drops one more character:
			// backspacing "138-" gives "138", which becomes "13".
			if (!this.activity.shortened) {
				if (s.length() == 3 || s.length() == 8) {
					this.activity.register_edittext.append("-");
				}
			} else if (s.length() == 3 || s.length() == 8) {
				this.activity.register_edittext.setText(s.subSequence(0, s.length() - 1));
				// Puts the cursor at the end of the shortened text, so further deletes continue
				// from there.
				this.activity.register_edittext.setSelection(s.length() - 1);
			}
		}

		public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		}

		public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		}
	}
}
