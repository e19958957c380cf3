/*
 * Keeps Weibo and QQ binding data in the "PREFS_KC2011" preferences and shows share-error and
 * login-failure toasts. Most keys are built as platformType + field key + current user id, so each
 * user and platform has separate values. For example, platform "sina" with id "123" gives the
 * token key "sinatoken123". Only weibo_con is shared by all users. Every save uses commit(), which
 * writes synchronously and returns whether the write succeeded.
 */
package com.gl.incall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.weibo.WebViewActivity;
import com.sangcall.mini1.R;

/**
 * 授权登陆和授权绑定配置管理类
 */
public class WeiboBindingConfig
{
	/**
	 * A lazily created single instance; getInstance fills it on first use.
	 */
	public static WeiboBindingConfig instance = null;
	private String prefsName = "PREFS_KC2011";
	private String tokenKey = "token";
	private String expiresInKey = "expires_in";
	private String remindInKey = "remind_in";
	private String uidKey = "uid";
	private String openIdKey = "open_id";
	private String openKeyKey = "open_key";
	private String bindingHintKey = "binding_hint";
	private String screenNameKey = "screen_name";
	private String nameConKey = "name_con";
	private String weiboConKey = "weibo_con";
	private String shareImageName = "weibofx.jpg";
	private String imageUrlKey = "image_Url";
	/**
	 * Captured once at construction, so KcApplication's context must already be available when
	 * getInstance first runs.
	 */
	private Context context = KcApplication.getContext();

	private WeiboBindingConfig()
	{
	}

	public static WeiboBindingConfig getInstance()
	{
		if (instance == null)
			instance = new WeiboBindingConfig();
		return instance;
	}

	/**
	 * Returns "" when no token is stored for this platform and user.
	 */
	public String getToken(String platformType)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString(platformType + tokenKey + getKcId(), "");

	}

	/**
	 * Opens WebViewActivity for authorisation with request code 1. The calling activity receives
	 * the result in onActivityResult. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
	 * instance of the auth page.
	 */
	public void startAuthActivity(Activity activity)
	{
		Intent authIntent = new Intent(activity.getApplicationContext(),
				WebViewActivity.class);
		authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(authIntent, 1);
	}
	
	/**
	 * Starts from the generic failure text and replaces it for the known Sina codes. With
	 * isShowError false, the expiry codes still clear the binding, but nothing is shown. Example:
	 * code 20019 shows "新浪" followed by the identical-content message.
	 */
	public void showShareError(Activity activity, int errorCode, boolean isShowError)
	{
		/**
		 * 错误码21315、21327时清除新浪微博的绑定信息，并提示Token已过期
		 */
		String errMsg = context.getResources().getString(R.string.weibo_fx_fa);
		if (errorCode == 21315 || errorCode == 21327)
		{
			saveToken("sina", "");
			saveExpiresIn("sina", "");
			saveRemindIn("sina", "");
			saveUid("sina", "");
			saveScreenName("sina", "");
			// The hint flag is set back to true after the clear, so isBindingHintShown reports the
			// hint as due again.
			saveBindingHint("sina", true);
			errMsg = "Token已经过期!";
		}
		else if (errorCode == 20017)
		{
			errMsg = "不能连续发送相似的内容!";
		}
		else if (errorCode == 20019)
		{
			errMsg = "不能连续发送完全相同的内容!";
		}
		else if (errorCode == 10024)
		{
			errMsg = "发送微博频率太高，请稍后再试!";
		}
		if (isShowError)
		{
			Toast.makeText(
					context,
					"新浪" + errMsg,
					Toast.LENGTH_SHORT).show();
		}
	}

	public boolean saveToken(String platformType, String token)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(platformType + tokenKey + getKcId(), token);
		return editor.commit();
	}

	public boolean saveBindingHint(String platformType, boolean isShow)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(platformType + bindingHintKey + getKcId(), isShow);
		return editor.commit();
	}
	
	/**
	 * Reads a key without the platform or user suffix, so every user gets the same value, or ""
	 * when unset.
	 */
	public String getWeiboCon()
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString(weiboConKey , "");
	}

	public String getUid(String platformType)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString(platformType + uidKey + getKcId(), "");
	}

	public boolean saveExpiresIn(String platformType, String expiresIn)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(platformType + expiresInKey + getKcId(), expiresIn);
		return editor.commit();
	}

	/**
	 * Supplies the suffix for the per-user keys. If this id changes, values saved under the old id
	 * are no longer found.
	 */
	public String getKcId()
	{
		return KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");
	}

	/**
	 * Defaults to true, so the hint counts as due until false is saved for this platform and user.
	 */
	public boolean isBindingHintShown(String platformType)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(platformType + bindingHintKey + getKcId(), true);
	}

	public boolean saveRemindIn(String platformType, String remindIn)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(platformType + remindInKey + getKcId(), remindIn);
		return editor.commit();
	}

	public String getScreenName(String platformType)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString(platformType + screenNameKey + getKcId(), "");
	}
	
	/**
	 * Unlike the share errors, this toast has no platform prefix and is always shown.
	 */
	public void showQqLoginFailed()
	{
		String failedHint = "QQ登录失败";
		Toast.makeText(context, failedHint , Toast.LENGTH_SHORT).show();
	}

	public boolean saveUid(String platformType, String uid)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(platformType + uidKey + getKcId(), uid);
		return editor.commit();
	}

	/**
	 * Sends an action-only broadcast through the application context, with no extras or target
	 * component.
	 */
	public void sendBroadcast(String action)
	{
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}	

	public boolean saveScreenName(String platformType, String screenName)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(platformType + screenNameKey + getKcId(), screenName);
		return editor.commit();
	}
}
