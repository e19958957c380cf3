/*
 * Base screen for the box activities. It locks portrait, removes the title bar and fixes
 * soft-input behaviour, then inflates a shared layout found by resource name. Header, content and
 * loading views from that layout go into fields that subclasses use. setLayoutContent places one
 * view into the content area.
 */
package com.calritor.box.activity;

import app.ads.ActivityCloseListener;
import app.ads.ResourceHelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity基类，创建界面资源
 * 
 */
public class UGBoxBaseActivity extends Activity {
	protected RelativeLayout headLayout;
	protected TextView titleView;
	protected LinearLayout backButton;

	protected LinearLayout contentLayout;
	/**
	 * Public, unlike the other views, so code outside the subclass can change the loading text.
	 */
	public TextView loadingView;

	protected LinearLayout rightTitleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These window settings run before the layout is set; requestWindowFeature must come
		// before content is added, or Android throws.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		// super.setContentView is used because setLayoutContent, not setContentView, is the way to
		// fill the content area.
		super.setContentView(ResourceHelper.getInstance().getLayout(this, "ug_box_layout_base"));

		// Every lookup goes by resource name through the decor view, so the layout must contain
		// each of these ids.
		backButton = (LinearLayout) ResourceHelper.getInstance().findView(this, "btn_head_back",getWindow().getDecorView());
		titleView = (TextView) ResourceHelper.getInstance().findView(this, "txt_head_title",getWindow().getDecorView());
		headLayout = (RelativeLayout) ResourceHelper.getInstance().findView(this, "layout_head",getWindow().getDecorView());

		contentLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "ug_box_content",getWindow().getDecorView());
		loadingView = (TextView) ResourceHelper.getInstance().findView(this, "ug_box_loading",getWindow().getDecorView());

		rightTitleLayout = (LinearLayout) ResourceHelper.getInstance().findView(this, "lay_title_right",getWindow().getDecorView());
		// The right-hand title area is hidden by default; subclasses must show it themselves.
		rightTitleLayout.setVisibility(View.GONE);

		// The back button closes the screen; a subclass may set its own listener after this.
		backButton.setOnClickListener(new ActivityCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 设置内容区域
	 * 
	 * @param view
	 */
	public void setLayoutContent(View view) {
		// All children are removed first, so the content area only ever holds the view passed
		// last.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
}
