/*
 * Entry point that a host app uses to open the box. One shared instance keeps a flag for whether
 * the image loader has been set up. startGbox checks its arguments, sets up the loader if needed,
 * saves the account, then opens the main box screen. exitSDK shuts down the task manager and
 * clears the flag, so the next start sets the loader up again.
 */
package com.calritor.api;

import app.ads.AccountStore;
import box.sdk.core.ImageLoaderHolder;
import app.ads.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calritor.box.activity.UGBoxMainActivity;

/**
 * 盒子对外接口类
 * 
 */
public class UGBoxSDKApi{
	//包类型
	public static final int PACKAGE_BOX = 0;
	/**
	 * Package-type codes; mClientType and PUBLISH_PACKAGE_TYPE below are public, non-final statics
	 * that start as STORESDK and STOREAPK.
	 */
	public static final int PACKAGE_STORESDK = 1;
	public static final int PACKAGE_STOREAPK = 2;
	public static final int PACKAGE_BOXAPK = 3;
	
	//接入方式
	public static int mClientType = PACKAGE_STORESDK;
	
	//发布包类型
	public static int PUBLISH_PACKAGE_TYPE = PACKAGE_STOREAPK;
	//盒子单例
	private static UGBoxSDKApi sInstance = null;
	// 是否初始化SDK
	private boolean mIsInited = false;
    
	/**
	 * Private so the only instance comes from getInstance.
	 */
	private UGBoxSDKApi(){
		
	}
	
	/**
	 * 获取UGBoxSDKApi的单例对象.
	 * @return sdk object.
	 */
	public static synchronized UGBoxSDKApi getInstance(){
		// The method is synchronized, so two threads making the first call still share one
		// instance.
		if(sInstance == null){
			sInstance = new UGBoxSDKApi();
		}
		return sInstance;
	}
	
	/**
	 * 盒子的销毁操作
	 * @param context
	 */
	public void exitSDK(Context context) {
		TaskManager.getInstance().shutdown(context.getApplicationContext());
		// Clearing the flag makes the next startGbox call initSDK again.
		mIsInited = false;
	}
	
	/**
	 * 进行盒子的初始化操作
	 * @param context
	 */
	public synchronized void initSDK(Context context) {
		ImageLoaderHolder.initImageLoader(context.getApplicationContext());
		mIsInited = true;
	}

	/**
	 * 盒子的入口函数，上下文和前三个参数有效时启动盒子
	 * @param context 上下文
	 * @param userId  用户登录ID
	 * @param loginToken 用户登录TOKEN
	 * @param gameId 游戏ID
	 * @param channelId 渠道ID
	 */
	public void startGbox(Context context,
			String userId,
			String loginToken,
			String gameId,
			String channelId){
		// channelId is not checked; if context is null or userId, loginToken or gameId is null or
		// empty, the call silently does nothing.
		if(context != null && !TextUtils.isEmpty(userId)
				&& !TextUtils.isEmpty(loginToken)
				&& !TextUtils.isEmpty(gameId)){
			
			//确保初始化函数被调用
			if(!mIsInited){
				initSDK(context);
			}
			
			// 1、启动参数的缓存等
			AccountStore.saveAccount(context, userId, loginToken, gameId,
					channelId, null, null, null);

			// 2、启动SDK，转调主页面
			Intent intent = new Intent();
			intent.setClass(context, UGBoxMainActivity.class);
			// Explicit intent with no extras; the main screen gets the account through the saved
			// store.
			context.startActivity(intent);
		}
	}
}
