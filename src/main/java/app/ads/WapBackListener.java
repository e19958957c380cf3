/*
 * Back button on the web screen; a click hands the closing step to the activity's closeActivity.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxWapActivity;

/**
 * 
 * 返回列表
 * 
 */
public class WapBackListener implements View.OnClickListener {

    final UGBoxWapActivity activity;

    public WapBackListener(UGBoxWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UGBoxWapActivity.closeActivity(activity);
    }

}
