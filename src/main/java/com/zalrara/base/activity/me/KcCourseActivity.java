/*
 * Shows a tutorial menu of four tappable rows and sends each tap to another screen. onCreate
 * inflates the layout, sets the title and back button, binds the rows through initView, then
 * registers the activity with KcApplication. onClick drops rapid repeat taps. It then opens a
 * screen by code string through KcUtil.startActivity, or opens KcFeedBackActivity directly.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.sangcall.mini1.R;

/**
 * 功能简介：使用教程 
 */
public class KcCourseActivity extends KcBaseActivity implements View.OnClickListener
{
	/**
	 * All four rows share this activity as their click listener, and onClick tells them apart only
	 * by view id.
	 */
	private RelativeLayout course_sense_layout;
	private RelativeLayout course_tariff_layout;
	private RelativeLayout course_help_layout;
	private RelativeLayout course_opinion_tickling_layout;
	
	private void initView()
	{
		course_sense_layout = (RelativeLayout) findViewById(R.id.course_sense_layout);
		course_tariff_layout = (RelativeLayout) findViewById(R.id.course_tariff_layout);
		course_help_layout = (RelativeLayout) findViewById(R.id.course_help_layout);
		course_opinion_tickling_layout = (RelativeLayout) findViewById(R.id.course_opinion_tickling_layout);
		
		course_sense_layout.setOnClickListener(this);
		course_tariff_layout.setOnClickListener(this);
		course_help_layout.setOnClickListener(this);
		course_opinion_tickling_layout.setOnClickListener(this);
	}
	
	@Override
	protected void handleBaseMessage(Message msg)
	{
		super.handleBaseMessage(msg);
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent)
	{
		super.handleKcBroadcast(context, intent);
	}

	@Override
	public void onClick(View v)
	{
		// Taps flagged by KcUtil.isFastDoubleClick return here before the switch, so they start no
		// screen.
		if (KcUtil.isFastDoubleClick())
		{
			return;
		}
		switch (v.getId())
		{
		case R.id.course_tariff_layout:
			KcUtil.startActivity("3015", mContext);
			break;
		case R.id.course_help_layout:
			KcUtil.startActivity("3019", mContext);
			break;
		case R.id.course_opinion_tickling_layout:
			this.startActivity(this, KcFeedBackActivity.class);
			break;
		// course_sense_layout has no case of its own, so its clicks land here and start nothing.
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_course_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.my_tv5);
		showLeftNavaBtn(R.drawable.kc_back);
		// initView must run after setContentView, because findViewById returns null before the
		// layout is set.
		initView();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
}
