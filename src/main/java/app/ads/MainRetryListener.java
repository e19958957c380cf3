/*
 * Retry button on the main screen; a click reruns the activity's initial data setup through
 * initActivityData.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainRetryListener implements View.OnClickListener {

    final UGBoxMainActivity activity;

    public MainRetryListener(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UGBoxMainActivity.initActivityData(activity);
    }
}
