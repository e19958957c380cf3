/*
 * Signs a user in through the QQ SDK and then links that QQ identity to the app's own account.
 * qqLogin checks the network and any existing account, then starts mTencent.login with this
 * activity as the IUiListener. onComplete saves the token, open id and expiry through parseResult,
 * and handleQQBindingJob then picks binding or third-party login. thirdbindkcMethod registers a
 * receiver for that action before calling KcBizUtil, and handleBaseMessage reacts to the outcome
 * message ids. onCreate must run initTencentParam before any QQ call, and onActivityResult
 * forwards results so the SDK can reach this listener.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.gl.incall.AuthSession;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.netphone.KcMainActivity;
import com.sangcall.mini1.R;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯登陆代理类
 * 
 */
public class KcQQSdkActivity extends KcBaseActivity implements IUiListener {
	/**
	 * Keys of the SDK login reply; parseResult reads ACCESS_TOKEN, OPEN_ID and EXPIRES_IN from it.
	 */
	protected static final String																ACCESS_TOKEN										= "access_token";

	protected static final String																ERROR_DES												= "error_description";

	protected static final String																ERROR_RET												= "error";

	protected static final String																EXPIRES_IN											= "expires_in";

	protected static final String																MSG															= "msg";

	protected static final String																OPEN_ID													= "openid";

	protected static final String																RET															= "ret";

	private final String								TAG													= "QQSdkActivity";

	/**
	 * Permission scope passed to mTencent.login in qqLogin.
	 */
	private static final String																	SCOPE														= "get_simple_userinfo";

	/** The app's id at QQ's open platform. */
	protected static final String																QQ_APP_ID												= "YOUR_QQ_APP_ID";

	/**
	 * 信息有效
	 */
	protected final char																				MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP	= 21;

	/**
	 * 信息无效
	 */
	protected final char																				MSG_ID_Show_Fail_Message						= 22;

	/**
	 * 成功注册
	 */
	protected final char																				MSG_ID_MOREG_SUCC										= 1003;
	/**
	 * 注册超时
	 */
	protected final char																				MSG_ID_MOREG_FAIL										= 1004;

	/**
	 * Holds the activity itself; parseResult saves the token and expiry through this field while
	 * other calls use mContext.
	 */
	private Context																			context															= this;

	/**
	 * Set by parseResult from each login reply, even when empty.
	 */
	private String																					mAccessToken;

	/**
	 * Created in initTencentParam during onCreate; methods check for null because it is unset
	 * before that.
	 */
	private Tencent			mTencent;
	/**
	 * While null, user-info results from BaseApiListener are dropped; set through
	 * setUserInfoCallback.
	 */
	KcQQSdkActivity.UserInfoCallback																		mUserInfoCallback										= null;

	/**
	 * 用户信息加载结果回调
	 */
	public interface UserInfoCallback {
		void loadInfoFail();

		/**
		 * Receives the get_simple_userinfo reply object unchanged.
		 */
		void loadInfoSuccess(JSONObject response);
	}

	/**
	 * 初始化参数
	 */
	private void initTencentParam() {
		// Saved values are restored only when the SDK instance has none, so an existing SDK
		// session wins. The token is set only when both token and expiry are non-empty. The key
		// spellings must match those written in parseResult and read in thirdbindkcMethod.
		mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		if (TextUtils.isEmpty(mTencent.getOpenId())) {
			mTencent.setOpenId(KcUserConfig.getDataString(mContext, "jkey_tencentloginopenid"));
		}
		if (TextUtils.isEmpty(mTencent.getAccessToken())) {
			String token = KcUserConfig.getDataString(mContext, "jkey_tencentlogintokon");
			String expires = KcUserConfig.getDataString(mContext, "jkey_tencentloginexpiresin");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)) {
				mTencent.setAccessToken(token, expires);
			}
		}
	}

	@Override
	protected void HandleLeftNavBtn() {
		// Logs the same analytics event as the back key in onKeyDown.
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(mContext, "buUserRegback");
	}

	/**
	 * 注册成功，跳转主页面。
	 */
	public void goKcMainActivity(){
		// Finishing removes this login screen, so back from the main screen does not return here.
		startActivity(this, KcMainActivity.class);
		finish();
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		// Every handled case first dismisses the progress dialog shown by handleQQBindingJob or
		// qqLogin; the two message cases read their text from the Bundle key MSG.
		switch (msg.what) {
			case MSG_ID_MOREG_SUCC:
				dismissProgressDialog();
				mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
				goKcMainActivity();
				break;
			case MSG_ID_MOREG_FAIL:
				dismissProgressDialog();
				showMessageDialog(getResources().getString(R.string.lb_alter), getResources().getString(R.string.welcome_mo_timeout_dial), true);
				break;
			case MSG_ID_SHOW_SUCCEED_MESSAGE_NOVIP:
				dismissProgressDialog();
				goKcMainActivity();
				mToast.show(msg.getData().getString(MSG), Toast.LENGTH_LONG);
				break;
			case MSG_ID_Show_Fail_Message:
				dismissProgressDialog();
				mToast.show(msg.getData().getString(MSG), Toast.LENGTH_LONG);
				break;
			default:
				break;
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
	}

	/**
	 * 绑定QQ3g账号，并登录
	 */
	protected void handleQQBindingJob() {
		loadProgressDialog("正在绑定3G账号,请稍候...", false);
		// A non-empty stored app id means an account already exists, so QQ is bound to it;
		// otherwise a third-party login is made. These action strings are matched exactly in
		// thirdbindkcMethod.
		if (KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC").length() > 0) {
			thirdbindkcMethod("action.third_bind");
		} else {
			thirdbindkcMethod("action_third_login");
		}
	}

	/**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param pkgName
	 */
	protected final boolean isPkgInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// A missing package throws NameNotFoundException, leaving packageInfo null and the
			// result false.
			packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	protected final boolean isSupportSSQ() {
		// True when the QQ app itself is installed.
		return isPkgInstalled("com.tencent.mobileqq");
	}

	/**
	 * qq用户信息请求
	 */
	public void loadQQUserInfo(Context context) {
		// Returns silently when there is no SDK or no network, so mUserInfoCallback gets neither
		// success nor failure.
		if (null == mTencent)
			return;
		if (!KcNetWorkTools.isNetworkAvailable(context)) {
			return;
		}
		// A not-ready SDK means there is no usable session; the dialog is closed and no callback
		// fires.
		if(!mTencent.ready(context)){
			Log.i("LOG", "mTencent.ready is false"+" and locla openID : "+KcUserConfig.getDataString(mContext, "jkey_tencentloginopenid")
				+" , and mTencent.getOpenId() : "+ mTencent.getOpenId() );
			dismissProgressDialog();
			return;
		}
		try {
			// Asynchronous; the outcome arrives on BaseApiListener, and only a synchronous throw
			// is caught here.
			mTencent.requestAsync("user/get_simple_userinfo", null, "GET", new BaseApiListener("get_simple_userinfo", false), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将用户信息请求的结果转交给 mUserInfoCallback
	 */
	class BaseApiListener implements IRequestListener {

		/**
		 * Both arguments are ignored.
		 */
		public BaseApiListener(String scope, boolean flag) {
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoSuccess(response);
			}
		}

		/**
		 * This and each exception callback below discard the exception and report only
		 * loadInfoFail.
		 */
		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}

		@Override
		public void onUnknowException(Exception e, Object state) {

			if (mUserInfoCallback != null) {
				mUserInfoCallback.loadInfoFail();
			}
		}
	}

	@Override
	public void onCancel() {
		dismissProgressDialog();
		// Clears the shared AuthSession, as onError and a failed parse in onComplete also do.
		AuthSession.getInstance().reset();
	}

	@Override
	public void onComplete(JSONObject response) {
		// Parsing must come first because thirdbindkcMethod reads the token and open id that
		// parseResult stores. The dialog closed here is replaced by the one handleQQBindingJob
		// opens.
		boolean parsed = parseResult(response);
		Log.i(TAG, "qqLogin parseResult : " + parsed);
		dismissProgressDialog();
		if (parsed) {
			handleQQBindingJob();
		} else { // a reply without the token, open id or expiry: a failed sign-in, as onError
			AuthSession.getInstance().reset();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Runs here so mTencent exists before qqLogin or loadQQUserInfo.
		initTencentParam();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mTencent != null) {
			// The SDK needs this forwarded result to call onComplete, onError or onCancel on this
			// listener.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onError(UiError error) {
		dismissProgressDialog();
		AuthSession.getInstance().reset();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the event, then leaves the key handling to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(mContext, "buUserRegback");
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns false for a null reply or for any missing key, since getString throws JSONException
	 * and the catch swallows it. Example: {"access_token":"","openid":"x","expires_in":"3600"}
	 * saves an empty expiry and open id "x" and returns true. initTencentParam's both-non-empty
	 * check then skips restoring a token.
	 */
	protected boolean parseResult(JSONObject retJson) {
		boolean bFlag = false;
		try {
			if (null != retJson) {
				CustomLog.i("QQloginActivity", "retJson received");

				mAccessToken = retJson.getString(ACCESS_TOKEN);
				String open_id = retJson.getString(OPEN_ID);
				String expires_in = retJson.getString(EXPIRES_IN);
				if (!TextUtils.isEmpty(mAccessToken)) {
					// 存储令牌和过期时间
					KcUserConfig.setData(context, "jkey_tencentlogintokon", mAccessToken);
					KcUserConfig.setData(context, "jkey_tencentloginexpiresin", expires_in);

				} else {
					// 令牌为空时清空过期时间
					KcUserConfig.setData(context, "jkey_tencentloginexpiresin", "");
				}
				KcUserConfig.setData(mContext, "jkey_tencentloginopenid", open_id);
				bFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
	}

	/**
	 * qq登陆请求
	 */
	public void qqLogin(final Context context) {
		// The click is logged before any check, including when offline.
		MobclickAgent.onEvent(mContext, "bqUserRegQQClick");
		if (!KcNetWorkTools.isNetworkAvailable(context)) {
			// The positive button opens wireless settings through the passed context; the negative
			// one only cancels the dialog.
			showYesNoDialog("提示", "网络连接异常，请检查您的网络是否连接！", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					context.startActivity(intent);

				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			}, null);
		} else if (KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER").length() > 0 && KcUtil.checkHasAccount(mContext)) {
			startActivity(KcQQSdkActivity.this, KcMainActivity.class);
			KcQQSdkActivity.this.finish();
		} else {
			if (mTencent == null) {

				return;
			}
			// The progress dialog appears only when the QQ app is installed; login starts either
			// way with this activity as the listener.
			if (isSupportSSQ()) {
				loadProgressDialog("QQ登录中", false);
			}
			if (null != mTencent) {
				mTencent.login(KcQQSdkActivity.this, SCOPE, this);
			}
		}
	}

	/**
	 * 退出时调用
	 */
	public boolean qqLogout() {
		// False only when the SDK was never created.
		if (null == mTencent)
			return false;
		mTencent.logout(this);
		return true;
	}

	protected void setUserInfoCallback(KcQQSdkActivity.UserInfoCallback callback) {
		mUserInfoCallback = callback;
	}

	protected void thirdbindkcMethod(String action) {
		// Drops any earlier receiver first, so only one is registered at a time. The new one is
		// registered before the request is sent, so a quick reply broadcast is not missed. The
		// filter's action is the same string that selects the request below.
		unregisterKcBroadcast();
		Bundle extras = new Bundle();
		extras.putString("action", action);
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		if ("action_third_login".equals(action)) {
			KcBizUtil.getInstance().sendThirdLoginInfo(mContext);
		} else if ("action.third_bind".equals(action)) {
			// Both values are read back from storage written by parseResult, so a bind needs a
			// successful parse first.
			String accessToken = KcUserConfig.getDataString(mContext, "jkey_tencentlogintokon");
			String openId = KcUserConfig.getDataString(mContext, "jkey_tencentloginopenid");
			KcBizUtil.getInstance().thirdBind(accessToken, QQ_APP_ID, openId, "qq", mContext);
		}
	}

}
