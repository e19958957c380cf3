/*
 * Full-screen image viewer. onCreate reads the start position, the image URL array and a loop flag
 * from the intent and builds the image display options. It then calls initViews, which sets up the
 * pager and one indicator dot per image. The page-change listener and the pager adapter get this
 * activity, and the static accessors give them the dot update, loop flag and display options.
 */
package com.calritor.box.activity;

import app.ads.ImagePagerAdapter;
import box.sdk.core.PageChangeListener;
import app.ads.ResourceHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 大图浏览页面
 * 
 */
public class UGBoxBigImageActivity extends Activity {
	private RelativeLayout rootLayout;
	private ViewPager pager;
	private ViewGroup pointGroup;
	private String[] imgUrls;
	private DisplayImageOptions displayOptions;
	/**
	 * Index of the first page shown; taken from the "pos" extra, default 0.
	 */
	private int position = 0;

	private ImageView[] pointViews;
	private boolean isLoop;

	/**
	 * 界面初始化绑定
	 */
	private void initViews() {
		// 创建根布局
		rootLayout = (RelativeLayout) ResourceHelper.getInstance().getLayout(this, "ug_box_big_img");
		setContentView(rootLayout);

		// 创建下标指示点
		pager = (ViewPager) ResourceHelper.getInstance().findView(this, "pager",rootLayout);
		pointGroup = (ViewGroup) ResourceHelper.getInstance().findView(this, "point_group",rootLayout);
		// Sized to the URL count before createPointViews fills it, so dot i matches page i; the
		// intent must carry "imgUrls".
		pointViews = new ImageView[imgUrls.length];
		createPointViews(imgUrls.length);

		// 赋值
		pager.setAdapter(new ImagePagerAdapter(UGBoxBigImageActivity.this, imgUrls));
		pager.setCurrentItem(position);
		// 改变点状态
		highlightPoint(position);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		// With one image the dots are hidden; INVISIBLE still keeps their space.
		if (imgUrls.length == 1) {
			pointGroup.setVisibility(View.INVISIBLE);
		} else {
			pointGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建对应的点
	 * 
	 * @param pageSize
	 */
	private void createPointViews(int pageSize) {
		// Clears any earlier dots so calling this again does not add duplicates.
		if (pointGroup != null) {
			pointGroup.removeAllViews();
		}
		int selectorId = ResourceHelper.getInstance().getDrawableId(this,
				"ug_box_big_img_point_selector");
		for (int i = 0; i < pageSize; i++) {
			ImageView point = new ImageView(this);
			// 设置点的大小
			FrameLayout.LayoutParams framelayoutparams = new FrameLayout.LayoutParams(15, 15);
			point.setLayoutParams(framelayoutparams);
			point.setPadding(2, 0, 0, 0);
			point.setImageResource(selectorId);
			pointViews[i] = point;
			pointGroup.addView(pointViews[i]);
		}
	}

	/**
	 * 点的点亮状态处理
	 * 
	 * @param selector
	 */
	private void highlightPoint(int selector) {
		// Only the dot at the selected index is enabled. Example: with 3 images and selector 1,
		// dots 0 and 2 are disabled and dot 1 is enabled; an index outside the range disables all
		// of them.
		for (int i = 0; i < pointViews.length; i++) {
			if (i == selector) {
				pointViews[i].setEnabled(true);
			} else {
				pointViews[i].setEnabled(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		position = intent.getIntExtra("pos", 0);
		imgUrls = intent.getStringArrayExtra("imgUrls");
		// The loop flag is read from the "lunBo" extra and defaults to false.
		isLoop = intent.getBooleanExtra("lunBo", false);
		// 图片显示参数
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// Must follow the extras, because initViews needs imgUrls and position.
		initViews();
	}

	/**
	 * Static accessors for classes given this activity: setCurrentPoint moves the lit dot, and the
	 * others return the loop flag and display options.
	 */
	public static void setCurrentPoint(UGBoxBigImageActivity uGBoxBigImageActivity, int position) {
		uGBoxBigImageActivity.highlightPoint(position);
	}

	public static boolean isLoop(UGBoxBigImageActivity uGBoxBigImageActivity) {
		return uGBoxBigImageActivity.isLoop;
	}

	public static DisplayImageOptions getDisplayOptions(UGBoxBigImageActivity uGBoxBigImageActivity) {
		return uGBoxBigImageActivity.displayOptions;
	}

}
