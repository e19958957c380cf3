package com.zalrara.base.activity.login;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.zalrara.base.common.KcUtil;
import com.sangcall.mini1.R;

class MyTextWatcher implements TextWatcher {
    final KcRegisterActivity activity;

    MyTextWatcher(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        String s = this.activity.register_edittext.getText().toString().trim();
        String s1 = this.activity.register_edittext.getText().toString().trim().replaceAll("-", "");
        if (s1 == null || "".equals(s1)) {
            KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, false, "立即领取", this.activity.mContext);
        }
        
        if (s1 != null && s1.length() > 0) {
            if (this.activity.goToLogin) {
                this.activity.goToLogin = false;
            }
            if (s1.length() > 11 && !this.activity.hint_show_flag) {
            	this.activity.setHint(R.string.register_hint_woring,true,"cry");
                
                this.activity.hint_show_flag = true;
                Message message = this.activity.mBaseHandler.obtainMessage();
                message.what = 24;
                this.activity.mBaseHandler.sendMessageDelayed(message, 2000L);
            }
            
            if (s1.length() == 11) {
                KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, true, "立即领取", this.activity.mContext);
            } else {
                KcUtil.setButtonState(this.activity.register_button_text_layout, this.activity.register_button_textView, false, "立即领取", this.activity.mContext);
            }
        }
        if (this.activity.oldLength == 0) {
        	this.activity.oldLength = s.length();
        } else {
            if (this.activity.oldLength > s.length()) {
            	this.activity.flag = true;
            } else {
            	this.activity.flag = false;
            }
            this.activity.oldLength = s.length();
        }
        if (!this.activity.flag) {
            if (s.length() == 3 || s.length() == 8) {
            	this.activity.register_edittext.append("-");
            }
        } else if (s.length() == 3 || s.length() == 8) {
        	this.activity.register_edittext.setText(s.subSequence(0, s.length() - 1));
        	this.activity.register_edittext.setSelection(s.length() - 1);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
