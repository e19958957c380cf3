/*
 * Drives a phone dialer screen: an on-screen keypad feeds synthetic key events into a title-bar
 * EditText, a text watcher filters a contact match list and swaps it with the call-log list, and a
 * top popup offers paste and clear-history actions. Asynchronous work and timed updates go through
 * mBaseHandler, whose handleBaseMessage reacts to codes posted by this class, by broadcast
 * receivers and by a background task; the char constants are such codes, so 'g' and 'h' arrive as
 * 103 and 104. onActivityCreated must build the handler before initView, which registers six
 * receivers that onDestroy unregisters. KcUserConfig preferences hold the dial mode, keypad
 * visibility, read notice ids, daily upgrade prompt counts and a registration countdown that the
 * handler ticks once a second. Several fields are static, so their values outlive a single
 * fragment instance.
 */
package com.zalrara.base.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.adapter.KcCallLogAdapter;
import com.zalrara.base.adapter.KcDialListAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUpdateAPK;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.util.KcCallLogManagement;
import com.zalrara.base.widgets.CustomDialog;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class KcDialFragment extends KcBaseFragment implements OnClickListener {
	private View mParent;
	/**
	 * Static, so the dialed-number field is reachable without an instance; it is reassigned each
	 * time initTitleNavBar runs.
	 */
	public static EditText mTitleTextView;
	private Dialog call_setting_dialog;
	private Dialog dialog;
	Dialog system_dialog;
	/**
	 * These char codes are message.what values for mBaseHandler; as chars they convert to 1, 2, 3
	 * and 10.
	 */
	private static final char OPERATION_NETWORK_INVALID = 1;
	private static final char MSG_PROGRESS_QUERY_CALLLOG = 2;
	private static final char MSG_PROGRESS_LOADING_COMPLETION = 3;
	private static final char MSG_COUNTDOWN_ID = 10;
	private static final int DIALOG_NETWORK_INVALID = 0;
	private Intent close_call_btn;
	private Intent open_call_btn;
	Intent is_double_btn;
	/**
	 * As message codes these chars are 103 and 104, which handleBaseMessage routes to setTitleText
	 * and to the network banner toggle.
	 */
	public static final char MSG_CLOSEUSERLEAD = 'g';
	public static final char NETWORK_CHANGE = 'h';
	public static final String RECEIVER_SET_EDITTECT_NULL = "RECEIVER_SET_EDITTECT_NULL";
	/**
	 * True when the stored hand_userdialvalue is "1"; set in initView and cleared when the network
	 * banner forces call-back mode.
	 */
	public static boolean iscall = false;
	private Button btn_title_bar_clear;
	private Button btn_title_bar_copy;
	private LinearLayout ll_title_bar;
	private LinearLayout ll_title_bar_dlog;
	private LinearLayout ll_title_bar_dlog_1;
	private LinearLayout ll_title_bar_dlog_2;

	private TextView mCalllogNullPro;
	private View btn_nav_left_tv_icon;
	ListView mListView;
	public static KcDialListAdapter adapter = null;
	public static KcCallLogAdapter mListAdapter;
	ListView calllog_listView;
	/**
	 * Remaining registration countdown in seconds; ticked down by MSG_COUNTDOWN_ID and recomputed
	 * in initUserLeadl and onResume.
	 */
	static long countdown_time = 0;
	static boolean mRegAwardSwitch = false;
	private Animation mScaleAnimation;
	private Animation mTranslateAnimation;
	private Animation closeKeyboardAnimation;
	AlphaAnimation alpha;
	private Animation openKeyboardAnimation;
	private Animation keyboardIconAnimation;
	LinearLayout kc_input_keyboard;
	public Handler mBaseHandler;
	String TAG = "KcDialFragment";
	/**
	 * Set to "invalid" in onDestroy so a late OPERATION_NETWORK_INVALID message no longer opens a
	 * dialog.
	 */
	private String mActivityState = "valid";
	private ProgressDialog mProgressBar;
	ToneGenerator mToneGenerator;
	/**
	 * Guards creation and release of mToneGenerator, which ThreadPlayTone reads off the main
	 * thread.
	 */
	private Object mToneGeneratorLock = new Object();
	AudioManager audioManager;
	private InputMethodManager imm;
	/**
	 * True while the user is entering or scrolling through a number; makes setLeftTime show the
	 * add-contact button instead of the countdown.
	 */
	public static boolean searchInput = false;
	private boolean changeRegTime = false;
	private String CHANGE_REG_TIME = "change_reg_time";
	static ImageView iv_title_right_icon;
	private View line1;
	private View line2;
	String count_time = "";
	private final int MSG_UPDATE = 6;
	private final int AUTOREGISTER_TOAST = 7;
	private final int MSG_GETPULLMSG = 8;
	private Button btn_dial_obtain;
	private TextView tv_new_people;
	String mActivityStatu = "valid";
	boolean title_icon = false;
	private ImageView iv_new_people;
	private boolean is_new_people = false;
	boolean is_show_people = false;
	/**
	 * 0 means no new-people dialog, 1 shows it with its bottom layout, 2 without; chosen in
	 * initView.
	 */
	private static int isShowNewPeople = 0;
	private String bindPhoneHint = "";
	private TextView tv_network_change;
	boolean is_network_change = false;
	private View systemDialogView = null;
	private View newPeopleDialogView = null;
	ImageView iv_keyboard_open_or_close;
	/**
	 * Last keypad visibility, mirrored to the jkey_keybord_is_show preference.
	 */
	static boolean isopen = true;
	Resources resource;
	/**
	 * Set while pasted or passed-in text is written into the number field, so the text watcher
	 * skips its phone-number toast.
	 */
	boolean isCopy = false;
	/**
	 * Number from the host activity's intent; injected into the field on the next onResume and
	 * then emptied.
	 */
	private String callNumber = "";

	final String getPhone() {
		// Returns "" when the field only shows the placeholder, clearing it too; otherwise it
		// hides the empty-log hint and the match list as a side effect and returns the trimmed
		// text. Callers that want the match list visible must set it after calling this, as
		// keyPressed does.
		String str = mTitleTextView.getText().toString();
		if (str.equals(resource.getString(R.string.title_dial))) {
			mTitleTextView.setText("");
			str = "";
		} else {
			mCalllogNullPro.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);

			str = str.trim();
		}
		return str;
	}

	/* 隐藏键盘 */
	private void hideDigitsIM() {
		// Each touch calls the soft-input-on-focus setter by reflection, setShowSoftInputOnFocus
		// on API 12 and up and the older name below, so focusing the field does not bring up the
		// IME. Returning false lets the EditText still handle the touch, for example to place the
		// cursor.
		mTitleTextView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Method method = null;
				int sdkVersion = android.os.Build.VERSION.SDK_INT;
				String methodName = null;
				if (sdkVersion >= 12) {
					methodName = "setShowSoftInputOnFocus";
				} else {
					methodName = "setSoftInputShownOnFocus";
				}
				try {
					method = EditText.class.getMethod(methodName,
							new Class[] { Boolean.TYPE });
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				if (sdkVersion >= 11 && method != null) {
					try {
						method.invoke(mTitleTextView, false);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		// Also hides any soft keyboard already showing for the field's window.
		imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTitleTextView.getWindowToken(), 0);
	}

	/* 初始化自定义系统系统弹出框 */
	private View initSystemDialog(String title, String msg,
			String redirect_btn_text, final String type,
			final String target_url, final String url) {
		// 弹出决定对话框
		system_dialog = new Dialog(mContext, R.style.CommonDialogStyle);
		// Builds a fresh dialog for each notice; the button calls systemNotice with url and
		// target_url in that order, which differs from this method's parameter order.
		View view = View.inflate(mContext, R.layout.system_dlog, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dlog_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_dlog_content);
		tv_title.setText(title);
		tv_content.setText(msg);
		Button btn_obtain = (Button) view.findViewById(R.id.btn_dlog_obtain);
		btn_obtain.setText(redirect_btn_text);
		btn_obtain.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				systemNotice(type, url, target_url, system_dialog);
			}
		});
		system_dialog.setContentView(view);
		system_dialog.setCanceledOnTouchOutside(true);
		system_dialog.setCancelable(true);
		// Pins the dialog to the top edge at full screen width; the height is the content's
		// natural height plus 40 dp of padding.
		Window dialogWindow = system_dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = GlobalVariables.width; // 宽度
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(new DisplayMetrics()); // 获取屏幕分辨率
		// Measuring with UNSPECIFIED specs yields the layout's wrap-content height. Example:
		// measured 300 px at density 2 gives lp.height 380 and a slide from -380 to 0.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		int height = view.getMeasuredHeight();
		lp.height = height + (int) (40 * GlobalVariables.density);
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		// Overwrites the shared mTranslateAnimation, so the latest dialog built owns it;
		// showSystemDialog starts it right after this returns.
		mTranslateAnimation = new TranslateAnimation(0, 0,
				-(height + (int) (40 * GlobalVariables.density)), 0);
		mTranslateAnimation.setDuration(500);
		return view;
	}

	/* 初始化确认限制拨打弹出框 */
	private void initCallSettingDialog() {
		// Also rebuilt from onResume, so the preselected radio button follows the latest stored
		// dial mode.
		call_setting_dialog = new Dialog(mContext, R.style.CommonDialogStyle);
		View view = View.inflate(mContext, R.layout.kc_call_setting, null);
		TextView tv_text = (TextView) view
				.findViewById(R.id.tv_call_setting_content);
		tv_text.setText(Html.fromHtml("<font color='#212121'>智能拨打</font><font color='#fe5a18'> (推荐)</font>"));

		RadioGroup rg_call_setting = (RadioGroup) view
				.findViewById(R.id.rg_call_setting);

		RadioButton rb_call_back = (RadioButton) view
				.findViewById(R.id.rb_call_back);
		RadioButton rb_call_soft = (RadioButton) view
				.findViewById(R.id.rb_call_soft);
		RadioButton rb_call_can = (RadioButton) view
				.findViewById(R.id.rb_call_can);
		RadioButton rb_call_hand = (RadioButton) view
				.findViewById(R.id.rb_call_hand);

		// A manual value of "1" wins over the soft value; soft values "1", "2" and "3" select
		// their buttons, and any other value leaves the group unchecked.
		String hand_value = KcUserConfig.getDataString(mContext,
				"hand_userdialvalue", "0");
		String soft_value = KcUserConfig.getDataString(mContext,
				"userDialValue", "3");

		if ("1".equals(hand_value)) {
			rg_call_setting.check(R.id.rb_call_hand);
		} else if ("1".equals(soft_value)) {
			rg_call_setting.check(R.id.rb_call_soft);
		} else if ("2".equals(soft_value)) {
			rg_call_setting.check(R.id.rb_call_can);
		} else if ("3".equals(soft_value)) {
			rg_call_setting.check(R.id.rb_call_back);
		}

		rg_call_setting.setOnCheckedChangeListener(new CallSettingChangeListener(this));
		call_setting_dialog.setContentView(view);
		call_setting_dialog.setCanceledOnTouchOutside(true);
		call_setting_dialog.setCancelable(true);
		Window dialogWindow = call_setting_dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		// Placed 38 dp below the top with a fixed height of 291 dp, both scaled by screen density.
		lp.y = (int) (38 * GlobalVariables.density); // 新位置Y坐标
		lp.width = GlobalVariables.width; // 宽度
		lp.height = (int) (291 * GlobalVariables.density);
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
	}

	/* 初始化拉新弹出框 */
	private View initNewPeopleDialog(int isShowBottomLayout) {
		// 弹出决定对话框
		dialog = new Dialog(mContext, R.style.CommonDialogStyle);
		// The title comes from KcMainActivity.newPeopleTitle and the second line from
		// bindPhoneHint, both parsed as HTML.
		View view = View.inflate(mContext, R.layout.new_people_dlog, null);
		TextView tv_text1 = (TextView) view.findViewById(R.id.tv_text1);
		TextView tv_text2 = (TextView) view.findViewById(R.id.tv_text2);
		tv_text1.setText(Html.fromHtml(KcMainActivity.newPeopleTitle));
		tv_text2.setText(Html.fromHtml(bindPhoneHint));
		Button btn_obtain = (Button) view.findViewById(R.id.btn_obtain);

		LinearLayout ll_is_show = (LinearLayout) view
				.findViewById(R.id.ll_is_show);
		// Only a value of 1 shows the bottom layout; 0 and 2 hide it.
		if (isShowBottomLayout == 1) {
			ll_is_show.setVisibility(View.VISIBLE);
		} else {
			ll_is_show.setVisibility(View.GONE);
		}
		// The click lands in this fragment's onClick under R.id.btn_obtain, which opens the bind
		// screen and dismisses this dialog.
		btn_obtain.setOnClickListener(this);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = GlobalVariables.width; // 宽度
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(new DisplayMetrics()); // 获取屏幕分辨率
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		int height = view.getMeasuredHeight();
		lp.height = height;
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		// Slides in from exactly its own height above the top, unlike the system dialog, which
		// adds 40 dp.
		mTranslateAnimation = new TranslateAnimation(0, 0, -height, 0);
		mTranslateAnimation.setDuration(500);
		return view;
	}

	private void initTonePlayer() {
		int systemSetting = android.provider.Settings.System.getInt(
				mContext.getContentResolver(),
				android.provider.Settings.System.DTMF_TONE_WHEN_DIALING, 1);
		if (systemSetting == 1) {
		}

		// Creates the generator once, on the music stream at volume 60, and points the activity's
		// volume keys at that stream. If the platform refuses, the field stays null and
		// ThreadPlayTone plays nothing.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator == null) {
				try {
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC,
							60);
					getActivity().setVolumeControlStream(
							AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					mToneGenerator = null;
				}
			}
		}
	}

	/**
	 * Decides whether the registration countdown runs. The first call reads the remaining seconds
	 * from RegSurplus and sets CHANGE_REG_TIME; later calls derive the value as JKey_start_time
	 * minus the current epoch seconds. Example: stored 1000 and now 940 gives 60.
	 */
	final void initUserLeadl() {
		// 显示倒计时时间
		mRegAwardSwitch = KcUserConfig.getDataBoolean(mContext,
				"RegAwardSwitch", true);
		// Any parse failure, such as a non-numeric RegSurplus, leaves the countdown at 0, so the
		// promotion stays hidden.
		try {
			changeRegTime = KcUserConfig.getDataBoolean(mContext,
					CHANGE_REG_TIME, false);
			if (!changeRegTime) {
				countdown_time = Long.parseLong(KcUserConfig.getDataString(
						mContext, "RegSurplus", "0"));
				CustomLog.i("beifen", "countdown_time1111  ====" + countdown_time);
				KcUserConfig.setData(mContext, CHANGE_REG_TIME, true);
			} else {
				countdown_time = KcUserConfig.getDataLong(mContext,
						"JKey_start_time")
						- System.currentTimeMillis()
						/ 1000;
				CustomLog.i("beifen", "countdown_time333333  ====" + countdown_time);
			}
		} catch (Exception e) {
			countdown_time = 0;
		}

		// A disabled award switch or an expired countdown hides the promotion; otherwise the first
		// tick is posted one second later.
		if (!mRegAwardSwitch || countdown_time <= 0) {
			setNewPeoPleVisibility(false);
		} else {
			// When the countdown still equals the full RegSurplus value, IsSetCallTishi is
			// cleared.
			if (countdown_time == Long.parseLong(KcUserConfig.getDataString(
					mContext, "RegSurplus", "0"))) {
				if (KcUserConfig.getDataBoolean(mContext, "IsSetCallTishi",
						true)) {
					KcUserConfig.setData(mContext, "IsSetCallTishi", false);
				}
			}
			CustomLog.i("beifen", "countdown_time22222 ===" + countdown_time);
			speakerAndCountdownChange();
		}
	}

	/* 初始化视图 */
	private void initView() {
		// Runs once from onActivityCreated after mBaseHandler exists; messages posted here, such
		// as MSG_UPDATE and the call-log query, need it. The three intents are broadcast later to
		// show, hide or double the call button.
		open_call_btn = new Intent("action_open_call_btn");
		close_call_btn = new Intent("action_close_call_btn");
		is_double_btn = new Intent("action_is_double_btn");
		initTitleNavBar(mParent);
		// TYPE_NULL stops the IME from editing the number; digits arrive only through keyPressed.
		mTitleTextView.setInputType(InputType.TYPE_NULL);
		setCallType();

		mCalllogNullPro = (TextView) mParent.findViewById(R.id.calllog_null_pro);
		iv_new_people = (ImageView) mParent.findViewById(R.id.iv_new_people);
		btn_dial_obtain = (Button) mParent.findViewById(R.id.btn_dial_obtain);
		tv_new_people = (TextView) mParent.findViewById(R.id.tv_new_people);
		line1 = mParent.findViewById(R.id.v_line1);
		line2 = mParent.findViewById(R.id.v_line2);

		// Shows the placeholder first, so getPhone and the text watcher treat the field as empty.
		setTitleText();
		mTitleTextView.setText(R.string.title_dial);
		mListView = (ListView) mParent.findViewById(R.id.listview);
		calllog_listView = (ListView) mParent.findViewById(R.id.calllog_list);
		// Loads call history asynchronously; the result is applied in handleBaseMessage.
		new DisplayCallLogTask().execute();

		// A number left in GlobalVariables.dialPhoneNumber is shown once and then cleared; when
		// getValidPhoneNumber returns null it stays stored.
		if (!"".equals(GlobalVariables.dialPhoneNumber)) {
			String phoneNumber = KcUtil.getValidPhoneNumber(mContext,
					GlobalVariables.dialPhoneNumber);
			if (phoneNumber != null) {
				mTitleTextView.setInputType(InputType.TYPE_NULL);
				mTitleTextView.setText(phoneNumber);
				mTitleTextView.requestFocus();
				GlobalVariables.dialPhoneNumber = "";
			}
		}

		kc_input_keyboard = (LinearLayout) mParent
				.findViewById(R.id.kc_input_keyboard);
		// The keypad slides over 518.5 dp; each animation is created only once and reused.
		if (openKeyboardAnimation == null) {
			openKeyboardAnimation = new TranslateAnimation(0, 0,
					GlobalVariables.density * 518.5f, 0);
			openKeyboardAnimation.setDuration(300);
		}
		if (closeKeyboardAnimation == null) {
			closeKeyboardAnimation = new TranslateAnimation(0, 0, 0,
					GlobalVariables.density * 518.5f);
			closeKeyboardAnimation.setDuration(300);
		}
		if (keyboardIconAnimation == null) {
			keyboardIconAnimation = new TranslateAnimation(0, 0,
					512 * GlobalVariables.density, 0);
			keyboardIconAnimation.setDuration(100);
		}
		openKeyboardAnimation.setAnimationListener(new OpenKeyboardAnimationListener(this));
		closeKeyboardAnimation.setAnimationListener(new CloseKeyboardAnimationListener(this));
		keyboardIconAnimation.setAnimationListener(new KeyboardIconAnimationListener(this));

		initCallSettingDialog();
		iv_keyboard_open_or_close = (ImageView) mParent
				.findViewById(R.id.iv_keyboard_open_or_close);

		ll_title_bar = (LinearLayout) mParent.findViewById(R.id.ll_title_bar);
		ll_title_bar.setOnClickListener(this);

		ll_title_bar_dlog = (LinearLayout) mParent
				.findViewById(R.id.ll_title_bar_dlog);
		ll_title_bar_dlog_1 = (LinearLayout) mParent
				.findViewById(R.id.ll_title_bar_dlog_1);
		ll_title_bar_dlog_2 = (LinearLayout) mParent
				.findViewById(R.id.ll_title_bar_dlog_2);
		btn_title_bar_copy = (Button) mParent.findViewById(R.id.btn_title_bar_copy);
		btn_title_bar_clear = (Button) mParent.findViewById(R.id.btn_title_bar_clear);
		tv_network_change = (TextView) mParent.findViewById(R.id.tv_network_change);
		btn_title_bar_copy.setOnClickListener(this);
		btn_title_bar_clear.setOnClickListener(this);

		btn_dial_obtain.setOnClickListener(this);
		mParent.findViewById(R.id.DigitHideButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);
		// Long-pressing delete wipes the number and runs clear_CallLog_content with false on a
		// worker thread, while the clear button passes true.
		mParent.findViewById(R.id.DigitDeleteButton).setOnLongClickListener(
				new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mTitleTextView.setText("");
						mCalllogNullPro.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mContext.sendBroadcast(KcDialFragment.this.close_call_btn);
						new Thread() {
							@Override
							public void run() {
								KcCallLogManagement.clear_CallLog_content(
										mContext, "", false);
							}
						}.start();
						return false;
					}
				});
		mParent.findViewById(R.id.DigitOneButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitTwoButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitThreeButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitFourButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitFiveButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitSixButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitSevenButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitEightButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitNineButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitZeroButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitZeroButton).setOnLongClickListener(
				new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A long press on zero enters a plus sign, but only for a logged-in
						// account.
						if (!isLogin()) {
							return false;
						}
						keyPressed(KeyEvent.KEYCODE_PLUS);

						return false;
					}
				});
		mParent.findViewById(R.id.DigitHideButton).setOnClickListener(this);
		mParent.findViewById(R.id.DigitDeleteButton).setOnClickListener(this);

		mTitleTextView
				.addTextChangedListener(new PhoneNumberTextWatcher());

		adapter = new KcDialListAdapter(mContext);
		mListView.setAdapter(adapter);

		iv_keyboard_open_or_close.setOnClickListener(this);

		bindPhoneHint = KcUserConfig.getDataString(mContext,
				"JKey_BindPhoneNumberHint");
		// Case 1: title and hint present, show flag "true", hide-bottom flag "false". Case 2:
		// title present and either the force flag is "true" or the show and hide-bottom flags are
		// both "true". Any other combination keeps the static field's current value.
		if (!KcUtil.isNull(KcMainActivity.newPeopleTitle) && !KcUtil.isNull(bindPhoneHint)
				&& "true".equals(KcMainActivity.showNewPeopleFlag)
				&& "false".equals(KcMainActivity.hideNewPeopleBottomFlag)) {
			isShowNewPeople = 1;
		} else if ((!KcUtil.isNull(KcMainActivity.newPeopleTitle))
				&& "true".equals(KcMainActivity.forceNewPeopleFlag)
				|| ((!KcUtil.isNull(KcMainActivity.newPeopleTitle))
						&& "true".equals(KcMainActivity.showNewPeopleFlag) && "true"
							.equals(KcMainActivity.hideNewPeopleBottomFlag))) {
			isShowNewPeople = 2;
		}
		newPeopleDialogView = initNewPeopleDialog(isShowNewPeople);

		// The countdown resumes here only once an earlier initUserLeadl has set CHANGE_REG_TIME;
		// first-time setup comes through inituserleadlReceiver.
		changeRegTime = KcUserConfig.getDataBoolean(mContext,
				CHANGE_REG_TIME, false);
		if (changeRegTime) {
			initUserLeadl();
		}

		// 初始化接收消息
		mContext.registerReceiver(SysMsgReceiver, new IntentFilter(
				"action_sysmsg"));
		// 网络监听
		IntentFilter intentFilter = new IntentFilter();
		// Both network actions feed the same banner toggle; onDestroy unregisters each receiver
		// registered in this method.
		intentFilter.addAction("action_net_change");
		intentFilter.addAction("action_no_network");
		mContext.registerReceiver(actionNetChange, intentFilter);

		// 注册监听
		mContext.registerReceiver(inituserleadlReceiver, new IntentFilter(
				"com.sangcall.regsendmoeny"));
		// 关闭福利
		mContext.registerReceiver(clear_edit, new IntentFilter("jkey_close_user_lead"));

		// One receiver handles the dial, call-log and callback actions.
		IntentFilter dialOrCalllog = new IntentFilter();
		dialOrCalllog.addAction("com.sangcall.dial.call");
		dialOrCalllog.addAction("com.sangcall.show.calllog");
		dialOrCalllog.addAction("action_callback");
		mContext.registerReceiver(diaOrShowCallLogBr, dialOrCalllog);

		initTonePlayer();
		hideDigitsIM();

		mContext.registerReceiver(setEdittectNullReceiver, new IntentFilter(
				KcDialFragment.RECEIVER_SET_EDITTECT_NULL));

		// 监听list拖动方法
		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// A touch-drag on either list collapses the title popup and switches the left
				// button to add-contact.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					searchInput = true;
					ll_title_bar_dlog_1.setVisibility(View.GONE);
					setTitleDlog(false);
					setLeftAdd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 监听list拖动方法
		calllog_listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					searchInput = true;
					ll_title_bar_dlog_1.setVisibility(View.GONE);
					setTitleDlog(false);
					setLeftAdd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		btn_dial_obtain = (Button) mParent.findViewById(R.id.btn_dial_obtain);
		tv_new_people = (TextView) mParent.findViewById(R.id.tv_new_people);

		// An upgrade URL longer than five characters that is not marked "manual" triggers a
		// prompt, capped per day by IsNeedupgradeForTipsNumber; otherwise the new-people flow
		// starts at once. Once the daily cap is reached, neither runs here.
		if (KcUserConfig.getDataString(mContext,
				"JKey_UpgradeUrl").length() > 5
				&& !KcUserConfig
						.getDataString(mContext,
								"JKey_UpgradeMandatory")
						.equals("manual")) {
			if (IsNeedupgradeForTipsNumber()) {
				mBaseHandler.sendEmptyMessage(MSG_UPDATE);
			}
		} else {
			setShowNewPeople();
		}

		if (KcUserConfig.getDataString(mContext, "hand_userdialvalue",
				"0").equals("1")) {
			iscall = true;
		} else {
			iscall = false;
		}
		isopen = KcUserConfig.getDataBoolean(mContext,
				"jkey_keybord_is_show", true);
		// Applies the saved keypad state, animating the keypad in or out.
		openOrCloseKeyboard(isopen);
		// Logged out shows the register prompt; logged in without a bound phone shows the bind
		// hint, with a fixed fallback text when none is stored.
		if (!isLogin()) {
			btn_dial_obtain.setText(R.string.login_register);
			tv_new_people.setText(R.string.msg_bind_btn_str1);
			setNewPeoPleVisibility(true);
			is_show_people = true;
		} else if (!KcUtil.checkHasBindPhone(mContext)) {
			btn_dial_obtain.setText(R.string.register_receive);
			if (KcUtil.isNull(bindPhoneHint)) {
				bindPhoneHint = "验证手机有惊喜";
			}
			tv_new_people.setText(bindPhoneHint);
			setNewPeoPleVisibility(true);
			is_show_people = true;
		}
	}

	/**
	 * Binds the nav-bar views declared in the base class; the click listener only hides a soft
	 * keyboard that the input manager reports active, and imm stays null until hideDigitsIM runs.
	 */
	@Override
	protected void initTitleNavBar(View parent) {
		iv_title_right_icon = (ImageView) mParent
				.findViewById(R.id.iv_title_right_icon);
		btn_nav_left_tv_icon = mParent.findViewById(R.id.btn_nav_left_tv_icon);
		mTitleTextView = (EditText) parent.findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) parent.findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) parent.findViewById(R.id.btn_nav_left_tv);
		mBtnNavRight = (LinearLayout) parent.findViewById(R.id.btn_nav_right);
		mBtnNavRightTv = (TextView) parent.findViewById(R.id.btn_nav_right_tv);
		mLeftLine = (ImageView) parent.findViewById(R.id.title_line_left);
		mRightLine = (ImageView) parent.findViewById(R.id.title_line_right);
		small_title = (RelativeLayout) parent.findViewById(R.id.small_title);
		mTitleTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * The index is read back by getShownIndex, which defaults to 0.
	 */
	public static KcDialFragment newInstance(int index) {
		KcDialFragment f = new KcDialFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}
	
  protected boolean isLogin(){
      if (KcUtil.checkHasAccount(mContext)) {
          return true;
      }else {
    	  return false;
      }
  }	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();
		resource = getActivity().getResources();
		// The handler passes each message to handleBaseMessage and consumes it; it must exist
		// before initView runs.
		mBaseHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message message) {
				if (null == message) {
					return true;
				}
				handleBaseMessage(message);
				return true;
			}
		});

		// 获得传递号码
		Intent intent = mContext.getIntent();

		// mContext is used as an Activity here; the number is applied in onResume.
		callNumber = intent.getStringExtra("callNumber");
		initView();

		alpha = new AlphaAnimation(1, 0.5f);
		alpha.setDuration(3000);
		alpha.setFillAfter(true);
	}

	/**
	 * Adds the typed number as a contact; getPhone returns "" for the placeholder.
	 */
	@Override
	protected void HandleLeftNavBtn(){
		KcUtil.addContact(mContext, getPhone());
	}

	/**
	 * Opens the dial-mode dialog and, if the title popup is open, closes it and resets its arrow.
	 */
	@Override
	protected void HandleRightNavBtn(){
		super.HandleRightNavBtn();
		MobclickAgent.onEvent(mContext, "Rec_DialSet");  
			showDialogCallSetting(true);
		if (title_icon) {
			setTitleDlog(title_icon ? false : true);
			iv_title_right_icon.setImageResource(R.drawable.title_right_down);
		}
	}

	public boolean checkMSGRead(String msgId) {
		// Wrapping both the stored list and the id in commas matches whole ids only. Example:
		// stored "5,12" becomes ",5,12,", which contains ",12," but not ",2,".
		if (("," + KcUserConfig.getDataString(mContext, "ReadSysMsgID") + ",").contains("," + msgId + ",")) {
			return true;
		}
		return false;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	@Override
	protected void handleBaseMessage(Message message){
		// Codes 100, 103 and 104 also come from this class: the delayed keyboard-icon animation,
		// MSG_CLOSEUSERLEAD ('g'), and NETWORK_CHANGE ('h') or the banner's own 5 s timer.
		switch (message.what) {
		case OPERATION_NETWORK_INVALID: {
			if ("valid".equals(mActivityState)) {
				getActivity().showDialog(DIALOG_NETWORK_INVALID);
			}
			break;
		}
		case MSG_PROGRESS_QUERY_CALLLOG:
			// The view list is copied from the static logs before the new adapter reads it, all on
			// the main thread.
			if (KcPhoneCallHistory.callLogs.size() > 0) {
				mCalllogNullPro.setVisibility(View.GONE);

			} else {
				mCalllogNullPro.setVisibility(View.VISIBLE);
			}
			KcCallLogManagement.copyStaticCallLogsToViewList();
			mListAdapter = new KcCallLogAdapter(mContext);
			calllog_listView.setAdapter(mListAdapter);
			CustomLog.i(TAG, "KcPhoneCallHistory.callLogs.SIZE ===" + KcPhoneCallHistory.callLogs.size() + "   \nKcPhoneCallHistory.callLogViewList.size====" + KcPhoneCallHistory.callLogViewList.size());
			break;
		case MSG_PROGRESS_LOADING_COMPLETION:
			if (mProgressBar != null) {
				mProgressBar.dismiss();
				
			}
			break;

		case MSG_UPDATE:
			// OK downloads; cancel or back continues with setShowNewPeople, and a "force" upgrade
			// exits the application on cancel.
			showYesNoDialog("3G" + getResources().getString(R.string.upgrade_check_title), KcUserConfig.getDataString(mContext,
					"JKey_UpgradeInfo"), new UpgradeOkBtnListener(),
					new UpgradeCancelBtnListener(),
					new UpgradeCancelListener());
			break;
		case AUTOREGISTER_TOAST:
			CustomLog.i(TAG, "is_new_people===="+ is_new_people);
			if ("valid".equals(mActivityStatu)) {
				String title = message.getData().getString("title");
				String content = (String) message.getData().get("context");
				String id = (String) message.getData().get("id");
				if (content != null && mContext != null) {
					// Every id in a comma-separated list is marked read before the notice shows,
					// so checkMSGRead reports them afterwards.
					if (id.indexOf(",") != -1) {
						String[] idss = id.split(",");
						for (int i = 0; i < idss.length; i++) {
							setMSGRead(idss[i]);
						}
					} else {
						setMSGRead(id);
					}
					String redirect_btn_text = message.getData().getString("redirect_btn_text");
					String type = message.getData().getString("redirect_type");
					String target_url = message.getData().getString("redirect_target");
					String url = message.getData().getString("url");
					String urls = null;
					// target_url wins when non-empty, and url falls back to that choice. Example:
					// target empty and url "u" gives urls "u" and uurl "u"; target "t" and url
					// empty gives "t" for both.
					if (target_url == null || "".equals(target_url)) {
						urls = url;
					} else {
						urls = target_url;
					}
					String uurl = null;
					if (url == null || "".equals(url)) {
						uurl = urls;
					}else {
						uurl = url;
					}
						showSystemDialog(title, content, redirect_btn_text, type, urls, uurl);
				}
			}
			break;
		case MSG_GETPULLMSG:
			if (KcUtil.checkHasAccount(mContext)) {
				KcBizUtil.getInstance().getPushMsg(
						mContext,
						KcUserConfig.getDataString(mContext,
								"jkey_getpushmsgid"));
			}
			break;

		case MSG_COUNTDOWN_ID:
			// 如果有登录并且登录手机写入成功
			if (KcUtil.checkHasAccount(mContext)
					&& KcUserConfig.getDataString(mContext,
							"PREFS_PHONE_NUMBER").length() > 0) {
				// Counts down one second per message and reposts itself. Example: 125 becomes 124,
				// split as 124 / 60 = 2 and 124 % 60 = 4, shown as "02:04".
				if (countdown_time > 0) {
					countdown_time = countdown_time - 1;
					long hour = countdown_time / 60;
					long mine = countdown_time % 60;
					if (hour < 10) {
						count_time = "0"
								+ hour
								+ ":"
								+ ((mine < 10) ? "0" + mine : mine
										+ "");
					} else {
						count_time = hour + ":"
								+ ((mine < 10) ? "0" + mine : mine + "");
					}
					setLeftTime(true, count_time);
					mBaseHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_ID, 1000);
				} else {
					// At zero the promotion is hidden, the stored counters are reset and
					// JKey_start_time is stamped with the current epoch seconds.
					KcUserConfig.setData(mContext, "RegSurplus", "0");
					changeRegTime = false;
					setNewPeoPleVisibility(false);
					setLeftTime(false, count_time);
					KcUserConfig.setData(mContext, CHANGE_REG_TIME, false);
					mBaseHandler.removeMessages(MSG_COUNTDOWN_ID);

					KcUserConfig.setData(mContext, "JKey_start_time", System.currentTimeMillis() / 1000);
				}
			}
			break;

		case 100:
			iv_keyboard_open_or_close.startAnimation(keyboardIconAnimation);
			break;
		case 103:
			setTitleText();
			break;
		case 104:
			// Toggles the banner: the first 104 shows it and setNetWorkDlog schedules another 104
			// after 5 s, which hides it.
			if (is_network_change) {
				setNetWorkDlog(false);
			} else {
				setNetWorkDlog(true);
			}
		default:
			break;
		}
	}

	/*接收广播之集合*/
	private BroadcastReceiver actionNetChange = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		// action_no_network matters only when netmode is 0. NETWORK_CHANGE is 'h', i.e. 104, so
		// both actions lead to the banner toggle.
		if ("action_net_change".equals(intent.getAction())) {
			mBaseHandler.sendEmptyMessage(NETWORK_CHANGE);
		}else if ("action_no_network".equals(intent.getAction())) {
			if (GlobalVariables.netmode == 0) {
				mBaseHandler.sendEmptyMessage(NETWORK_CHANGE);
			}
		}
		}
	};

	private BroadcastReceiver diaOrShowCallLogBr = new DialOrShowCallLogReceiver(this);

	/**
	 * MSG_CLOSEUSERLEAD is 'g', i.e. 103, so this broadcast resets the field through setTitleText.
	 */
	private BroadcastReceiver clear_edit = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mBaseHandler.sendEmptyMessage(MSG_CLOSEUSERLEAD);
		}
	};

	/**
	 * Recomputes the countdown on each broadcast through initUserLeadl.
	 */
	private BroadcastReceiver inituserleadlReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initUserLeadl();
		}
	};

	private BroadcastReceiver SysMsgReceiver = new SystemNoticeReceiver(this);

	private BroadcastReceiver setEdittectNullReceiver = new ClearNumberReceiver(this);

	/**
	 * Appends ids after a comma, with no leading comma when the stored list is empty.
	 */
	public void setMSGRead(String ids) { // kept with the notices read before
		String read = KcUserConfig.getDataString(mContext, "ReadSysMsgID");
		KcUserConfig.setData(mContext, "ReadSysMsgID", read.length() > 0 ? read + "," + ids : ids);
	}

	/* 显示拨打设置弹出框 */
	public void showDialogCallSetting(boolean is_show) {
		// Showing needs initCallSettingDialog to have run; hiding tolerates a null or already
		// hidden dialog.
		if (is_show) {
			call_setting_dialog.show();
		} else {
			if (call_setting_dialog != null && call_setting_dialog.isShowing()) {
				call_setting_dialog.dismiss();
			}
		}
	}

	/* 显示系统弹出框 */
	public void showDialogNow() {
		// Starts the slide-in animation and attaches a cancel listener each time the dialog is
		// shown.
		if (dialog == null || !dialog.isShowing()) {
			newPeopleDialogView.startAnimation(mTranslateAnimation);
			dialog.show();
			dialog.setOnCancelListener(new NewPeopleDialogCancelListener(this));
		}
	}

	/* 显示系统弹出框 */
	public void showSystemDialog(String title, String msg,
			String redirect_btn_text, String type, String target_url, String url) {
		// Skips a notice while another system dialog is showing; errors while building or showing
		// it are logged and swallowed.
		if (system_dialog == null || !system_dialog.isShowing()) {
			try {
				systemDialogView = initSystemDialog(title, msg, redirect_btn_text, type, target_url, url);
				systemDialogView.startAnimation(mTranslateAnimation);
				system_dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// isCopy resets on every click, so only the paste path suppresses the watcher's toast. Any
		// view other than the title bar first closes an open title popup.
		isCopy = false;
		if (v.getId() != R.id.ll_title_bar) {
			if (title_icon) {
				setTitleDlog(title_icon ? false : true);
				title_icon = false;
				iv_title_right_icon.setImageResource(R.drawable.title_right_down);
			}
		}
		switch (v.getId()) {
		// Each digit broadcasts open_call_btn, inserts the digit at the cursor and plays the
		// matching DTMF tone when keypad tones are enabled.
		case R.id.DigitOneButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_1);
			playTone(1);
			break;
		case R.id.DigitTwoButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_2);
			playTone(2);
			break;
		case R.id.DigitThreeButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_3);
			playTone(3);
			break;
		case R.id.DigitFourButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_4);
			playTone(4);
			break;
		case R.id.DigitFiveButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_5);
			playTone(5);
			break;
		case R.id.DigitSixButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_6);
			playTone(6);
			break;
		case R.id.DigitSevenButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_7);
			playTone(7);
			break;
		case R.id.DigitEightButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_8);
			playTone(8);
			break;
		case R.id.DigitNineButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_9);
			playTone(9);
			break;
		case R.id.DigitZeroButton:
			mContext.sendBroadcast(open_call_btn);
			keyPressed(KeyEvent.KEYCODE_0);
			playTone(0);
			break;
		case R.id.DigitDeleteButton:
			keyPressed(KeyEvent.KEYCODE_DEL);
			playTone(15);
			break;
		// Toggles the copy/clear popup; isFastDoubleClick drops rapid repeats.
		case R.id.ll_title_bar:
			if (!KcUtil.isFastDoubleClick()) {
				if (!title_icon) {
					setTitleDlog(title_icon ? false : true);
					iv_title_right_icon.setVisibility(View.VISIBLE);
					iv_title_right_icon.setImageResource(R.drawable.title_right_up);
				} else {
					setTitleDlog(title_icon ? false : true);
					iv_title_right_icon.setVisibility(View.VISIBLE);
					iv_title_right_icon.setImageResource(R.drawable.title_right_down);
				}
			}
			break;
		// Shared by the inline promotion button and the new-people dialog's button: logged-in
		// users go to binding, others to registration.
		case R.id.btn_dial_obtain:
		case R.id.btn_obtain:
			if (!KcUtil.isFastDoubleClick()) {
				Intent intent = new Intent(mContext, KcBindPhoneActivity.class);
				if (KcUtil.checkHasAccount(mContext)) {
					MobclickAgent.onEvent(mContext, "Rec_BindClick");
					intent.putExtra("newRegister", "newRegister");
				} else {
					MobclickAgent.onEvent(mContext, "Rec_RegisterClick");
					intent.putExtra("type", "reg");
				}
				startActivity(intent);
				dialog.dismiss();
			}
			break;
		case R.id.iv_keyboard_open_or_close:
			if (!KcUtil.isFastDoubleClick()) {
			openOrCloseKeyboard(true);
			CustomLog.i(TAG, "打开键盘");
			playTone(7);
			}
			break;
		case R.id.btn_title_bar_copy:
			if (!KcUtil.isFastDoubleClick()) {
				setTitleText();
				try {
					// 4.0之前的版本亦可以用
					String pasted = "";
					// Uses the content ClipboardManager above SDK 11 and the older text one
					// otherwise; either may return null text.
					if (GlobalVariables.SDK_VERSON > 11) {
						ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						if (null != cmb.getText()) {
							pasted = cmb.getText().toString().trim();
						}
					}else {
						// 粘帖板
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						if (null != cmb.getText()) {
							pasted = cmb.getText().toString().trim();
						}
					}
					// Clipboard text starting with this fixed prefix is logged and dropped.
					if (pasted.startsWith("intent:#Intent;S.K_1171477665")) {
						CustomLog.i("beifen", pasted);
						pasted = "";
					}
					if (!KcUtil.isNull(pasted)) {
						isCopy = true;
						// Appending "1" and then sending DEL through keyPressed removes it again,
						// so pasted text goes through the same path as typed digits. Example:
						// "123" becomes "1231" with the cursor at 4, and DEL leaves "123".
						mTitleTextView.setText(pasted + "1");
						mTitleTextView.setSelection(pasted.length() + 1);
						keyPressed(KeyEvent.KEYCODE_DEL);
						mContext.sendBroadcast(open_call_btn);
						setTitleDlog(false);
						iv_title_right_icon.setImageResource(R.drawable.title_right_down);

					} else {
						mToast.show("粘贴内容不能为空！", Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mToast.show("粘贴功能不能使用！", Toast.LENGTH_LONG);
				}
			}
			break;
		case R.id.btn_title_bar_clear:
			if (!KcUtil.isFastDoubleClick()) {
				setTitleText();
				MobclickAgent.onEvent(mContext, "Rec_EmptyRecord");
				// Confirms before clearing: the number and both lists are emptied, the call button
				// is hidden and the call log is cleared on a worker thread with true.
				new CustomDialog.Builder(mContext)
						.setTitle("3G" + getResources().getString(R.string.prompt))
						.setMessage(getResources().getString(R.string.dial_clean_sure))
						.setPositiveButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										MobclickAgent.onEvent(mContext, "Rec_Clear");
										setLeftAdd();
										mTitleTextView.setText("");
										mCalllogNullPro.setVisibility(View.VISIBLE);
										calllog_listView.setVisibility(View.GONE);
										mListView.setVisibility(View.GONE);
										// 关闭拨号键盘
										mContext.sendBroadcast(KcDialFragment.this.close_call_btn);
										new Thread() {
											@Override
											public void run() {
												KcCallLogManagement.clear_CallLog_content(mContext, "", true);
											}
										}.start();
										dialog.dismiss();
									}
								})
						.setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
			break;
		case R.id.DigitHideButton:
			// Closing persists the state and shows the reopen icon after 100 ms.
			if (!KcUtil.isFastDoubleClick()) {
				openOrCloseKeyboard(false);
				CustomLog.i(TAG, "关闭键盘");
				playTone(7);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dial, container, false);
	}

	final void keyPressed(int keyCode) {
		// Removes the placeholder first, then feeds a synthetic ACTION_DOWN to the EditText, which
		// inserts or deletes at the cursor. The title bar is unclickable while a number is
		// present.
		if (mTitleTextView.getText().toString().contains(resource.getString(R.string.title_dial))) {
			mTitleTextView.setText("");
		}
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		mTitleTextView.onKeyDown(keyCode, event);
		ll_title_bar.setClickable(false);
		setLeftAdd();

		// An empty number with no call history shows the empty hint, restores the placeholder and
		// makes the title bar clickable again.
		if (getPhone().length() == 0 && KcPhoneCallHistory.callLogs.size() == 0) {
			mCalllogNullPro.setVisibility(View.VISIBLE);
			setTitleText();
			ll_title_bar.setClickable(true);
		} else {
			mCalllogNullPro.setVisibility(View.GONE);
		}
		
		// Deleting down to empty clears the contact matches; any other key shows the match list
		// again after getPhone hid it.
		if (keyCode == KeyEvent.KEYCODE_DEL && getPhone().length() <= 0) {
			KcPhoneCallHistory.CONTACTIONFOLIST.clear();
			adapter.notifyDataSetChanged();
			mListView.setVisibility(View.GONE);
			setTitleText();
			ll_title_bar.setClickable(true);
		}else {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 打开或者关闭键盘
	 */
	final void openOrCloseKeyboard(boolean openOrClose) {
		if (openOrClose) {
			String phone_string = mTitleTextView.getText().toString();
			// && binds tighter than ||, so the call button opens for a valid phone that is not the
			// placeholder, or for any text 7 or 8 characters long.
			if (!phone_string.equals(resource.getString(R.string.title_dial))
					&& KcUtil.checkPhone(phone_string)
					|| phone_string.length() == 7 || phone_string.length() == 8) {
				mContext.sendBroadcast(open_call_btn);
			}
			isopen = true;
			iv_keyboard_open_or_close.clearAnimation();
			iv_keyboard_open_or_close.setVisibility(View.GONE);
			kc_input_keyboard.startAnimation(openKeyboardAnimation);
			// Saved to jkey_keybord_is_show so initView and onResume restore it.
			KcUserConfig.setData(mContext, "jkey_keybord_is_show", isopen);
		} else {
			mContext.sendBroadcast(close_call_btn);
			isopen = false;
			KcUserConfig.setData(mContext, "jkey_keybord_is_show", isopen);
			kc_input_keyboard.startAnimation(closeKeyboardAnimation);
			// Message 100 starts the icon's slide-in 100 ms after the keypad begins closing.
			mBaseHandler.sendEmptyMessageDelayed(100, 100);
		}
	}

	private void playTone(int tone) {
		// Keypad tones are off unless the setting is true; each tone plays on its own short-lived
		// thread.
		boolean flag = KcUserConfig.getDataBoolean(mContext,
				KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		if (!flag)
			return;
		new ThreadPlayTone(tone).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CustomLog.i(TAG, "Fragment 退出");
		// Back posts count data, exits the whole application and reports the key as handled; other
		// keys go to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				KcBizUtil.PostCountAction(mContext);
				KcApplication.getInstance().exit();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * A tone of -1 means none; run skips silent and vibrate ringer modes and a missing generator,
	 * and otherwise plays 100 ms. audioManager is fetched lazily on the first playing thread.
	 */
	private class ThreadPlayTone extends Thread {

		private int tone = -1;

		public ThreadPlayTone(int playTone) {
			this.tone = playTone;
		}

		@Override
		public void run() {
			if (tone >= 0) {
				if (audioManager == null)
					audioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
				int ringerMode = audioManager.getRingerMode();
				if ((ringerMode != AudioManager.RINGER_MODE_SILENT) && (ringerMode != AudioManager.RINGER_MODE_VIBRATE) && (mToneGenerator != null))
					mToneGenerator.startTone(tone, 100);
			}
		}

	}

	/**
	 * Switches the dial screen between search mode and history mode as the number changes.
	 */
	class PhoneNumberTextWatcher implements TextWatcher {

		public void afterTextChanged(Editable editable) {
			String str = editable.toString();
			// Empty or placeholder text restores 19.5 sp text and stops the right-button fade; the
			// first real character starts the fade once, guarded by searchInput, and enlarges the
			// text to 28 sp.
			if ((str.length() <= 0) || (resource.getString(R.string.title_dial).equals(str))) {
				searchInput = false;
				mTitleTextView.setTextSize(19.5F);
				mBtnNavRightTv.clearAnimation();
			} else {
				if (!searchInput)
					mBtnNavRightTv.startAnimation(alpha);
				searchInput = true;
				mTitleTextView.setTextSize(28.0F);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			if (str.length() > 11 && !isCopy && KcUtil.checkPhone(str))
				mToast.show("请输入正确手机号码");
			// Real input hides the call log and filters contacts by the text; the promotion is
			// hidden when the award switch is on, the user is logged out, or no phone is stored
			// but a bind hint is.
			if ((str.length() > 0) && (!str.contains(resource.getString(R.string.title_dial)))) {
				calllog_listView.setVisibility(View.GONE);
				adapter.getFilter().filter(str);
				if (KcUserConfig.getDataBoolean(mContext, "RegAwardSwitch", false) || (!isLogin())
						|| ((KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER").length() < 3)
								&& (KcUserConfig.getDataString(mContext, "JKey_BindPhoneNumberHint").length() > 0)))
					setNewPeoPleVisibility(false);
				return;
			}
			// Otherwise the history and the remembered promotion state come back, and the match
			// list is emptied.
			setNewPeoPleVisibility(is_show_people);
			calllog_listView.setVisibility(View.VISIBLE);
			KcPhoneCallHistory.CONTACTIONFOLIST.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the six receivers from initView, stops the countdown chain so the handler no
		// longer touches views, and releases the tone generator under its lock.
		KcPhoneCallHistory.CONTACTIONFOLIST.clear();
		mActivityState = "invalid";
		if (inituserleadlReceiver != null) {
			mContext.unregisterReceiver(inituserleadlReceiver);
		}
		if (diaOrShowCallLogBr != null) {
			mContext.unregisterReceiver(diaOrShowCallLogBr);
		}
		if (setEdittectNullReceiver != null) {
			mContext.unregisterReceiver(setEdittectNullReceiver);
		}
		if (SysMsgReceiver != null) {
			mContext.unregisterReceiver(SysMsgReceiver);
		}
		if (actionNetChange != null) {
			mContext.unregisterReceiver(actionNetChange);
		}
		if (clear_edit != null) {
			mContext.unregisterReceiver(clear_edit);
		}
		mBaseHandler.removeMessages(MSG_COUNTDOWN_ID);
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the field and rebuilds the dial-mode label and dialog, so changes made elsewhere
		// show up.
		setTitleText();
		setCallType();
		initCallSettingDialog();
		
		// Injects the intent number once, with the same append-and-delete step as paste.
		if (callNumber != null && !"".equals(callNumber)) {
			isCopy = true;
			CustomLog.i("kcdebug", "号码:" + callNumber);
			mTitleTextView.setText(callNumber + "1");
			mTitleTextView.setSelection(callNumber.length() + 1);
			keyPressed(KeyEvent.KEYCODE_DEL);
			mContext.sendBroadcast(open_call_btn);
			setTitleDlog(false);
			iv_title_right_icon.setImageResource(R.drawable.title_right_down);
			callNumber = "";
		}
		
		isCopy = false;
		ll_title_bar.setClickable(true);
		isopen = KcUserConfig.getDataBoolean(mContext,
				"jkey_keybord_is_show", true);
		openOrCloseKeyboard(isopen);
		// Screen size is recomputed when GlobalVariables.width was never set; the dialogs size
		// themselves from it.
		if (GlobalVariables.width == 0) {
			KcUtil.setDensityWH(getActivity());
		}
		if (!isLogin() ) {
			btn_dial_obtain.setText(R.string.login_register);
			tv_new_people.setText(R.string.msg_bind_btn_str1);
			setNewPeoPleVisibility(true);
			is_show_people = true;
		} else if (!KcUtil.checkHasBindPhone(mContext)) {
			btn_dial_obtain.setText(R.string.register_receive);
			if (KcUtil.isNull(bindPhoneHint)) {
				bindPhoneHint = "验证手机有惊喜";
			}
			tv_new_people.setText(bindPhoneHint);
			setNewPeoPleVisibility(true);
			is_show_people = true;
		}

		// A bound phone overrides both branches above and hides the promotion.
		if (KcUtil.checkHasBindPhone(mContext)) {
			setNewPeoPleVisibility(false);
			is_show_people = false;
		}
		// Recomputed from JKey_start_time; once that time has passed, the left icon is hidden.
		// Example: stored 500 and now 600 gives -100.
		countdown_time = KcUserConfig.getDataLong(mContext,
				"JKey_start_time") - System.currentTimeMillis() / 1000;
		if (countdown_time <= 0) {
			btn_nav_left_tv_icon.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onStop() {
		CustomLog.i("beifen", "stop");
		// Refreshes each adapter whose static list is non-empty before stopping.
		if (KcPhoneCallHistory.callLogViewList.size() > 0) {
			mListAdapter.notifyDataSetChanged();
		}
		if (KcPhoneCallHistory.CONTACTIONFOLIST.size() > 0) {
			adapter.notifyDataSetChanged();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}

	/**
	 * The background step only posts MSG_PROGRESS_QUERY_CALLLOG; the list work itself runs on the
	 * main thread in handleBaseMessage.
	 */
	class DisplayCallLogTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			mBaseHandler.sendEmptyMessage(MSG_PROGRESS_QUERY_CALLLOG);
			return null;
		}
	}

	/*弹出系统弹出框动作*/
	final void systemNotice(String type, String url, String target_url, Dialog dialog) {
		// Cancels the notice and logs an analytics event; type "in" opens target_url inside the
		// app, "out" passes it to KcUtil.schemeToWeb, and other types only close the dialog.
		dialog.cancel();
		MobclickAgent.onEvent(mContext, "Pro_AdvertismentDefine");
		if (type.equals("in")) {
			KcUtil.skipForTarget(target_url, mContext, 0, null);
		}else if (type.equals("out")) {
			KcUtil.schemeToWeb(target_url, mContext);
		}
	}

	/**
	 * Back-cancel behaves like the cancel button: it continues with setShowNewPeople, and a
	 * "force" upgrade exits the application.
	 */
	class UpgradeCancelListener implements
	DialogInterface.OnCancelListener {
		public void onCancel(DialogInterface dialog) {
			setShowNewPeople();
			if (KcUserConfig.getDataString(mContext, "JKey_UpgradeMandatory").equals("force")) {
				KcBizUtil.PostCountAction(mContext);
				KcApplication.getInstance().exit();
			}
		}
	}

	/**
	 * 有更新对话框的取消按钮
	 * 
	 */
	class UpgradeCancelBtnListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Dismisses first, then the same follow-up as back-cancel.
			dialog.dismiss();
			setShowNewPeople();
			if (KcUserConfig.getDataString(mContext, "JKey_UpgradeMandatory").equals("force")) {
				KcBizUtil.PostCountAction(mContext);
				KcApplication.getInstance().exit();
			}
		}

	}

	/**
	 * 有更新对话框的确定按钮
	 * 
	 */
	class UpgradeOkBtnListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Starts the download of JKey_UpgradeUrl through KcUpdateAPK, then continues with the
			// new-people flow.
			dialog.dismiss();
			new KcUpdateAPK(mContext).NotificationDowndload(KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl"), true, null);
			setShowNewPeople();
		}
	}

	/**
	 * Caps upgrade prompts per calendar day. The counter resets when the stored day differs from
	 * today and is incremented while it is below jkey_upgradetipsnumber. Example with a limit of
	 * 2: the first two calls today return true, the third false.
	 */
	public boolean IsNeedupgradeForTipsNumber() {
		boolean needUpgradeForTipsNumber = false;
		int maxTipsNumber = Integer.parseInt(KcUserConfig.getDataString(
				mContext, "jkey_upgradetipsnumber"));
		int currentTipsNumber = 0;
		String currentDate = "";
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = bartDateFormat.format(new Date());
		String lastTipsDate = KcUserConfig.getDataString(mContext,
				"jkey_upgrade_day");
		// A first run stores today, so the check below reads today's counter.
		if (lastTipsDate.length() == 0) {
			SimpleDateFormat bartDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
			String currentDate1  = bartDateFormat1.format(new Date());
			lastTipsDate = currentDate1;
			KcUserConfig.setData(mContext, "jkey_upgrade_day", currentDate1);
		}
		if (!today.equals(lastTipsDate)) {
			SimpleDateFormat bartDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
			currentDate  = bartDateFormat2.format(new Date());
			KcUserConfig.setData(mContext, "jkey_upgrade_day", currentDate);
			KcUserConfig.setData(mContext,
					"jkey_upgradecurrenttipsnumber", 0);
			currentTipsNumber = 0;
		} else {
			currentTipsNumber = KcUserConfig.getDataInt(mContext,
					"jkey_upgradecurrenttipsnumber");
		}

		if (currentTipsNumber < maxTipsNumber) {
			currentTipsNumber += 1;
			KcUserConfig.setData(mContext,
					"jkey_upgradecurrenttipsnumber",
					currentTipsNumber);
			needUpgradeForTipsNumber = true;
		}

		return needUpgradeForTipsNumber;
	}

	/**
	 * 设置拉新弹出框或者右边图标显示
	 */
	final void setShowNewPeople() {
		// Shows the new-people dialog when initView chose case 1 or 2 and a show or force flag is
		// still "true". The force flag is cleared first, otherwise the show flag, so the dialog
		// does not show again for the same flag. Case 1 also shows the inline promotion.
		if ((isShowNewPeople == 1 || isShowNewPeople == 2)
				&& (KcMainActivity.showNewPeopleFlag.equals("true") || KcMainActivity.forceNewPeopleFlag
						.equals("true"))) {

			is_new_people = true;
			showDialogNow();
			if (!KcUtil.isNull(KcMainActivity.forceNewPeopleFlag)) {
				KcMainActivity.forceNewPeopleFlag = "false";
			} else if (!KcUtil.isNull(KcMainActivity.showNewPeopleFlag)) {
				KcMainActivity.showNewPeopleFlag = "false";
			}
			if (isShowNewPeople == 1) {
				btn_dial_obtain.setText(R.string.register_receive);
				tv_new_people.setText(bindPhoneHint);
				setNewPeoPleVisibility(true);
				is_show_people = true;
			}
		}
		// System messages are fetched here only when no new-people dialog was shown; setAnimation
		// fetches them in the other case.
		if (!is_new_people) {
			KcBizUtil.getInstance().getSysMsg(mContext);
		}
	}

	/**
	 * 点击加号选择的顶部弹出框
	 */
	final void setTitleDlog(boolean is_show) {
		// title_icon mirrors whether the copy/clear popup is open; onClick and HandleRightNavBtn
		// read it.
		if (is_show) {
			title_icon = true;
			ll_title_bar_dlog.setVisibility(View.VISIBLE);
			iv_title_right_icon.setVisibility(View.VISIBLE);
			ll_title_bar_dlog_1.setVisibility(View.VISIBLE);
			btn_title_bar_copy.setVisibility(View.VISIBLE);
			btn_title_bar_clear.setVisibility(View.VISIBLE);
		} else {
			title_icon = false;
			ll_title_bar_dlog.setVisibility(View.GONE);
			iv_title_right_icon.setVisibility(View.GONE);
			ll_title_bar_dlog_1.setVisibility(View.GONE);
			btn_title_bar_copy.setVisibility(View.GONE);
			btn_title_bar_clear.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置拨打中手机号码的显示
	 */
	final void setTitleText() {
		// Restores the placeholder, hides the call button and brings back the promotion, empty
		// hint and countdown text for an idle screen. The text change runs the watcher with the
		// placeholder, which ends search mode.
		mTitleTextView.getText().clear();
		mTitleTextView.setText(R.string.title_dial);
		mContext.sendBroadcast(close_call_btn);
		iv_title_right_icon.setVisibility(View.VISIBLE);
		setNewPeoPleVisibility(is_show_people);
		if (KcPhoneCallHistory.callLogs.size() > 0) {
			mCalllogNullPro.setVisibility(View.GONE);
		} else {
			mCalllogNullPro.setVisibility(View.VISIBLE);
		}
		if (countdown_time > 0) {
			setLeftTime(true, count_time);
		}else {
			setLeftTime(false, count_time);
		}
	}

	/**
	 * 设置拉新数据
	 */
	final void setNewPeoPleVisibility(boolean is_show) {
		// Toggles all five promotion views together.
		if (is_show) {
			iv_new_people.setVisibility(View.VISIBLE);
			btn_dial_obtain.setVisibility(View.VISIBLE);
			tv_new_people.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
		} else {
			iv_new_people.setVisibility(View.GONE);
			btn_dial_obtain.setVisibility(View.GONE);
			tv_new_people.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
	}

	/**
	 * 拉新图标缩放并移动的动画
	 */
	final void setAnimation() {
		// Scales the promotion icon from 1.2 to 1.0 around its centre while sliding it from 129 dp
		// right and 160 dp down into place, both over 500 ms. It replaces the shared
		// mTranslateAnimation.
		if (mScaleAnimation == null) {
			mScaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		mScaleAnimation.setDuration(500);
		mTranslateAnimation = new TranslateAnimation(
				129 * GlobalVariables.density, 0,
				160 * GlobalVariables.density, 0);
		mTranslateAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(mScaleAnimation);
		animationSet.addAnimation(mTranslateAnimation);
		iv_new_people.startAnimation(animationSet);
		is_new_people = false;
		KcBizUtil.getInstance().getSysMsg(mContext);
	}

	/**
	 * 根据保存的拨打方式设置右边按钮文字
	 */
	private void setCallType() {
		// Same precedence as the dial-mode dialog: manual "1" first, then soft "1" or "3"; any
		// other soft value picks the label by Wi-Fi. Example: soft "2" on Wi-Fi shows call_dial.
		String hand_value = KcUserConfig.getDataString(mContext,
				"hand_userdialvalue", "0");
		String soft_value = KcUserConfig.getDataString(mContext,
				"userDialValue", "3");
		if ("1".equals(hand_value)) {
			showRightTxtBtn(resource.getString(R.string.call_dial_my));
		} else if ("1".equals(soft_value)) {
			showRightTxtBtn(resource.getString(R.string.call_dial));
		} else if ("3".equals(soft_value)) {
			showRightTxtBtn(resource.getString(R.string.call_back));
		} else if (KcUtil.isWifi(mContext)) {
			showRightTxtBtn(resource.getString(R.string.call_dial));
		} else {
			showRightTxtBtn(resource.getString(R.string.call_back));
		}
	}

	/**
	 * 左边按钮显示为添加联系人
	 */
	private void setLeftAdd() {
		// The add-contact button hides when the number is a valid phone that already has contact
		// matches.
		if (KcUtil.checkPhone(getPhone())
				&& KcPhoneCallHistory.CONTACTIONFOLIST.size() > 0) {
			mBtnNavLeft.setVisibility(View.GONE);
		} else {
			mBtnNavLeft.setVisibility(View.VISIBLE);
		}
		mBtnNavLeftTv.setVisibility(View.GONE);
		btn_nav_left_tv_icon.setVisibility(View.GONE);
		showLeftTxtBtn("");
		showLeftNavaBtn(R.drawable.contact_add_selecter);
		iv_title_right_icon.setVisibility(View.GONE);
		mBtnNavLeft.setEnabled(true);
		mBtnNavLeftTv.setEnabled(true);
	}

	/**
	 * 左边按钮显示倒计时时间
	 */
	final void setLeftTime(boolean is_show, String time) {
		// The countdown shows only outside search mode, with the left button disabled while it
		// shows time; in search mode the button reverts to add-contact.
		if (!searchInput) {
			if (is_show) {
				showLeftTxtBtn(time);
				mBtnNavLeft.setVisibility(View.VISIBLE);
				mBtnNavLeftTv.setVisibility(View.VISIBLE);
				btn_nav_left_tv_icon.setVisibility(View.VISIBLE);
				mBtnNavLeftTv.setCompoundDrawables(null, null, null, null);
				mBtnNavLeft.setEnabled(false);
				mBtnNavLeftTv.setEnabled(false);
				btn_nav_left_tv_icon.setEnabled(false);
			} else {
				mBtnNavLeft.setVisibility(View.GONE);
				mBtnNavLeftTv.setVisibility(View.GONE);
				btn_nav_left_tv_icon.setVisibility(View.GONE);
				mBtnNavLeft.setEnabled(true);
				mBtnNavLeftTv.setEnabled(true);
			}
		} else {
			mBtnNavLeftTv.setVisibility(View.GONE);
			btn_nav_left_tv_icon.setVisibility(View.GONE);
			showLeftTxtBtn("");
			showLeftNavaBtn(R.drawable.contact_add_selecter);
			iv_title_right_icon.setVisibility(View.GONE);
			mBtnNavLeft.setEnabled(true);
			mBtnNavLeftTv.setEnabled(true);
		}
	}

	/**
	 * 网络变化提示框，5秒后自动切换
	 */
	private void setNetWorkDlog(boolean is_show) {
		// The banner reuses the title popup area with a network background; netmode 0 gets one
		// message, other modes get another and a forced call-back mode.
		if (is_show) {
			is_network_change = true;
			ll_title_bar_dlog.setVisibility(View.VISIBLE);
			ll_title_bar_dlog.setBackgroundResource(R.drawable.network_change_bg);
			ll_title_bar_dlog_2.setVisibility(View.VISIBLE);
			ll_title_bar_dlog_1.setVisibility(View.GONE);
			if (GlobalVariables.netmode == 0) {
				tv_network_change.setText(R.string.call_log_text19);
			} else {
				tv_network_change.setText(R.string.call_log_text16);
				// Soft mode "1" becomes "3" and the manual mode is cleared, matching the call_back
				// label set below.
				if (KcUserConfig.getDataString(mContext, "userDialValue", "3")
						.equals("1")) {
					KcUserConfig.setData(mContext, "userDialValue", "3");
					KcUserConfig.setData(mContext, "hand_userdialvalue", "0");
				}
				mBtnNavRightTv.setText(R.string.call_back);
				iscall = false;
				if (KcMainActivity.isDoubleCallBtn) {
					mContext.sendBroadcast(is_double_btn);
				}
			}
			// Message 104 after 5 s hides the banner again.
			mBaseHandler.sendEmptyMessageDelayed(104, 5000);
		} else {
			is_network_change = false;
			ll_title_bar_dlog.setVisibility(View.GONE);
			ll_title_bar_dlog_2.setVisibility(View.GONE);
			ll_title_bar_dlog_1.setVisibility(View.GONE);
			ll_title_bar_dlog.setBackgroundResource(R.drawable.title_bar_diog_bg);
		}
	}

	/**
	 * 一秒后开始倒计时
	 */
	private void speakerAndCountdownChange() {
		// Starts the countdown chain; each tick posts the next.
		mBaseHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_ID, 1000);
	}
}
