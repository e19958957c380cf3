/*
 * Handles taps on a download button by reading the state of its record. State 200 calls download
 * and reports a download request, 202 pauses, 203 calls download without reporting, 204 calls
 * download and reports an upgrade, 205 installs, and 206 launches the app or opens its link. For
 * 200 and 204, ReportManager is told only when skipReport is false, but TaskReporter is always
 * told. Taps that come less than 1100 ms after the last accepted tap are dropped.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calritor.box.activity.UGBoxWapActivity;
import com.calritor.box.view.UGBoxDownButton;

public class DownloadClickListener implements View.OnClickListener{

	
	private Context context;
	private boolean skipReport;
	private long lastClickTime;
	public DownloadClickListener(Context context,boolean skipReport){
		
		this.context=context;
		this.skipReport = skipReport;
	}
	
	/**
	 * Only accepted taps update lastClickTime. For example, with the last accepted tap at 5000, a
	 * tap at 5900 has a gap of 900 and is rejected, while a tap at 6200 has a gap of 1200 and is
	 * accepted.
	 */
	public boolean isRapidClick(){
		long time = System.currentTimeMillis();   
        long timeD = time - lastClickTime;   
        if (timeD < 1100) {
        	
            return true;   
        }   
        lastClickTime = time;  
        return false;
	}
	
	@Override
	public void onClick(View v) {
		if(isRapidClick())
			return;
		// The listener must be attached to a UGBoxDownButton; any other view type throws
		// ClassCastException.
		UGBoxDownButton downButton=(UGBoxDownButton)v;
		AdRecord appConf=downButton.getConf();
		AppInfo appInfo = downButton.getAd();
		// A button without a record does nothing.
		if(appConf!=null){
			ResourceHelper.log("box_debug", "---pkgname = "+appConf.packageName
					+" - "+appConf.name);
			switch(appConf.state){
			
				case 200:
					appConf.download(context);
                                             if(!this.skipReport)
                                                 ReportManager.getInstance().reportGame(null, context, downButton.getAd(), true);
					// The TaskReporter call is outside the skipReport check, so it is made on
					// every accepted tap in this state.
					TaskReporter.reportDownloadRequest(downButton.getAd(),context,true);
					break;
				case 202:
					ResourceHelper.log("box_trace", "clickpause--appConf = "+appConf);
					appConf.pause(context);
					break;
				case 203:
					ResourceHelper.log("box_trace", "clickdown--appConf = "+appConf);
					appConf.download(context);
					break;
				case 204:
					appConf.download(context);
                                             if(!this.skipReport)
                                                 ReportManager.getInstance().reportGame(null, context, downButton.getAd(), true);
					TaskReporter.reportUpgrade(downButton.getAd(),context,true);
					break;
				case 205:
					appConf.install(context);
					break;
				case 206:
					// 状态为 2 时按链接打开：类型 1 用内置网页，否则交给浏览器；其余情况启动应用
					if (appInfo.getStatus() == 2){
						if (appInfo.getType() == 1){
							Intent intent = new Intent(context,UGBoxWapActivity.class);
							intent.putExtra("wap_title", appInfo.getTitle());
							intent.putExtra("wap_link", appInfo.getUrl());
							context.startActivity(intent);
						}else{
							try {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW"); 
								intent.setData(Uri.parse(appInfo.getUrl())); 
								context.startActivity(intent);
							} catch (Exception e) {
								// Falls back to the in-app page when starting the external VIEW
								// intent throws, for example when no activity can handle the URL.
								Intent intent = new Intent(context,UGBoxWapActivity.class);
								intent.putExtra("wap_title", appInfo.getTitle());
								intent.putExtra("wap_link", appInfo.getUrl());
								context.startActivity(intent);
							}
						}
					}else{
						appConf.launch(context);
					}
					
					// Open is reported whether the app was launched or its link was shown.
					TaskReporter.reportOpen(downButton.getAd(),context,true);
					break;
				default:
					break;
				}
			}
		}
	
}
