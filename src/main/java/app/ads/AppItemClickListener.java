/*
 * Handles a tap on one app-list row by opening the detail activity for the bound AppInfo, then
 * sending a click report for that app through ReportManager. A tap is ignored if it comes within a
 * second of the last accepted one, counting every row.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;

import java.util.ArrayList;
import java.util.List;

class AppItemClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final AppInfo item;

    AppItemClickListener(AppListAdapter adapter, AppInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (AppListAdapter.isFastClick()) {
            return;
        }
        Intent intent = new Intent(adapter.context, UGBoxDetailActivity.class);

        intent.putExtra("appid", item.getAppId());
        intent.putExtra("appkey", item.getAppKey());
        adapter.context.startActivity(intent);

        // The report list holds a single item whose ad id is the app id and whose report key is
        // the app key.
        List reports = new ArrayList();
        ReportItem report = new ReportItem();
        report.setAdId(item.getAppId());
        report.setRptKey(item.getAppKey());
        report.setPackageName(item.getPackageName());
        ResourceHelper.log("jdoe", "---列表进详情点击事件rptKey = " + report.getRptKey()
                + "\n gameid = " + report.getAdId());
        reports.add(report);
        ReportManager.getInstance().reportItems(null, adapter.context, reports, true);
    }
}
