/*
 * Receives messages from the web screen on the UI thread. Code 11 carries an app id and a report
 * key in its data bundle; it opens the detail page for that id and reports the click with a
 * one-item report list.
 */
package app.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calritor.box.activity.UGBoxWapActivity;

import java.util.ArrayList;
import java.util.List;

public class WapPageHandler extends Handler {

    final UGBoxWapActivity activity;

    public WapPageHandler(UGBoxWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 11:
            // 打开详情页
            Bundle bd_data = msg.getData();
            int gid = bd_data.getInt("id");
            String rptKey = bd_data.getString("rptkey");
            // The int id becomes a string by concatenation; a bundle with no id gives 0.
            UGBoxWapActivity.openDetailPage(activity, "" + gid, rptKey);

            List reports = new ArrayList<>();
            ReportItem report = new ReportItem();
            report.setAdId(String.valueOf(gid));
            report.setRptKey(rptKey);
            ResourceHelper.log("jdoe", "---wap页进详情点击事件rptKey = "+report.getRptKey() +"\n gameid = "+report.getAdId());
            reports.add(report);
            ReportManager.getInstance().reportItems(null, activity, reports, true);

            break;
        }
    }
}
