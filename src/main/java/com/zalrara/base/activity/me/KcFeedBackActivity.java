/*
 * Collects a contact (a QQ number or an email address) and up to 200 characters of feedback,
 * validates both, and posts them to the "/statistic/feedback" endpoint through ApiRequester. The
 * server reply comes back as a broadcast with action "action_feeb_back", which handleKcBroadcast
 * turns into a toast. The receiver for that action is registered in the click handler before the
 * request is sent. A text watcher keeps the remaining-characters hint in step with the content
 * field.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.Hashtable;

/**
 * @类描述：反馈
 */
public class KcFeedBackActivity extends KcBaseActivity {
	EditText mYxQqEditText;
	TextView mInputHintTextView;
	EditText mContentEditText;
	private Button mFeedbackButton;
	private boolean checkMail(String mail) {
		String str = "[\\w.]+@[\\w]+(\\.[\\w]+)+";
		return mail.matches(str);
	}

	private boolean checkQq(String qq) {
		// Accepts only 5 to 12 digits, so "12345" passes and "1234" or "12a45" fails.
		return qq.matches("[0-9]{5,12}");
	}

	private void initView() {
		mYxQqEditText = (EditText)findViewById(R.id.yx_qq_et);
		mInputHintTextView = (TextView)findViewById(R.id.input_hint_tv);
		mContentEditText = (EditText)findViewById(R.id.content_et);
		mFeedbackButton = (Button)findViewById(R.id.feedback_btn);
		mContentEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The hint shows 200 minus the current length, so 150 typed characters show 50;
				// 205 characters show -5, since nothing here stops extra input.
				mInputHintTextView.setText(Html.fromHtml("还剩<font color='#FF8237'>"+(200-s.length())+"</font>字"));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mFeedbackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeated taps in quick succession are ignored, which keeps one tap from sending
				// two requests.
				if (!KcUtil.isFastDoubleClick()) {
					String contact = mYxQqEditText.getText().toString();
					if("".equals(contact)){
						mToast.show(R.string.feedback_qqoryxisnull, Toast.LENGTH_SHORT);
					}else {
						// isQQOrEmail strips spaces before checking, so "123 456" counts as a QQ
						// number even though it contains a space.
						if(!isQQOrEmail(contact)){
							mToast.show(R.string.feedback_qqoryxerror, Toast.LENGTH_SHORT);
						}else{
							String s = mContentEditText.getText().toString();
							if("".equals(s)){
								mToast.show(R.string.feedback_content_isnull, Toast.LENGTH_SHORT);
							}else{
								// Uses the same 200-character limit that the counter hint counts
								// down from.
								if(s.length()>200){
									mToast.show(R.string.feedback_content_error, Toast.LENGTH_SHORT);
								}else {
									
									loadProgressDialog(getResources().getString(R.string.submit_feedback_hint));
									// Drops any receiver from an earlier submission, then
									// registers one for the reply action before the request goes
									// out, so the reply is not missed.
									unregisterKcBroadcast();
									IntentFilter intentFilter = new IntentFilter();
									intentFilter.addAction("action_feeb_back");
									kcBroadcastReceiver = new KcBroadcastReceiver(KcFeedBackActivity.this);
									registerReceiver(kcBroadcastReceiver, intentFilter);
									Hashtable<String, Object> ht = new Hashtable<String, Object>();
									ht.put("title", "");
									// Sends the contact exactly as typed; the spaces removed
									// during validation are not removed here.
									ht.put("email", mYxQqEditText.getText().toString());
									ht.put("content", mContentEditText.getText().toString());
									ht.put("invitedby", KcUserConfig.getDataString(mContext, "invited", DfineAction.invite));
									ht.put("pv", "android");
									ht.put("clientVer", DfineAction.v);
									ht.put("productId", "3g");
									ht.put("mobile", KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"));
									// The last argument is the action the reply is broadcast
									// under, and it matches the filter registered above.
									ApiRequester.getInstance().sendRequest(mContext, "/statistic/feedback", "uid", ht, "action_feeb_back");
								}
							}
						}
					}
				}
			}
		});
		mInputHintTextView.setText(Html.fromHtml("还剩<font color='#FF8237'>"+(200)+"</font>字"));
	}
	
	/**
	 * Spaces are removed once, and the stripped value is used by both checks.
	 */
	final boolean isQQOrEmail(String s) {
		return checkQq(s = s.replaceAll(" ", "")) || checkMail(s);
	}
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The dialog is dismissed first, whatever the result turns out to be.
		dismissProgressDialog();
		String str = intent.getStringExtra("msg");
		try {
			JSONObject obj = new JSONObject(str);
			String result=obj.getString("result");
			// A result of "0" clears the content and confirms success. A result of "-99" with no
			// network returns without a toast. Every other result, including "-99" when a network
			// is available, shows the server's "reason".
			if(result.equals("0")){
				mContentEditText.setText(null);
				mToast.show("提交成功！！",Toast.LENGTH_SHORT);
			}else {
				if (result.equals("-99")) {
					dismissProgressDialog();
					if (KcUtil.isCurrentNetworkAvailable(mContext)) {
					}else {
						return;
					}
				}
				mToast.show(obj.getString("reason"), Toast.LENGTH_SHORT);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show("提交失败，请稍后再试！！",Toast.LENGTH_SHORT);
		}
	
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleNavBar and initView look up views in it.
		setContentView(R.layout.kc_course_opinion_ticking);
		initTitleNavBar();
		mTitleTextView.setText(R.string.course_opinion_tickling);
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		KcApplication.getInstance().addActivity(this);
	}

}
