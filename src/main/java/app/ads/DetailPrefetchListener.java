package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailPrefetchListener implements View.OnClickListener {

    final UGBoxDetailActivity activity;

    public DetailPrefetchListener(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Thread prefetchThread = new PrefetchThread(this);
        prefetchThread.start();
    }

}
