package com.zalrara.base.activity.login;

import android.view.MotionEvent;
import android.view.View;

class KeyBoardOnTouchListener implements View.OnTouchListener {
    final KcRegisterActivity activity;

    KeyBoardOnTouchListener(KcRegisterActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == 0) {
            this.activity.register_keyboard_layout.setVisibility(View.GONE);
        }
        return true;
    }
}
