/*
 * Holds the running application object and its context in statics that onCreate sets, and keeps a
 * list of activities that callers register. Exit finishes each registered activity, resets the
 * global indicator, shuts the SDK down with the saved context and discards the list.
 */
package com.zalrara.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.zalrara.base.dataprovider.GlobalVariables;
import com.calritor.api.UGBoxSDKApi;

import java.util.LinkedList;

public class KcApplication extends Application {
	private static KcApplication instance;
	  
	/**
	 * Filled by addActivity in the order activities are registered. Exit sets it to null, after
	 * which addActivity builds a fresh list and getActivitySize reports 0.
	 */
	private LinkedList activityList = new LinkedList();
	public static Context mContext;
	 
	 /**
	  * 单例模式中获取唯一的KcApplication实例
	  *
	  */
	 public static KcApplication getInstance() 
	 {
	
		if(null == instance)
			instance = new KcApplication();
	 
	  	return instance;
	
	 } 
	 
	 /**
	  * 添加到容器中
	  *
	  */
	 public void addActivity(Activity activity) 
	 {
	
		  if (activityList == null)
		  { 
		  	activityList = new LinkedList(); 
		  } 
		  activityList.add(activity);
	 
	 }
	 
	 /**
	  * 遍历所有Activity并finish
	  *
	  */
	 
	 public void exit() 
	 {
		            GlobalVariables.curIndicator = 0;
		 
		if (activityList != null) {
	
		  for (Object item : activityList) 
		  {
			  if(null != item)
				  ((Activity) item).finish();
		  }
		
		  UGBoxSDKApi.getInstance().exitSDK(mContext);
		  activityList.clear();
		  activityList = null;
		 
		}
	 
	 }
	/**	
	 * 获得当前activity栈中的activity数量
	 * @return size	
	 */						
	public int getActivitySize(){
		return activityList==null?0:activityList.size();
	}
	 
	@Override
	public  void onCreate() 
	{
		super.onCreate();  
		// Stores the framework-created object so getInstance returns it from here on; mContext is
		// set on the next line and stays null until then.
		instance = this;
		mContext =getApplicationContext();  
		CrashHandler.getInstance().init(this,Build.BRAND+":"+Build.MODEL);
		
	}

public static Context getContext() {
	return mContext;
}

}
