/*
 * Works out which server access point the app can reach and records the outcome under the
 * "jkey_testaccesspointstate" config key. With no network it stores a no-network code and opens an
 * error dialog. Otherwise it sends the "config/app" request to the current endpoint, then to the
 * saved secondary endpoint, and then, if a public host answers ping, to each candidate in
 * DfineAction's lists ranked by ping quality. The shared static isRequestSuccess is cleared before
 * each request and read right after it, so each request call must finish and set the flag before
 * returning.
 */
package com.zalrara.base.common;

import android.content.Context;
import android.content.Intent;

import com.gl.incall.ApiRequester;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.widgets.CustomDialogActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * 测试接入点工具
 * 
 */
public class KcTestAccessPoint {
	
	// 没有网络
	  public static char MSG_NONETWORK = 'd';//设备没有网络
	
	/**
	 * Cleared here before each request and never set true in this class; the success checks depend
	 * on code inside ApiRequester.request setting it.
	 */
	public static boolean isRequestSuccess=false;
	// 检测网络通断时ping的主机
	public static String[] pingHosts = { "www.qq.com", "www.baidu.com" };
	// 无法连接到服务器
    public static char MSG_NOLINKNETWORK = 'È';//无法连接到服务器
 // 切换了接入点
    public static char MSG_CONVERTNETWORK = 'Ĭ';
    
    
    // 测试接入点
  	public static void TestAccessPoint(final Context context) {
  		//先把状态存起来
  		KcUserConfig.setData(context, "jkey_testaccesspointstate",0);
  		// 没网络则打警告
  		if (!KcNetWorkTools.isNetworkAvailable(context)) {
  			KcUserConfig.setData(context, "jkey_testaccesspointstate",MSG_NONETWORK);
  			try {
  				// Blocks the calling thread for 2 seconds before the dialog opens; an interrupt
  				// only ends the wait early.
  				Thread.sleep(2000);
  			} catch (InterruptedException e) {


  			}
  			// FLAG_ACTIVITY_NEW_TASK is added because the given context may not be an Activity.
  			Intent intent = new Intent(context, CustomDialogActivity.class);
  			intent.putExtra("business","NetworkError");
  			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			context.startActivity(intent);
  		} else { // 有网络
  			// 尝试默认的，看能否连接成功
  			isRequestSuccess=false;
  			Hashtable<String, Object> params = new Hashtable<String, Object>();
  			params.put("flag",KcUserConfig.getDataString(context, "APPSERVER_DEFAULT_CONFIG"));
  			params.put("package_name", context.getPackageName());
  			params.put("netmode", KcNetWorkTools.getNetMode(context));
  			// The first attempt uses whatever prefix and port KcHttpTools already holds.
  			ApiRequester.getInstance().request(context, "config/app", params,"auto");
  			if(isRequestSuccess == false){
  				// 尝试副接入点
  				String UriPrefixVice=KcUserConfig.getDataString(context, "UriPrefixVice");
  				String UriPrefixPort=KcUserConfig.getDataString(context, "UriPrefixPort");
  				// Both saved values must be non-empty. If this attempt fails, they stay set in
  				// KcHttpTools until a ranked candidate below replaces them.
  				if((UriPrefixVice.length()>0)&&(UriPrefixPort.length()>0)){
  					isRequestSuccess=false;
  					KcHttpTools.getInstance(context).setUri_prefix(UriPrefixVice);
  					KcHttpTools.getInstance(context).setUri_port(UriPrefixPort);
  					ApiRequester.getInstance().request(context, "config/app", params,"auto");
  					if(isRequestSuccess == true){
  						return;
  					}				
  				}
  			
  				// 当前2个接入点连不上，尝试ping网络的稳定性
  				if (PingData.pingHost(pingHosts[0]) || PingData.pingHost(pingHosts[1])) {
	  				// Candidates are only pinged when one of the public hosts answers; otherwise
	  				// the no-link code is stored.
	  				List<PingData> pingList = new ArrayList<PingData>();
	  				for (int i = 0; i < DfineAction.url_arr.length; i++) {
	  					String pingData = PingData.ping(DfineAction.url_arr[i]);
	  					if (pingData!=null&&pingData.length()!=0) {
	  						
	  						// Loss is the number just before "% packet loss": for "4 received, 25%
	  						// packet loss" the text after the last space before the match is "25".
	  						int start = pingData.indexOf("% packet loss");
	  						int loss_chance = Integer.parseInt(pingData.substring(pingData.lastIndexOf(" ", start) + 1,
	  								start));
	  						
	  						// For "min/avg/max/mdev = 10.1/20.2/30.3/1.0 ms", the text after the
	  						// 19-character label loses its last character and its spaces, and
	  						// index 1 of the split gives 20.2. Output without that label counts as
	  						// 0.
	  						int end = pingData.indexOf("min/avg/max/mdev = ");
	  						float avg_time = end < 0 ? 0 : Float.parseFloat(pingData.substring(end + 19,
	  								pingData.length() - 1).replaceAll(" ", "").split("/")[1]);
	  						pingList.add(new PingData(DfineAction.url_arr[i],DfineAction.port_arr[i],loss_chance, avg_time));
	  					}
	  				}
	  				// Lower loss comes first and ties go to the lower average, so (0, 35.5) sorts
	  				// after (0, 20.2) and (25, 10) after (0, 50). Hosts with empty ping output
	  				// were already left out.
	  				Collections.sort(pingList, new Comparator<PingData>() { // 按丢包率、平均时间升序
	  					public int compare(PingData first, PingData second) {
	  						int lossDiff = first.getLoss_chance()- second.getLoss_chance();
	  						if (lossDiff == 0) {
	  							float timeDiff = first.getAvg_time()- second.getAvg_time();
	  							if (timeDiff == 0) {
	  								return 0;
	  							} else if (timeDiff > 0){
	  								return 1;
	  							}else{
	  								return -1;
	  							}
	  						} else {
	  							return lossDiff;
	  						}
	  					}
	  				});
	  				
	  				
	  				// 有一个可以连接则直接使用
	  				for(PingData ping:pingList){
	  					KcHttpTools.getInstance(context).setUri_prefix(ping.getUrl_name());
	  					KcHttpTools.getInstance(context).setUri_port(ping.getUrl_port());
	  					isRequestSuccess=false;
	  					ApiRequester.getInstance().request(context, "config/app", params,"auto");
	  					if(isRequestSuccess == true){
		  					// The working candidate is saved as the secondary endpoint, so the
		  					// next run tries it second.
		  					KcUserConfig.setData(context, "UriPrefixVice",ping.getUrl_name());
		  					KcUserConfig.setData(context, "UriPrefixPort",ping.getUrl_port());
		  					return;							
	  					}

	  				}	  				  				
	  				// The network is reachable, but no candidate accepted the request.
	  				KcUserConfig.setData(context, "jkey_testaccesspointstate",MSG_CONVERTNETWORK);

  				} else {
  					KcUserConfig.setData(context, "jkey_testaccesspointstate",MSG_NOLINKNETWORK);
  				}
  			}
  		}
  	}
}
