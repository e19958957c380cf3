/*
 * Renders the shared call log list in KcPhoneCallHistory.callLogViewList as rows, one row per
 * grouped entry with its type icon, name or number, call count, time and location. Each row has a
 * footer of actions (call, message, record details, contact details or add contact) that is
 * collapsed unless its position is in mOpenItem. Tapping the arrow button stores that position,
 * redraws the list through KcDialFragment.mListAdapter, and uses oldPosition and old_Btn_index so
 * that a second tap on the same row collapses it again. A long press opens a chooser dialog built
 * from click_listener, whose actions act on menuPosition, the row that was long-pressed.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrara.base.activity.calllog.KcCallLogDetailsActivity;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.fragment.KcDialFragment;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.base.util.CustomAlertDialog;
import com.zalrara.base.util.ViewExpandAnimation;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class KcCallLogAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	Context mcontxt = null;

	/**
	 * Caches the screen width and density so getView can measure each footer at a fixed width.
	 */
	public KcCallLogAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
		this.mcontxt = c;
		mOpenItem = new ArrayList();
		mLcdWidth = c.getResources().getDisplayMetrics().widthPixels;
		mDensity = c.getResources().getDisplayMetrics().density;
	}
	/**
	 * Chooser actions in the order they are added in getView: delete, call, SMS, record details,
	 * contact details. The list is rebuilt on every getView call, and none of them capture a row:
	 * they read menuPosition when clicked.
	 */
	ArrayList click_listener;
	CustomAlertDialog dialog;
	/**
	 * Row the chooser dialog acts on; set on long press, -1 until then.
	 */
	int menuPosition = -1;
	/**
	 * Row toggled open by the last arrow tap, or -1 after it was closed; compared with the tapped
	 * position to tell opening from closing.
	 */
	int oldPosition = -1;
	/**
	 * btn_index as it was at the last opening tap; reset to -1 together with oldPosition when the
	 * row closes.
	 */
	int old_Btn_index = -1;
	/**
	 * Set to 1 by the arrow button's touch listener before its click handler runs.
	 */
	int btn_index = -1;
	@Override
	public int getCount() {
		// Reads the static list directly, so callers must call notifyDataSetChanged after that
		// list changes.
		return KcPhoneCallHistory.callLogViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return KcPhoneCallHistory.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	private int mLcdWidth = 0;
	private float mDensity = 0;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		final KcCallLogListItem callLogListItem = (KcCallLogListItem) getItem(position);
		KcCallLogItem callLogItem = callLogListItem.getFirst();
		final String itemLocalName = callLogListItem.getLocalName();
		int itemSize = callLogListItem.getChilds().size();
		String calltimestamp = null;
		// Defaults to "1" so a group without a first item is styled as a type-1 call.
		String ctype = "1";
		String callName = null;
		String callNumber = null;
		if (callLogItem != null) {
			ctype = callLogItem.ctype;
			callName = callLogItem.callName;
			callNumber = callLogItem.callNumber; 
			// The time is formatted only when there is a first item; otherwise the time field is
			// set to null text.
			calltimestamp = KcUtil.kc_times_conversion_forcallog_too(callLogItem.calltimestamp);
		}
		
		final String finalNumber = callNumber;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.kc_calllog_list_item, null);
			// Inflated without a parent, so list layout params are set here to make the row full
			// width with its content's height.
			convertView.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();

			holder.prog_list_layout = (RelativeLayout) convertView.findViewById(R.id.prog_list_text);

			holder.title = (TextView) convertView.findViewById(R.id.prog_list_title); //呼叫姓名
			holder.calllog_times = (TextView)convertView.findViewById(R.id.calllog_times); //呼叫次数
			holder.content_local = (TextView) convertView.findViewById(R.id.prog_list_content_local);  //手机归属
			holder.footer = (RelativeLayout) convertView.findViewById(R.id.footer); //点击展开的菜单父布局
			holder.btn_calllog_tel = (Button) convertView.findViewById(R.id.btn_calllog_tel); //拨打电话
			holder.btn_calllog_message = (Button)convertView.findViewById(R.id.btn_calllog_message); //发送信息
			holder.btn_calllog_more = (Button) convertView.findViewById(R.id.btn_calllog_more); //更多
			holder.btn_calllog_information = (Button) convertView.findViewById(R.id.btn_calllog_information);  //详情 有手机联系人
			holder.btn_calllog_information2 = (Button)convertView.findViewById(R.id.btn_calllog_information2); //详情 无手机联系人
			holder.infoicon = (ImageView) convertView.findViewById(R.id.prog_list_icon);  //记录类型
			holder.button = (ImageView) convertView.findViewById(R.id.prog_list_button); //弹出VIEW
			holder.call_time = (TextView) convertView.findViewById(R.id.prog_list_time);  //通话时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.infoicon.setVisibility(View.VISIBLE);
		// Types "1" and "2" hide the location line and use the call_log_title colour; "3" and any
		// other value show it and use call_log_title2.
		if ("1".equals(ctype)) {
			holder.content_local.setVisibility(View.GONE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_1);
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title
					));
		} else if("2".equals(ctype))  {
			holder.content_local.setVisibility(View.GONE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_2);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title
					));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title));
		}else if("3".equals(ctype)){
			holder.content_local.setVisibility(View.VISIBLE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_3);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2
					));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
		}else{
			holder.content_local.setVisibility(View.VISIBLE);
			holder.infoicon.setImageResource(R.drawable.call_log_icon_3);
			holder.title.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2
					));
			holder.calllog_times.setTextColor(mcontxt.getResources().getColor(R.color.call_log_title2));
		}

		String showName = callName;
		// Falls back to the number when there is no name, so a contact-less entry shows its number
		// as the title.
		if(callName==null || callName.length()==0){
			showName = callNumber;
		}
		final String finalName = showName;

		// A title that passes checkPhone has no contact name, so the add-contact button and the
		// location line are shown in place of the contact-details button.
		if (KcUtil.checkPhone(showName)) {
			holder.btn_calllog_information.setVisibility(View.GONE);
			holder.btn_calllog_information2.setVisibility(View.VISIBLE);
			holder.content_local.setVisibility(View.VISIBLE);
		} else {
			holder.btn_calllog_information2.setVisibility(View.GONE);
			holder.btn_calllog_information.setVisibility(View.VISIBLE);
		}
		holder.title.setText(showName);
		holder.title.setVisibility(View.VISIBLE);
		
		holder.call_time.setText(calltimestamp);
		// The count is shown only for groups with more than one call, e.g. 3 calls give "(3)"; a
		// single call shows nothing.
		if(itemSize>1){
			holder.calllog_times.setText("("+itemSize+")");
			
		}else{
			holder.calllog_times.setText("");
		}
		// An empty location hides the line even for types where the branch above made it visible.
		if(!KcUtil.isNull(itemLocalName)){
			holder.content_local.setText(itemLocalName);
		}else{
			holder.content_local.setVisibility(View.GONE);
		}
		holder.button.setVisibility(View.VISIBLE);
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Every tap marks this row as the open one; only when it differs from oldPosition is
			// the list redrawn so the previous row's footer collapses.
			if (!KcUtil.isFastDoubleClick()) {
				MobclickAgent.onEvent(mcontxt, "Rec_Details");
				boolean flag = true;
				itemStatusChanged(position);
				if (oldPosition != position) {
					if(KcPhoneCallHistory.callLogViewList.size()>0){
						KcDialFragment.mListAdapter.notifyDataSetChanged();
					}
				}
				
				if(oldPosition==position){
					// A second tap on the open row with the same btn_index collapses the footer;
					// otherwise ReopenFooterListener plays the animation twice, closing and then
					// reopening it.
					if(old_Btn_index==btn_index){
						flag=false;
						holder.footer.startAnimation(new ViewExpandAnimation(holder.footer));
					}else{
						if(old_Btn_index!=btn_index){
							ViewExpandAnimation viewExpandAnimation = new ViewExpandAnimation(holder.footer);
							viewExpandAnimation.setAnimationListener(new ReopenFooterListener(holder.footer));
							holder.footer.startAnimation(viewExpandAnimation);
						}
					}
				}
				
				// On close both trackers are reset and mOpenItem emptied, so the next tap on any
				// row is treated as an opening.
				if (flag == false) {
					mOpenItem.clear(); // closed: a redraw keeps it closed
					oldPosition = -1;
					old_Btn_index = -1;
				} else {
					oldPosition = position;
					old_Btn_index = btn_index;
				}
			}
			}

		});
		holder.button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btn_index=1;
				// Returning false lets the touch go on, so the click listener still runs after
				// btn_index is set.
				return false;
			}
		});

		click_listener = new ArrayList();


		click_listener.add(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "diLongClickDeleteClick");
			// Deletes by the number of the group's first entry at menuPosition, then closes the
			// dialog.
			KcPhoneCallHistory.delCallLog(mcontxt, KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().callNumber);
			dialog.dismiss();
		}
		}
		});
		
		click_listener.add(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			CustomLog.i("GDK", "click_listener");
			KcUtil.callNumber(KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().callName, KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().callNumber,
					KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().local, mcontxt,null);
			dialog.dismiss();
		}
		}
		});
		
		holder.btn_calllog_tel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			CustomLog.i("GDK", "Rec_Details_Call");
			KcUtil.callNumber(finalName, finalNumber,
					itemLocalName, mcontxt,null);
		}
		}
		});
		holder.prog_list_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "Rec_CallClick");
			KcUtil.callNumber(finalName, finalNumber,
					itemLocalName, mcontxt,null);
		}
			}
		});
		click_listener.add(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "dhLongClickDialClick");
			// Skips the SMS when the group's first entry has no number, but still closes the
			// dialog.
			if (null != KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().callNumber) {

				KcUtil.smsShare(mcontxt, "",
						KcPhoneCallHistory.callLogViewList.get(menuPosition).getFirst().callNumber);
			}
			dialog.dismiss();
		}
		}
		});
		holder.btn_calllog_message.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "Rec_Details_Message");
			if (null != finalNumber) {
				KcUtil.smsShare(mcontxt, "", finalNumber);
			}
		}
		}
		});
		click_listener.add(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!KcUtil.isFastDoubleClick()) {
				dialog.dismiss();
				showCallLogDetails(menuPosition);
			}
		}
		});
		holder.btn_calllog_more.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "Rec_Details_Record");
			showCallLogDetails(position);
		}
		}
		});
		
		click_listener.add(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			dialog.dismiss();
			Intent intent = new Intent(mcontxt, KcContactsDetailsActivity.class);
			intent.putExtra("contact_type", 1);
			intent.putExtra("CALLLOGDETAILSDATA",
					(Serializable) KcPhoneCallHistory.callLogViewList.get(menuPosition));
			mcontxt.startActivity(intent);
		}
		}
		});
		
		holder.btn_calllog_information.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			MobclickAgent.onEvent(mcontxt, "Rec_Details_Contact");
			Intent intent = new Intent(mcontxt, KcContactsDetailsActivity.class);
			intent.putExtra("contact_type", 1);
			intent.putExtra("CALLLOGDETAILSDATA", (Serializable) callLogListItem);
			mcontxt.startActivity(intent);
		}
		}
		});
		holder.btn_calllog_information2.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		if (!KcUtil.isFastDoubleClick()) {
			KcUtil.addContact(mcontxt, finalNumber);
		}
		}
		});
		holder.prog_list_layout.setOnLongClickListener(new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// The dialog is kept in a field so each chooser action can dismiss it; menuPosition is
			// set right after, before any action can be clicked.
			dialog = KcUtil.showChoose(mcontxt,finalName,1,click_listener);
			menuPosition = position;
			return true;
		}
		});

		// Measures the footer at the screen width less 10 dp with unbounded height to get its
		// natural height; a negative bottom margin of that height hides it.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (mLcdWidth - 10 * mDensity), View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.footer.measure(widthMeasureSpec, heightMeasureSpec);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.footer.getLayoutParams();
		params.bottomMargin = -holder.footer.getMeasuredHeight();

		// Only a position found in mOpenItem is bound expanded; every other row gets its footer
		// hidden, which also resets recycled views.
		if (!getItemStatus(position)) {
			params.bottomMargin = -holder.footer.getMeasuredHeight();
			holder.footer.setVisibility(View.GONE);
			// Overwritten on every getView call, so it holds the state of the last row bound, not
			// of the open row.
			isshow = false;
		} else {
			params.bottomMargin = 0;
			holder.footer.setVisibility(View.VISIBLE);
			isshow = true;
		}
		return convertView;
	}

	/**
	 * Linear scan of mOpenItem; returns false when it is empty.
	 */
	private boolean getItemStatus(int position) {
		boolean flag = false;
		for (int i = 0; i < mOpenItem.size(); i++) {
			if (((Integer) mOpenItem.get(i)).intValue() == position) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	public boolean isshow = false;
	/**
	 * Replaces the whole list, so at most one row is expanded after each call, e.g. tapping row 4
	 * while row 2 is open leaves only 4.
	 */
	final void itemStatusChanged(int position) {

		mOpenItem.clear();
		mOpenItem.add(position);

	}

	public ArrayList mOpenItem;

	class ViewHolder {
		RelativeLayout prog_list_layout;
		
		TextView title;
		TextView calllog_times;

		TextView content_local;

		Button btn_calllog_tel;
		Button btn_calllog_message;
		Button btn_calllog_more;
		Button btn_calllog_information;
		Button btn_calllog_information2;

		ImageView infoicon;

		ImageView button;

		TextView call_time;
		RelativeLayout footer;
		
	}
	
	/**
	 * position must be a valid index into callLogViewList; the whole group is passed to the
	 * details screen as a Serializable extra.
	 */
	public void showCallLogDetails(final int position) {
		
		Intent intent = new Intent(mcontxt, KcCallLogDetailsActivity.class);
		intent.putExtra("CALLLOGDETAILSDATA", (Serializable) KcPhoneCallHistory.callLogViewList.get(position));
		mcontxt.startActivity(intent);
	}
	
	/**
	 * Chains a second ViewExpandAnimation on the same footer once the first ends, so the footer
	 * closes and then opens again.
	 */
	class ReopenFooterListener implements Animation.AnimationListener{

	View footer;
	public ReopenFooterListener(View footer) {
	this.footer = footer;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		footer.startAnimation(new ViewExpandAnimation(footer));
		
	}
	}
}
