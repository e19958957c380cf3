package com.zalrara.base.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;

import com.gl.incall.ApiRequester;
import com.gl.softphone.SoftManager;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcRc4;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.tcp.KcTcpConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

public class KcCoreService extends Service {

	private final String TAG = "BaseCoreService";
	public Context mContext = this;
	
	public static final String KC_ACTION_LOGIN = "com.kc.logic.login";
	public static final String KC_ACTION_LOGIN_SUCC = "kc_action_login_succ";
	public static final String KC_ACTION_TCP_HEARTBEAR = "com.zalrara.tcp.heartbear";
	public final String KC_KeyResult = "result";
	public static final String KC_ACTION_ALARM_ACTIVITY = "com.zalrara.alarm.activity.broadcastreceiver";
	public static final String KC_KeyMsg = "msg";
	KcTcpConnection kcTcpConn;
	


	public ContentObserver mObserver = new ContentObserver(new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	})) {
		public void onChange(boolean selfChange) {
			againloadContact();
		};
	};

	final void againloadContact() {
		if(!KcPhoneCallHistory.isloadContact){			
			KcUserConfig.setData(mContext, "ContactLocalNum",KcHttpTools.getContactsCount(mContext));
			KcPhoneCallHistory.loadContactData(mContext, 0);
		}
	}
	
	public final int MSG_GET_GIFPKG = 100;
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_GIFPKG:
				KcBizUtil.getInstance().getRegGiftTime(mContext);
				break;
			default:
				break;
			}
			return false;
		}
	});

	final void connctTcp(){
		if(kcTcpConn==null){
			kcTcpConn = new KcTcpConnection();
		}
		if(kcTcpConn.isConnection()){
			kcTcpConn.shutdown("登录成功");
		}
		Bundle bundle = new Bundle();
		bundle.putString("action",KC_ACTION_TCP_HEARTBEAR);
		Intent data = new Intent(mContext,KcCoreService.class);
		data.putExtras(bundle);
		mContext.startService(data);
	}

		private BroadcastReceiver succeedLoginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {

					String packname = bundle.getString("packname");
					if (packname != null
							&& packname.equals(mContext.getPackageName())) {
						if (KcUtil.checkHasAccount(mContext)) {
							try {
								if (!KcUserConfig.getDataBoolean(context,
										"ActionSwitchAccount", false)) {
									KcUserConfig.setData(context,
											"ActionSwitchAccount", true);
									KcUserConfig.setData(context,
											"PREFS_OLD_ID_OF_KC", KcUserConfig
													.getDataString(
															mContext,
															"PREFS_ID_OF_KC")); // 先保存之前登录信息
								} else {
									String user_id = KcUserConfig
											.getDataString(context,
													"PREFS_ID_OF_KC");
									String old_id = KcUserConfig
											.getDataString(context,
													"PREFS_OLD_ID_OF_KC");
									if (!old_id.equals(user_id)) {
										KcUserConfig.setData(mContext, "firstbind_qqkj", false);
										KcUserConfig.setData(mContext, "firstbind_tenx", false);
										
										KcUserConfig.setData(mContext, "RegSurplus", "0");
										KcUserConfig.setData(mContext, "RegAwardSwitch", true);
										KcUserConfig.setData(mContext, "jkey_richmessage_groupid", "0");
										KcUserConfig.setData(mContext, "jkey_richmessage_sortid", "0");
										KcUserConfig.setData(mContext, "jkey_richmessage_all_no", 0);
										KcRichMessage.deleteAllMessages(mContext);

										KcUserConfig.setData(context, "PREFS_OLD_ID_OF_KC", user_id);
										KcUserConfig.setData(mContext, "recordinstall_with_uid", false);
									}
								}
								Bundle extras = new Bundle();
								Intent dataservice = new Intent(mContext,
										KcCoreService.class);
								extras.putString("action",
										KcCoreService.KC_ACTION_LOGIN_SUCC);
								dataservice.putExtras(extras);
								mContext.startService(dataservice);

								String fileName = creatFile();
								FileOutputStream fos = new FileOutputStream(
										new File(fileName));
								String pass = KcUserConfig.getDataString(
										mContext, "PREFS_PASSWORD_OF_KC");
								String user = KcUserConfig.getDataString(
										mContext, "PREFS_ID_OF_KC");
								String lastWords = "账号:" + user + ",密码:" + pass
										+ ",";
								lastWords = KcRc4.encry_RC4_string(lastWords,
										"RC4_KEY_PLACEHOLDER");
								try {
									fos.write(lastWords.getBytes("utf-8"));
								} finally {
									fos.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							KcUserConfig.setData(mContext, "jkey_iskickout", true);
							connctTcp( );
						}
					}
				}
			}
		};
		
		public String creatFile() {
			File file = new File(DfineAction.mWldhFilePath);
			if (!file.exists()) {
				try {
					file.mkdirs();
				} catch (Exception e) {
				}
			}
			String fileName = DfineAction.mWldhFilePath + "3g" + "_2.txt";
			File f = new File(fileName);
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return fileName;
		}

		private BroadcastReceiver alarmRecervice = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = bundle.getString("packname");
					if (packname != null
							&& packname.equals(mContext.getPackageName())) {
						String action = bundle.getString("action");
						CustomLog.i("DataPack", "闹铃进入 action = " + action);
						if (kcTcpConn == null) {
							kcTcpConn = new KcTcpConnection();
						} 
						if (action.equals(KC_ACTION_TCP_HEARTBEAR)) {
							Bundle b = new Bundle();
							b.putString("action", KC_ACTION_TCP_HEARTBEAR);
							Intent data = new Intent(context,
									KcCoreService.class);
							data.putExtras(b);
							context.startService(data);

						} 
					}
				}
			}
		};
		
		private BroadcastReceiver activityAlarm = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					CustomLog.i("GDK", "进来了？" + bundle.getString("packname")+","+bundle.getString("title")+","+bundle.getString("url"));
					String packname = bundle.getString("packname");
					if (packname != null
							&& packname.equals(mContext.getPackageName())) {
						KcUtil.setNotification(context,bundle.getString("title"),bundle.getString("url"));
					}
				}
			}
		};

		/** The system's network change: GlobalVariables.netmode, the screens' network broadcasts, the access point test. */
		private BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				GlobalVariables.netmode = KcNetWorkTools.getSelfNetworkType(context);
				if (!isInitialStickyBroadcast()) {
					sendBroadcast(new Intent(GlobalVariables.netmode == 0 ? "action_no_network" : "action_net_change"));
					ApiRequester.getInstance().testAccessPoint(mContext);
				}
			}
		};

		/** The replies of the log-in's config requests, kept where their readers look. */
		private BroadcastReceiver configReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					JSONObject reply = new JSONObject(intent.getStringExtra(KC_KeyMsg));
					if (!"0".equals(reply.remove(KC_KeyResult))) {
						return;
					}
					String action = intent.getAction();
					if (action.equals("action_ad_config")) { // {position: [ad, ...]}
						for (Iterator<String> keys = reply.keys(); keys.hasNext();) {
							String position = keys.next();
							KcUserConfig.setData(mContext, "JKEY_AD_CONFIG_" + position, reply.getString(position));
						}
					} else if (action.equals("action_reg_gift")) {
						KcUserConfig.setData(mContext, "RegSurplus", reply.getString("surplus"));
						KcUserConfig.setData(mContext, "change_reg_time", false);
						sendBroadcast(new Intent("com.sangcall.regsendmoeny"));
					} else {
						KcUserConfig.setData(mContext, action, reply.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	/*
	 * 当Caller 调用bindService时的onBind方法就会被调 该方法前面的onCreate方法也一定会被调用
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		CustomLog.i(TAG, "onCreate()... this.toString() = " + this.toString());

		kcTcpConn = new KcTcpConnection();
		kcTcpConn.setAlarmForWorkUp(mContext);
		kcTcpConn.setAlarm(mContext);

		this.registerReceiver(succeedLoginReceiver, new IntentFilter("com.kc.succeed_register"), RECEIVER_NOT_EXPORTED);
		registerReceiver(alarmRecervice, new IntentFilter("com.zalrara.alarm.broadcastreceiver"), RECEIVER_NOT_EXPORTED);
		registerReceiver(activityAlarm, new IntentFilter(KC_ACTION_ALARM_ACTIVITY), RECEIVER_NOT_EXPORTED);
		getContentResolver().registerContentObserver(
				ContactsContract.Contacts.CONTENT_URI, true, mObserver);
		GlobalVariables.netmode = KcNetWorkTools.getSelfNetworkType(mContext);
		registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		IntentFilter configFilter = new IntentFilter("action_template");
		configFilter.addAction("action_goods_config");
		configFilter.addAction("action_ad_config");
		configFilter.addAction("action_reg_gift");
		registerReceiver(configReceiver, configFilter, RECEIVER_NOT_EXPORTED);
		ApiRequester.getInstance().testAccessPoint(mContext);
		try {
			SoftManager.getInstance().sm_loadMediaEngine(0);
			SoftManager.getInstance().sm_setAndroidContext(mContext);
			
			int ret=SoftManager.getInstance().sm_spInit(null, "android", "3g", KcUserConfig.getDataString(mContext, "DfineV"));
			SoftManager.getInstance().sm_enableKeepAlive(true);
			KcUserConfig.setData(mContext, "spinitsucc", ret);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		CustomLog.i(TAG, "onDestroy()");
		super.onDestroy();
		if (alarmRecervice != null) {
			unregisterReceiver(alarmRecervice);
			alarmRecervice = null;
		}
		if (activityAlarm != null) {
			unregisterReceiver(activityAlarm);
			activityAlarm = null;
		}
		unregisterReceiver(succeedLoginReceiver);
		unregisterReceiver(netChangeReceiver);
		unregisterReceiver(configReceiver);
		getContentResolver().unregisterContentObserver(mObserver);
		kcTcpConn.closeAlarm(mContext);
		SoftManager.getInstance().sm_spDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		CustomLog.i(TAG, "onStart()..." + startid + "this.toString() = "
				+ this.toString());
		super.onStart(intent, startid);
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String action = bundle.getString("action");
				 
				if (action.endsWith(KC_ACTION_TCP_HEARTBEAR)) {// 心跳包
					kcTcpConn.sendHeartBear(mContext);
				} else if (action.endsWith(KC_ACTION_LOGIN_SUCC)) {
					if (KcUserConfig.getDataBoolean(mContext,
							"recordinstall_with_uid", true)) {
						KcBizUtil.getInstance().reportInstall(mContext,
								"uid");
					}
					KcBizUtil.getInstance().templateConfig(mContext);
					KcBizUtil.getInstance().goodsConfig(mContext);
					KcBizUtil.getInstance().adConfig(mContext);
					KcBizUtil.getInstance().reportActive(mContext);
					mHandler.sendEmptyMessageDelayed(MSG_GET_GIFPKG, 30000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public class MyBinder extends Binder {

		public KcCoreService getService() {
			
			CustomLog.i(TAG, "getService....");
			return KcCoreService.this;
		}
	}
}
