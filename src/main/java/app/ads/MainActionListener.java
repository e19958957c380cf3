/*
 * Click handler on the main screen that passes straight to the activity's startPublishAction and
 * keeps no state besides the activity.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainActionListener implements View.OnClickListener {

    final UGBoxMainActivity activity;

    public MainActionListener(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        
        UGBoxMainActivity.startPublishAction(activity);

    }
}
