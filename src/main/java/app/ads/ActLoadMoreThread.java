package app.ads;

import com.calritor.box.activity.UGBoxActCenterActivity;

public class ActLoadMoreThread extends Thread {

    final UGBoxActCenterActivity activity;

    public ActLoadMoreThread(UGBoxActCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The page number is read when the thread runs, not when it is created.
        UGBoxActCenterActivity.getDataLoader(activity).loadMoreActivities(activity.handler, UGBoxActCenterActivity.getPage(activity));
    }
}
