/*
 * Caches the views of one information row, which carries four alternative layouts: half-size text,
 * large picture, small picture and multi-picture. The adapter fills it once when it inflates a
 * row, stores it as the view tag, and reads it back when the row is recycled, showing one layout
 * per style.
 */
package com.zalrara.base.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InformationViewHolder {

	final KcInformationAdapter adapter;
	//半尺寸文本
	LinearLayout ll_information_single_text;
	TextView tv_information_time1;
	TextView tv_information_content1;
	//大图
	LinearLayout ll_information_text;
	TextView tv_information_time2;
		TextView tv_information_content2;
		TextView tv_information_title2;
		TextView tv_jumpbtn_title2;
	//小图
	LinearLayout ll_information_singleicon_item;
	TextView tv_information_time3;
		TextView tv_information_content3;
		TextView tv_information_title3;
		TextView tv_information_time_now3;
		TextView tv_jumpbtn_title3;
		ImageView tv_information_image3;
	//多图						
	LinearLayout ll_information_multiicon_item;
		TextView tv_information_time4;
		TextView tv_information_title4;
		ImageView tv_information_image4;
		LinearLayout ll_information_icons4;
		
	InformationViewHolder(KcInformationAdapter adapter) {
		this.adapter = adapter;
	}
}
