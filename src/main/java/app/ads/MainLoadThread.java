/*
 * Loads the home list for the activity's current page index off the main thread; the results
 * arrive as messages on the activity's uiHandler.
 */
package app.ads;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainLoadThread extends Thread {

    final UGBoxMainActivity activity;

    public MainLoadThread(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UGBoxMainActivity.getRequester(activity).loadHome(activity.uiHandler, UGBoxMainActivity.getPageIndex(activity));
    }

}
