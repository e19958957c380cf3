/*
 * Runs on a background thread and finds reported items whose package is flagged 1 in the private
 * "running" preferences. It sends them through ReportManager.reportExternal, then clears each sent
 * package's flag to 0. Candidates come from the receiver's queryReports called with the string
 * "206". The receiver's release is called at the end of run whether or not anything was sent.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.calritor.box.broadcast.UGBoxBroadcastReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExternalReportThread extends Thread {

    final UGBoxBroadcastReceiver receiver;

    public ExternalReportThread(UGBoxBroadcastReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void run() {
        List reports = new ArrayList();
        SharedPreferences preferences = UGBoxBroadcastReceiver.getContext(receiver).getSharedPreferences("running", Context.MODE_PRIVATE);
        List installed = UGBoxBroadcastReceiver.queryReports(receiver, UGBoxBroadcastReceiver.getContext(receiver), String.valueOf(206));
        if (installed != null && installed.size() > 0) {
            for (Iterator iterator = installed.iterator(); iterator.hasNext(); ) {
                ReportItem game = (ReportItem) iterator.next();
                String packageName = game.getPackageName();
                // A package with no stored flag reads as 0 and is skipped.
                int gamePack = preferences.getInt(packageName, 0);
                if (gamePack == 1) {
                    ResourceHelper.log("jdoe", "---外部上报包名---" + packageName);
                    reports.add(game);
                }
            }
        }

        if (reports != null && reports.size() > 0) {

                ReportManager.getInstance().reportExternal(null, UGBoxBroadcastReceiver.getContext(receiver), reports, true);
            ResourceHelper.log("jdoe", "---上报列表的个数---" + reports.size());
            SharedPreferences.Editor edit = preferences.edit();
            for (Iterator iterator = reports.iterator(); iterator.hasNext(); ) {
                ReportItem report = (ReportItem) iterator.next();
                ResourceHelper.log("jdoe", "---外部检测打开上报--rptKey = " + report.getRptKey()
                        + "\n gameid = " + report.getAdId());

                // Flags are reset only after reportExternal has been called, so a package is not
                // sent again until its flag becomes 1 once more.
                edit.putInt(report.getPackageName(), 0);
            }
            edit.commit();

        }

        UGBoxBroadcastReceiver.release(receiver);
    }

}
