package com.zalrara.base.activity.login;

import android.content.DialogInterface;

class KcRegisterActivityClosure5 implements DialogInterface.OnClickListener {
    final KcRegisterActivity activity;

    KcRegisterActivityClosure5(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
