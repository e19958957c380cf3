/*
 * Fragment counterpart of SlideImageActivity's banner, working on the fragment's root view passed
 * to initSlide. The title, parsing and cache rules are the same, but the image comes from
 * AsyncImageLoader.loadDrawableByTag. The ImageData it returns and the data later handed to its
 * callback both go through the same step: open the Uri through the content resolver, decode it,
 * copy it into bitmap and set it on imageView. The whole body sits in one try block, which logs
 * any other exception and skips the remaining steps.
 */
package com.zalrara.base.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.zalrara.base.common.AsyncImageLoader;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.common.TagInfo;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.fragment.KcBaseFragment;
import com.zalrara.base.item.ImageData;
import com.zalrara.base.item.KcAdConfigItem;
import com.sangcall.mini1.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideImageFrament extends KcBaseFragment {
	protected ScheduledExecutorService scheduledExecutorService;

	KcAdConfigItem kcadConfigItem = null;
	protected AsyncImageLoader loader = null;
	private ImageData imgData = null;
	ImageView imageView = null;
	private TagInfo tag = null;
	/**
	 * Written both by the immediate path and by the loader callback; whichever runs last decides
	 * the bitmap kept here.
	 */
	Bitmap bitmap = null;
	private String AD_CONFIG_IMG_URL = "AD_CONFIG_IMG_URL";

	/**
	 * Views are looked up in v, the fragment's own layout, not in the activity.
	 */
	protected void initSlide(String adconfig, String fragmentName, View v) {
		try {
			imageView = (ImageView) v.findViewById(R.id.image_slide_page);
			Time time=new Time("GMT+8");
			time.setToNow();
			String time_old=KcUserConfig.getDataString(
					mContext, KcUserConfig.JKEY_AD_CLOSE_TIME + "_" + fragmentName);
			
			// Same day key as SlideImageActivity: the month counts from 0, and only an exact match
			// hides the banner title for today.
			String time_new=time.year + "-" + time.month + "-"+time.monthDay;
			if (time_old.equals(time_new)){
				// 广告今天已关闭：显示普通标题
				v.findViewById(R.id.title).setVisibility(View.VISIBLE);
				v.findViewById(R.id.slid_title).setVisibility(View.GONE);
			}			
			try {
				JSONArray arr;
				arr = new JSONArray(adconfig);
				// Only the first ad is read; a JSON error returns before the title, image or click
				// handler is set up.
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
				v.findViewById(R.id.title).setVisibility(View.VISIBLE);
				v.findViewById(R.id.slid_title).setVisibility(View.GONE);
				return;
			}
			loader = new AsyncImageLoader();
			String imgurl = kcadConfigItem.getImg();
			if (imgurl != null && !imgurl.equals("")) {
				String oldImgUrl = KcUserConfig.getDataString(
						mContext, AD_CONFIG_IMG_URL + "_" + fragmentName + "_" + 0);
				// A changed URL deletes the file named after the old URL's last path segment and
				// stores the new URL under the "_0" key.
				if (!imgurl.equals(oldImgUrl)) {
					File fileLocate = new File(loader.ALBUM_PATH
							+ oldImgUrl.substring(oldImgUrl.lastIndexOf("/") + 1));
					if (fileLocate.exists()) {
						fileLocate.delete();
					}
					KcUserConfig.setData(mContext,
							AD_CONFIG_IMG_URL + "_" + fragmentName + "_" + 0, imgurl);
				}
				tag = new TagInfo();
				tag.setUrl(imgurl);
				// The returned ImageData is used right away below, while the callback handles
				// image data delivered later through the TagInfo; both can run.
				imgData = loader.loadDrawableByTag(tag, false,
						new AsyncImageLoader.ImageCallBack() {
							@Override
							public void obtainImage(TagInfo tag) {
								ImageData img = tag.getImgData();
								// Late deliveries with no view or no image data are dropped.
								if (imageView == null || img == null) {
									return;
								}
								Uri uri = img.getUri();
								if (uri != null) {
									// The stream is closed by try-with-resources; createBitmap
									// copies the decoded bitmap, and an IOException is logged,
									// leaving the previous bitmap in place.
									try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
										bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(in));
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Type 0 and other types set the same bitmap; only the type 0
									// call is wrapped in its own try.
									if (img.getImgType() == 0) {
										try {
											imageView.setImageBitmap(bitmap);
										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {
										imageView.setImageBitmap(bitmap);

									}
								}
							}
						});
			}

			// imgData stays null when the ad has no image URL, so nothing is drawn here then.
			if (imgData != null) {
				Uri uri = imgData.getUri();
				if (uri != null) {
					try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
						bitmap = Bitmap.createBitmap(BitmapFactory.decodeStream(in));
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (imgData.getImgType() == 0) {
						try {
							imageView.setImageBitmap(bitmap);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else {
						CustomLog.i("kcdebug", "run------" + uri);
						imageView.setImageBitmap(bitmap);

					}
				}
			}

			// Dispatches by adtype ("wap", "in" or "web") and posts the ad count even when the
			// type matches none of them.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!KcUtil.isFastDoubleClick()) {
						if (kcadConfigItem != null) {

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
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
