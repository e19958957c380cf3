package com.zalrara.base.activity.login;

import android.view.MotionEvent;
import android.view.View;

class MyOnTouchListener implements View.OnTouchListener {
    final KcRegisterActivity activity;

    MyOnTouchListener(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            this.activity.register_keyboard_layout.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
