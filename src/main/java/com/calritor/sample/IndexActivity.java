/*
 * Sample activity that shows a layout, starts UGBoxSDKApi with the application context, opens the
 * box through StartBoxClickListener when a view is tapped, and exits the SDK when it is destroyed.
 */
package com.calritor.sample;

import app.ads.StartBoxClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sangcall.mini1.R;
import com.calritor.api.UGBoxSDKApi;

public class IndexActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_account_balance);
		UGBoxSDKApi.getInstance().initSDK(this.getApplicationContext());
		this.findViewById(R.id.weibo_point_info).setOnClickListener(new StartBoxClickListener(this));
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The first Back press (repeat count 0) finishes the activity before the default handling
        // runs; repeats from a held key skip straight to the default handling.
        if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {  
            finish();  
            return super.onKeyDown(keyCode, event);  
        }  
        return super.onKeyDown(keyCode, event);  
    } 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UGBoxSDKApi.getInstance().exitSDK(this);
	}
}
