/*
 * Account screen that shows the user's ID, phone number, balance, VIP state and caller-ID state,
 * and opens the balance, caller-ID, bind-phone, password and logout flows. onCreate binds the
 * views before initData reads settings and, when an account exists and the network is up, sends
 * the wallet request and, on the first visit only, the caller-ID request. Each reply arrives as a
 * broadcast, is parsed into bBundle or cidBundle, and is posted as a message to mBaseHandler.
 * handleBaseMessage then rewrites the labels. The static helpers take their own context and
 * receiver, so other screens can reuse the same requests and parsing.
 */
package com.zalrara.base.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.login.KcBindPhoneActivity;
import com.zalrara.base.activity.login.KcFindPwdActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The activity is the click listener for all six rows wired in initView, and onClick dispatches on
 * the view id.
 */
public class KcAccountActivity extends KcBaseActivity implements View.OnClickListener {
	private TextView kc_account_kcuid_number, kc_account_phoneNumber, kc_account_verification_phone_state,
			kc_account_balance_money, kc_account_vipState, kc_account_cidState;
	private RelativeLayout kc_account_balance_layout, kc_account_vip_layout, kc_account_check_phone,
			kc_account_update_password, kc_account_login_out, kc_account_openCID_layout;
	/**
	 * These char constants widen to int and serve as Message.what values, so all four must stay
	 * distinct for the switch in handleBaseMessage.
	 */
	public final char MSG_ID_CheckBalanceSucceed = 'Z';
	private final char MSG_ID_CheckBalanceFail = '[';

	private final char MSG_ID_CIDSucceed = '\\';
	private final char MSG_ID_CIDFail = ']';
	/**
	 * Holds the last wallet data. It is replaced by an empty Bundle when each wallet reply arrives
	 * and is filled only on success, then handed to the balance screen on the first click.
	 */
	private Bundle bBundle = null;
	/**
	 * Set only by cidStateBroadcastReceiver, so it stays null on visits where searchCidState was
	 * not called, and the caller-ID screen then gets a null extra.
	 */
	Bundle cidBundle = null;

	/**
	 * Must run after initView, because every branch writes to the views it binds.
	 */
	private void initData() {
		if (KcUtil.checkHasAccount(mContext)) {
			if (!KcUtil.isNoNetWork(mContext)) {
				kc_account_balance_money.setText("查询中...");
				searchBalance();
				// 第一次去请求开通状态接口
				if (KcUserConfig.getDataBoolean(mContext, KcUserConfig.Jkey_FIRST_ACCOUNT, true)) {
					searchCidState();
					KcUserConfig.setData(mContext, KcUserConfig.Jkey_FIRST_ACCOUNT, false);
				}
				// This placeholder is replaced in handleBaseMessage by the wallet result, since
				// the VIP state is derived from VipValidtime, which walletData stores.
				kc_account_vipState.setText("查询中...");
				kc_account_cidState.setText("");
			} else {
				kc_account_balance_money.setText("");
				kc_account_vipState.setText("");
				kc_account_cidState.setText("");
			}
			// The ID and phone come from settings, so they show even when the network branch above
			// cleared the remote values.
			kc_account_kcuid_number.setText(KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC"));
			String tPhoneNumber = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
			// A missing or empty number counts as unverified and reveals the verification label;
			// any stored number hides it.
			if (tPhoneNumber == null || "".equals(tPhoneNumber)) {
				kc_account_phoneNumber.setText("未验证");
				kc_account_verification_phone_state.setVisibility(View.VISIBLE);
			} else {
				kc_account_phoneNumber.setText(tPhoneNumber);

				kc_account_verification_phone_state.setVisibility(View.GONE);
			}
		} else {
			// With no account the logout row is hidden and fixed default texts are shown, and no
			// request is sent.
			kc_account_login_out.setVisibility(View.GONE);
			kc_account_kcuid_number.setText("");
			kc_account_phoneNumber.setText("");
			kc_account_verification_phone_state.setText("未验证");
			kc_account_balance_money.setText("");
			kc_account_vipState.setText("未开通");
			kc_account_cidState.setText("未显号");
		}

	}

	private void initView() {
		kc_account_kcuid_number = (TextView) findViewById(R.id.kc_account_kcuid_number);
		kc_account_phoneNumber = (TextView) findViewById(R.id.kc_account_phoneNumber);
		kc_account_balance_money = (TextView) findViewById(R.id.kc_account_balance_money);
		kc_account_cidState = (TextView) findViewById(R.id.kc_account_cidState);
		kc_account_vipState = (TextView) findViewById(R.id.kc_account_vipState);
		kc_account_verification_phone_state = (TextView) findViewById(R.id.kc_account_verification_phone_state);

		kc_account_balance_layout = (RelativeLayout) findViewById(R.id.kc_account_balance_layout);
		kc_account_openCID_layout = (RelativeLayout) findViewById(R.id.kc_account_openCID_layout);
		kc_account_vip_layout = (RelativeLayout) findViewById(R.id.kc_account_vip_layout);
		kc_account_check_phone = (RelativeLayout) findViewById(R.id.kc_account_check_phone);
		kc_account_update_password = (RelativeLayout) findViewById(R.id.kc_account_update_password);
		kc_account_login_out = (RelativeLayout) findViewById(R.id.kc_account_login_out);
		kc_account_balance_layout.setOnClickListener(this);
		kc_account_openCID_layout.setOnClickListener(this);
		kc_account_vip_layout.setOnClickListener(this);
		kc_account_check_phone.setOnClickListener(this);
		kc_account_update_password.setOnClickListener(this);
		kc_account_login_out.setOnClickListener(this);
	}

	/**
	 * 查询余额，结果由 handleKcBroadcast 处理
	 */
	private void searchBalance() {

		// The inherited receiver is dropped before a new one is made, so a repeated query does not
		// leave two receivers registered for the same action.
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		searchBalance(mContext, kcBroadcastReceiver);
	}

	/** Asks the KC server for the wallet; its reply goes to receiver (walletData reads it). Also the balance screen's. */
	static void searchBalance(Context mContext, BroadcastReceiver receiver) {
		// The receiver is registered before the request goes out, and the same action string is
		// given to the filter and to the request, so the two must be changed together.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action_search_balance");
		mContext.registerReceiver(receiver, filter);

		ApiRequester.getInstance().request(mContext, "/user/wallet", "uid", null,
				"action_search_balance");
	}

	/**
	 * 查询显号开通状态，结果由 cidStateBroadcastReceiver 处理
	 */
	private void searchCidState() {
		searchCidState(mContext, cidStateBroadcastReceiver);
	}

	/** Asks the KC server for the caller-ID state; its reply goes to receiver (cidData reads it). Also the caller-ID screen's. */
	static void searchCidState(Context mContext, BroadcastReceiver receiver) {
		IntentFilter filters = new IntentFilter();
		filters.addAction("action_openservice");
		mContext.registerReceiver(receiver, filters);
		// The only parameter sent is operate=search; the wallet request passes null instead of a
		// table.
		Hashtable<String, String> pairs = new Hashtable<String, String>();
		pairs.put("operate", "search");
		ApiRequester.getInstance().request(mContext, "/user/show_num", "uid", pairs,
				"action_openservice");

	}

	/**
	 * A result of "0" stores cidData and posts success. Any other result posts failure with the
	 * server's reason, but "-99" with no network returns without a message, which leaves the
	 * labels as they were. A parse error posts failure with the busy-server text.
	 */
	private BroadcastReceiver cidStateBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("msg");
			Message tMsg = mBaseHandler.obtainMessage();
			// cidBundle is replaced before parsing, so after a failed reply it is an empty Bundle
			// without the cidData array.
			cidBundle = new Bundle();
			Bundle bItem = new Bundle();
			try {
				JSONObject reply = new JSONObject(data);
				String result = reply.getString("result");
				if ("0".equals(result)) {
					cidBundle.putStringArray("cidData", cidData(mContext, reply));
					tMsg.what = MSG_ID_CIDSucceed;
				} else {
					if ("-99".equals(result)) {
						if (!KcUtil.isCurrentNetworkAvailable(mContext)) {
							return;
						}
					}
					bItem.putString("msg", reply.getString("reason"));
					tMsg.what = MSG_ID_CIDFail;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bItem.putString("msg", getResources().getString(R.string.servicer_busying));
				tMsg.what = MSG_ID_CIDFail;
			}
			// bItem is attached on every path and is empty on success, because the success case
			// reads cidBundle rather than the message data.
			tMsg.setData(bItem);
			mBaseHandler.sendMessage(tMsg);

		}
	};

	/** The caller-ID state of a successful reply: {status, flag, renewal_time}; an open service is kept in the settings. */
	static String[] cidData(Context mContext, JSONObject reply) throws Exception {
		// The status is parsed only to decide; the original string is returned. A non-numeric
		// status throws, and both callers turn that into a failure. For example, status "1" stores
		// the opened flag and the renewal time and returns {"1", flag, time}.
		int status = Integer.parseInt(reply.getString("status"));
		String status_00 = reply.getString("status");

		String flag = reply.getString("flag");
		String time = reply.getString("renewal_time");
		// A zero status leaves the stored flag and time untouched rather than clearing them.
		if (status != 0) {
			KcUserConfig.setData(mContext, "IsHadOpenedCallDispaly", true);
			KcUserConfig.setData(mContext, "ValidityTime",
					reply.getString("renewal_time"));
		}

		return new String[] { status_00, flag, time };
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_CheckBalanceSucceed:
			// On success the balance shows with the yuan suffix, for example "12.5元" for balance
			// "12.5".
			if (bBundle != null) {
				kc_account_balance_money.setText(bBundle.getString("balance") + "元");

				// VipValidtime was just written by walletData from this reply. An integer means
				// open; a non-integer value was stored as "", which shows not open.
				if (KcUtil.isInteger(KcUserConfig.getDataString(mContext, "VipValidtime"))) {
					kc_account_vipState.setText("已开通");

				} else {
					kc_account_vipState.setText("未开通");
				}
			}
			break;
		case MSG_ID_CheckBalanceFail:
			kc_account_balance_money.setText("");
			kc_account_vipState.setText("");
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		case MSG_ID_CIDSucceed:// 开启状态请求成功
			if (cidBundle != null) {
				String[] msgData = cidBundle.getStringArray("cidData");

				// Only status "1" clears the label; "0" or any other status shows the not-shown
				// text.
				if ("1".equals(msgData[0])) {
					kc_account_cidState.setText("");
				} else {
					kc_account_cidState.setText("未显号");
				}
			}
			break;
		case MSG_ID_CIDFail:
			kc_account_cidState.setText("");
			mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
			break;
		}

	}

	/**
	 * True until the balance row is first clicked, so only the first opening of the balance screen
	 * passes bBundle; later openings send no balance extra.
	 */
	private boolean balanceData = true;

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String data = intent.getStringExtra("msg");
		Message tMsg = mBaseHandler.obtainMessage();
		// The fresh Bundle stays empty on failure, so a first click after a failed query passes an
		// empty bundle.
		bBundle = new Bundle();
		Bundle bItem = new Bundle();
		try {
			JSONObject result = new JSONObject(data);
			String tResult = result.getString("result");

			if (tResult.equals("0")) {
				// 正确 则解析数据 得到 balance
				bBundle = walletData(mContext, result);

				tMsg.what = MSG_ID_CheckBalanceSucceed;
			} else {
				// "-99" always dismisses the progress dialog. With no network it returns without
				// posting, so the querying placeholders stay on screen.
				if (tResult.equals("-99")) {
					dismissProgressDialog();
					if (!KcUtil.isCurrentNetworkAvailable(mContext)) {
						return;
					}
				}
				// A missing reason throws into the catch below, which falls back to the
				// busy-server text.
				bItem.putString("msg", result.getString("reason"));
				tMsg.what = MSG_ID_CheckBalanceFail;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bItem.putString("msg", getResources().getString(R.string.servicer_busying));
			tMsg.what = MSG_ID_CheckBalanceFail;
		}
		tMsg.setData(bItem);
		mBaseHandler.sendMessage(tMsg);
	}

	/** The balance screen's data from a successful wallet reply; the balances and VIP time are kept in the settings. */
	static Bundle walletData(Context mContext, JSONObject result) throws Exception {
		Bundle bBundle = new Bundle();
		// Each field is read with getString, and any exception propagates to the caller, which
		// reports the whole reply as a failure.
		String balanceNo = result.getString("basicbalance");
		bBundle.putString("basicbalance", balanceNo);
		String balance = result.getString("balance");
		bBundle.putString("balance", balance);
		String validDate = result.getString("valid_date");
		bBundle.putString("valid_date", validDate);
		String vipValidtime = result.getString("vip_validtime");
		String addBalance = result.getString("giftbalance");
		bBundle.putString("giftbalance", addBalance);
		String callTime = result.getString("calltime");
		// The bundle key is "callTime" while the JSON key is "calltime", so readers of the bundle
		// must use the bundle's key.
		bBundle.putString("callTime", callTime);
		String balanceInfo = result.getString("balance_info");
		bBundle.putString("balance_info", balanceInfo);
		// 缓存一次
		KcUserConfig.setData(mContext, "total_balance", balance);
		KcUserConfig.setData(mContext, "BASICBALANCE", balanceNo);
		KcUserConfig.setData(mContext, "GIFTBALANCE", addBalance);
		// An empty or missing vip_validtime leaves the stored value unchanged. A non-integer value
		// clears it to "".
		if (vipValidtime != null && !"".equals(vipValidtime)) {
			if (KcUtil.isInteger(vipValidtime)) {
				KcUserConfig.setData(mContext, "VipValidtime", vipValidtime);
			} else {
				KcUserConfig.setData(mContext, "VipValidtime", "");
			}

		}

		// The packages are flattened four strings each (name, call_time, eff_time, exp_time), so
		// two packages give eight entries. The loop stops at the first null element.
		JSONArray tPackagelist = result.getJSONArray("packagelist");
		int tLength = tPackagelist.length();
		ArrayList<String> tTaocanList = new ArrayList<String>();
		for (int i = 0; i < tLength; i++) {
			JSONObject tObj = (JSONObject) tPackagelist.get(i);
			if (tObj == null) {
				break;
			}
			String packageName = tObj.getString("packagename");
			if (!"".equals(packageName)) {
				// Strips the call_back resource text from each non-empty name.
				packageName = packageName.replace(mContext.getResources().getString(R.string.call_back), "");
			}
			tTaocanList.add(packageName);
			tTaocanList.add(tObj.getString("call_time"));
			tTaocanList.add(tObj.getString("eff_time"));
			tTaocanList.add(tObj.getString("exp_time"));
		}
		bBundle.putStringArrayList("taocan", tTaocanList);
		return bBundle;
	}

	/**
	 * The reply that the balance or caller-ID screen asked for itself (action_search_balance or action_openservice):
	 * its walletData or cidData, or null when it failed, its reason told.
	 */
	static Object detail(KcBaseActivity screen, Intent intent) {
		// Returns a Bundle for action_search_balance and a String[] for any other action, so
		// callers must cast by the action they registered. Unlike the receivers here, "-99" gets
		// no network check, and its reason is toasted like any other failure.
		try {
			JSONObject reply = new JSONObject(intent.getStringExtra("msg"));
			if ("0".equals(reply.getString("result"))) {
				return "action_search_balance".equals(intent.getAction()) ? walletData(screen, reply) : cidData(screen, reply);
			}
			screen.mToast.show(reply.getString("reason"), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			screen.mToast.show(screen.getString(R.string.servicer_busying), Toast.LENGTH_SHORT);
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any row is handled.
		if (KcUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.kc_account_balance_layout:
			// isLogin shows the given prompt when not logged in. The analytics event below is
			// logged either way.
			if (KcUtil.isLogin("请先登录", mContext)) {
				Intent intent = new Intent(mContext, KcBalanceActivity.class);
				if (balanceData) {
					intent.putExtra("balance_data", bBundle);
					balanceData = false;
				}
				startActivity(intent);
			}

			MobclickAgent.onEvent(mContext, "Acc_Balance");
			break;

		case R.id.kc_account_openCID_layout:
			if (KcUtil.isLogin("请先登录", mContext)) {
				Intent cIntent = new Intent(mContext, KcCallerIdentificationActivity.class);
				cIntent.putExtra("cidData", cidBundle);
				startActivity(cIntent);
			}
			MobclickAgent.onEvent(mContext, "Acc_CallerID");
			break;

		case R.id.kc_account_vip_layout:
			// Passes the code string unchanged to KcUtil.startActivity, and unlike the other rows
			// this one makes no login check.
			KcUtil.startActivity("3005", mContext);
			break;
		case R.id.kc_account_check_phone:
			if (KcUtil.isLogin("请先登录", mContext)) {
				startActivity(this, KcBindPhoneActivity.class);
			}
			break;
		case R.id.kc_account_update_password:
			if (KcUtil.isLogin("请先登录", mContext)) {
				Intent intent = new Intent(mContext, KcFindPwdActivity.class);
				// Prefers the verified number, falls back to JKey_PBPhoneNumber, and sends no
				// phoneNumber extra when both are empty.
				String phoneNumber = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
				String virtualPhoneNumber = KcUserConfig.getDataString(mContext, "JKey_PBPhoneNumber");
				if (phoneNumber == null || "".equals(phoneNumber)) {
					if (virtualPhoneNumber != null && !"".equals(virtualPhoneNumber)) {
						intent.putExtra("phoneNumber", KcUtil.formatPhoneNumber(virtualPhoneNumber));
					}
				} else {
					intent.putExtra("phoneNumber", KcUtil.formatPhoneNumber(phoneNumber));

				}
				startActivity(intent);
			}
			break;
		case R.id.kc_account_login_out:
			MobclickAgent.onEvent(mContext, "Acc_SignIn");
			// Only the confirm button has a listener; cancel passes null and just closes the
			// dialog.
			showYesNoDialog(getResources().getString(R.string.lb_alter), getResources().getString(R.string.setting_logoutsoft), getResources().getString(R.string.ok), getResources()
					.getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the stored credentials, phone numbers and VIP time, resets the
					// registration-award and rich-message settings, and deletes the stored
					// messages. It then calls the application's exit before posting the count
					// action with the same context.
					KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", "");
					KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", "");
					KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", "");
					KcUserConfig.setData(mContext, "JKey_PBPhoneNumber", "");
					KcUserConfig.setData(mContext, KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
					KcUserConfig.setData(mContext, "VipValidtime", "");
					// 设置 首次为 true
					KcUserConfig.setData(mContext, "RegAwardSwitch", true);
					KcUserConfig.setData(mContext, "RegSurplus", "0");
					KcUserConfig.setData(mContext, "jkey_richmessage_groupid", "0");
					KcUserConfig.setData(mContext, "jkey_richmessage_sortid", "0");
					KcUserConfig.setData(mContext, "jkey_richmessage_all_no", 0);
					KcRichMessage.deleteAllMessages(mContext);
					KcApplication.getInstance().exit();
					KcBizUtil.PostCountAction(mContext);
				}
			}, null, null);

			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since findViewById resolves against it.
		setContentView(R.layout.kc_account_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.account_title);
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		initData();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterKcBroadcast();

		// unregisterReceiver throws when the receiver was never registered, which happens on
		// visits where searchCidState was skipped, so the catch absorbs that case.
		try {
			if (cidStateBroadcastReceiver != null) {
				unregisterReceiver(cidStateBroadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		// Only calls super, so the labels are not refreshed when the user returns to the screen;
		// they update only through onCreate.
		super.onStart();
	}

}
