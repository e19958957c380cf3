/*
 * Screen listing money-making app entries, with an optional rule dialog and an ad image or slide
 * at the top. onCreate shows the stored title and rule, opens a progress dialog and calls
 * InitData. InitData reads entries on the shared thread pool and posts them to mBaseHandler, and
 * handleBaseMessage then builds the list adapter and closes the progress dialog. Two broadcast
 * receivers, registered in onCreate and unregistered in onDestroy, launch plugins through
 * PluginProxyActivity and reload the title, rule and list. The same handler also takes download
 * requests posted by DownloadClickListener.
 */
package com.zalrara.base.activity.me;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.activity.SlideImageActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUpdateAPK;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalFuntion;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcMakeMoneyApp;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.zalrara.dynamictest.plugin.PluginProxyActivity;
import com.sangcall.mini1.R;

import java.util.ArrayList;

public class KcMakeMoneyActivity extends SlideImageActivity {
	private MoreListAdapter adapter = null;
	private ListView mMoreListView;
	/**
	 * Rows produced by InitData. It is replaced on each MSG_ID_UPDATE_VIEW and cleared in
	 * onDestroy.
	 */
	ArrayList data_list = null;
	String TAG = "KcMoreActivity";
	private final static int MSG_ID_UPDATE_VIEW = 5;
	/**
	 * 赚钱规则弹框
	 */
	private Dialog makemoney_rule_dialog;
	private String rule;
	/**
	 * Mirrors the stored "jkey_show_rule_promit" flag, which defaults to true, and decides whether
	 * the rule hint view is shown.
	 */
	private boolean isshowRule = false;

	
	/**
	 * Starts a plugin screen for a broadcast that carries a non-empty pluginLocation. Broadcasts
	 * without extras or with an empty location are ignored.
	 */
	private BroadcastReceiver startPluginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String pluginLocation = bundle.getString("pluginLocation");
				if (pluginLocation == null || pluginLocation.length() <= 0) {
					return;
				}
				// The location and IsPluginActivity=true are passed as extras to
				// PluginProxyActivity.
				Intent pluginIntent = new Intent(mContext, PluginProxyActivity.class);
				pluginIntent.putExtra("pluginLocation", pluginLocation);
				pluginIntent.putExtra("IsPluginActivity", true);
				startActivity(pluginIntent);
			}

		}
	};

	/**
	 * Registered for "action.makemoney" in onCreate. It rebuilds the title, rule dialog and list
	 * whenever that broadcast arrives.
	 */
	private BroadcastReceiver morePatchuiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showTitleAndRule(); // the fetched page's title and rule
			InitData();
		}
	};

	private final int MSG_ID_Fail_Message = 1;
	private final int MSG_ID_Success_Message = 2;
	/**
	 * Package-visible so DownloadClickListener can use it as msg.what.
	 */
	final int MSG_ID_DOWNLOAD = 3;

	public KcMakeMoneyActivity() {
	}

	/**
	 * Reads entries off the main thread. The UI always receives one MSG_ID_UPDATE_VIEW followed by
	 * message 189, even when selectMoreApp throws an Exception.
	 */
	final void InitData() {
		BaseRunable baseRunable = new BaseRunable() {
			@Override
			public void run() {
				GlobalFuntion.PrintValue("启动新的一个线程", "");
				ArrayList list = new ArrayList(); // handed to the screen on the main thread, where onDestroy drops data_list

				try {
					KcMakeMoneyApp.selectMoreApp(mContext, list);

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// An empty result becomes one default VIP row with type "in" and target 3005.
					// A single row gets a blank placeholder row added, making two. Results with
					// two or more rows are left as they are.
					if (list.size()==0) {
						KcMakeMoenyItemList row=new KcMakeMoenyItemList();
						ArrayList<KcMakeMoneyAppItem> apps= new ArrayList<KcMakeMoneyAppItem>() ;
						apps.add(new KcMakeMoneyAppItem("VIP", "makemoney_vip", "in", "3005", "", "", "", "", "", "", ""));
						row.setId(1);
						row.setApp_list(apps);
						list.add(row);
					
					}else if (list.size()==1) {
						KcMakeMoenyItemList row=new KcMakeMoenyItemList();
						ArrayList<KcMakeMoneyAppItem> apps= new ArrayList<KcMakeMoneyAppItem>() ;
						apps.add(new KcMakeMoneyAppItem("", "", "", "", "", "", "", "", "", "", ""));
						row.setId(1);
						row.setApp_list(apps);
						list.add(row);
					}
				}

				// The list travels as msg.obj. Message 189 is queued after it, so the progress
				// dialog closes only once the list has been installed.
				mBaseHandler.obtainMessage(MSG_ID_UPDATE_VIEW, list).sendToTarget();
				mBaseHandler.sendEmptyMessage(189);
			}
		};
		GlobalVariables.fixedThreadPool.execute(baseRunable);
	}

	/**
	 * A fresh MoreListAdapter is created on every list update instead of refreshing the old one.
	 * The ListView's item click listener is set to null.
	 */
	private void inintView() {

		mMoreListView = (ListView) findViewById(R.id.more_listview);
		adapter = new MoreListAdapter(KcMakeMoneyActivity.this);
		adapter.setData(data_list);
		mMoreListView.setAdapter(adapter);
		mMoreListView.setOnItemClickListener(null);
	}
	/**
	 * 初始化赚钱规则弹框
	 */
	private void initAnimation() {

		// Builds the rule dialog without showing it. The stored rule is rendered as HTML, and the
		// window sits at the top at x 0 and y density*40 (density 2 gives 80 px), spans
		// GlobalVariables.width, and takes the content's measured height.
		makemoney_rule_dialog = new Dialog(mContext, R.style.CommonDialogStyle);// 加载dialog布局
		// init alertdialog layout
		View view = View.inflate(mContext, R.layout.kc_makemoney_rule, null);
		((TextView) view.findViewById(R.id.make_money_rule)).setText(Html.fromHtml(this.rule));
		makemoney_rule_dialog.setContentView(view);
		makemoney_rule_dialog.setCanceledOnTouchOutside(true);
		makemoney_rule_dialog.setCancelable(true);

		Window dialogWindow = makemoney_rule_dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);

		Rect frame = new Rect(); 
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		lp.x = 0;
		lp.y = (int)(GlobalVariables.density*40); // 新位置Y坐标

		lp.width =  GlobalVariables.width; // 宽度
		
		WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics(); 
        wm.getDefaultDisplay().getMetrics(dm); 
        
        // Measuring with UNSPECIFIED specs lets the detached view report its natural height, which
        // then becomes the window height.
        int w = View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, 
                View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		lp.height = view.getMeasuredHeight(); // 高度
		
 
        /*设置透明度，0.0表示完全透明，1.0表示完全不透明 */ 
        lp.alpha = 1.0f; 

		dialogWindow.setAttributes(lp);
	}
 
	/**
	 * The right nav button opens the rule dialog. While the hint flag is on, a press also hides
	 * the hint and stores false, so later launches start with it hidden.
	 */
	@Override
	protected void HandleRightNavBtn() {
		super.HandleRightNavBtn();
		showRuleDialog(true);
		if (isshowRule) {
			findViewById(R.id.makemon_rule_promit).setVisibility(View.GONE);
			KcUserConfig.setData(mContext, "jkey_show_rule_promit", false);
		}

	}

	/**
	 * Every message goes to the base class first. Codes 1 and 2 show the Bundle's msgString as a
	 * short toast, 3 starts a notification download of apkUrl, 5 installs the new list, and 189
	 * closes the progress dialog.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Fail_Message:
		case MSG_ID_Success_Message:
			mToast.show(msg.getData().getString("msgString"), Toast.LENGTH_SHORT);
			break;
		case MSG_ID_DOWNLOAD:
			CustomLog.i("GDK", "apkUrl="+msg.getData().getString("apkUrl"));
			KcUpdateAPK apk = new KcUpdateAPK(mContext);
			apk.NotificationDowndload(msg.getData().getString("apkUrl"), true,null);
			break;
		case MSG_ID_UPDATE_VIEW:
			data_list = (ArrayList) msg.obj;
			inintView();
			break;
		case 189:
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * 加载界面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_makemoney);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		
		// Runs before initAnimation, so the dialog is still null at this point and only the rule
		// button and title are set. initAnimation at the end of onCreate builds the dialog.
		showTitleAndRule();
		loadProgressDialog("加载中...");
		InitData();

		isshowRule = KcUserConfig.getDataBoolean(mContext, "jkey_show_rule_promit", true);
		if (isshowRule) {

			findViewById(R.id.makemon_rule_promit).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.makemon_rule_promit).setVisibility(View.GONE);
		}
		
		// An empty stored ad config shows the static ad image. Otherwise the slide title is shown
		// and the slide is set up from the stored list with the code 400501.
		final String key = "JKEY_AD_CONFIG_400501";
		String picurllist = KcUserConfig.getDataString(mContext, key);
		if ("".equals(picurllist)) {
			findViewById(R.id.makemoney_ad_img).setVisibility(View.VISIBLE);
			findViewById(R.id.slid_title).setVisibility(View.GONE);
		}else {
			findViewById(R.id.slid_title).setVisibility(View.VISIBLE);
			findViewById(R.id.makemoney_ad_img).setVisibility(View.GONE);
			initSlide(picurllist, "400501");
		}
		
		KcApplication.getInstance().addActivity(this);
		// Each receiver is registered here once per creation and unregistered in onDestroy.
		registerReceiver(startPluginReceiver, new IntentFilter("action_startplugin"));
		registerReceiver(morePatchuiReceiver, new IntentFilter("action.makemoney"));
		
		KcBizUtil.getInstance().getMakeMoneyConfig(mContext);
		
		initAnimation();
	}

	/**
	 * Rules longer than two characters enable the rule button. If the dialog already exists, it is
	 * closed and rebuilt so its text matches the new rule. The title falls back to
	 * makemoney_top_title when nothing is stored.
	 */
	private void showTitleAndRule() {
		rule = KcUserConfig.getDataString(mContext, "makemoney_rule");
		
		if (rule.length()>2) {
			showRightTxtBtn(getResources().getString(R.string.rule));
			if (makemoney_rule_dialog != null) {
				showRuleDialog(false);
				initAnimation();
			}
		}
		
		
		mTitleTextView.setText(KcUserConfig.getDataString(mContext, "makemoney_title", getResources().getString(R.string.makemoney_top_title)));
	}

	@Override
	protected void onDestroy() {
		// The rule dialog is closed before the window goes away. After that the list, both
		// receivers and the adapter's image cache are released.
		showRuleDialog(false);
		super.onDestroy();

		if (data_list != null) {
			data_list.clear();
			data_list = null;
		}

		if (startPluginReceiver != null) {
			unregisterReceiver(startPluginReceiver);
		}

		if (morePatchuiReceiver != null) {
			unregisterReceiver(morePatchuiReceiver);
		}
		
		if (adapter != null) {
			adapter.imageLoader.clearCache();
			mMoreListView.setAdapter(null);
		}
	}

	@Override
	protected void onResume() {
		// A width of 0 means the screen metrics have not been read yet, so setDensityWH fills them
		// before the base class resumes.
		if (GlobalVariables.width == 0) { // 如果第一次进入，还没有获得系统分辨率，则先获取。

			KcUtil.setDensityWH(this);
		}

		super.onResume();
	}

	/**
	 * show=true calls show only when the dialog is not already showing. show=false dismisses it
	 * only when it exists and is showing, so repeated calls have no further effect.
	 */
	public void showRuleDialog(boolean show) {
		if (show) {
			if (makemoney_rule_dialog == null || !makemoney_rule_dialog.isShowing()) {
				makemoney_rule_dialog.show();
	}
		} else {
			if (makemoney_rule_dialog != null && makemoney_rule_dialog.isShowing()) {
				makemoney_rule_dialog.dismiss();
			}
		}
	}
}
