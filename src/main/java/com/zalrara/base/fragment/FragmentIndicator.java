/*
 * Builds a horizontal bar of four equal-width bottom tabs in code and tracks which one is
 * selected. The constructor calls init, which makes each tab with createIndicator, tags it with
 * its position and routes its clicks to onClick. onClick reports a change of tab to the registered
 * listener, then setIndicator restores the old tab's normal icon and clear background and gives
 * the new tab its focused icon and white background. mCurIndicator is the shared state that both
 * onClick and setIndicator read.
 */
package com.zalrara.base.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示在底部的按钮集
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener
{
	// 字体颜色
	private static final int COLOR_SELECT = R.color.text_gray;
	/**
	 * Both colour constants use the same resource, so text colour looks the same whether a tab is
	 * selected or not.
	 */
	private static final int COLOR_UNSELECT = R.color.text_gray;

	// tab的ICON标签
	private static final String TAG_ICON_0 = "icon_tag_0";
	/**
	 * Icon tags are set on each tab's ImageView; setIndicator uses findViewWithTag with these
	 * strings to find the icon again.
	 */
	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_ICON_3 = "icon_tag_3";

	
	// tab的文字标签
	private static final String TAG_TEXT_0 = "text_tag_0";
	/**
	 * The matching tags for each tab's TextView, also used with findViewWithTag.
	 */
	private static final String TAG_TEXT_1 = "text_tag_1";
	private static final String TAG_TEXT_2 = "text_tag_2";
	private static final String TAG_TEXT_3 = "text_tag_3";


	/**
	 * Field initializers run before the constructor body, so mCurIndicator is 0 when it is copied
	 * from this.
	 */
	private int mDefaultIndicator =0;
	//业务逻辑的监听事件
	private OnIndicateListener mOnIndicateListener;
	// 底部的按钮集合
	private View[] mIndicators;
	/**
	 * Position 0-3 of the tab shown as selected, which matches the focused look that init gives
	 * tab 0.
	 */
	private int mCurIndicator;
	private Context mContext;

	/**
	 * This constructor leaves mContext and mIndicators unset, so the class can only be built with
	 * an AttributeSet, as in an inflated layout.
	 */
	private FragmentIndicator(Context context)
	{
		super(context);
	}

	public FragmentIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mCurIndicator = mDefaultIndicator;
		setOrientation(LinearLayout.HORIZONTAL);
		init();
	}

	/**
	 * Returns one tab cell: a full-size icon, a label pinned to the bottom centre and a one-pixel
	 * divider along the top edge, in that order.
	 */
	private View createIndicator(int iconId, int textId, int color,
			String strTagIcon, String strTagText)
	{
		// 底部tab的结构为relativelayout，相对布局
		RelativeLayout relative = new RelativeLayout(getContext());
		// A width of 0 with weight 1.0 lets the four cells split the bar evenly, for example 1080
		// px gives 270 px each.
		LayoutParams param_relative = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		relative.setLayoutParams(param_relative);

		// imageview在relativelayout中的布局参数
		RelativeLayout.LayoutParams param_relative_icon = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// textview在relativelayout中的布局参数
		RelativeLayout.LayoutParams param_relative_text = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 底部tab里的imageView
		ImageView imageIcon = new ImageView(getContext());
		imageIcon.setTag(strTagIcon);
		imageIcon.setLayoutParams(param_relative_icon);
		imageIcon.setImageResource(iconId);

		// 底部tab里的TextView
		param_relative_text.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param_relative_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// These margins are raw pixels, not dp.
		param_relative_text.setMargins(5, 0, 0, 5);
		TextView textIndicator = new TextView(getContext());
		textIndicator.setTag(strTagText);
		textIndicator.setLayoutParams(param_relative_text);
		// color is a resource id, so it is resolved to an ARGB value here.
		textIndicator.setTextColor(getResources().getColor(color));
		textIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		textIndicator.setText(textId);

		// tab顶部线条
		View line = new View(getContext());
		RelativeLayout.LayoutParams param_relative_line = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		param_relative_line.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line.setLayoutParams(param_relative_line);
		line.setBackgroundResource(R.color.line);

		relative.addView(imageIcon);
		relative.addView(textIndicator);
		relative.addView(line);

		return relative;
	}

	private void init()
	{
		// Array index, view tag and click case all use the same 0-3 order.
		mIndicators = new View[4];
		// 4个地方分别添加
		mIndicators[0] = createIndicator(R.drawable.ic_dial_focused,
				R.string.tab_dial, COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
		// Tab 0 starts with the selected look (focused icon, white background), matching
		// mCurIndicator = 0.
		mIndicators[0].setBackgroundResource(R.color.White);
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		this.addView(mIndicators[0]);

		mIndicators[1] = createIndicator(R.drawable.ic_contacts_list_normal,
				R.string.tab_contacts_list, COLOR_UNSELECT, TAG_ICON_1,
				TAG_TEXT_1);
		// Color.alpha(0) returns 0, which as a colour is fully transparent.
		mIndicators[1].setBackgroundColor(Color.alpha(0));
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		this.addView(mIndicators[1]);

		mIndicators[2] = createIndicator(R.drawable.ic_recharge_normal,
				R.string.tab_recharge, COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
		mIndicators[2].setBackgroundColor(Color.alpha(0));
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		this.addView(mIndicators[2]);
		
		mIndicators[3] = createIndicator(R.drawable.ic_myself_normal,
				R.string.tab_myself, COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
		mIndicators[3].setBackgroundColor(Color.alpha(0));
		mIndicators[3].setTag(3);
		mIndicators[3].setOnClickListener(this);
		this.addView(mIndicators[3]);
		

	}

	/**
	 * 设置按钮切换事件监听器
	 * @param listener 按钮切换时回调的监听器
	 */
	public void setOnIndicateListener(OnIndicateListener listener)
	{
		// When no listener is set, onClick ignores taps and the highlight never moves.
		mOnIndicateListener = listener;
	}
	
	/**
	 * indicate点击事件，以View为参数回调监听器
	 */
	@Override
	public void onClick(View v)
	{
		if (mOnIndicateListener != null)
		{
			// The tag is the Integer set in init; only the four tab cells carry this listener.
			switch ((Integer) v.getTag())
			{
			case 0:
				// A tap on the tab that is already selected does nothing and logs no event.
				if (mCurIndicator != 0)
				{
					// The listener runs before setIndicator, so during the callback mCurIndicator
					// still holds the old tab.
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
					MobclickAgent.onEvent(mContext, "DialClick");
				}
				break;
			case 1:
				if (mCurIndicator != 1)
				{
					mOnIndicateListener.onIndicate(v, 1);
					setIndicator(1);
					MobclickAgent.onEvent(mContext, "ContactClick");
				}
				break;
			case 2:
				if (mCurIndicator != 2)
				{
					mOnIndicateListener.onIndicate(v, 2);
					setIndicator(2);
					MobclickAgent.onEvent(mContext, "RechargeClick");
				}
				break;
			case 3:
				if (mCurIndicator != 3)
				{
					mOnIndicateListener.onIndicate(v, 3);
					setIndicator(3);
					MobclickAgent.onEvent(mContext, "MeClick");
				}
				break;
			}
		}
	}
	/**
	 * 设置fragment切换的按钮选中状态
	 * @param index 要选中的按钮序号
	 */
	public void setIndicator(int index)
	{
		// The old tab is reset first, so when index equals mCurIndicator the same tab ends up
		// focused again.
		mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
		switch (mCurIndicator)
		{
		case 0:
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0))
			.setImageResource(R.drawable.ic_dial_normal);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 1:
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1))
			.setImageResource(R.drawable.ic_contacts_list_normal);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 2:
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2))
			.setImageResource(R.drawable.ic_recharge_normal);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 3:
			((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3))
			.setImageResource(R.drawable.ic_myself_normal);
			((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		}
		
	
		// index must be 0-3; anything else throws after the old tab has already lost its
		// highlight.
		mIndicators[index].setBackgroundResource(R.color.White);
		switch (index)
		{
		case 0:
			((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_0))
			.setImageResource(R.drawable.ic_dial_focused);
			((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_0))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 1:
			((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_1))
			.setImageResource(R.drawable.ic_contacts_list_focused);
			((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_1))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 2:
			((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_2))
			.setImageResource(R.drawable.ic_recharge_focused);
			((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_2))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		case 3:
			((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_3))
			.setImageResource(R.drawable.ic_myself_focused);
			((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_3))
			.setTextColor(getResources().getColor(COLOR_UNSELECT));
			break;
		}
		// Recorded last so the next call knows which tab to reset.
		mCurIndicator = index;
	}

	/**
	 * onIndicate gets the tapped tab view and its 0-3 position.
	 */
	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}
}
