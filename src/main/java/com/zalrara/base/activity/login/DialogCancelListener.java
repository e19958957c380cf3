package com.zalrara.base.activity.login;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final KcRegisterActivity activity;

    DialogCancelListener(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
