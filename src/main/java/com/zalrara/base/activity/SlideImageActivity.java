/*
 * Base activity for screens that show an ad banner. Subclasses call initSlide, after their layout
 * is set, with a JSON ad array and a name used in preference keys. initSlide shows the plain title
 * when the ad was closed today or no ad is configured. Otherwise it keeps only the first ad entry,
 * deletes the cached image file of a previous image URL, shows the image through
 * SignalImageLoader, and makes a tap open the ad target and post a count. onCreate sets the window
 * style before any content is added.
 */
package com.zalrara.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalrara.base.cache.SignalImageLoader;
import com.zalrara.base.common.AsyncImageLoader;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcAdConfigItem;
import com.sangcall.mini1.R;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageActivity extends KcBaseActivity {

	private SignalImageLoader sImageLoader;

	KcAdConfigItem kcadConfigItem = null;
	protected AsyncImageLoader loader = null;
	private ImageView imageView = null;

	/**
	 * Prefix of the preference key holding the last ad image URL for each fragmentName, always
	 * with the suffix "_0".
	 */
	private String AD_CONFIG_IMG_URL = "AD_CONFIG_IMG_URL";

	protected void initSlide(String adconfig, String fragmentName) {
		sImageLoader = new SignalImageLoader(mContext);
		imageView = (ImageView) findViewById(R.id.image_slide_page);
		// The day key is year-month-day in GMT+8; Time.month counts from 0, so the middle number
		// is one less than the calendar month, and only an exact match with the stored string for
		// this fragmentName counts as closed today.
		Time time=new Time("GMT+8");
		time.setToNow();
		String time_old=KcUserConfig.getDataString(
				mContext, KcUserConfig.JKEY_AD_CLOSE_TIME + "_" + fragmentName);
		
		String time_new=time.year + "-" + time.month + "-"+time.monthDay;
		// A match only swaps the titles; the code goes on to parse and load the ad.
		if (time_old.equals(time_new)){
			// 广告今天已关闭：显示普通标题
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			findViewById(R.id.slid_title).setVisibility(View.GONE);
		}	
		
		// Only element 0 is used; invalid JSON or a missing key returns early without touching the
		// titles, and an empty array leaves kcadConfigItem null.
		try {
			JSONArray arr;
			arr = new JSONArray(adconfig);
			if (arr.length() > 0) {

				JSONObject obj = (JSONObject) arr.get(0);
				kcadConfigItem = new KcAdConfigItem();
				kcadConfigItem.setAdid(obj.getInt("adid"));
				kcadConfigItem.setAdpid(obj.getString("adpid"));
				kcadConfigItem.setName(obj.getString("name"));
				kcadConfigItem.setImg(obj.getString("img"));
				kcadConfigItem.setAdtype(obj.getString("adtype"));
				kcadConfigItem.setUrl(obj.getString("url"));
				kcadConfigItem.setSortid(obj.getInt("sortid"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		if (kcadConfigItem == null) { // no ad: the plain title
			findViewById(R.id.title).setVisibility(View.VISIBLE);
			findViewById(R.id.slid_title).setVisibility(View.GONE);
			return;
		}
		loader = new AsyncImageLoader();
		String imgurl = kcadConfigItem.getImg();
		if (imgurl != null && !imgurl.equals("")) {
			String oldImgUrl = KcUserConfig.getDataString(
					mContext, AD_CONFIG_IMG_URL + "_" + fragmentName + "_" + 0);
			// When the URL has changed, the file under ALBUM_PATH named after the old URL's last
			// segment is deleted (".../b.png" maps to ALBUM_PATH + "b.png"), and the new URL is
			// stored.
			if (!imgurl.equals(oldImgUrl)) {
				File fileLocate = new File(loader.ALBUM_PATH
						+ oldImgUrl.substring(oldImgUrl.lastIndexOf("/") + 1));
				if (fileLocate.exists()) {
					fileLocate.delete();
				}
				KcUserConfig.setData(mContext,
						AD_CONFIG_IMG_URL + "_" + fragmentName + "_" + 0, imgurl);
			}
			sImageLoader.DisplayImage(imgurl, imageView);
		}

		// "wap", "in" and "web" each open their target; any other adtype opens nothing, but the
		// count is still posted.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!KcUtil.isFastDoubleClick()) {
					if (kcadConfigItem != null) {

						CustomLog.i("beifen","跳转type === " + kcadConfigItem.getAdtype() + "  url=====" + kcadConfigItem.getUrl());
						if (kcadConfigItem.getAdtype().equals("wap")) {
							KcUtil.schemeToWap(kcadConfigItem.getUrl(),
									kcadConfigItem.getName(),
									mContext);
						} else if (kcadConfigItem.getAdtype().equals("in")) {
							KcUtil.skipForTarget(
									kcadConfigItem.getUrl(),
									mContext, 0, null);
						} else if (kcadConfigItem.getAdtype().equals("web")) {
							KcUtil.schemeToWeb(kcadConfigItem.getUrl(), mContext);
						}
						KcBizUtil.PostADCountAction(mContext, kcadConfigItem.getAdpid(),kcadConfigItem.getAdid()+"");
						
					}
				}

			}

		});
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	/**
	 * requestWindowFeature must run before any content is set, so subclasses have to call
	 * setContentView after this super call.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
