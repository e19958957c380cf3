/*
 * Fetches more home data for the activity's current page index off the main thread, replying
 * through the activity's uiHandler.
 */
package app.ads;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainRefreshThread extends Thread {

    final UGBoxMainActivity activity;

    public MainRefreshThread(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        UGBoxMainActivity.getRequester(activity).loadMoreHome(activity.uiHandler, UGBoxMainActivity.getPageIndex(activity));
    }
}
