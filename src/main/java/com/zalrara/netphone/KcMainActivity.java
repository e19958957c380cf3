package com.zalrara.netphone;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.gl.incall.DialButtonClickListener;
import com.gl.incall.DialDigitOneClickListener;
import com.gl.incall.DialDigitThreeClickListener;
import com.gl.incall.IndicatorTabListener;
import com.gl.incall.MainActionReceiver;
import com.gl.incall.MainViewHideListener;
import com.zalrara.base.activity.login.KcRegisterActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.fragment.FragmentIndicator;
import com.zalrara.base.fragment.KcBaseFragment;
import com.zalrara.base.fragment.KcContactsListFragment;
import com.zalrara.base.fragment.KcDialFragment;
import com.zalrara.base.fragment.KcMyselfFragment;
import com.zalrara.base.fragment.RechargeFragment;
import com.zalrara.base.service.KcCoreService;
import com.sangcall.mini1.R;

/** The main screen: four tabs (dial, contacts, recharge, me) and the call-button bar. */
public class KcMainActivity extends Activity {
	public Context context;
	public int currentTab;
	/** The call bar offers direct and callback buttons side by side. */
	public static boolean isDoubleCallBtn;
	/** The new-user offer after login: its title, and "true"/"false" switches. */
	public static String newPeopleTitle = "", showNewPeopleFlag = "false", hideNewPeopleBottomFlag = "false",
			forceNewPeopleFlag = "false";
	private final Fragment[] tabs = new Fragment[4];
	private View singleCallBar, doubleCallBar, animatedView;
	private MainActionReceiver actionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, KcCoreService.class));
		if (getIntent().getBooleanExtra("isNormalFlow", true) && !KcUtil.checkHasAccount(this)) {
			startActivity(new Intent(this, KcRegisterActivity.class)); // a user with no account signs up first
			finish();
			return;
		}
		setContentView(R.layout.kc_main);
		context = this;
		KcApplication.getInstance().addActivity(this);
		KcUtil.setDensityWH(this);
		Intent intent = getIntent();
		takeExtras(intent);

		tabs[0] = KcDialFragment.newInstance(0);
		tabs[1] = KcContactsListFragment.newInstance(1);
		tabs[2] = RechargeFragment.newInstance(2);
		tabs[3] = KcMyselfFragment.newInstance(3);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (Fragment tab : tabs) {
			ft.add(R.id.main_content, tab);
		}
		ft.commitNow();
		currentTab = intent.getIntExtra("indicator", 0);
		selectTab(currentTab);
		FragmentIndicator indicator = (FragmentIndicator) findViewById(R.id.main_indicator);
		indicator.setIndicator(currentTab);
		indicator.setOnIndicateListener(new IndicatorTabListener(this));

		singleCallBar = findViewById(R.id.main_call_btn);
		doubleCallBar = findViewById(R.id.main_double_call_btn);
		animatedView = singleCallBar;
		singleCallBar.setOnClickListener(new DialButtonClickListener(this));
		findViewById(R.id.main_call_direct_btn).setOnClickListener(new DialDigitOneClickListener(this));
		findViewById(R.id.main_call_back_btn).setOnClickListener(new DialDigitThreeClickListener(this));
		actionReceiver = new MainActionReceiver(this);
		IntentFilter filter = new IntentFilter("action_open_call_btn");
		filter.addAction("action_close_call_btn");
		filter.addAction("action_is_double_btn");
		registerReceiver(actionReceiver, filter);

		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				KcPhoneCallHistory.loadCallLog(context);
			}
		});
		KcPhoneCallHistory.loadContactsAndLocal(this);
	}

	/** The new-user offer's title and switches that the opener hands over. */
	private static void takeExtras(Intent intent) {
		newPeopleTitle = extra(intent, "msg1", "");
		showNewPeopleFlag = extra(intent, "firstreg", "false");
		forceNewPeopleFlag = extra(intent, "firstbind", "false");
		hideNewPeopleBottomFlag = extra(intent, "check", "false");
	}

	/** The screen is opened again (singleTask): it takes the new extras and shows the tab asked for. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		takeExtras(intent);
		FragmentTransaction ft = getFragmentManager().beginTransaction().remove(tabs[0]);
		tabs[0] = KcDialFragment.newInstance(0); // the dial tab reads the offer's extras when it is made
		ft.add(R.id.main_content, tabs[0]).commitNow();
		currentTab = intent.getIntExtra("indicator", 0);
		selectTab(currentTab);
		((FragmentIndicator) findViewById(R.id.main_indicator)).setIndicator(currentTab);
	}

	private static String extra(Intent intent, String name, String def) {
		String value = intent.getStringExtra(name);
		return value == null ? def : value;
	}

	public void selectTab(int which) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			if (i == which) {
				ft.show(tabs[i]);
			} else {
				ft.hide(tabs[i]);
			}
		}
		ft.commitNow();
	}

	/** Shows the call bar: one button, or direct and callback buttons when doubled. */
	public void showCallButton() {
		animatedView = isDoubleCallBtn ? doubleCallBar : singleCallBar;
		animatedView.clearAnimation();
		animatedView.setVisibility(View.VISIBLE);
	}

	/** Slides the call bar out; MainViewHideListener hides it at the end. */
	public void hideCallButton() {
		if (animatedView.getVisibility() == View.VISIBLE) {
			Animation out = new TranslateAnimation(0, 0, 0, animatedView.getHeight());
			out.setDuration(200);
			out.setAnimationListener(new MainViewHideListener(this));
			animatedView.startAnimation(out);
		}
	}

	/** Turns a shown single call button into the direct and callback pair. */
	public void showDoubleCallButtons() {
		if (animatedView.getVisibility() == View.VISIBLE && animatedView == singleCallBar) {
			singleCallBar.setVisibility(View.GONE);
			animatedView = doubleCallBar;
			animatedView.setVisibility(View.VISIBLE);
		}
	}

	public static View getAnimatedView(KcMainActivity activity) {
		return activity.animatedView;
	}

	/** Dials the number on the dial pad, in mode callType ("1" direct, "3" callback, null = setting). */
	public static void dial(KcMainActivity activity, String callType) {
		activity.sendBroadcast(new Intent("com.sangcall.dial.call").putExtra("callType", callType));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (((KcBaseFragment) tabs[currentTab]).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}
}
