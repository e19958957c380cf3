package app.ads;

import com.calritor.box.activity.UGBoxActCenterActivity;

public class LoadRecordThread extends Thread {

    final UGBoxActCenterActivity activity;

    public LoadRecordThread(UGBoxActCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UGBoxActCenterActivity.getDataLoader(activity).loadActivities(activity.handler, UGBoxActCenterActivity.getPage(activity));
    }
}
