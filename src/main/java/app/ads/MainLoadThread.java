package app.ads;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainLoadThread extends Thread {

    final UGBoxMainActivity activity;

    public MainLoadThread(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UGBoxMainActivity.getActivityHelper(activity).a(activity.uiHandler, UGBoxMainActivity.getPageIndex(activity));
    }

}
