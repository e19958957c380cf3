package app.ads;

import android.view.View;
import android.widget.Button;

import com.calritor.box.activity.UGBoxMainActivity;
import com.calritor.box.view.UGBoxProgressView;

public class MainDownloadListener implements View.OnClickListener {

    final UGBoxMainActivity activity;
    final Button cancelButton, installButton, closeButton;
    final View progressGroup, infoGroup;

    public MainDownloadListener(UGBoxMainActivity activity, Button cancel, Button install,
                                View progressLayout, View infoLayout, Button close) {
        this.activity = activity;
        this.cancelButton = cancel;
        this.installButton = install;
        this.progressGroup = progressLayout;
        this.infoGroup = infoLayout;
        this.closeButton = close;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == cancelButton.getId()) {
            UGBoxMainActivity.getDialog(activity).cancel();
        } else if (v.getId() == installButton.getId()) {
            DownloadFileManager.getInstance().startDownload(activity, UGBoxMainActivity.getDownloadManager(activity), activity);
            progressGroup.setVisibility(View.GONE);
            infoGroup.setVisibility(View.VISIBLE);
        } else if (v.getId() == closeButton.getId()) {
            UGBoxMainActivity.getDownloadManager(activity).deleteApk(activity);
            UGBoxMainActivity.getDialog(activity).cancel();

            UGBoxMainActivity.setDownloadManager(activity,null);
            UGBoxMainActivity.setProgressView(activity, (UGBoxProgressView) null);

        }
    }
}
