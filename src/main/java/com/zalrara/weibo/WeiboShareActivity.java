package com.zalrara.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.widget.EditText;

import com.gl.incall.ShareClickListener;
import com.gl.incall.ShareDialogClickListener;
import com.gl.incall.ShareResultReceiver;
import com.gl.incall.WeiboApi;
import com.gl.incall.WeiboBindingConfig;
import com.gl.incall.WeiboException;
import com.gl.incall.WeiboParameters;
import com.gl.incall.WeiboResultCallback;
import com.gl.incall.WeiboShareCallbackRunnable;
import com.gl.incall.WeiboSuccessRunnable;
import com.gl.incall.WeiboTaskLauncher;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.sangcall.mini1.R;

/**
 * The Weibo share screen: extra AboutBusiness = {title, platform ("sina")}, extra "content" = the
 * text. Its share button posts the text through the Weibo API when the user has authorised the app,
 * else opens the OAuth page, which posts it once authorised; old systems copy the text and share it
 * on the Weibo web page instead.
 */
public class WeiboShareActivity extends KcBaseActivity implements WeiboResultCallback {
	/**
	 * Set when the instance is built; it always refers to this activity.
	 */
	public Context context = this;
	private String[] businessArgs;
	private String shareTitle;
	private EditText contentEdit;
	private ShareResultReceiver resultReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_weibo_share);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		businessArgs = getIntent().getStringArrayExtra("AboutBusiness");
		// The intent must carry AboutBusiness; index 0 is the title, and a missing extra throws
		// here.
		mTitleTextView.setText(businessArgs[0]);
		String content = getIntent().getStringExtra("content");
		contentEdit = (EditText) findViewById(R.id.weibo_share_content);
		// When KcUtil.isNull reports no text was passed, the fixed default share text is shown.
		contentEdit.setText(KcUtil.isNull(content) ? DfineAction.WEIBO_SHARE_CONTENT : content);
		findViewById(R.id.weibo_share_btn).setOnClickListener(new ShareClickListener(this));
		resultReceiver = new ShareResultReceiver(this);
		// Listens for the two TENCENT send result actions for the life of the activity.
		IntentFilter filter = new IntentFilter("android.intent.action.TENCENT_SEND_SUC");
		filter.addAction("android.intent.action.TENCENT_SEND_FAL");
		registerReceiver(resultReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(resultReceiver);
		super.onDestroy();
	}

	/** Posts the text when authorised; else keeps it for the OAuth page (WeiboBindingConfig.getWeiboCon) and opens that. */
	public void submitShare() {
		String text = contentEdit.getText().toString();
		String token = WeiboBindingConfig.getInstance().getToken("sina");
		if (KcUtil.isNull(token)) {
			// commit writes synchronously, so the text is stored before the OAuth page starts and
			// reads it.
			getSharedPreferences("PREFS_KC2011", MODE_PRIVATE).edit().putString("weibo_con", text).commit();
			WeiboBindingConfig.getInstance().startAuthActivity(this);
			return;
		}
		// The dialog is shown before the request; the result arrives through onSuccess or
		// onFailure.
		loadProgressDialog(getString(R.string.weibo_sharing));
		WeiboApi api = WeiboApi.getInstance();
		// The stored token and uid are set on the shared API before the request.
		api.setAccessToken(token, WeiboBindingConfig.getInstance().getUid("sina"));
		// The edited text is posted as "status"; this activity receives the result callback.
		new WeiboTaskLauncher(api).startRequest(this, WeiboApi.apiUrl + "/2/statuses/update.json",
				new WeiboParameters().add("status", text), "POST", this);
	}

	public void onSuccess(String data) {
		runOnUiThread(new WeiboSuccessRunnable(this));
	}

	public void onFailure(WeiboException e) {
		runOnUiThread(new WeiboShareCallbackRunnable(this, e));
	}

	public static String[] getBusinessArgs(WeiboShareActivity a) {
		return a.businessArgs;
	}

	public static void setShareTitle(WeiboShareActivity a, String title) {
		a.shareTitle = title;
	}

	public static String getShareTitle(WeiboShareActivity a) {
		return a.shareTitle;
	}

	/** Asks to copy the text and share it on the Weibo web page (ShareDialogClickListener). */
	public static void launchShareWebView(WeiboShareActivity a) {
		// Uses the title from AboutBusiness index 0.
		a.showYesNoDialog(a.businessArgs[0], a.getString(R.string.weibo_web_share), new ShareDialogClickListener(a),
				null, null);
	}

	public static ClipboardManager getClipboardManager(WeiboShareActivity a) {
		return (ClipboardManager) a.getSystemService(CLIPBOARD_SERVICE);
	}

	public static EditText getContentEdit(WeiboShareActivity a) {
		return a.contentEdit;
	}

	/** The Weibo web page that shares the text. */
	public static Object getShareText(WeiboShareActivity a) {
		// The current edit text goes in as the "title" query parameter.
		return WeiboApi.apiUrl + "/share?" + new WeiboParameters().add("title", a.contentEdit.getText().toString()).encode();
	}

	public static void launchActivityWithArgs(WeiboShareActivity a, Class<?> target, String[] args) {
		a.startActivity(new Intent(a, target).putExtra("AboutBusiness", args));
	}
}
