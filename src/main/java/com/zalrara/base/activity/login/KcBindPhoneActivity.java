/*
 * Screen that ties a phone number to an account, or registers a new account, through an SMS
 * verification code. onCreate lays out the view, and initView reads intent extras and saved
 * numbers to pick the first state. initView also registers an SMS content observer and an
 * "action.mo_rb" receiver. MsgTextWatcher enables buttons as the user types on the custom
 * keyboard. getVerificationCode asks the server for a code and starts a 60-second resend countdown
 * driven by delayed mBaseHandler messages. bindPhoneNum sends the code and swaps
 * kcBroadcastReceiver so that only the matching result action reaches handleKcBroadcast. A
 * register result then leads to login, and a login or bind result stores numbers and opens
 * KcMainActivity.
 */
package com.zalrara.base.activity.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.common.KcRc4;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpsClient;
import com.zalrara.base.tcp.KcLoginPacket;
import com.zalrara.base.util.ReceiverNoteObserver;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * ClassName: KcBindPhoneActivity <br/>
 * Function: 绑定手机号 <br/>
 */
public class KcBindPhoneActivity extends KcBaseActivity implements
        OnClickListener {
    /**
     * Message "what" codes handled in handleBaseMessage. That switch also handles the literal
     * codes 32 and 101, so these values must stay distinct from those two.
     */
    private final char MSG_ID_PROMPT_MESSAGE = 31;

    private final char MSG_ID_RECOVER_EDITE = 35;

    private final char MSG_ID_GET_MSGVERIFY = 38;

    /**
     * Tick of the resend countdown. Each handled tick reschedules itself one second later until
     * countPercent reaches 1.
     */
    private static final char MSG_ID_UI_COUNT_MESSAGE = 30;

    /**
     * Tick of the countdown shown inside mprogressDialog. It is driven by the progress field.
     */
    private final char MSG_ID_UPDATE_NUM = 39;

    /**
     * Seconds left before resend is allowed again. It is set to 60 where a countdown starts and
     * decremented by each MSG_ID_UI_COUNT_MESSAGE.
     */
    private int countPercent = 0;

    private Animation shake;

    /**
     * Number the verification code is requested for and submitted with. It is kept by the phone
     * watcher, capped at 11 characters, and overwritten by initView and the alternate-number
     * click.
     */
    private String phoneNumber;

    private ProgressDialog mprogressDialog;

    EditText msg_bind_phoneNumber;

    EditText msg_bind_phoneNumber_no;

    EditText kc_msg_hint_textView;

    private RelativeLayout msg_bind_phoneNumber_no_layout;

    private RelativeLayout msg_bind_phoneNumber_layout;

    RelativeLayout msg_bind_eidt_no_layout;
    TextView msg_bind_eidt_no_tv;

    private LinearLayout msg_bind_agin_layout;

    private TextView msg_bind_agin_text;

    private TextView msg_bind_agin_second;

    private TextView msg_bind_link;

    private TextView msg_bind_close;

    private KeyBoardActivity kc_keyboard;

    /**
     * Taken from the "type" extra. "reg" selects the registration endpoints and the
     * "action.register" result. Any other value, null included, selects binding.
     */
    private String type = null;

    Button kc_msg_button_text;

    /**
     * Verification code to submit. It comes from handler message 32, from the code watcher (cut to
     * 4 characters), or from the code field when the submit button is pressed.
     */
    String code;

    /**
     * Countdown value appended to the progress dialog text. The link click resets it to 30, and
     * MSG_ID_UPDATE_NUM lowers it by one per second.
     */
    int progress = 30;
    
    /**
     * "goreg" extra. When set, an immediate countdown may start, and the close button returns to
     * KcRegisterActivity instead of just finishing.
     */
    private String goreg;

	/**
	 * "newRegister" extra. It decides the submit button's label and whether the code watcher
	 * requires the phone to match KcBizUtil's registered number.
	 */
	private String newRegister;

	/**
	 * Password returned by the register response, after KcRc4 decoding. It is held here because
	 * the later login result handler saves it to KcUserConfig.
	 */
	private String password;

	/**
	 * Account id from the register response. It is kept for the same reason as password: the login
	 * success branch persists it.
	 */
	private String uid;

	private ReceiverNoteObserver receiverNote = null;
	
	/**
	 * Becomes true once a phone number or code has been entered, or a bound number was found.
	 * Message 32 auto-submits only while it is true, and setViewState leaves the submit button's
	 * visibility alone once it is set.
	 */
	boolean sumitFlag = false;

	/**
	 * True while a countdown message chain is pending. It stops a second chain from starting,
	 * which would make the countdown tick twice per second.
	 */
	private boolean countFlag = false;

	/**
	 * True while the progress-dialog countdown is running. It prevents a second MSG_ID_UPDATE_NUM
	 * chain, and the phone watcher uses it to keep the submit button disabled meanwhile.
	 */
	private boolean progressCountFlag = false;

	/**
	 * Registered once in initView and unregistered in onDestroy. The null checks keep it from
	 * being registered twice.
	 */
	private MoResultBroad moResultBroad = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.kc_msg_bind);
        hideSoftInput(this);
        initView();
        KcApplication.getInstance().addActivity(this);
        KcBizUtil.getInstance().getRegNumber(mContext);
    }
	
    /**
     * Receives "action.mo_rb" and submits its "vf" extra as the code together with the current
     * phoneNumber. No validation of length is done here, unlike message 32.
     */
    private class MoResultBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null 
					&& "action.mo_rb".equals(intent.getAction())) {
				loadProgressDialog("手机绑定中，请稍等....");
				bindPhoneNum(intent.getStringExtra("vf"), phoneNumber);
			}
		}
    }
    
	/**
	 * Binds the views, wires the listeners, then chooses the starting state from the intent extras
	 * and the two saved numbers. It ends by registering the MO receiver and the SMS observer.
	 */
	private void initView() {
        msg_bind_phoneNumber = (EditText) findViewById(R.id.msg_bind_phoneNumber);
        msg_bind_link = (TextView) findViewById(R.id.msg_bind_link);
        kc_msg_button_text = (Button) findViewById(R.id.kc_msg_button_text);
        msg_bind_agin_text = (TextView) findViewById(R.id.msg_bind_agin_text);
        msg_bind_agin_second = (TextView) findViewById(R.id.msg_bind_agin_second);
        msg_bind_agin_layout = (LinearLayout) findViewById(R.id.msg_bind_agin_layout);
        msg_bind_close = (TextView) findViewById(R.id.msg_bind_close);
        kc_keyboard = (KeyBoardActivity) findViewById(R.id.kc_keyboard);
        // The custom KeyBoardActivity widget is the only input source. The touch listeners below
        // keep the system keyboard from opening.
        kc_keyboard.setRegister_flag(false);
        kc_keyboard.setLong_click_flag(true);
        msg_bind_phoneNumber_layout = (RelativeLayout) findViewById(R.id.msg_bind_phoneNumber_layout);
        kc_msg_hint_textView = (EditText) findViewById(R.id.kc_msg_hint_textView);
        msg_bind_phoneNumber_no_layout = (RelativeLayout) findViewById(R.id.msg_bind_phoneNumber_no_layout);
        msg_bind_phoneNumber_no = (EditText) findViewById(R.id.msg_bind_phoneNumber_no);
        msg_bind_eidt_no_layout = (RelativeLayout)findViewById(R.id.msg_bind_eidt_no_layout);
        msg_bind_eidt_no_tv = (TextView)findViewById(R.id.msg_bind_eidt_no_tv);
        // For every model except "ST15i", the alternate-number field ellipsizes overflowing text
        // at its end.
        if (!"ST15i".equals(GlobalVariables.PHONE_MODEL)) {
            msg_bind_phoneNumber_no
            	.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The watcher is attached before the setText calls further down, so prefilling the field
        // here also runs afterTextChanged. That sets phoneNumber and sumitFlag and adjusts the
        // button states.
        msg_bind_phoneNumber
                .addTextChangedListener(new MsgTextWatcher(
                        R.id.msg_bind_phoneNumber));
        kc_keyboard.setEdittext(msg_bind_phoneNumber);
        msg_bind_phoneNumber
                .setOnTouchListener(new KcBindPhoneActivity.phoneOnTuchLisener());
        kc_keyboard.getKeyboard_btn_server().setBackgroundResource(R.drawable.keyboard_select_no_server);
        shake = AnimationUtils.loadAnimation(this, R.anim.kc_shake);
        msg_bind_eidt_no_layout.setOnClickListener(this);
        msg_bind_agin_layout.setOnClickListener(this);
        msg_bind_close.setOnClickListener(this);
        msg_bind_link.setOnClickListener(this);
        kc_msg_button_text.setOnClickListener(this);
        kc_msg_hint_textView
                .addTextChangedListener(new MsgTextWatcher(
                        R.id.kc_msg_hint_textView));
        // Hides any open soft keyboard for both fields, since text arrives through kc_keyboard
        // instead.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(kc_msg_hint_textView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(msg_bind_phoneNumber.getWindowToken(), 0);
        kc_msg_hint_textView
                .setOnTouchListener(new KcBindPhoneActivity.phoneOnTuchLisener());
        msg_bind_phoneNumber_no
                .addTextChangedListener(new MsgTextWatcher(
                        R.id.msg_bind_phoneNumber_no));
        msg_bind_phoneNumber_no
                .setOnTouchListener(new KcBindPhoneActivity.phoneOnTuchLisener());
        
        code = null;
        
        type = null;
        
        Intent intent = this.getIntent();
        
        type = intent.getStringExtra("type");
        
        goreg = intent.getStringExtra("goreg");
        
        // Coming from registration without a "loginType" extra starts the resend countdown at
        // once. The first tick fires after 1000 ms and shows 59s.
        if ("goreg".equals(goreg) && KcUtil.isNull(intent.getStringExtra("loginType"))){
    		countPercent = 60;
        	mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
        	countFlag = true;
        }
        
        newRegister = intent.getStringExtra("newRegister");
        
        // Two stored numbers drive the choice below. PREFS_PHONE_NUMBER is written on a bind
        // success or on a login whose "check" is "true". JKey_PBPhoneNumber is written when
        // "check" is anything else.
        String phone = KcUserConfig.getDataString(mContext,"JKey_PBPhoneNumber");       
        String boundPhone = KcUserConfig.getDataString(mContext,"PREFS_PHONE_NUMBER");
        
        // New-registration flow. The button always reads the 30-minute reward label and starts
        // disabled. A known number is prefilled and the countdown is started, as if a code had
        // just been requested.
        if ("newRegister".equals(newRegister)) {
			kc_msg_button_text.setVisibility(View.VISIBLE);
			KcUtil.setButtonState(kc_msg_button_text, false, "获取30分钟话费", mContext);
			// With no stored number the phone entry view is shown and the alternate-number confirm
			// area is greyed out and disabled.
			if (phone == null || "".equals(phone)) {
				setViewState(1);
		        msg_bind_eidt_no_layout.setBackgroundResource(R.drawable.contact_keyword_search_gray);
		        msg_bind_eidt_no_layout.setEnabled(false);
		        msg_bind_eidt_no_tv.setTextColor(getResources().getColor(R.color.register_hint_text_bg));		
			} else {
                msg_bind_phoneNumber.setText(phone);
                msg_bind_phoneNumber.setSelection(phone.length());
                phoneNumber = phone; 
                countPercent = 60;
                mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
                countFlag = true;
			}
		} else {
			// An already bound number is prefilled and sumitFlag is set, so a code arriving as
			// message 32 is submitted without a tap.
			if (boundPhone != null && !"".equals(boundPhone)) {
		        msg_bind_phoneNumber.setText(boundPhone);
		        msg_bind_phoneNumber.setSelection(boundPhone.length());
		        phoneNumber = boundPhone;
		        sumitFlag = true;
			} else {
				if (phone != null && !"".equals(phone)) {
			        msg_bind_phoneNumber.setText(phone);
			        msg_bind_phoneNumber.setSelection(phone.length());
			        phoneNumber = phone;
			        kc_msg_button_text.setVisibility(View.VISIBLE);
				} else {
					setViewState(1);
			        msg_bind_eidt_no_layout.setBackgroundResource(R.drawable.contact_keyword_search_gray);
			        msg_bind_eidt_no_layout.setEnabled(false);
			        msg_bind_eidt_no_tv.setTextColor(getResources().getColor(R.color.register_hint_text_bg));		
				}		
				// This runs after the prefill, so it overrides whatever label and enabled state
				// the watcher just gave the button.
				KcUtil.setButtonState(kc_msg_button_text, false, "立即验证", mContext);
			}
		}
        
        if (moResultBroad == null) {
			IntentFilter intentFilter = new IntentFilter(
					"action.mo_rb");
			moResultBroad = new MoResultBroad();
			registerReceiver(moResultBroad, intentFilter);
		}
        if (receiverNote == null) {
			receiverNote = new ReceiverNoteObserver(mBaseHandler);
			getContentResolver().registerContentObserver(
					Uri.parse("content://sms"), true, receiverNote);
			CustomLog.i("kcdebug", "短信监听器注册次数------------");
		}
        
    }

    /**
     * With isMsgHint true only the text color changes. With false the code field is also emptied,
     * which is how a failed attempt's code is cleared.
     */
    public void setVerifyNumberTextColor(int color, boolean isMsgHint) {
        if (isMsgHint) {
            // 设置颜色
            kc_msg_hint_textView.setTextColor(color);
        } else {
            kc_msg_hint_textView.setTextColor(color);
            kc_msg_hint_textView.setText("");
        }
    }

    /**
     * 处理界面消息
     */
    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
        case MSG_ID_GET_MSGVERIFY:// MO短信验证
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_LONG);
            break;
        case MSG_ID_UI_COUNT_MESSAGE:// 验证码点击继续，继续计时
            // Example: starting from 60, the first tick shows 59s and the one at 2 shows 1s. The
            // next tick finds 1, re-enables resend, reveals msg_bind_link and clears countFlag,
            // about 60 seconds in all.
            if (countPercent > 1) {
                countPercent--;
                msg_bind_agin_layout.setEnabled(false);
                msg_bind_agin_text.setText(R.string.msg_verify_agin_str);
                msg_bind_agin_second.setText(String.valueOf(countPercent) + "s");
                msg_bind_agin_second.setVisibility(View.VISIBLE);
                msg_bind_agin_text.setTextColor(getResources().getColor(
                        R.color.msg_bind_textcolor1));
                mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
            } else {
                msg_bind_agin_layout.setEnabled(true);
                msg_bind_agin_text.setText(R.string.msg_verify_agin_str);
                msg_bind_agin_second.setVisibility(View.GONE);
                msg_bind_agin_text.setTextColor(getResources().getColor(
                        R.color.White));
                msg_bind_link.setVisibility(View.VISIBLE);
                countFlag = false;
            }
            break;
        // The code field turns yellow and shakes, the server's reason is toasted, and
        // MSG_ID_RECOVER_EDITE is queued 500 ms later. That message restores black text and
        // empties the field.
        case MSG_ID_PROMPT_MESSAGE:// 验证错误，执行动画
            setVerifyNumberTextColor(getResources().getColor(R.color.TextYellow), true);
            kc_msg_hint_textView.startAnimation(shake);
            AlphaAnimation fadein = new AlphaAnimation(1.0f, 0.0f);
            fadein.setDuration(500);
            Message msgg = mBaseHandler.obtainMessage();
            msgg.what = MSG_ID_RECOVER_EDITE;
            mBaseHandler.sendMessageDelayed(msgg, 500);
            mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
            break;
        case MSG_ID_RECOVER_EDITE:// 恢复输入框
            setVerifyNumberTextColor(getResources().getColor(R.color.TextBlack),
                    false);
            break;
        // mprogressDialog is created by case 101 before this chain is started. From progress 30
        // the message counts down 29 to 1 once per second, and the dialog is then dismissed.
        case MSG_ID_UPDATE_NUM:
            if (progress > 1) {
    			progress --;
    			if ("reg".equals(type)) {
    				mprogressDialog.setMessage("注册中..." + progress);
    			} else {
    				mprogressDialog.setMessage("绑定中..." + progress);
    			}
    			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UPDATE_NUM, 1000);
    		} else {
    			progressCountFlag = false;
    			mprogressDialog.dismiss();
    		}
        	break;
        // Auto-submit only for an exactly 4-character code, an 11-character phoneNumber and a set
        // sumitFlag. A missing or wrong-length phone just prompts for the number.
        case 32:
        	code = msg.getData().getString("code");
        	if (code != null && !"".equals(code) && code.length() == 4) {  		
        		if (phoneNumber == null || "".equals(phoneNumber) || phoneNumber.length() != 11) {
        			mToast.show("请输入手机号", Toast.LENGTH_SHORT);
        		} else {
        			if (sumitFlag) {
            			bindPhoneNum(code, phoneNumber);
            		}
        		}
        	}
        	break;
        // Replaces any progress dialog with one showing the current progress value. The countdown
        // chain is started only if one is not already running.
        case 101:
        	if ("reg".equals(type)) {
    			loadMyProgressDialog("注册中..." + progress);
    		} else {
    			loadMyProgressDialog("绑定中..." + progress);
    		}
        	if (!progressCountFlag) {
    			mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UPDATE_NUM, 1000);
    			progressCountFlag = true;
    		}
        default:
            break;
        }
    }

    /**
     * 广播处理-handleKcBroadcast
     * 
     * @param context
     *            上下文
     * @param intent
     *            意图
     */
    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        String info = intent.getStringExtra("msg");
        Bundle data = new Bundle();
        Message msg = mBaseHandler.obtainMessage();
        try {
            JSONObject json = new JSONObject(info);
            String result = json.getString("result");
            String action = intent.getAction();
            String phoneNumber = null;
            // The number quoted in the "code sent" toast comes from the field if it has text,
            // otherwise from the stored bound number.
            if (!KcUtil.isNull(msg_bind_phoneNumber.getText().toString())) {
                phoneNumber = msg_bind_phoneNumber.getText().toString();
            } else {
                phoneNumber = KcUserConfig.getDataString(mContext,
                        "PREFS_PHONE_NUMBER");
            }
            if ("action_mo_regbind_getverify".equals(action)) {// 获取MO回复短信是否发送结果的处理
                if ("0".equals(result)) {
                    data.putString("msg", "验证码已发送至手机 :" + phoneNumber);
                } else {
                    data.putString("msg", json.getString("reason"));
                }
                msg.what = MSG_ID_GET_MSGVERIFY;
                msg.setData(data);
                mBaseHandler.sendMessage(msg);
            } else if ("action.register".equals(action)) {
                dismissProgressDialog();
                try {
                	if ("0".equals(result)) {
                        uid = null;
                        password = null;
                        uid = json.getString("uid");
                        password = KcRc4.decry_RC4(
                                json.getString("password"), KcRegisterActivity.KEY_OF_RC4);
                        login(uid, password);
                    } else {
                        data.putString("msg", json.getString("reason"));
                        msg.what = MSG_ID_PROMPT_MESSAGE;
                        msg.setData(data);
                        mBaseHandler.sendMessage(msg);
                    }
                }catch (JSONException e) {
                	e.printStackTrace();
                    data.putString("msg", "服务器异常，请稍后再试！");
                    msg.what = MSG_ID_PROMPT_MESSAGE;
                    msg.setData(data);
                    mBaseHandler.sendMessage(msg);
				}
            } else if ("com.kc.logic.login".equals(action)) {
            	try {
            		if (result.equals("0")) {
            			MobclickAgent.onEvent(mContext, "bjUserRegSuccess");
            			KcUserConfig.setData(context, "PREFS_ID_OF_KC", uid);
            			KcUserConfig.setData(context, "PREFS_PASSWORD_OF_KC",
            					password);
            			if ("true".equals(json.getString("check"))) {
            				KcUserConfig.setData(context, "PREFS_PHONE_NUMBER",
            						json.getString("mobile"));
            			} else {
            				KcUserConfig.setData(context, "JKey_PBPhoneNumber",
            						json.getString("mobile"));
            				CustomLog.i("KcWelcomeMainActivity",
            						"进入5" + json.getString("mobile"));
            				KcUserConfig.setData(context, "JKey_BindPhoneNumberHint",
            						json.getString("msg2"));
            			}
            			mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
            			// Opens the main screen on tab 0 and passes the server's msg1, firstreg
            			// and check strings. It then broadcasts "com.kc.succeed_register" with
            			// this package name and finishes.
            			Intent mainIntent = new Intent(mContext,
            					KcMainActivity.class);
            			mainIntent.putExtra("msg1", json.getString("msg1"));
            			mainIntent.putExtra("firstreg", json.getString("firstreg"));
            			mainIntent.putExtra("check", json.getString("check"));
            			mainIntent.putExtra("indicator", 0);
            			GlobalVariables.curIndicator = 0;
            			startActivity(mainIntent);
            			Intent succeedRegister = new Intent(
            					"com.kc.succeed_register");
            			succeedRegister.putExtra("packname", mContext.getPackageName());
            			sendBroadcast(succeedRegister);
            			finish();
            		} else{
            			data.putString("msg", json.getString("reason"));
            			msg.what = MSG_ID_PROMPT_MESSAGE;
            		}
            	} catch (Exception e) {
            		e.printStackTrace();
            		data.putString("msg", "登录失败，请稍后再试！");
            		msg.what = MSG_ID_PROMPT_MESSAGE;
				}
            	// The message is sent after the try, so both the failure prompt and the
            	// caught-exception prompt reach the handler.
            	msg.setData(data);
                mBaseHandler.sendMessage(msg);
            } else if ("action.bind".equals(action)) {// 绑定
                dismissProgressDialog();
                if ("0".equals(result)) {
                    KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER",
                            msg_bind_phoneNumber.getText().toString().replaceAll(" ", ""));
                    KcUserConfig.setData(mContext, "RegAwardSwitch", true);
                    mContext.sendBroadcast(new Intent("com.sangcall.regsendmoeny"));
                    Intent succeedRegister = new Intent("com.kc.succeed_register");
                    succeedRegister.putExtra("packname", mContext.getPackageName());
                    sendBroadcast(succeedRegister);
                    mToast.show("绑定成功！", Toast.LENGTH_SHORT);
                    Intent mainIntent = new Intent(mContext, KcMainActivity.class);
                    mainIntent.putExtra("indicator", 0);
                    GlobalVariables.curIndicator = 0;
                    mainIntent.putExtra("msg1", json.getString("msg1"));
                    mainIntent.putExtra("firstbind", json.getString("firstbind"));
                    startActivity(mainIntent);
                    finish();
                } else {
                    msg.what = MSG_ID_PROMPT_MESSAGE;
                    data.putString("msg", json.getString("reason"));
                    msg.setData(data);
                    mBaseHandler.sendMessage(msg);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            mToast.show(e.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Any previous dialog is dismissed first so dialogs do not stack. MSG_ID_UPDATE_NUM then
     * updates and dismisses only the newest one.
     */
    protected void loadMyProgressDialog(String msg) {
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}
		mprogressDialog = new ProgressDialog(mContext);
		mprogressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mprogressDialog.setMessage(msg);
		mprogressDialog.show();
	}

    /**
     * 
     * onClick:(点击监听). <br/>
     * 
     */
    @Override
    public void onClick(View v) {
        if (!KcUtil.isFastDoubleClick()) {
            switch (v.getId()) {
            // Resend requires exactly 11 characters in the phone field. The code request itself is
            // skipped when there is no network.
            case R.id.msg_bind_agin_layout:// MO回复——验证按钮的点击事件
                if (!KcUtil.isNull(msg_bind_phoneNumber.getText().toString())
                        && (msg_bind_phoneNumber.getText().toString().length() == 11)) {
                    getVerificationCode(msg_bind_phoneNumber.getText().toString());
                } else {
                    mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.msg_bind_close:
            	// In the register flow, closing goes back to KcRegisterActivity before finishing.
            	if ("goreg".equals(goreg)) {
        			startActivity(mContext, KcRegisterActivity.class);
        			finish();
        		} else {
        			finish();
        		}
                break;
            // A non-empty stored account id means the account exists, so the SMS asks to bind it.
            // Otherwise the SMS asks to register. The same choice is then passed to
            // KcBizUtil.moRegBind as "bind" or "reg".
            case R.id.msg_bind_link:// MO回复验证之点击免费通话的事件
            	String regbind;
            	MobclickAgent.onEvent(mContext, "dumessage");
            	progress = 30;
        		if (KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC").length() > 0) {
        			regbind = "bind";
        			moBind(); 			
        		} else {
        			regbind = "reg";
        			moRegist();
        		}
            	KcBizUtil.getInstance().moRegBind(mContext, regbind);
                break;
            // A code already held in the field "code" is sent first. Only when it is empty is the
            // code field read, and an empty field just prompts for the code.
            case R.id.kc_msg_button_text:// 注册
            	MobclickAgent.onEvent(mContext, "bvUserBindClick");
            	if (code != null && !"".equals(code)) {
            		bindPhoneNum(code, msg_bind_phoneNumber.getText().toString());
            	} else {
            		code = kc_msg_hint_textView.getText().toString();
                	if (code != null && !"".equals(code)) {
                		bindPhoneNum(code, msg_bind_phoneNumber.getText().toString());
                	} else {
                		mToast.show("请输入验证码！", Toast.LENGTH_SHORT);
                	}
            	}
                break;
            // The trimmed number must be 11 characters and pass both isContinuityCharacter and
            // checkPhone. Only then does it replace phoneNumber and get a code. Any failure shows
            // the same prompt.
            case R.id.msg_bind_eidt_no_layout:
            	String message = msg_bind_phoneNumber_no.getText().toString().trim();
        		if(message == null || "".equals(message) || message.length() != 11) {
        			mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
        		} else {
        			if (KcUtil.isContinuityCharacter(message)) {
        				if (KcUtil.checkPhone(message)) {
        					phoneNumber = message;
                			// Setting the main field runs its watcher, so button states and
                			// sumitFlag follow the new number before the code is requested.
                			msg_bind_phoneNumber.setText(message);
                			// State 3 takes setViewState's last branch, the one for any value
                			// other than 1 or 2.
                			setViewState(3);
                			getVerificationCode(phoneNumber);
                		} else {
                			mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
                		}
        			} else {
        				mToast.show("请输入正确的11位手机号码", Toast.LENGTH_SHORT);
        			}
        		}
            	break;
            default:
                break;
            }
        }
    }

    /**
     * Opens the SMS composer addressed to the number stored under JKEY_SENDNOTESERVICESPHONE, with
     * an ID from generateSID in the body. The user still has to send it, and a failure to open the
     * composer is only logged.
     */
    private void moRegist() {
    	try {
			String msg = KcUtil.generateSID(mContext)
					+ "|"
					+ "【"
					+ "3G"
					+ "注册码，请勿修改】发送短信注册"
					+ "3G"
					+ "，即送60分钟免费通话！";
			Intent sendIntent = null;
			sendIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					Uri.fromParts("smsto", KcUserConfig.getDataString(mContext,
									"JKEY_SENDNOTESERVICESPHONE"), null));
			sendIntent.putExtra("sms_body", msg);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Body fields are separated by "|": "bind", "3g", the stored account id and a hash piece.
     * substring(8, 24) takes the 16 characters at indexes 8 to 23 of the MD5 string of the stored
     * password.
     */
    private void moBind() {
    	try {
			String msg = "bind"
					+ "|"
					+ "3g"
					+ "|"
					+ KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC")
					+ "|"
					+ KcMd5.md5(KcUserConfig.getDataString(mContext,
							"PREFS_PASSWORD_OF_KC")).substring(8, 24)
					+ "|" + "【" + "3G" + "验证码，请勿修改】发送短信绑定"
					+ "3G" + "，即送30分钟免费通话！";
			Intent sendIntent;
			sendIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					Uri.fromParts("smsto", KcUserConfig.getDataString(mContext,
									"JKEY_SENDNOTESERVICESPHONE"), null));
			sendIntent.putExtra("sms_body", msg);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
   
    /**
     * On touch-down the touched field's input type becomes TYPE_NULL, so the system keyboard does
     * not open. Returning false lets the EditText still handle the touch itself.
     */
    class phoneOnTuchLisener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
            case R.id.msg_bind_phoneNumber:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    msg_bind_phoneNumber.setInputType(InputType.TYPE_NULL);
                    if (android.os.Build.VERSION.SDK_INT <= 10) {
                        msg_bind_phoneNumber.setInputType(InputType.TYPE_NULL);
                    }
                }
                break;
            case R.id.kc_msg_hint_textView:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    kc_msg_hint_textView.setInputType(InputType.TYPE_NULL);
                    if (android.os.Build.VERSION.SDK_INT <= 10) {
                        kc_msg_hint_textView.setInputType(InputType.TYPE_NULL);
                    }
                }
                break;
            case R.id.msg_bind_phoneNumber_no:
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		msg_bind_phoneNumber_no.setInputType(InputType.TYPE_NULL);
            		if (android.os.Build.VERSION.SDK_INT <= 10) {
            			msg_bind_phoneNumber_no.setInputType(InputType.TYPE_NULL);
            		}
            	}
            	break;
            default:
                break;
            }
            return false;
        }
    }

    /**
     * One instance per field, told apart by editId. Each one caps length, updates phoneNumber or
     * code, and enables or disables buttons.
     */
    class MsgTextWatcher implements TextWatcher {
        private int editId;

        public MsgTextWatcher(int editId) {
            this.editId = editId;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        public void afterTextChanged(Editable s) {
            switch (editId) {
            case R.id.msg_bind_phoneNumber:
                String phoneNumberString = msg_bind_phoneNumber.getText().toString();
                if (phoneNumberString != null
                        && !"".equals(phoneNumberString)) {
                    // An overlong entry is cut to 11 characters and written back. The setText call
                    // re-enters this watcher with the 11-character text, which then sets
                    // sumitFlag. Example: "138001380001" becomes "13800138000".
                    if (phoneNumberString.length() <= 11) {
                        phoneNumber = phoneNumberString;
                        sumitFlag = true;
                    } else {
                        phoneNumber = phoneNumberString.substring(0, 11);
                        msg_bind_phoneNumber
                                .setText(phoneNumber);
                        msg_bind_phoneNumber
                                .setSelection(phoneNumber.length());
                    }
                    // A valid mobile number enables the resend button. Outside the new-register
                    // flow it also enables the submit button, unless the progress countdown is
                    // running.
                    if (KcUtil.isMobilePhone(phoneNumberString)) {
                    	if (!msg_bind_agin_layout.isEnabled()) {
                            KcUtil.setButtonState(msg_bind_agin_layout, true,
                                    "立即验证", mContext);
                        }
                    	if (!"newRegister".equals(newRegister)) {
                    		kc_msg_button_text.setVisibility(View.VISIBLE);
                    		if (!progressCountFlag) {
                                KcUtil.setButtonState(kc_msg_button_text, true,
                                        "返回绑定", mContext);
                            }
						}
                    } else {
                        KcUtil.setButtonState(msg_bind_agin_layout, false,
                                "立即验证", mContext);
                        if (!"newRegister".equals(newRegister)) {
                        	kc_msg_button_text.setVisibility(View.VISIBLE);
                        	KcUtil.setButtonState(kc_msg_button_text, false,
                                    "返回绑定", mContext);
                        }
                    }
                } else {
                    KcUtil.setButtonState(msg_bind_agin_layout, false, "立即验证",
                            mContext);
                    if (!"newRegister".equals(newRegister)) {
                    	kc_msg_button_text.setVisibility(View.VISIBLE);
                        KcUtil.setButtonState(kc_msg_button_text, false,
                                "返回绑定", mContext);
                    }
                }
                break;
            case R.id.kc_msg_hint_textView:
                String verificationCode = kc_msg_hint_textView.getText()
                        .toString();
                if (verificationCode != null
                        && !"".equals(verificationCode)) {
                    // The code is capped at 4 characters the same way, and the write-back re-runs
                    // this watcher with the shortened text.
                    if (verificationCode.length() <= 4) {
                        code = verificationCode;
                        sumitFlag = true;
                    } else {
                        code = verificationCode.substring(0, 4);
                        kc_msg_hint_textView
                                .setText(code);
                        kc_msg_hint_textView.setSelection(code
                                .length());
                    }
                    // Registration needs phoneNumber to equal KcBizUtil's registered number, to be
                    // a mobile number, and a 4-character code. In the new-register flow, a
                    // "loginType" extra drops the number-match condition.
                    if (!"newRegister".equals(newRegister)) {
                    	if (KcBizUtil.getInstance()
                    			.getRegPhoneNumber().equals(phoneNumber)
                    			&& KcUtil.isMobilePhone(phoneNumber)
                    			&& code != null
                    			&& !"".equals(code)
                    			&& code.length() == 4) {
                        	KcUtil.setButtonState(
                                    kc_msg_button_text, true, "注册", mContext);
                        } else {
                        	KcUtil.setButtonState(
                                    kc_msg_button_text, false, "注册", mContext);
                        }
					} else {
						if (KcUtil.isNull(getIntent().getStringExtra("loginType"))) {
							if (KcBizUtil.getInstance()
                                    .getRegPhoneNumber()
                                    .equals(phoneNumber)
                                    && KcUtil
                                    .isMobilePhone(phoneNumber)
                                    && code != null
                                    && !"".equals(code)
                                    && code.length() == 4) {
								KcUtil.setButtonState(kc_msg_button_text,
										true, "获取30分钟话费", mContext);
							} else {
								KcUtil.setButtonState(kc_msg_button_text,
										false, "获取30分钟话费", mContext);
							}
						} else {
							if (code != null
                                    && !"".equals(code)
                                    && code.length() == 4
                                    && KcUtil
                                    .isMobilePhone(phoneNumber)) {
								KcUtil.setButtonState(kc_msg_button_text,
										true, "获取30分钟话费", mContext);
							} else {
								KcUtil.setButtonState(kc_msg_button_text,
										false, "获取30分钟话费", mContext);
							}
						}
					}
                } else {
                	if (!"newRegister".equals(newRegister)) {
                		KcUtil.setButtonState(
                                kc_msg_button_text, false, "注册", mContext);
                    } else {
                    	KcUtil.setButtonState(kc_msg_button_text,
								false, "获取30分钟话费", mContext);
                    }
                }
                break;
            // The alternate-number confirm area is enabled only while its trimmed text is a valid
            // mobile number.
            case R.id.msg_bind_phoneNumber_no:
            	String message = msg_bind_phoneNumber_no.getText().toString().trim();
            	if (KcUtil.isMobilePhone(message)) {
            		KcUtil.setButtonState(msg_bind_eidt_no_layout, true, "立即验证",
            				mContext);
            	} else {
            		KcUtil.setButtonState(msg_bind_eidt_no_layout, false, "立即验证",
            				mContext);
            	}
            	break;
            default:
                break;
            }

        }
    }

    /**
     * Requires a network connection, otherwise nothing happens. The old kcBroadcastReceiver is
     * unregistered before the new one is registered, so only "action_mo_regbind_getverify" results
     * arrive.
     */
    private void getVerificationCode(String phoneNumber) {
        if (!KcUtil.isNoNetWork(mContext)) {
            // 请求向该号码发送短信验证码
        	unregisterKcBroadcast();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_mo_regbind_getverify");
            kcBroadcastReceiver = new KcBroadcastReceiver();
            registerReceiver(kcBroadcastReceiver, intentFilter);
            String regCode;
            // Registration and binding ask different endpoints for the code. The result comes back
            // as the action given here.
            if ("reg".equals(type)) {
            	regCode = "/account/reg_validate";
			} else {
				 regCode = "/user/bind_req";
			}
            KcBizUtil.getInstance().phoneRegBindGetVerifNumber(mContext,
            		regCode, phoneNumber,
                    "action_mo_regbind_getverify");
            // Resetting to 60 restarts a running countdown without adding a second message chain.
            // A new chain starts only when countFlag is false.
            countPercent = 60;
            if (!countFlag) {
				mBaseHandler.sendEmptyMessageDelayed(MSG_ID_UI_COUNT_MESSAGE, 1000);
				countFlag = true;
			}
        }
    }

    /**
     * Shows the progress dialog, then builds the request for the flow. Registration sends phone,
     * device id, model and code, and binding sends code and phone. The matching result action is
     * what handleKcBroadcast branches on.
     */
    final void bindPhoneNum(String verifyCode, String phone) {
    	final String bindType;
		loadProgressDialog("手机绑定中，请稍等....");
		Hashtable<String, String> param = new Hashtable<String, String>();
		String url;
		if ("reg".equals(type)) {
			url = "/account/nobind_reg";
			bindType = "action.register";
			param.put("phone", phone);
			param.put("device_id", KcUtil.getMacAddress(mContext));
			param.put("ptype", Build.MODEL);
			param.put("code", verifyCode);
		} else {
			url = "/user/bind_phone";
			bindType = "action.bind";
			param.put("code", verifyCode);
			param.put("phone", phone);
		}
        // Swapping the receiver before the request means only this request's result action reaches
        // handleKcBroadcast.
        unregisterKcBroadcast();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(bindType);
        kcBroadcastReceiver = new KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, intentFilter);
        ApiRequester.getInstance().request(mContext, url, "auto", param, bindType);
    }

    /**
     * States 1 and 2 show phone entry, code field and resend, with kc_keyboard typing into the
     * phone or the code field. Any other value shows only the alternate-number entry. The submit
     * button is shown or hidden only while sumitFlag is false.
     */
    public void setViewState(int state) {
        if (state == 1) {
            msg_bind_phoneNumber_no_layout.setVisibility(View.GONE);
            msg_bind_phoneNumber_layout.setVisibility(View.VISIBLE);
            kc_msg_hint_textView.setVisibility(View.VISIBLE);
            msg_bind_agin_layout.setVisibility(View.VISIBLE);
            if (!sumitFlag) {
            	kc_msg_button_text.setVisibility(View.VISIBLE);
			}
            kc_keyboard.setEdittext(msg_bind_phoneNumber);
        } else if (state == 2) {
            msg_bind_phoneNumber_no_layout.setVisibility(View.GONE);
            msg_bind_phoneNumber_layout.setVisibility(View.VISIBLE);
            kc_msg_hint_textView.setVisibility(View.VISIBLE);
            msg_bind_agin_layout.setVisibility(View.VISIBLE);
            if (!sumitFlag) {
            	kc_msg_button_text.setVisibility(View.VISIBLE);
			}
            kc_keyboard.setEdittext(kc_msg_hint_textView);
        } else {
            msg_bind_phoneNumber_layout.setVisibility(View.GONE);
            kc_msg_hint_textView.setVisibility(View.GONE);
            msg_bind_agin_layout.setVisibility(View.GONE);
            if (!sumitFlag) {
            	 kc_msg_button_text.setVisibility(View.GONE);
			}
            msg_bind_phoneNumber_no_layout.setVisibility(View.VISIBLE);
            kc_keyboard.setEdittext(msg_bind_phoneNumber_no);
        }
    }

    /**
     * The login receiver is registered before the request, so the "com.kc.logic.login" result is
     * not missed. A leading "+86" is stripped from the account, so "+8613800138000" is sent as
     * "13800138000". The password is sent as its MD5.
     */
    private void login(String uid, String pwd) {
        loginAccount();
        String netType = KcLoginPacket.getNetTypeString();
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("account", uid.indexOf("+86") == 0 ? uid.substring(3, uid.length()) : uid);
        params.put("passwd", KcMd5.md5(pwd));
        params.put("netmode", netType);
        params.put("ptype", Build.MODEL);
        KcHttpsClient.GetHttps(mContext, params);
    }

    /**
     * Replaces the current kcBroadcastReceiver with one for "com.kc.logic.login", the action
     * handled by the login branch of handleKcBroadcast.
     */
    private void loginAccount() {
        unregisterKcBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kc.logic." + "login");
        kcBroadcastReceiver = new KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, intentFilter);
    }

    /**
     * Releases the SMS observer and the MO receiver registered in initView, and nulls the fields
     * so a repeat call does nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiverNote != null) {
			getContentResolver().unregisterContentObserver(receiverNote);
			receiverNote = null;
		}
        if (moResultBroad != null) {
			unregisterReceiver(moResultBroad);
			moResultBroad = null;
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
