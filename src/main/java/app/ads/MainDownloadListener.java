/*
 * One click handler for the three buttons of the main screen's download dialog, told apart by view
 * id. Cancel closes the dialog. Download starts the file download and swaps the choice buttons for
 * the progress view. Close deletes the downloaded package, closes the dialog and clears the
 * activity's download manager and progress view.
 */
package app.ads;

import android.view.View;
import android.widget.Button;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainDownloadListener implements View.OnClickListener {

    final UGBoxMainActivity activity;
    final Button cancelButton, downloadButton, closeButton;
    final View choiceGroup, progressGroup;

    public MainDownloadListener(UGBoxMainActivity activity, Button cancel, Button download,
                                View choiceLayout, View progressLayout, Button close) {
        this.activity = activity;
        this.cancelButton = cancel;
        this.downloadButton = download;
        this.choiceGroup = choiceLayout;
        this.progressGroup = progressLayout;
        this.closeButton = close;
    }

    @Override
    public void onClick(View v) {

        // Ids are compared instead of instances, so each button needs a distinct id; a click from
        // any other view does nothing.
        if (v.getId() == cancelButton.getId()) {
            UGBoxMainActivity.getDialog(activity).cancel();
        } else if (v.getId() == downloadButton.getId()) {
            DownloadFileManager.getInstance().startDownload(activity, UGBoxMainActivity.getDownloadManager(activity), activity);
            choiceGroup.setVisibility(View.GONE);
            progressGroup.setVisibility(View.VISIBLE);
        } else if (v.getId() == closeButton.getId()) {
            UGBoxMainActivity.getDownloadManager(activity).deleteApk(activity);
            UGBoxMainActivity.getDialog(activity).cancel();

            UGBoxMainActivity.setDownloadManager(activity,null);
            UGBoxMainActivity.setProgressView(activity, null);

        }
    }
}
