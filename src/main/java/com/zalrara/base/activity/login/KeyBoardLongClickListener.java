/*
 * Clears the keypad's EditText on a long press of its delete button, but only while the keypad's
 * long_click_flag is true.
 */
package com.zalrara.base.activity.login;

import android.view.View;

import com.sangcall.mini1.R;

class KeyBoardLongClickListener implements View.OnLongClickListener {
    final  KeyBoardActivity keyBoardActivity;
    
    KeyBoardLongClickListener(final KeyBoardActivity keyBoardActivity_){
        keyBoardActivity=keyBoardActivity_;
    }
    
    @Override
    public boolean onLongClick(View v) {
            if (R.id.keyboard_btn_del==v.getId()) {
                if(keyBoardActivity.long_click_flag){
                    keyBoardActivity.getEdittext().setText("");
                }
            }
        // Returns true even when nothing was cleared, so the long press is always consumed.
        return true;
    }
}
