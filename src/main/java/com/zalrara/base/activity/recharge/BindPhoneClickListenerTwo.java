package com.zalrara.base.activity.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalrara.base.activity.login.KcBindPhoneActivity;

class BindPhoneClickListenerTwo implements DialogInterface.OnClickListener {
    final KcRechargePayTypes payTypes;

    BindPhoneClickListenerTwo(KcRechargePayTypes types) {
        payTypes = types;
    }

    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent();
        intent.setClass(payTypes.mContext, KcBindPhoneActivity.class);
        payTypes.startActivity(intent);
    }
}
