/*
 * Dialog button handler that opens the phone-binding screen with the recharge screen's context,
 * whichever button index it is called with.
 */
package com.zalrara.base.activity.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.base.activity.login.KcBindPhoneActivity;

class BindPhoneClickListener implements DialogInterface.OnClickListener {
    final KcRechargePayTypes payTypes;

    BindPhoneClickListener(KcRechargePayTypes types) {
        payTypes = types;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        intent.setClass(payTypes.mContext, KcBindPhoneActivity.class);
        payTypes.startActivity(intent);
    }
}
