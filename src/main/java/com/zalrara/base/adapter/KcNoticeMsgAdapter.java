/*
 * Lists notices held in the static KcNotice.noticeViewList, showing each one's converted time and
 * body text. Binding a row with an ordinary text body also marks an unread notice as read, sends a
 * push_notify statistic request, and attaches a long-press menu that deletes the notice and
 * redraws. A body equal to one fixed numeric string is read as a string resource instead, and that
 * row gets no delete action.
 */
package com.zalrara.base.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gl.incall.ApiRequester;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.item.KcNoticeItem;
import com.sangcall.mini1.R;

import java.util.Hashtable;

public class KcNoticeMsgAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;

	Activity mcontxt = null;
	public KcNoticeMsgAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}
	public KcNoticeMsgAdapter(Activity context,Handler handler) {
		mInflater = LayoutInflater.from(context);
		mcontxt = context;
	}
	@Override
	public int getCount() {
		// Row count and items come straight from the shared static list, so changes to it show up
		// on the next redraw.
		return com.zalrara.base.db.provider.KcNotice.noticeViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return com.zalrara.base.db.provider.KcNotice.noticeViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
    	NoticeViewHolder holder;

    	final KcNoticeItem item = (KcNoticeItem) com.zalrara.base.db.provider.KcNotice.noticeViewList.get(position);

    	if (convertView == null) {
    		convertView = mInflater.inflate(R.layout.kc_message_item, null);
    		// The row is given list layout params itself because it is inflated without a parent:
    		// full width, height fitted to its content.
    		convertView.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        	holder = new NoticeViewHolder(this);
            holder.time = (TextView) convertView.findViewById(R.id.message_time);
        	holder.title = (TextView) convertView.findViewById(R.id.message_title_textview);
    	} else {
    		holder = (NoticeViewHolder)convertView.getTag();
    	}

    	// messagetime needs at least 16 characters: characters 0–9 go in as the date part and
    	// 11–15 as the hour-and-minute part.
    	holder.time.setText(KcUtil.kc_times_conversion_forcallog(item.messagetime.substring(0, 10), item.messagetime.substring(11, 16)) );
    	
    	// Only this exact string is parsed with Integer.parseInt and shown through getString; any
    	// other body is shown as it is.
    	if (item.messagebody.equals("2131230722")) {//不显示消息正文，从资源获取
        	holder.title.setText(mcontxt.getString(Integer.parseInt(item.messagebody)));	
        	convertView.setOnLongClickListener(null); // a recycled row deletes no other notice
    	} else {
        	holder.title.setText(item.messagebody);
        	final String notice_id = item.notice_id;//获取消息ID，用于长按删除操作
        	// Runs when the row is bound, not when it is tapped, so simply showing an unread
        	// notice counts it as read.
        	goNoticeContentActivity(item);
        	//长按删除数据
        	convertView.setOnLongClickListener(new OnLongClickListener() {
				
				
				@Override
				public boolean onLongClick(View v) {
	                  showDeleteChoice(notice_id);
	                   return true;
				}
			});
    	}
    	CustomLog.i("beifen", "跳转链接 ==== "+item.messagelink);
    	// The holder is set as the tag on every bind, whether the view was inflated or recycled.
    	convertView.setTag(holder);
		return convertView;
	}
	//咨询录的点击操作，
	public void goNoticeContentActivity(KcNoticeItem item){
		// Only notices of type "0" are updated and reported; any other type returns at once.
		if (item.messagetype.equals("0")) {	
			com.zalrara.base.db.provider.KcNotice.updateNotice(mcontxt, item.notice_id);//更改状态
			item.messagetype = "1"; // read: shown again, it is not reported again
			Hashtable<String, String> params = new Hashtable<String, String>();
	        params.put("push_id", item.messageid);	
	        // The notice's messageid is sent as push_id.
	        ApiRequester.getInstance().sendRequest(mcontxt, "/statistic/push_notify", "auto", params, "com.kc.logic.feedback");  
		}
		
	}
	  public void showDeleteChoice(final String notice_id){   //弹窗删除
		  String[] items={"删除该记录"};
		  AlertDialog dialog1=new AlertDialog.Builder(mcontxt).setTitle("消息选择")
		   .setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The menu has a single entry, so index 0 is the delete choice.
				if (which==0) {
					KcNotice.delNotice(mcontxt, notice_id);
					// Redraws so the list reads count and rows from noticeViewList again after the
					// delete.
					notifyDataSetChanged();
				}
			}
		})
		.create();
		  dialog1.show();
	
		
	  }
}
