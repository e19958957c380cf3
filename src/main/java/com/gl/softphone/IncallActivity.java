/*
 * Runs the in-call screen for an outgoing call placed through SoftManager, either starting fresh
 * or rebuilding a call reopened from its own notification. A fresh start initialises SoftManager,
 * registers with a server address read from config, pings it and starts the pre-ring player. A
 * notification start reads the duration, state text and button toggles back from the intent
 * extras. SoftManager callbacks are packed into Bundles under KEY_TYPE, KEY_MESSAGE and KEY_CODE
 * and posted to a Handler built on IncallMessageHandler, while UI messages go through mBaseHandler
 * to handleBaseMessage. Two static timers are shared across instances: timer runs CallTimerTask
 * and callStateTimer runs CallNoticeTask, and endCallAndExit cancels both before finishing.
 */
package com.gl.softphone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.CallEndCleanupTask;
import com.gl.incall.CallNoticeTask;
import com.gl.incall.CallTimerTask;
import com.gl.incall.IncallMessageHandler;
import com.gl.incall.KeyboardHideAnimListener;
import com.gl.incall.ProximitySensorHelper;
import com.gl.incall.ToneThread;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcMd5;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.common.PingData;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcCallLogItem;
import com.sangcall.mini1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class IncallActivity extends KcBaseActivity implements SensorEventListener, View.OnClickListener, CallBackListener,CallStateListener,LogStateListener{
	private final String TAG = "IncallActivity";
	public int nSdkVersion = Integer.parseInt(Build.VERSION.SDK);// 系统版本
	/**
	 * Used as a Message.what value. handleBaseMessage starts the frame animation when it receives
	 * this, after initView has set the background.
	 */
	private final char MSG_ID_ANIM = 500;
	private ImageView kc_callphone_imageview;
	private TextView kc_callphone_callName;
	private TextView kc_callphone_callName_small;
	public TextView kc_callphone_callstate;
	private LinearLayout dialCoverLayout = null;// 连接界面的layout控件
	private LinearLayout dialLayout = null;
	private LinearLayout functionLayout = null;
	private AnimationDrawable anim;
	private String mCalledNumber;
	private String mCalledName;
	private String mlocalname;
	private boolean hasNameFlag;
	private boolean muteOpen = false;
	private boolean keypadOpen = false;
	private boolean speakerOpen = false;
	private TextView locationInfoText;
	public ToneGenerator mToneGenerator;
	private String callbacklogFile;
	public AudioManager mAudioManager = null;
	public AudioManager audioManager;
	private TextView callNameText;
	/**
	 * Refers to the activity itself, so context and this can be used interchangeably here.
	 */
	public Context context = this;
	private String mCalleMoney;
	//状态码
		private final char eSP_CALL_CONTECTING_183 = 183;// 正在呼叫对方
		private final char eSP_CALL_RINGING_180 = 180;// 对方振铃
		/**
		 * Message.what values handled in handleBaseMessage. MSG_BingdActivity is public static so
		 * code outside this class can post it.
		 */
		private final char MSG_UPDATE_LOCALNUME = 100;
		private final char MSG_CloseActivity = 101;
		public static final char MSG_BingdActivity = 102;
		private final char eSP_CALL_CONNECTED_200 = 200;// 通话建立
		private final char eSP_CALLER_NOBALANCE_402 = 402;
		private final char eSP_CALLER_PROXYAUTH_403 = 403;// 拨打的被叫无效
		private final char eSP_CALLER_PROXYAUTH_405 = 405;// 主叫无效
		private final char eSP_CALLER_PROXYAUTH_407 = 407;// 网络异常
		private final char eSP_CALLEE_NORESPONSE_408 = 408;// 未响应
		private final char eSP_CALLEE_REJECT_480 = 480;// 被叫挂机
		private final char eSP_CALLEE_ISBUSY_486 = 486;// 被叫占线
		private final char eSP_CALLER_FREEZE_502 = 502;// 主叫冻结
		private final char eSP_CALLER_EXPIRED_503 = 503;// 主叫到期
		private final char eSP_CALLEE_DISABLED_530 = 530;// 呼叫失败，尝试拨打虚拟网号码失败
		private final char eSP_CALLEE_REJECT_603 = 603;// 被叫拒绝
		private final char CALL_TEMI = '2'; // 直拨
		private final char CALL_PHONE = '3'; // 落地
		private MediaPlayer player = null;// 播放直拨电话回落后播放的提示音
		/**
		 * Default value of the direct-call mode chosen by the user.
		 */
		private int callModeUsrWill = 2;// 用户选择的直拨模式：0模式 1模式
		/**
		 * Registration values filled in by the fresh-start branch of onCreate and passed to
		 * sm_register.
		 */
		public String ip = null, id = null, passwd = null, display = null;
		/**
		 * Post-incremented after ips[0] is read, so afterwards it points at the next address in
		 * the list.
		 */
		public int index = 0;
		public String[] ips = null;
		/**
		 * Static so that an instance opened from the notification can cancel the notice timer that
		 * the previous instance started.
		 */
		public static Timer callStateTimer = null; // -----------定时器-----------
		private Button kc_callphone_callbtn;
		private Button kc_callphone_callbtn_keyboard;
		private ImageButton kc_callphone_void_btn;
		private ImageButton kc_callphone_hf_btn;
		private ImageButton kc_callphone_keyboard_btn;
		private ImageButton kc_callphone_contacts_btn;
		private LinearLayout kc_callphone_changebtn;
		private TextView kc_callphone_network_sate;
		public RelativeLayout kc_callphone_keyboard_layout;
		private Button kc_callphone_hint_keyboard;
		private TextView callEdit;
		public static int direction = 1;
		public File saveFile;
		NotificationManager mNotificationManager;
		Notification notification;
		/**
		 * The same id is used for notify and cancel, so each refresh replaces the single call
		 * notification and endCallAndExit removes it.
		 */
		int DIAL_IS_BUSY_ID = 1;
		private final char eSP_CALL_HANDUP_BY_CALLER = 0;
		private final char eSP_CALL_HANDUP_BY_CALLEE = 1;
		private final char eSP_CALL_HANDUP_BY_RTPTIMEOUT = 2;
		private final char eSP_CALL_HANDUP_BY_NOBALANCE = 3;
		/**
		 * Built at field initialisation with IncallMessageHandler as its callback, so callBack and
		 * callState messages are handled on the looper of the thread that constructed the
		 * activity.
		 */
		private Handler handler = new Handler(new IncallMessageHandler(this));
		/**
		 * Bundle keys under which both callBack and callState store their three arguments.
		 */
		public static String KEY_TYPE = "sp_type";
		public static String KEY_MESSAGE = "sp_message";
		public static String KEY_CODE = "sp_code";
		public int second = 0 , minute =0 ,hour = 0;
		/**
		 * Elapsed call time in seconds. Message 50 displays it, setNoticeIntent carries it, and
		 * the hang-up buttons log it.
		 */
		public int callduration = 0;
		/**
		 * Holds the most recent CallNoticeTask scheduled by showNotification.
		 */
		private TimerTask listenPhoneStateTimerTask = null;
	/**
	 * 结束电话,并且退出当前界面
	 */
	public final void endCallAndExit() {		
		// Removes the ongoing-call notification posted by setNoticeIntent.
		if (mNotificationManager != null) {
			mNotificationManager.cancel(DIAL_IS_BUSY_ID);
		}
		// Both static timers are cancelled and nulled. This matters because onUserLeaveHint and
		// showNotification test them for null, and a Timer cannot be reused after cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (callStateTimer != null) {
			callStateTimer.cancel();
			callStateTimer = null;
		}
		// Cleanup runs on the shared thread pool instead of the UI thread.
		GlobalVariables.fixedThreadPool.execute(new CallEndCleanupTask(IncallActivity.this));
		// Detaching both listeners stops further call and log callbacks from reaching this
		// activity.
		SoftManager.getInstance().removeListener(this);
		SoftManager.getInstance().logRemoveLogListener(this);
		// finish is deferred by 2000 ms through MSG_CloseActivity, which keeps the screen up for
		// two seconds after hang-up.
		mBaseHandler.sendEmptyMessageDelayed(MSG_CloseActivity, 2000);
	}

	private void initNumbers() {
		// Without extras, the number, name and local name stay null, but the keypad buttons are
		// still wired.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mCalledNumber = bundle.getString("called_num");
			mCalledName = bundle.getString("called_name");
			// The name is shown when it has at least one character; otherwise the number is shown,
			// and hasNameFlag records which one was used.
			if (mCalledName != null && mCalledName.length() >= 1) {
				kc_callphone_callName.setText(mCalledName);
				hasNameFlag = true;
			} else {
				kc_callphone_callName.setText(mCalledNumber);
				hasNameFlag = false;
			}
			mlocalname = bundle.getString("local_name");
		}
		findViewById(R.id.DTMF_DigitOneButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitTwoButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitThreeButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitFourButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitFiveButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitSixButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitSevenButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitEightButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitNineButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitJingButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitFlagButton).setOnClickListener(this);
		findViewById(R.id.DTMF_DigitZeroButton).setOnClickListener(this);
	}
	public final void pauseMusic() {
		// Broadcasts the pause command action with a "pause" command extra to any music player
		// listening for it.
		Intent mIntent = new Intent();
		mIntent.setAction("com.android.music.musicservicecommand.pause");
		mIntent.putExtra("command", "pause");
		sendBroadcast(mIntent);
	}
	private void playTone(int dtmf){
		// Each key press starts its own ToneThread. Digits pass 0 to 9, which match
		// ToneGenerator.TONE_DTMF_0 to TONE_DTMF_9.
		new ToneThread(this,dtmf).start();
	}
	
	private void saveCallBackLog(Context context){
		try{
			// Only sets the path and creates the parent directories. The file itself is created
			// lazily in logBack, which does nothing while callbacklogFile is still null.
			callbacklogFile = DfineAction.mWldhFilePath+"/"+"callback.txt";
		    saveFile = new File(callbacklogFile);
		    saveFile.getParentFile().mkdirs();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 秒数转为分秒
	public static String secondsToTime(int seconds) {
		// Formats a number of seconds as "MM分SS秒" below one hour and as "HH:MM:SS" from one hour
		// up. For example, 125 gives "02分05秒", 3725 gives "01:02:05" and 36000 gives "10:00:00".
		int hours = 0, minutes = 0;
		int total = seconds;
		// seconds now holds the remainder within the hour. For 3725 that is 125, which then splits
		// into 2 minutes and 5 seconds.
		seconds = total % 3600;
		if (total >= 3600) {
			hours = total / 3600;
			// If the remainder is 1 to 59, minutes stays 0 and seconds keeps the remainder, so
			// 3630 gives "01:00:30".
			if (seconds != 0) {
				if (seconds >= 60) {
					minutes = seconds / 60;
					if (seconds % 60 != 0) {
						seconds = seconds % 60;
					} else {
						seconds = 0;
					}
				}
			} else {
				seconds = 0;
			}
		} else {
			// Below an hour the split uses the total directly, so 0 gives "00分00秒".
			minutes = total / 60;
			if (total % 60 != 0) {
				seconds = total % 60;
			} else {
				seconds = 0;
			}
		}
		// hours is non-zero only when the total is at least 3600, so the minute/second format is
		// reached only for totals under an hour. Hours 1 to 9 get a leading zero, while 10 and
		// above are printed as they are.
		if (hours < 10) {
			if (hours > 0) {
				return "0" + hours + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
			} else {
				return (minutes < 10 ? "0" + minutes : minutes) + "分" + (seconds < 10 ? "0" + seconds : seconds) + "秒";
			}
		} else {
			return hours + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);
		}
	}

	private void showNotification(int i, int flag) {
		// The Notification is created only once and then reused. Each call updates its intent
		// through setNoticeIntent, which needs mNotificationManager and notification to be set
		// first.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		if (notification == null) {
			notification = new Notification(R.drawable.icon, "", when);
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = getString(R.string.app_name);
		Intent intent = new Intent(mContext, IncallActivity.class);
		setNoticeIntent(intent, contentTitle);
		// CallNoticeTask receives the same intent that was just posted. The timer is created only
		// if none exists, then the task runs immediately and every 1000 ms after that. Any
		// exception from scheduling is ignored.
		TimerTask task = listenPhoneStateTimerTask = new CallNoticeTask(this, intent);
		try{
			CustomLog.i(TAG, "callStateTimer=" + callStateTimer);
			if (callStateTimer == null) {
				callStateTimer = new Timer();
			}
			callStateTimer.scheduleAtFixedRate(task, 0, 1000);
		}catch(Exception e){
			
		}
	}
	public void addOneCallLog(long callTimeLength) {
		int mDirectCall = 0;
		// Converts the long duration to int by way of its decimal string.
		mDirectCall = Integer.parseInt(String.valueOf(callTimeLength));
		// Calls to "8801" are never written to the call log.
		if (mCalledNumber.equals("8801")) {
			return;
		}
		KcCallLogItem mKcCallLogItem = new KcCallLogItem();
		mKcCallLogItem.callName = mCalledName;
		mKcCallLogItem.callNumber = mCalledNumber;
		mKcCallLogItem.local = mlocalname;
		mKcCallLogItem.calltimestamp = System.currentTimeMillis();
		mKcCallLogItem.calltimelength = secondsToTime(mDirectCall);
		mKcCallLogItem.ctype = "2";
		mKcCallLogItem.directCall = 0;
		/*直播费用计算：0.29，整数*/
		mCalleMoney = new DecimalFormat("##0.00").format(0.29 * (int)(callTimeLength/61 + 1));
		mKcCallLogItem.callmoney =mCalleMoney;
		KcBizUtil.getInstance().addCallLog(mContext, mKcCallLogItem);
		// CallEndShowTishi is cleared after the first call that has a positive length and goes to
		// a number other than the configured service_phone.
		if(!(mCalledNumber.equals(KcUserConfig.getDataString(mContext, "service_phone"))) && KcUserConfig.getDataBoolean(mContext, "CallEndShowTishi", true) && callTimeLength > 0){
				KcUserConfig.setData(mContext, "CallEndShowTishi", false);
		}
	}
	@Override
	public void callBack(int type, int code, String message) {
		// msg.what stays 0, and the three arguments travel only in the Bundle for
		// IncallMessageHandler to unpack.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt(KEY_TYPE, type);
		data.putString(KEY_MESSAGE, message);
		data.putInt(KEY_CODE, code);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	//直拨电话状态回调
	@Override
	public void callState(int type, int bfromlocal, String phone, int duration) {
		// Uses the same keys as callBack. The phone number goes in the message slot and the
		// duration in the code slot.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt(KEY_TYPE, type);
		data.putString(KEY_MESSAGE, phone);
		data.putInt(KEY_CODE, duration);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_ANIM:
			// Fetching the drawable here, instead of inside initView, means the animation starts
			// from the queued message after the background has been set.
			anim = (AnimationDrawable) kc_callphone_imageview.getBackground();
			anim.start();
			break;
		// Refreshes the state text with the elapsed time held in callduration.
		case 50:
			kc_callphone_callstate.setText(secondsToTime(callduration));
			break;
		case MSG_UPDATE_LOCALNUME:
			locationInfoText.setText(msg.getData().getString("local"));
			break;
		case MSG_BingdActivity:
			Intent intent = new Intent(mContext, KcBindPhoneActivity.class);
			startActivity(intent);
			endCallAndExit();
			break;
		case MSG_CloseActivity:
			finish();
			break;
		case 51:
			// Numbers that already start with "0", and "8801", are dialled as they are; any other
			// number gets a "0" prefix, so "123" is dialled as "0123".
			if(mCalledNumber.indexOf("0") == 0 || mCalledNumber.equals("8801")){
				CustomLog.i("beifen", "直播拨打电话===="+mCalledNumber);
				SoftManager.getInstance().sm_call(mCalledNumber);
			}else{
				SoftManager.getInstance().sm_call("0" + mCalledNumber);
			}
			break;
		// 800 and 801 set the global bad-network flag, switch to the bad animation and show the
		// change button. 802 and 803 clear the flag, use the good animation and hide the button.
		case 800:
			GlobalVariables.netWorkBadFlag = true;
			kc_callphone_callstate .setText(R.string.callphone_callstate_bad_hint);
			kc_callphone_network_sate.setText(R.string.callphone_network_bad);
			kc_callphone_imageview.setBackgroundResource(R.drawable.callphone_animation_bad);
			anim = (AnimationDrawable) kc_callphone_imageview.getBackground();
			anim.start();
			kc_callphone_changebtn.setVisibility(View.VISIBLE);
			break;
		case 801:
			GlobalVariables.netWorkBadFlag = true;
			kc_callphone_callstate.setText(R.string.callphone_callstate_littlebad_hint);
			kc_callphone_network_sate.setText(R.string.callphone_network_littlebad);
			kc_callphone_imageview.setBackgroundResource(R.drawable.callphone_animation_bad);
			anim = (AnimationDrawable) kc_callphone_imageview.getBackground();
			anim.start();
			kc_callphone_changebtn.setVisibility(View.VISIBLE);
			break;
		case 802:
			GlobalVariables.netWorkBadFlag = false;
			kc_callphone_network_sate.setText(R.string.callphone_network_good);
			kc_callphone_imageview.setBackgroundResource(R.drawable.callphone_animation_good);
			anim = (AnimationDrawable) kc_callphone_imageview.getBackground();
			anim.start();
			kc_callphone_changebtn.setVisibility(View.GONE);
			break;
		case 803:
			GlobalVariables.netWorkBadFlag = false;
			kc_callphone_network_sate.setText(R.string.callphone_network_general);
			kc_callphone_imageview.setBackgroundResource(R.drawable.callphone_animation_good);
			anim = (AnimationDrawable) kc_callphone_imageview.getBackground();
			anim.start();
			kc_callphone_changebtn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * layout.
	 */
	public void initView() {
		kc_callphone_imageview = (ImageView) this
				.findViewById(R.id.kc_callphone_imageview);
		kc_callphone_network_sate = (TextView) this
				.findViewById(R.id.kc_callphone_network_sate);
		kc_callphone_callName = (TextView) this
				.findViewById(R.id.kc_callphone_callName);
		kc_callphone_callstate = (TextView) this
				.findViewById(R.id.kc_callphone_callstate);
		kc_callphone_void_btn = (ImageButton) this
				.findViewById(R.id.kc_callphone_void_btn);
		kc_callphone_hf_btn = (ImageButton) this
				.findViewById(R.id.kc_callphone_hf_btn);
		kc_callphone_keyboard_btn = (ImageButton) this
				.findViewById(R.id.kc_callphone_keyboard_btn);
		kc_callphone_contacts_btn = (ImageButton) this
				.findViewById(R.id.kc_callphone_contacts_btn);
		kc_callphone_callbtn = (Button) this
				.findViewById(R.id.kc_callphone_callbtn);
		kc_callphone_changebtn = (LinearLayout) this
				.findViewById(R.id.kc_callphone_changebtn);
		callEdit = (TextView) this.findViewById(R.id.txt_call_edit);
		kc_callphone_keyboard_layout= (RelativeLayout) this.findViewById(R.id.kc_callphone_keyboard_layout);
		kc_callphone_callbtn_keyboard=(Button)this.findViewById(R.id.kc_callphone_callbtn_keyboard);
		kc_callphone_hint_keyboard=(Button)this.findViewById(R.id.kc_callphone_hint_keyboard);
		kc_callphone_void_btn.setOnClickListener(this);
		kc_callphone_hf_btn.setOnClickListener(this);
		kc_callphone_keyboard_btn.setOnClickListener(this);
		kc_callphone_contacts_btn.setOnClickListener(this);
		kc_callphone_callbtn.setOnClickListener(this);
		kc_callphone_changebtn.setOnClickListener(this);
		kc_callphone_callbtn_keyboard.setOnClickListener(this);
		kc_callphone_hint_keyboard.setOnClickListener(this);
		kc_callphone_imageview.setBackgroundResource(R.drawable.callphone_animation_good);
		// The animation is started from a queued message instead of directly.
		mBaseHandler.sendEmptyMessage(MSG_ID_ANIM);
	}

	@Override
	public void logBack(String summary , String detail, int logLevel) {
		// A log line is written only when all of these hold: the file path is set, logLevel is 4,
		// the JKEY_REPORT_CONFIGFLAG setting equals "0", and both summary and detail are
		// non-empty.
		if (callbacklogFile == null || callbacklogFile.length() == 0) {
			return;
		}
		if (logLevel != 4) {
			return;
		}
		if (!KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_REPORT_CONFIGFLAG).equals("0")) {
			return;
		}
        try {
        	if(summary == null || summary.length() == 0 || detail == null || detail.length() == 0){
        		return;
        	}
        	if(!saveFile.exists()){
        		saveFile.createNewFile();
        	}
        	// The file is opened in append mode on each call and closed after one UTF-8 record of
        	// the form "summary:" + summary + "\r\r" + detail + "\r\n".
        	FileOutputStream outStream = new FileOutputStream(saveFile,true);
    		StringBuilder sb = new StringBuilder();
    		sb.append("summary:" + summary + "\r\r").append(detail).append("\r\n");
        	outStream.write(new String(sb).getBytes("UTF-8"));
        	if(outStream != null){
        		outStream.close();
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	public void noticeInit(){
		// Each toggle falls back to its current field value when the extra is missing. This is
		// called only in the notification branch of onCreate, after initView has found the
		// buttons.
		muteOpen = getIntent().getBooleanExtra("muteOpen", muteOpen);
		keypadOpen = getIntent().getBooleanExtra("keypadOpen", keypadOpen);
		speakerOpen = getIntent().getBooleanExtra("speakerOpen", speakerOpen);
		if(muteOpen){
			kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice_click);
		}else{
			kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice);
		}
		if(speakerOpen){
			kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf_click);
		}else{
			kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf);
		}
		CustomLog.i("kcdebug", "keypadOpen--"+keypadOpen);
		// The keypad is restored with no slide animation, unlike the keyboard button in onClick.
		if(keypadOpen){
			kc_callphone_keyboard_layout.setVisibility(View.VISIBLE);
			callEdit.setVisibility(View.VISIBLE);
			kc_callphone_keyboard_btn.setBackgroundResource(R.drawable.kc_callphone_keyboard_click);
		}else{
			callEdit.setVisibility(View.GONE);
			kc_callphone_keyboard_layout.setVisibility(View.GONE);
			kc_callphone_keyboard_btn.setBackgroundResource(R.drawable.kc_callphone_keyboard);
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kc_callphone_callbtn:
		case R.id.kc_callphone_callbtn_keyboard:
			// Every control except the DTMF keys is guarded by isFastDoubleClick. The call is
			// ended first and then its duration is logged.
			if (!KcUtil.isFastDoubleClick()) {
				endCallAndExit();
				addOneCallLog(callduration);
			}
			break;
		case R.id.kc_callphone_changebtn:
			if (!KcUtil.isFastDoubleClick()) {
				endCallAndExit();
				addOneCallLog(callduration);
				// Ends and logs the current call, then places a new call to the same number
				// through KcUtil.callNumber with mode "3", and finishes right away instead of
				// waiting for the delayed close.
				KcUtil.callNumber(mCalledName, mCalledNumber, mlocalname, mContext, "3");
				finish();
			}
			break;
		case R.id.kc_callphone_void_btn:
			if (!KcUtil.isFastDoubleClick()) {
				if(muteOpen){
					muteOpen = false;
				}else{
					muteOpen = true;
				}
				if(muteOpen){
					kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice_click);
				}else{
					kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice);
				}
				// The mute state is flipped locally and then pushed to SoftManager, so the icon
				// and the microphone change together.
				SoftManager.getInstance().sm_muteMic(muteOpen);	
			}
			break;
		case R.id.kc_callphone_hf_btn:
			if (!KcUtil.isFastDoubleClick()) {
				if(speakerOpen){
					speakerOpen = false;
				}else{
					speakerOpen = true;
				}
				if(speakerOpen){
					kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf_click);
				}else{
					kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf);
				}
				// Sets the speaker routing on AudioPlayer to match the speakerOpen state just
				// toggled.
				AudioPlayer.getInstance().setPlayoutSpeaker(speakerOpen, 0);
			}
			break;
		case R.id.kc_callphone_keyboard_btn:
			if (!KcUtil.isFastDoubleClick()) {
					if(keypadOpen){
						keypadOpen = false;
					}else{
						keypadOpen = true;
					}
					if(keypadOpen){
						callEdit.setVisibility(View.VISIBLE);
						kc_callphone_keyboard_layout.setVisibility(View.VISIBLE);
						// Slides the keypad up from GlobalVariables.height to its resting position
						// over 500 ms.
						TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, GlobalVariables.height , 0);
						mTranslateAnimation.setDuration(500);
						kc_callphone_keyboard_layout.startAnimation(mTranslateAnimation);
						kc_callphone_keyboard_btn.setBackgroundResource(R.drawable.kc_callphone_keyboard_click);
					}else{
						callEdit.setVisibility(View.GONE);
						// When hiding, only callEdit is set to GONE here. The keypad layout slides
						// down, and KeyboardHideAnimListener is attached to that animation.
						TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0 , GlobalVariables.height);
						mTranslateAnimation.setDuration(500);
						kc_callphone_keyboard_layout.startAnimation(mTranslateAnimation);
						mTranslateAnimation.setAnimationListener(new KeyboardHideAnimListener(IncallActivity.this));
						kc_callphone_keyboard_btn.setBackgroundResource(R.drawable.kc_callphone_keyboard);
					}
			}
			break;
		case R.id.kc_callphone_contacts_btn:
			if (!KcUtil.isFastDoubleClick()) {
				Toast.makeText(context, "此功能开发中,敬请期待!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.kc_callphone_hint_keyboard:
			if (!KcUtil.isFastDoubleClick()) {
				keypadOpen = false;
				callEdit.setVisibility(View.GONE);
				TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0 , GlobalVariables.height);
				mTranslateAnimation.setDuration(500);
				kc_callphone_keyboard_layout.startAnimation(mTranslateAnimation);
				mTranslateAnimation.setAnimationListener(new KeyboardHideAnimListener(IncallActivity.this));
				kc_callphone_keyboard_btn.setBackgroundResource(R.drawable.kc_callphone_keyboard);
			}
			break;
		// DTMF keys have no double-click guard, so fast digit entry is not dropped. Each key plays
		// a local tone and sends the same character.
		case R.id.DTMF_DigitOneButton:
			playTone(1);
			sendDTMF("1");
			break;

		case R.id.DTMF_DigitTwoButton:
			playTone(2);
			sendDTMF("2");
			break;

		case R.id.DTMF_DigitThreeButton:
			playTone(3);
			sendDTMF("3");
			break;
		case R.id.DTMF_DigitFourButton:
			playTone(4);
			sendDTMF("4");
			break;
		case R.id.DTMF_DigitFiveButton:
			playTone(5);
			sendDTMF("5");
			break;
		case R.id.DTMF_DigitSixButton:
			playTone(6);
			sendDTMF("6");
			break;
		case R.id.DTMF_DigitSevenButton:
			playTone(7);
			sendDTMF("7");
			break;
		case R.id.DTMF_DigitEightButton:
			playTone(8);
			sendDTMF("8");
			break;
		case R.id.DTMF_DigitNineButton:
			playTone(9);
			sendDTMF("9");
			break;
		case R.id.DTMF_DigitFlagButton:
			// * and # use ToneGenerator.TONE_DTMF_S and TONE_DTMF_P for their local tones.
			playTone(ToneGenerator.TONE_DTMF_S);
			sendDTMF("*");
			break;
		case R.id.DTMF_DigitZeroButton:
			playTone(0);
			sendDTMF("0");
			break;
		case R.id.DTMF_DigitJingButton:
			playTone(ToneGenerator.TONE_DTMF_P);
			sendDTMF("#");
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_callphone_layout);
		// Clears the global connect and bad-network flags before either branch runs.
		GlobalVariables.isStartConnect = false;
		GlobalVariables.netWorkBadFlag = false;
		initView();
		mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The DTMF stream at volume 80 is used for key tones, and the generator is released in
		// onDestroy.
		mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		// The "notifcation" extra is set by setNoticeIntent, so this branch handles a relaunch
		// from the ongoing-call notification and does not initialise or register again.
		if(getIntent().hasExtra("notifcation")){
			GlobalVariables.isStartConnect = true;
			// Cancels the timers left running by the previous instance. startCallTime then creates
			// a fresh call timer, and leaving the screen again can schedule a new notice timer.
			if (callStateTimer != null) {
				callStateTimer.cancel();
				callStateTimer = null;
				listenPhoneStateTimerTask = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			noticeInit();
			saveCallBackLog(mContext);
			SoftManager.getInstance().addListener(this);
			SoftManager.getInstance().logAddListener(this);
			callduration = getIntent().getIntExtra("callduration", callduration);
			String currentState = getIntent().getStringExtra("current_state");
			CustomLog.i(TAG, "callduration=" + callduration);
			// A duration above 1 second counts as an answered call, so the timer resumes from that
			// value. Otherwise the pre-ring player restarts and the last state text is shown.
			if (callduration > 1) {
				kc_callphone_callstate.setText(secondsToTime(callduration));
				startCallTime();
			} else {
				AudioPlayer.getInstance().startRingBefore180Player();
				if((currentState == null) || ("".equals(currentState))){
					kc_callphone_callstate.setText("");
				}else{
					kc_callphone_callstate.setText(currentState);
				}
			}
			initNumbers();
		}else{
			saveCallBackLog(mContext);
			SystemMediaConfig.initMediaConfig(mAudioManager);
			CustomLog.i(TAG, "----------------加载直拨组件----------------");
			// ------------spinit------------
			if (KcUserConfig.getDataInt(mContext, "spinitsucc", 1) != 0) {
				SoftManager.getInstance().sm_spInit(null, "android", "3g", KcUserConfig.getDataString(mContext, "DfineV"));
			}
			CustomLog.i(TAG, "KcUserConfig.getDataInt(mContext, KcUserConfig.JKEY_SPINITSUCC=)"+ KcUserConfig.getDataInt(mContext, "spinitsucc"));
			SoftManager.getInstance().addListener(this);
			SoftManager.getInstance().logAddListener(this);
			id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			passwd = KcMd5.md5(KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC"));
			display = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
			String serversipaddrarray = KcUserConfig.getDataString(mContext, "JKEY_DRIECTCALLADDRANDPORT");
			if (serversipaddrarray.length() > 0) {
				// Only the first comma-separated address is used, with spaces removed. For
				// example, " a:1, b:2" gives "a:1" and leaves index at 1.
				ips = serversipaddrarray.split(",");
				if (ips != null && ips.length > 0) {
					ip = ips[index++].replaceAll(" ", "");
				}
				CustomLog.i(TAG, "1.---------ip:" + ip);
			}
			CustomLog.i(TAG, "ip ==== " + ip);
			if (ip == null || ip.length() == 0) {
				// A fixed default address is used when no address is configured.
				ip = "203.0.113.1:113";
			}
			// Pings the chosen address with a 3000 timeout, reporting to mBaseHandler, and then
			// registers with it using the stored id, the MD5 of the stored password and the phone
			// number.
			new PingData().privatePingHost(ip,3000, false,mBaseHandler);
			SoftManager.getInstance().sm_register(ip, id, passwd, display, true);
			CustomLog.i(TAG, "----------------加载直拨组件结束----------------");
			Long nStart = System.currentTimeMillis();
			CustomLog.i(TAG, "初始化之前用时:" + (System.currentTimeMillis() - nStart));
			// 获取参数
			initNumbers();
			CustomLog.i(TAG, "初始化用时间:" + (System.currentTimeMillis() - nStart));
			AudioPlayer.getInstance().startRingBefore180Player();
			CustomLog.i(TAG, "调用拨打用时" + (System.currentTimeMillis() - nStart));
			CustomLog.i(TAG, "启动sensor用时：" + (System.currentTimeMillis() - nStart));
			// Only a fresh start adds the activity to KcApplication's list.
			KcApplication.getInstance().addActivity(this);
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the pre-ring player and releases the tone generator. After this, mToneGenerator is
		// null.
		AudioPlayer.getInstance().stopRingBefore180Player();
		mToneGenerator.release();
		mToneGenerator = null;
		super.onDestroy();
	}
	/** Leaving the screen during a call (home key) shows the ongoing-call notification until it ends. */
	@Override
	protected void onUserLeaveHint() {
		// Requires the call timer to be running and no notice timer to exist yet, so repeated
		// leave hints do not schedule a second CallNoticeTask.
		if (timer != null && callStateTimer == null) {
			showNotification(0, 0);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen is left only through the hang-up buttons or by
		// leaving the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		// The proximity sensor stays registered only while the screen is in the foreground, paired
		// with register in onResume.
		ProximitySensorHelper.unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProximitySensorHelper.register(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}
	public void sendDTMF(String rsCode) 
	{
		// Only the first character of rsCode is sent.
		SoftManager.getInstance().sm_sendDTMF(rsCode.charAt(0));
		// Once the shown digits exceed 20, only the last 18 are kept before the new one is
		// appended. For example, 21 digits become 18, then 19 after appending.
		if (this.callEdit.getText().length() > 20) {
			callEdit.setText(this.callEdit.getText().toString().substring(this.callEdit.getText().length() - 18, this.callEdit.getText().length()));
		}
		this.callEdit.setText(this.callEdit.getText() + rsCode);
	}
	public void setNoticeIntent(Intent intent, CharSequence contentTitle) {
		// The notification shows the name when one exists, and otherwise the number.
		CharSequence contentText = mCalledName == null ? mCalledNumber : mCalledName;
		// These extras are exactly the ones that onCreate, initNumbers and noticeInit read back on
		// relaunch.
		intent.putExtra("notifcation", "from_notification");
		intent.putExtra("called_num", mCalledNumber);
		intent.putExtra("callduration", callduration);
		intent.putExtra("called_name", mCalledName);
		intent.putExtra("local_name", mlocalname);
		intent.putExtra("keypadOpen", keypadOpen);
		intent.putExtra("speakerOpen", speakerOpen);
		intent.putExtra("muteOpen", muteOpen);
		intent.putExtra("current_state", kc_callphone_callstate.getText().toString().trim());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of the existing
		// PendingIntent, so each refresh carries the latest duration and toggles.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, contentTitle, contentText, pIntent);
		mNotificationManager.notify(DIAL_IS_BUSY_ID, notification);
	}
	/**
	 * Non-null while the call is being timed. onUserLeaveHint tests this before posting the
	 * notification.
	 */
	public static Timer timer = null;
	public void startCallTime() {
		// Runs CallTimerTask immediately and then every 1000 ms on a new Timer stored in the
		// static field.
		timer = new Timer();
		timer.scheduleAtFixedRate(new CallTimerTask(IncallActivity.this), 0, 1000);
	}
}
