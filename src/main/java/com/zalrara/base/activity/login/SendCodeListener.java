package com.zalrara.base.activity.login;

import android.content.DialogInterface;
import android.content.Intent;

class SendCodeListener implements DialogInterface.OnClickListener {
    final KcRegisterActivity activity;

    SendCodeListener(final KcRegisterActivity activity, final String regType) {
        this.activity = activity;
        this.regType = regType;
    }

    public void onClick(DialogInterface dialog, int i) {
        if ("qq".equals(regType)) {
            Intent intent = new Intent();
            intent.setClass(this.activity, KcBindPhoneActivity.class);
            intent.putExtra("loginType", "qq");
            intent.putExtra("type", "reg");
            intent.putExtra("goreg", "goreg");
            this.activity.startActivity(intent);
            this.activity.finish();
           
        } else {
            this.activity.getVerificationCode(this.activity.phoneNumber, "reg");
            Intent intent = new Intent(this.activity, KcBindPhoneActivity.class);
            intent.putExtra("type", "reg");
            intent.putExtra("goreg", "goreg");
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }

    private final String regType;
}
