/*
 * Reloads the detail data in the background using the activity's stored app id and key; the
 * results go to the activity's handler and are not returned here.
 */
package app.ads;

import com.calritor.box.activity.UGBoxDetailActivity;

class DetailRetryThread extends Thread {

    final DetailRetryListener owner;

    DetailRetryThread(DetailRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UGBoxDetailActivity.getLoader(owner.activity).loadDetail(owner.activity, UGBoxDetailActivity.getAppId(owner.activity),
                UGBoxDetailActivity.getAppKey(owner.activity), UGBoxDetailActivity.getHandler(owner.activity));
    }
}
