/*
 * A password-reset screen that takes a phone number and a new password, checks both, and asks the
 * server for a verification code. On success it opens KcMsgVerify with the two values. onClick
 * does the checks and calls getVerificationCode, which registers a receiver for the reply action
 * before it sends the request. The reply arrives in handleKcBroadcast, which restores the button
 * and hides the spinner. It then either moves on or shows the server's reason.
 * PhoneNumberTextWatcher puts dashes into the phone field using shortened and oldLength from this
 * class, so every reader of that field strips "-" first.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.Hashtable;

public class KcFindPwdActivity extends KcBaseActivity implements View.OnClickListener {

    private TextView  login_advertisement_big;
    private TextView  login_advertisement_small;
    private TextView  login_lose_passpwrd;
    private TextView  login_button_textView;
    private ImageView login_load_ImageView;
    private ImageView login_show_hide_passpwrd;
    private String    phoneNumber;
    EditText          login_phone_edittext;
    private EditText  login_password_edittext;
    private RelativeLayout login_button_text_layout;
    private RelativeLayout login_load_ImageView_layout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_login_reset_password);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        initView();
        hideSoftInput(this);
        KcApplication.getInstance().addActivity(this);

    }

    /**
     * A number is sent only if it has at least 11 characters, and onClick already insists on
     * exactly 11. Any earlier receiver is dropped before a new one is registered for
     * "com.kc.logic.reset_pwd_apply". This must happen before sendRequest so the reply can be
     * caught.
     */
    private void getVerificationCode(String phoneNumber) {
        if ((phoneNumber != null) && (phoneNumber.length() >= 11)) {
            unregisterKcBroadcast();
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("com.kc.logic.reset_pwd_apply");
            kcBroadcastReceiver = new KcBroadcastReceiver(this);
            registerReceiver(kcBroadcastReceiver, intentfilter);
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("account", phoneNumber);
            // The last argument is the same action string as the filter above, which is how the
            // reply reaches handleKcBroadcast.
            ApiRequester.getInstance().sendRequest(mContext, "/user/reset_pwd_apply", "key", params, "com.kc.logic.reset_pwd_apply");
        } else {
            mToast.show("请输入手机号", Toast.LENGTH_SHORT);
        }
    }

    private void initView() {
        // The caller may pass "phoneNumber". If it is null or empty, the field stays blank and
        // only shows its hint.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        login_advertisement_big = (TextView) findViewById(R.id.login_advertisement_big);
        login_lose_passpwrd = (TextView) findViewById(R.id.login_lose_passpwrd);
        login_phone_edittext = (EditText) findViewById(R.id.login_phone_edittext);
        login_password_edittext = (EditText) findViewById(R.id.login_password_edittext);
        login_button_text_layout = (RelativeLayout) findViewById(R.id.login_button_text_layout);
        login_button_textView = (TextView) findViewById(R.id.login_button_textView);
        login_load_ImageView = (ImageView) findViewById(R.id.login_load_ImageView);
        login_load_ImageView_layout = (RelativeLayout) findViewById(R.id.login_load_ImageView_layout);
        login_show_hide_passpwrd = (ImageView) findViewById(R.id.login_show_hide_passpwrd);
        login_advertisement_small = (TextView) findViewById(R.id.login_advertisement_small);
        // Ellipsizing is skipped only for the "ST15i" model value.
        if (!"ST15i".equals(GlobalVariables.PHONE_MODEL)) {
            login_phone_edittext.setEllipsize(TextUtils.TruncateAt.END);
            login_password_edittext.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The watcher reads this field and inserts dashes after the 3rd and 8th characters.
        login_phone_edittext.addTextChangedListener(new PhoneNumberTextWatcher(this));
        login_lose_passpwrd.setVisibility(View.GONE);
        login_advertisement_small.setVisibility(View.VISIBLE);
        login_show_hide_passpwrd.setVisibility(View.VISIBLE);
        login_password_edittext.setHint(R.string.login_resetpassword_hint);
        login_advertisement_big.setText(R.string.login_password_str_big);
        login_phone_edittext.setHint(R.string.register_edittext_hint);
        // A prefilled number also moves the cursor to the end so typing continues after it.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            login_phone_edittext.setText(phoneNumber);
            login_phone_edittext.setSelection(phoneNumber.length());
        }
        KcUtil.setButtonState(login_button_text_layout, login_button_textView, true, "下一步", mContext);
        login_button_text_layout.setOnClickListener(this);
        login_show_hide_passpwrd.setOnClickListener(this);
        // The password starts out readable, matching pwd_show_hide being false.
        login_password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * msg is parsed as JSON, and a "result" of "0" means the code was sent. The button and spinner
     * are reset before any branch, for every action received. A bad msg or a missing "reason" ends
     * in the catch block, which shows the exception text and resets the same controls.
     */
    protected void handleKcBroadcast(Context context, Intent intent) {
        super.handleKcBroadcast(context, intent);
        String msg = intent.getStringExtra("msg");
        try {
            JSONObject result = new JSONObject(msg);
            String status = result.getString("result");
            String action = intent.getAction();
            // The field holds formatted text such as "138-1234-5678", so the dashes are removed to
            // give "13812345678".
            String phoneNum = login_phone_edittext.getText().toString().replaceAll("-", "");
            // Falls back to the stored number only for the toast text
            String shownNum = !KcUtil.isNull(phoneNum) ? phoneNum : KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
            KcUtil.setButtonState(login_button_text_layout, login_button_textView, true, "下一步", mContext);
            login_load_ImageView_layout.setVisibility(View.GONE);
            if ("com.kc.logic.reset_pwd_apply".equals(action)) {
                if ("0".equals(status)) {
                    mToast.show("验证码已发送至手机 :" + shownNum, Toast.LENGTH_SHORT);
                    Intent intent1 = new Intent(mContext, KcMsgVerify.class);
                    // This extra carries the stripped field value, not the stored number used in
                    // the toast.
                    intent1.putExtra("phoneNumber", phoneNum);
                    intent1.putExtra("newPassword", login_password_edittext.getText().toString());
                    startActivity(this, intent1);
                } else {
                    String reason = result.getString("reason");
                    mToast.show(reason, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            mToast.show(e.toString(), Toast.LENGTH_SHORT);
            KcUtil.setButtonState(login_button_text_layout, login_button_textView, true, "下一步", mContext);
            login_load_ImageView_layout.setVisibility(View.GONE);
        }
    }

    /**
     * True while the password is masked. The first tap on the eye icon masks it, because the field
     * starts out visible.
     */
    private boolean pwd_show_hide = false;

    @Override
    public void onClick(android.view.View v) {
        // Taps that isFastDoubleClick rejects are ignored entirely, including the show/hide
        // toggle.
        if (!KcUtil.isFastDoubleClick()) {
            String phoneNumber = login_phone_edittext.getText().toString().replaceAll("-", "");
            String newPwd = login_password_edittext.getText().toString();

            switch (v.getId()) {
                case R.id.login_show_hide_passpwrd:
                    if (!pwd_show_hide) {
                        login_show_hide_passpwrd.setBackgroundResource(R.drawable.kc_register_password_hide);
                        login_password_edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Switching the transformation method can move the cursor, so it is put
                        // back at the end.
                        login_password_edittext.setSelection(login_password_edittext.length());
                        pwd_show_hide = true;
                    } else {
                        login_show_hide_passpwrd.setBackgroundResource(R.drawable.kc_register_password_show);
                        login_password_edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        login_password_edittext.setSelection(login_password_edittext.length());
                        pwd_show_hide = false;
                    }
                    break;
                case R.id.login_button_text_layout:
                    // The number must be exactly 11 characters once the dashes are removed; for
                    // example "138-1234-5678" becomes 11 characters and passes. The password must
                    // be 6 to 20 characters long: a length of 5 fails the "<= 5" test and 21 fails
                    // the ">= 21" test.
                    if (phoneNumber == null || "".equals(phoneNumber) || phoneNumber.length() != 11) {
                        Toast.makeText(mContext, "请输入11位正确的手机号码！", Toast.LENGTH_SHORT).show();
                    } else if (newPwd == null || "".equals(newPwd) || newPwd.length() <= 5 || newPwd.length() >= 21) {
                        Toast.makeText(mContext, "请输入6-20新密码！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button stays disabled with "提交中" and the spinner runs until
                        // handleKcBroadcast resets them.
                        KcUtil.setButtonState(login_button_text_layout, login_button_textView, false, "提交中", mContext);
                        login_load_ImageView_layout.setVisibility(View.VISIBLE);
                        KcUtil.statAnimAciton(login_load_ImageView);
                        getVerificationCode(phoneNumber.replaceAll("-", ""));
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the phone field already has text, for example from the passed extra, focus goes to
        // the password field.
        if (login_phone_edittext.getText().toString() != null && !"".equals(login_phone_edittext.getText().toString())) {
            login_password_edittext.requestFocus();
            login_password_edittext.setFocusable(true);
        }
    }

    /**
     * These are shared with PhoneNumberTextWatcher, which updates both on every edit to the phone
     * field.
     */
    boolean   shortened = false;    // 标识字符串是否变短
    int       oldLength = 0;        // 状态改变前字符串的长度
}
