/*
 * Lists the phone numbers of one contact, one row per number, with its area name, a call button,
 * and for mobile numbers a message button, a type label and a 最近 label. Rows are drawn in getView
 * through recycled views that cache their child views in a ViewHolder. Each row gets fresh click
 * listeners that carry that row's number and area into KcUtil's dial or SMS calls.
 */
package com.zalrara.base.activity.contacts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KcContactDetailsAdapter extends BaseAdapter {

	Context mContext;
	KcContactItem data;//下标为0个item才有数据
	private LayoutInflater mInflater;
    private int flag = -1; // the row labelled 最近
	/**
	 * Only the first list element is kept; an empty list leaves data null, so getCount reports no
	 * rows.
	 */
	public KcContactDetailsAdapter(Context ctx, ArrayList<KcContactItem> p_data,int num) {
		mInflater = LayoutInflater.from(ctx);
		this.mContext = ctx;
		if(p_data.size() > 0){
			this.data = p_data.get(0);
		}
		
		
	}

	@Override
	public int getCount() {
		// Row count follows phoneNumList alone; localNameList is read at the same index in
		// getView.
		return data == null || data.phoneNumList == null ? 0 : data.phoneNumList.size();
	}

	@Override
	public Object getItem(int position) {
		return data.phoneNumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.kc_contact_detail_item,null);
			holder.kc_contact_detail_number = (TextView) convertView.findViewById(R.id.kc_contact_detail_number);
			holder.kc_contact_detail_area = (TextView) convertView.findViewById(R.id.kc_contact_detail_area);
			holder.kc_contact_detail_itm_msg = (ImageButton) convertView.findViewById(R.id.kc_contact_detail_itm_msg);
			holder.kc_contact_detail_itm_call = (ImageButton) convertView.findViewById(R.id.kc_contact_detail_itm_call);
			holder.kc_contact_detail_type = (TextView) convertView.findViewById(R.id.kc_contact_detail_type);
			holder.kc_contact_detail_near = (TextView) convertView.findViewById(R.id.kc_contact_detail_near);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String phonenum = "";
		String localName = "";
		// If localNameList is shorter than phoneNumList, the second read throws and is caught. For
		// example, with three numbers and two area names, row 2 shows its number with an empty
		// area.
		try{
			phonenum = data.phoneNumList.get(position);
			localName = data.localNameList.get(position);
		} catch (Exception e){e.printStackTrace();}
		
		holder.kc_contact_detail_number.setText(phonenum);
		holder.kc_contact_detail_area.setText(localName);
		
		// 检查是否是手机
		if (KcUtil.isMobilePhone(phonenum)) {
			holder.kc_contact_detail_itm_msg.setVisibility(View.VISIBLE);
			 // 检查手机类型
			String mobileType = KcUtil.checkMobileType(phonenum);
			if (mobileType != null) {
				holder.kc_contact_detail_type.setText(mobileType);
			} else {
				holder.kc_contact_detail_type.setText("");
			}
			// flag locks onto the first mobile row getView draws, not the lowest mobile position.
			// For example, with row 0 a landline and rows 1 and 2 mobiles, drawing row 1 first
			// sets flag to 1, so only row 1 keeps the label on later redraws.
			if (flag < 0 || flag == position) {
				holder.kc_contact_detail_near.setText("最近");
				Log.d("kcdebug","flag---"+flag);
				flag = position;
			}else {
				holder.kc_contact_detail_near.setText("");
			}
		} else {
			// Clearing these fields stops a recycled view from showing values left over from a
			// mobile row.
			holder.kc_contact_detail_itm_msg.setVisibility(View.GONE);
			holder.kc_contact_detail_type.setText("");
			holder.kc_contact_detail_near.setText("");
		}
		// New listeners are bound on every draw so a recycled view never acts on the number of the
		// row it showed before.
		holder.kc_contact_detail_itm_msg.setOnClickListener(new ApapterOnClickLinener(position,phonenum,localName));
		holder.kc_contact_detail_itm_call.setOnClickListener(new ApapterOnClickLinener(position,phonenum,localName));
		return convertView;
	}

	static class ViewHolder {
		TextView kc_contact_detail_number;
		TextView kc_contact_detail_area;
		ImageButton kc_contact_detail_itm_msg;
		ImageButton kc_contact_detail_itm_call;
		TextView kc_contact_detail_type;
		TextView kc_contact_detail_near;
	}
	
	class ApapterOnClickLinener implements View.OnClickListener{
		private int position = 0;
		String phoneNum = "";
		String localName = "";
		public ApapterOnClickLinener(int p_position,String p_phonenum,String p_localName){
			this.position = p_position;
			this.phoneNum = p_phonenum;
			this.localName = p_localName;
		}

		public void onClick(View v) {
			// Taps that come too quickly after the previous one are dropped.
			if (KcUtil.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.kc_contact_detail_itm_call: // 播号
				MobclickAgent.onEvent(mContext, "Cod_DialClick");
				KcUtil.callNumber(data.mContactName, this.phoneNum, this.localName, mContext, "");
				break;
			case R.id.kc_contact_detail_itm_msg:
				// The message path reads the number again through getItem, not from the captured
				// phoneNum.
				String keyword = (String)KcContactDetailsAdapter.this.getItem(position);
				KcUtil.smsShare(mContext, "", keyword);
				break;
			}

		}
	}
	
}
