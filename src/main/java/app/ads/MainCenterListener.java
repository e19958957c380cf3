/*
 * Opens the activity center screen and hides the main screen's label image, which
 * MainStatusHandler shows when the entry data reports something new.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.calritor.box.activity.UGBoxActCenterActivity;
import com.calritor.box.activity.UGBoxMainActivity;

/**
 * 点击活动中心
 */
public class MainCenterListener implements View.OnClickListener {

    final UGBoxMainActivity activity;

    public MainCenterListener(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent actCenter = new Intent(activity, UGBoxActCenterActivity.class);
        activity.startActivity(actCenter);
        // The label is hidden right after the launch, so the new-item mark clears once the center
        // has been opened.
        UGBoxMainActivity.getLabelImage(activity).setVisibility(View.INVISIBLE);
    }
}
