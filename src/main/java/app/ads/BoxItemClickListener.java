/*
 * Handles taps on activity rows whose view tag is an ActItem. Result type "1" reports a click and
 * opens the detail screen with the result as the app id; type "3" opens the web screen with the
 * result as the link. For any non-empty type, a background ReportActThread also sends an
 * activity-click report.
 */
package app.ads;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;
import com.calritor.box.activity.UGBoxWapActivity;

import java.util.ArrayList;
import java.util.List;

class BoxItemClickListener implements View.OnClickListener {

	final BoxActListAdapter adapter;

	BoxItemClickListener(BoxActListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	
		// Views whose tag is not an ActItem, and items with an empty result type, are ignored with
		// no report sent.
		if(v.getTag() instanceof ActItem){
			ActItem info = (ActItem) v.getTag();
			String type = info.getResultType();
			if (!TextUtils.isEmpty(type)){
				
				// type cannot be null here because TextUtils.isEmpty has already returned false.
				if (type.equals("1")) {
					// 进详情
					ReportItem report = new ReportItem();
					report.setAdId(info.getResult());
					report.setRptKey(info.getRptKey());
					List reports = new ArrayList<>();
					reports.add(report);
					ResourceHelper.log("jdoe", "---上报轮播点击进详情事件rptKey = "+report.getRptKey() +"\n gameid = "+report.getAdId());
					ReportManager.getInstance().reportItems(null, adapter.context, reports, true);

					Intent intent = new Intent(adapter.context, UGBoxDetailActivity.class);
					intent.putExtra("appid", info.getResult());
					intent.putExtra("appkey", info.getRptKey());
					adapter.context.startActivity(intent);

				} else if ("3".equals(type)) {
					// 弹wap
					Intent wapIntent = new Intent(adapter.context, UGBoxWapActivity.class);
					Bundle wapBd = new Bundle();
					wapBd.putString("wap_title", info.getWapTitle());
					wapBd.putString("wap_link", info.getResult());
					wapIntent.putExtras(wapBd);
					adapter.context.startActivity(wapIntent);
				}

				// 上报统计数据
		        new ReportActThread(this, info).start();
				
			}
		}
	}

}
