/*
 * Loads ranking data for the detail screen's app id, key and current page index off the main
 * thread; the results go to the activity's handler.
 */
package app.ads;

import com.calritor.box.activity.UGBoxDetailActivity;

public class RankLoadThread extends Thread {

    final UGBoxDetailActivity activity;

    public RankLoadThread(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UGBoxDetailActivity.getLoader(activity).loadRanks(activity, UGBoxDetailActivity.getAppId(activity),
        									UGBoxDetailActivity.getAppKey(activity), UGBoxDetailActivity.getHandler(activity), UGBoxDetailActivity.getPageIndex(activity));
    }

}
