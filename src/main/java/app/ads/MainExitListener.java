/*
 * Exit button on the main screen; a click finishes the activity and ends this screen.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxMainActivity;

/**
 * 点击退出按钮的响应事件监听
 * 
 */
public class MainExitListener implements View.OnClickListener {

    final UGBoxMainActivity activity;

    public MainExitListener(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
