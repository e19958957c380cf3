/*
 * Binds a list of recharge packages to rows of a list view and opens the payment-type screen when
 * a row is tapped. The caller supplies the list through setData. getView recycles rows through a
 * ViewHolder. It formats the price, the name, the converted price and a joined bonus string for
 * each row. The static ismore flag is shared by every instance and decides whether rows after the
 * first four are shown. A tap passes a double-click guard, a network check and a login check
 * before packageClickListener builds the intent.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.db.provider.KcAction;
import com.zalrara.base.item.ChargePackageItem;
import com.sangcall.mini1.R;

import java.util.ArrayList;

public class KcRechargeAdapter extends BaseAdapter {
	Context mContext = null;
	private ArrayList data = null;
	/**
	 * Static, so it is shared by all adapters. When false, only positions 0 to 3 are visible.
	 */
	public static boolean ismore = false;
	private LayoutInflater mInflater = null;// 动态布局映射

	public KcRechargeAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 套餐项点击监听
	 */
	final void packageClickListener(ChargePackageItem charpaggeItem, String present) {
		// Copies the package fields and the already joined bonus text into an explicit intent for
		// KcRechargePayTypes, then records an action with the current time in seconds.
		Intent intent = new Intent();
		intent.putExtra("brandid", charpaggeItem.getBid());
		intent.putExtra("goodsid", charpaggeItem.getGoods_id());
		intent.putExtra("goodsvalue", charpaggeItem.getPrice());
		intent.putExtra("goodsname", charpaggeItem.getName());
		intent.putExtra("goodsdes", charpaggeItem.getDes());
		intent.putExtra("recommend_flag", charpaggeItem.getRecommend_flag());
		intent.putExtra("convert_price", charpaggeItem.getConvert_price());
		intent.putExtra("present", present);
		intent.putExtra("pure_name", charpaggeItem.getPure_name());
		intent.setClass(mContext, KcRechargePayTypes.class);
		mContext.startActivity(intent);
		KcAction.insertAction(2000, "004", System.currentTimeMillis() / 1000 + "", "0", mContext);
	}

	@Override
	public int getCount() {
		// Before setData is called, or if it is given null, the list is simply empty.
		return (null == data) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return (null == data) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once and their holder is kept in the tag. Because a recycled row keeps
		// its old state, every visibility and background below is set in both branches.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 映射一个动态界面
			convertView = mInflater.inflate(R.layout.kc_recharge_package_item, null);
			viewHolder.chargeListItemLy = (RelativeLayout) convertView.findViewById(R.id.charge_list_item_ly);
			viewHolder.ll_recharge_money = (RelativeLayout) convertView.findViewById(R.id.ll_recharge_money);
			viewHolder.charge_money_tv_item = (TextView) convertView.findViewById(R.id.charge_money_tv_item);
			viewHolder.tv_recharge_money_now = (TextView) convertView.findViewById(R.id.tv_recharge_money_now);
			viewHolder.iv_rechage_give = (ImageView) convertView.findViewById(R.id.iv_rechage_give);
			viewHolder.tv_rechage_give_content = (TextView) convertView.findViewById(R.id.tv_rechage_give_content);
			viewHolder.tv_recharge_money_minute = (TextView) convertView.findViewById(R.id.tv_recharge_money_minute);
			viewHolder.v_line = convertView.findViewById(R.id.v_line);
			viewHolder.v_line1 = convertView.findViewById(R.id.v_line1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With ismore false, position 5 hides the row layout and v_line1, though the recycled view
		// is still returned.
		if (ismore) {
			viewHolder.chargeListItemLy.setVisibility(View.VISIBLE);
			viewHolder.v_line1.setVisibility(View.VISIBLE);
		} else {
			if (position < 4) {
				viewHolder.chargeListItemLy.setVisibility(View.VISIBLE);
				viewHolder.v_line1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.chargeListItemLy.setVisibility(View.GONE);
				viewHolder.v_line1.setVisibility(View.GONE);
			}
		}
		final ChargePackageItem item = (ChargePackageItem) data.get(position);
		// The price string is in hundredths. For example, "1000" shows "10", while "1050" fails
		// the modulo test and shows 1050/100 as "10.5". A non-integer string throws
		// NumberFormatException here.
		int price = Integer.parseInt(item.getPrice());
		if (price % 100 == 0) {
			viewHolder.charge_money_tv_item.setText(price / 100 + "");
		} else {
			float p = Float.parseFloat(item.getPrice()) / 100;
			viewHolder.charge_money_tv_item.setText(p + "");
		}
		String pure_name = KcUtil.isNull(item.getPure_name()) ? "" : item.getPure_name();
		// On screens narrower than 640, names of 10 or more characters are cut to their first 9,
		// so a 12-character name shows 9.
		if (GlobalVariables.width < 640) {
			viewHolder.tv_recharge_money_now.setText(pure_name.length() < 10 ? pure_name : pure_name.substring(0, 9));
		} else {
			viewHolder.tv_recharge_money_now.setText(pure_name);
		}
		if (KcUtil.isNull(item.getConvert_price())) {
			viewHolder.tv_recharge_money_minute.setText("");
		} else {
			// The converted price is shown in orange, followed by a grey 元 suffix.
			viewHolder.tv_recharge_money_minute.setText(Html.fromHtml("<font color='#ff5a20'>" + item.getConvert_price()
					+ "</font>" + "<font color='#969696'>元</font>"));
		}
		CustomLog.i("PRESENT", "NAME====" + item.getName() + "    \nitem.getPresent()===" + item.getPresent());
		String present = item.getPresent();

		String clickPresent = "";// 将优惠内容设置到选择支付方式界面上去
		// The present value is read as an array-like string. "[]", null or an empty value hides
		// both bonus views, leaving clickPresent empty.
		if (!"[]".equals(present) && !KcUtil.isNull(present)) {
			viewHolder.iv_rechage_give.setVisibility(View.VISIBLE);
			viewHolder.tv_rechage_give_content.setVisibility(View.VISIBLE);
			// Strips the brackets and quotes, then splits on commas, so ["a","b"] yields a and b.
			// These are joined with a grey separator in HTML.
			String[] split = present.replace("[", "").replace("]", "").replace("\"", "").replace("\"", "").split(",");
			for (int i = 0; i < split.length; i++) {
				if (i == 0) {
					clickPresent = split[i];
				} else {
					clickPresent += ("  &nbsp;&nbsp;<font color='#a9a9a9'>|</font>  &nbsp;&nbsp;" + split[i]);
				}
			}
			viewHolder.tv_rechage_give_content.setText(Html.fromHtml(clickPresent));
		} else {
			viewHolder.iv_rechage_give.setVisibility(View.GONE);
			viewHolder.tv_rechage_give_content.setVisibility(View.GONE);
		}
		// The anonymous listener needs a final copy of the joined text.
		final String clickPresent2 = clickPresent;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored. Without a network a toast is shown and nothing
				// opens. The payment screen opens only once the user is logged in.
				if (!KcUtil.isFastDoubleClick()) {
					if (!KcNetWorkTools.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, R.string.not_network_connon_msg, Toast.LENGTH_SHORT).show();
						return;
					}
					boolean eventResult = KcUtil.isLogin("请先登录！", mContext);
					if (eventResult) {
						packageClickListener(item, clickPresent2);
					}
				}

			}
		});
		// Recommended packages ("y") get the yellow background, the v_line divider and the yellow
		// bonus icon. Other packages get these reset.
		if (item.getRecommend_flag().equals("y")) {
			viewHolder.ll_recharge_money.setBackgroundResource(R.drawable.recharge_money_yellow_bg);
			viewHolder.v_line.setVisibility(View.VISIBLE);
			viewHolder.iv_rechage_give.setBackgroundResource(R.drawable.recharge_give_yellow);
		} else {
			viewHolder.ll_recharge_money.setBackgroundResource(R.drawable.recharge_bg_color);
			viewHolder.v_line.setVisibility(View.GONE);
			viewHolder.iv_rechage_give.setBackgroundResource(0);
		}

		return convertView;
	}

	/**
	 * Caches child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		RelativeLayout ll_recharge_money;
		TextView tv_recharge_money_now;
		TextView tv_recharge_money_minute;
		TextView charge_money_tv_item;
		TextView tv_rechage_give_content;
		RelativeLayout chargeListItemLy;
		ImageView iv_rechage_give;
		View v_line;
		View v_line1;
	}

	/**
	 * Stores the given list reference. It does not call notifyDataSetChanged, so the caller must
	 * refresh the list.
	 */
	public void setData(ArrayList data) {
		this.data = data;
	}
}
