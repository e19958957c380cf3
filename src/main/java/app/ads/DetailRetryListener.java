/*
 * Retry button on the detail screen; each click starts a new DetailRetryThread so the detail
 * reload runs off the main thread.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailRetryListener implements View.OnClickListener {

    final UGBoxDetailActivity activity;

    public DetailRetryListener(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Thread retryThread = new DetailRetryThread(this);
        retryThread.start();
    }

}
