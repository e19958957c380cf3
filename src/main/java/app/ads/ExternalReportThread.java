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
        List userInfos = UGBoxBroadcastReceiver.queryReports(receiver, UGBoxBroadcastReceiver.getContext(receiver), String.valueOf(206));
        if (userInfos != null && userInfos.size() > 0) {
            for (Iterator iterator = userInfos.iterator(); iterator.hasNext(); ) {
                UserInfo userInfo = (UserInfo) iterator.next();
                String gameid = userInfo.getAppKey();
                int gamePack = preferences.getInt(gameid, 0);
                if (gamePack == 1) {
                    ResourceHelper.log("jdoe", "---外部上报包名---" + gameid);
                    reports.add(userInfo);
                }
            }
        }

        if (reports != null && reports.size() > 0) {

                ReportManager.getInstance().reportExternal(null, UGBoxBroadcastReceiver.getContext(receiver), reports, true);
            ResourceHelper.log("jdoe", "---上报列表的个数---" + reports.size());
            SharedPreferences.Editor edit = preferences.edit();
            for (Iterator iterator = reports.iterator(); iterator.hasNext(); ) {
                UserInfo report = (UserInfo) iterator.next();
                ResourceHelper.log("jdoe", "---外部检测打开上报--rptKey = " + report.getPhone()
                        + "\n gameid = " + report.getUserName());

                edit.putInt(report.getAppKey(), 0);
            }
            edit.commit();

        }

        UGBoxBroadcastReceiver.release(receiver);
    }

}
