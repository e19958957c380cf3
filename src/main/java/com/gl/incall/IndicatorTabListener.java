/*
 * Handles bottom-tab selection. It switches the main activity to the chosen tab and stores the
 * index on the activity and in the global current-indicator field. It then runs per-tab extras and
 * logs an analytics event.
 */
package com.gl.incall;

import android.content.Intent;
import android.view.View;

import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.fragment.FragmentIndicator.OnIndicateListener;
import com.zalrara.base.fragment.RechargeFragment;
import com.zalrara.netphone.KcMainActivity;
import com.umeng.analytics.MobclickAgent;

public class IndicatorTabListener implements OnIndicateListener {

	final KcMainActivity mainActivity;
	public IndicatorTabListener(KcMainActivity mainActivity) {
	    this.mainActivity = mainActivity;
	}

	@Override
	public void onIndicate(View v, int which) {
		mainActivity.selectTab(which);
		mainActivity.currentTab = which;
		GlobalVariables.curIndicator = which;
		if(which==0){
			// Tab 0 also broadcasts the "jkey_close_user_lead" action; tabs 0 and 3 log the same
			// "CallRecent" event.
			mainActivity.context.sendBroadcast(new Intent("jkey_close_user_lead"));
			MobclickAgent.onEvent(mainActivity.context, "CallRecent");
		}else if(which==1){
			MobclickAgent.onEvent(mainActivity.context, "DialClick");
		}else if(which==2){
			// Tab 2 scrolls the recharge page's static scroll view back to the top, skipped while
			// that view is null.
			if(null != RechargeFragment.recharge_scrollview){
				RechargeFragment.recharge_scrollview.smoothScrollTo(0, 0);
			}
			MobclickAgent.onEvent(mainActivity.context, "ContactClick");
		}else if(which==3){
			MobclickAgent.onEvent(mainActivity.context, "CallRecent");
		}
	}

}
