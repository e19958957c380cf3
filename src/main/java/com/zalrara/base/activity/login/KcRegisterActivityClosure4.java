package com.zalrara.base.activity.login;

import android.content.DialogInterface;

class KcRegisterActivityClosure4 implements DialogInterface.OnClickListener {
    final KcRegisterActivity activity;

    KcRegisterActivityClosure4(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
