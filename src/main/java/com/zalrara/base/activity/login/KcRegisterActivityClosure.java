package com.zalrara.base.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class KcRegisterActivityClosure implements DialogInterface.OnClickListener {
    final KcRegisterActivity activity;

    KcRegisterActivityClosure(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        this.activity.startActivity(intent);
    }
}
