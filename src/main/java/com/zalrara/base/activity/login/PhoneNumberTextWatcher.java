/*
 * Formats the phone field as 3-4-4 groups with dashes while the user types. It compares each new
 * length with the activity's oldLength to tell growth from deletion. When the text grows to length
 * 3 or 8, it appends "-". When the text shrinks to one of those lengths, it cuts off one more
 * character, so a backspace over a dash also removes the digit before it.
 */
package com.zalrara.base.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberTextWatcher implements TextWatcher {

    final KcFindPwdActivity activity;

    PhoneNumberTextWatcher(KcFindPwdActivity kcfindpwdactivity) {
        this.activity = kcfindpwdactivity;
    }

    public void afterTextChanged(Editable editable) {
        String s = this.activity.login_phone_edittext.getText().toString().trim();

        // When oldLength is 0, only the length is recorded and shortened keeps its previous value.
        if (this.activity.oldLength == 0) {
            this.activity.oldLength = s.length();
        } else if (this.activity.oldLength > s.length()) {
            this.activity.shortened = true;
            this.activity.oldLength = s.length();
        } else {
            this.activity.shortened = false;
            this.activity.oldLength = s.length();
        }

        if (!this.activity.shortened) {
            // Typing "138" appends "-" to give "138-", and that append runs this method again with
            // length 4.
            if (s.length() == 3 || s.length() == 8)
                this.activity.login_phone_edittext.append("-");
        } else if (s.length() == 3 || s.length() == 8) {
            // Deleting from "138-" down to "138" leaves "13", with the cursor at index 2. setText
            // runs this method again, now with length 2.
            this.activity.login_phone_edittext.setText(s.subSequence(0, s.length() - 1));
            this.activity.login_phone_edittext.setSelection(s.length() - 1);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }
}
