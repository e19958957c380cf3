package app.ads;

import com.calritor.box.activity.UGBoxDetailActivity;

public class LoadDetailThread extends Thread {

    final UGBoxDetailActivity activity;

    public LoadDetailThread(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UGBoxDetailActivity.getLoader(activity).loadDetail(activity, UGBoxDetailActivity.getAppId(activity),
                UGBoxDetailActivity.getAppKey(activity), UGBoxDetailActivity.getHandler(activity));
    }
}
