/*
 * Binds rich messages to a list where each data element is itself a list, with the message record
 * at index 0 and its content items at index 1. getView maps the message style to one of four
 * layouts and fills it from the first content item. It loads pictures through one shared
 * AsyncBitmapLoader and adds a tap listener that opens the item's jump target and sends a
 * statistics broadcast. A long press asks for confirmation, then deletes the message through
 * KcRichMessage, passing the caller's Handler along. refresh replaces the list contents in place
 * and redraws.
 */
package com.zalrara.base.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrara.base.common.AsyncBitmapLoader;
import com.zalrara.base.common.AsyncBitmapLoader.ImageCallBack;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.common.TagInfo;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/**
 * 咨询录适配器
 */
public class KcInformationAdapter extends BaseAdapter{
	public final String TAG = "KcInformationAdapter";
	Activity mContext = null;
	/**
	 * The caller's list object is kept, not a copy, so refresh changes that same list.
	 */
	private ArrayList data = null;
	Resources resource;
	private AsyncBitmapLoader loader;// 异步加载图片
	/**
	 * Passed unchanged to KcRichMessage.deleteMessage when a long-press delete is confirmed.
	 */
	Handler mHandler;
	public KcInformationAdapter(Activity context,ArrayList data,Handler handler){
		this.mContext = context;
		this.data = data;
		mInflater = LayoutInflater.from(mContext);
		this.mHandler=handler;
		resource = mContext.getResources();
		loader = new AsyncBitmapLoader();
	}
	private LayoutInflater mInflater;
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// IDs are plain positions, so a row's ID changes when refresh shifts its place.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InformationViewHolder holder;
		ArrayList row = (ArrayList) data.get(position);
		// A null or empty row skips all binding and listeners, and the view is returned as it came
		// in.
		if (row!=null&&row.size()>0) {
			KcRichMsgItem item = (KcRichMsgItem)row.get(0);//咨询录表item
			// A non-empty row must also hold the content list at index 1, or this get throws.
			ArrayList  subdata = (ArrayList) row.get(1);//内容表item的listview
			// createTime must be at least 16 characters long. Characters 0–9 are passed as the
			// date part and characters 11–15 as the hour-and-minute part; character 10, the
			// separator, is skipped.
			String time = KcUtil.kc_times_conversion_forcallog(item.getCreateTime().substring(0, 10), item.getCreateTime().substring(11,16));//接收到消息的日期，时间
			int msgstyle;//头条模板类型
			// Style 0 is treated as plain text. For example, getMsgStyle() 0 gives msgstyle 1,
			// while 3 stays 3.
			if (item.getMsgStyle() == 0) {
				msgstyle=1;
			}else {
				msgstyle=item.getMsgStyle();
			}
			// A final copy, so the tap listener created below can read the style.
			final int what= msgstyle;
			// One inflated layout holds all four templates, so any recycled row can show any style
			// by toggling visibility.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.kc_information_content, null);
				holder = new InformationViewHolder(this);
				//半屏文本
				holder.ll_information_single_text = (LinearLayout) convertView.findViewById(R.id.ll_information_single_text);
				holder.tv_information_time1 = (TextView) convertView.findViewById(R.id.tv_information_time1);
				holder.tv_information_content1 = (TextView) convertView.findViewById(R.id.tv_information_content1);
				// This only primes a new row; each case below sets the time again, so recycled
				// rows get their own message's time.
				holder.tv_information_time1.setText(time);
				//大图文
				holder.ll_information_text = (LinearLayout) convertView.findViewById(R.id.ll_information_text);
				holder.tv_information_time2 = (TextView) convertView.findViewById(R.id.tv_information_time2);
				holder.tv_information_content2 = (TextView) convertView.findViewById(R.id.tv_information_content2);
				holder.tv_information_title2 = (TextView) convertView.findViewById(R.id.tv_information_title2);
				holder.tv_jumpbtn_title2= (TextView) convertView.findViewById(R.id.tv_jumpbtn_title2);
				holder.tv_information_time2.setText(time);
				//小图文
				holder.ll_information_singleicon_item = (LinearLayout) convertView.findViewById(R.id.ll_information_singleicon_item);
				holder.tv_information_time3 = (TextView) convertView.findViewById(R.id.tv_information_time3);
				holder.tv_information_content3 = (TextView) convertView.findViewById(R.id.tv_information_content3);
				holder.tv_information_title3 = (TextView) convertView.findViewById(R.id.tv_information_title3);
				holder.tv_information_time_now3= (TextView) convertView.findViewById(R.id.tv_information_time_now3);
				holder.tv_jumpbtn_title3= (TextView) convertView.findViewById(R.id.tv_jumpbtn_title3);
				holder.tv_information_image3 = (ImageView) convertView.findViewById(R.id.tv_information_image3);
				holder.tv_information_time3.setText(time);
				//多个图文
				holder.ll_information_multiicon_item = (LinearLayout) convertView.findViewById(R.id.ll_information_multiicon_item);
				holder.tv_information_time4 = (TextView) convertView.findViewById(R.id.tv_information_time4);
				holder.tv_information_title4 = (TextView) convertView.findViewById(R.id.tv_information_title4);
				holder.tv_information_image4 = (ImageView) convertView.findViewById(R.id.tv_information_image4);
				holder.ll_information_icons4 = (LinearLayout) convertView.findViewById(R.id.ll_information_icons4);
               holder.tv_information_time4.setText(time);
				convertView.setTag(holder);
			} else {	
				holder=(InformationViewHolder) convertView.getTag();
			}
			// With no content items, no layout is filled and no tap listener is set. Only the
			// long-press delete below is attached.
			if (subdata.size()>0) {
				// Every style takes its text, image and jump target from the first content item;
				// the multi-picture case also uses the rest.
				final KcRichMsgContentItem subitem = (KcRichMsgContentItem) subdata.get(0);//内容表单个item
				// Each case shows one container and hides the other three, so a recycled row never
				// keeps a layout from a previous style.
				switch (msgstyle) {
				case 1://文本
					holder.ll_information_single_text.setVisibility(View.VISIBLE);
					holder.ll_information_text.setVisibility(View.GONE);
					holder.ll_information_singleicon_item.setVisibility(View.GONE);
					holder.ll_information_multiicon_item.setVisibility(View.GONE);
					holder.tv_information_content1.setText(subitem.getSummary());
					holder.tv_information_time1.setText(time);
					break;
				case 2://大图文
					holder.ll_information_text.setVisibility(View.VISIBLE);
					holder.ll_information_single_text.setVisibility(View.GONE);
					holder.ll_information_singleicon_item.setVisibility(View.GONE);
					holder.ll_information_multiicon_item.setVisibility(View.GONE);
					holder.tv_information_title2.setText(subitem.getMsgTitle());
					holder.tv_information_content2.setText(subitem.getSummary());
					holder.tv_information_time2.setText(time);
					String jumpBtnTitle2=subitem.getJumpBtnTitle();
					CustomLog.i(TAG, "jumpBtnTitle2============="+jumpBtnTitle2);
					// Null and empty titles both clear the button text, so a recycled row does not
					// keep an older title.
					if (jumpBtnTitle2==null||"".equals(jumpBtnTitle2)) {
						holder.tv_jumpbtn_title2.setText("");
					}else {
						holder.tv_jumpbtn_title2.setText(jumpBtnTitle2);
					}					 
				break;
				case 3://小图文
					holder.tv_information_time3.setText(time);
					holder.ll_information_singleicon_item.setVisibility(View.VISIBLE);
					holder.ll_information_text.setVisibility(View.GONE);
					holder.ll_information_single_text.setVisibility(View.GONE);
					holder.ll_information_multiicon_item.setVisibility(View.GONE);
					// effectTime must have at least 10 characters after trimming. Characters 5–6
					// are taken as the month and 8–9 as the day, so a yyyy-MM-dd value with month
					// 03 and day 07 shows as 03月07日.
					String effectTime = item.getEffectTime().trim();
					String month = effectTime.substring(5, 7);
					String day = effectTime.substring(8, 10);
					holder.tv_information_time_now3.setText(month+"月"+day+"日");
					holder.tv_information_title3.setText(subitem.getMsgTitle());
					holder.tv_information_content3.setText(subitem.getSummary());
					//加载图片
					TagInfo tagInfo3=new TagInfo();
					tagInfo3.setPosition(subitem.getImgIndex());
					String imgUrl3 = subitem.getImgUrl().substring(Math.max(0, subitem.getImgUrl().indexOf("http://")));
					tagInfo3.setUrl(imgUrl3);
					tagInfo3.setMsgid(subitem.getMsgId());
					// The view's tag records which URL this row now expects, in step with the
					// TagInfo given to the loader.
					holder.tv_information_image3.setTag(imgUrl3);
					// The callback does nothing, so only a bitmap returned right away is shown.
					// The requested size is the screen width by 213.34 dp, truncated: at density
					// 2.0, (int)(426.68) gives 426 pixels.
					Bitmap bitmap3= loader.loadDrawableByTag(tagInfo3, new ImageCallBack() {						
						@Override
						public void obtainImage(TagInfo tagInfo) {												
						}
					}, GlobalVariables.width, (int)(213.34*GlobalVariables.density));
					if (bitmap3 != null) {
						holder.tv_information_image3.setImageBitmap(bitmap3);
					}else {
					holder.tv_information_image3.setImageDrawable(null); // no picture of another message
					CustomLog.i(TAG, "单图文=========="+"为空");
				}
				// Same null-or-empty rule as the large-picture button title.
				String jumpBtnTitle3=subitem.getJumpBtnTitle();
				if (jumpBtnTitle3==null||"".equals(jumpBtnTitle3)) {
					holder.tv_jumpbtn_title3.setText("");
				}else {
					holder.tv_jumpbtn_title3.setText(jumpBtnTitle3);
				}					
				break;
				case 4://多图文	
					holder.ll_information_multiicon_item.setVisibility(View.VISIBLE);
					holder.ll_information_singleicon_item.setVisibility(View.GONE);
					holder.ll_information_text.setVisibility(View.GONE);
					holder.ll_information_single_text.setVisibility(View.GONE);
					holder.tv_information_time4.setText(time);
					holder.tv_information_title4.setText(subitem.getMsgTitle());
                    // Thumbnails are rebuilt on every bind, so a recycled row's old thumbnail
                    // views are removed first or they would pile up.
                    holder.ll_information_icons4.removeAllViews();
					TagInfo tagInfo4=new TagInfo();
					// Unlike the other image requests, this TagInfo carries the list position
					// rather than the item's image index.
					tagInfo4.setPosition(position);
					String imgUrl4 = subitem.getImgUrl().substring(Math.max(0, subitem.getImgUrl().indexOf("http://")));
					tagInfo4.setUrl(imgUrl4);
					tagInfo4.setMsgid(subitem.getMsgId());
					holder.tv_information_image4.setTag(imgUrl4);
					Bitmap bitmap4= loader.loadDrawableByTag(tagInfo4, new ImageCallBack() {						
						@Override
						public void obtainImage(TagInfo tagInfo) {												
						}
					}, GlobalVariables.width, (int)(213.34*GlobalVariables.density));
					if (bitmap4 != null) {
						holder.tv_information_image4.setImageBitmap(bitmap4);
					}else {
					holder.tv_information_image4.setImageDrawable(null);
					CustomLog.i(TAG, "多图文大图=========="+"为空");
				}
				//加载小图
				for (int i = 1; i <subdata.size(); i++) {
					final KcRichMsgContentItem contentItem = (KcRichMsgContentItem) subdata.get(i);//内容表单个item
					// A new thumbnail view is inflated per item each time the row is bound; none
					// are reused.
					View convertView2 = mInflater.inflate(R.layout.kc_information_multiicon_item_smale, null);
					ImageView tv_information_img = (ImageView) convertView2.findViewById(R.id.iv_information_img);	
					TextView tv_information_content4= (TextView) convertView2.findViewById(R.id.tv_information_content);					
					tv_information_content4.setText(contentItem.getMsgTitle());
					TagInfo tagInfo4small=new TagInfo();
					tagInfo4small.setPosition(contentItem.getImgIndex());
					String imgUrl4small = contentItem.getImgUrl().substring(Math.max(0, contentItem.getImgUrl().indexOf("http://")));
					tagInfo4small.setUrl(imgUrl4small);
					tagInfo4small.setMsgid(contentItem.getMsgId());
					tv_information_img.setTag(imgUrl4small);
					// Thumbnails are requested as 45.34 dp squares: at density 2.0, (int)(90.68)
					// gives 90 by 90 pixels. With no bitmap, the newly inflated view just shows no
					// image.
					Bitmap bitmap4Small= loader.loadDrawableByTag(tagInfo4small, new ImageCallBack() {						
						@Override
						public void obtainImage(TagInfo tagInfo) {												
						}
					}, (int)(45.34*GlobalVariables.density), (int)(45.34*GlobalVariables.density));
					if (bitmap4Small != null) {
						tv_information_img.setImageBitmap(bitmap4Small);
					}else {
					CustomLog.i(TAG, "多图文小图=========="+"为空"+i);
				}
				holder.ll_information_icons4.addView(convertView2);
				// Each thumbnail opens its own content item and reports that item's message ID and
				// image index. The outer row listener covers taps outside the thumbnails.
				convertView2.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Drops a tap that KcUtil judges too close to the previous one, so a
						// double tap does not open the target twice.
						if (KcUtil.isFastDoubleClick()) {
							return;
						}
						CustomLog.i(TAG, "view _ jumpurl ====== " + contentItem.getJumpUrl());
						KcUtil.jumpTo(contentItem, mContext);
						KcBizUtil.sendStatisticsBrodcast(mContext, contentItem.getMsgId()+"", contentItem.getImgIndex()+"");
					}
				});
					
				}
				
				
					default:
						break;
				}
				// Set on every bind so a recycled row opens the current message's first item, not
				// an earlier one.
				convertView.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						if (KcUtil.isFastDoubleClick()) {
							return;
						}
						// Text messages have no jump target, so a tap does nothing.
						if (what==1) {//文本
							return;
						}
						
						KcUtil.jumpTo(subitem, mContext);
						// IDs go out as strings built by concatenating each number with "".
						KcBizUtil.sendStatisticsBrodcast(mContext, subitem.getMsgId()+"", subitem.getImgIndex()+"");
					}
				});
			}
			
		//长按删除
		convertView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The row is deleted only on the confirm button. Both buttons dismiss the dialog
				// themselves.
				KcUtil.showYesNoDialog(mContext, resource.getString(R.string.information_activity_isdelete),
						"您确定要删除此条消息吗？", "确定", "取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								// A message ID of -1 skips the database call, and the dialog still
								// closes.
								if (item.getMsgId() != -1) {
									//删除数据库
									KcRichMessage.deleteMessage(item.getMsgId()+"", mHandler, mContext);
								}
								dialogInterface.dismiss();
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
						// Returning true consumes the long press, so the row's tap listener does
						// not also fire when the finger lifts.
						return true;
			}
		});	

		}
	
		
	
	
		return convertView;
	}
	
	/**
	 * Copies the new rows into the existing list with clear then addAll, so the list object stays
	 * the same.
	 */
	public void refresh(ArrayList data) {
		if (data!=null) {
			this.data.clear();
			this.data.addAll(data);
		}
		// Runs even when the argument is null, which only redraws the current rows.
		this.notifyDataSetChanged();
	}

}
