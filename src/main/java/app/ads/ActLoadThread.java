package app.ads;

import com.calritor.box.activity.UGBoxActCenterActivity;

public class ActLoadThread extends Thread {

    final UGBoxActCenterActivity activity;

    public ActLoadThread(UGBoxActCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The page number is read when the thread runs, so a page change made before start() is
        // used.
        UGBoxActCenterActivity.getDataLoader(activity).loadActivities(activity.handler, UGBoxActCenterActivity.getPage(activity));
    }
}
