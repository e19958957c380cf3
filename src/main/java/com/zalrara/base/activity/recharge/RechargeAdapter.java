/*
 * List adapter for the pay-type rows of a recharge screen. Each list entry is a String[] of
 * description, pay type and pay kind, and getView draws a row whose icon and hint depend on the
 * kind. Rows are recycled through ViewHolder tags. A tap, once past the double-click guard, logs
 * an action and then either hands the pay type to the owning KcRechargePayTypes for its own
 * recharge call or starts KcRechargeMobileCard with package fields read from that screen.
 */
package com.zalrara.base.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcAction;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class RechargeAdapter extends BaseAdapter {
    final KcRechargePayTypes payTypes;
    /**
     * Raw list whose elements are cast to String[]; getCount and getItem treat null as empty.
     */
    private ArrayList data = null;
    private LayoutInflater mInflater;

    public RechargeAdapter(KcRechargePayTypes types, Context context, ArrayList list) {
        super();
        payTypes = types;
        mInflater = LayoutInflater.from(context);
        data = list;
    }

    public int getCount() {
        return data ==null? 0 : data.size();
    }

    public Object getItem(int i) {
        return data ==null? null : (String[])data.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled row keeps its holder in the view tag, so inflating and the findViewById calls run
     * only for new rows.
     */
    public View getView(int i, View view, ViewGroup parent) {
        CustomLog.i("kcdebug", "getview---" + ((String[])data.get(i))[0]);
        ViewHolder holder;
        if(view == null) {
            holder = new ViewHolder(payTypes);
            view = mInflater.inflate(R.layout.kc_recharge_item, null);
            holder.charge_package_layout = (RelativeLayout)view.findViewById(R.id.charge_package_layout);
            holder.charge_package_name = (TextView)view.findViewById(R.id.charge_package_name);
            holder.charge_paytypes_img = (ImageView)view.findViewById(R.id.charge_paytypes_img);
            holder.charge_package_hint = (TextView)view.findViewById(R.id.charge_package_hint);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // item: [0] description, [1] pay type, [2] pay kind
        final String[] item = (String[])data.get(i);
        holder.charge_package_name.setText(item[0]);
        // Image and hint are reset before the branches because a recycled row may keep what its
        // previous kind set, and each branch changes only what it needs; for 704 the hint stays
        // visible with the empty text set here.
        holder.charge_paytypes_img.setVisibility(View.VISIBLE);
        holder.charge_package_hint.setVisibility(View.VISIBLE); // a recycled row's hint, hidden or another kind's
        holder.charge_package_hint.setText(null);
        // The constant is compared first, so a null kind matches no branch instead of throwing.
        if("701".equals(item[2])) {
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_mobile));
            holder.charge_package_hint.setVisibility(View.GONE);
        } else
        if("702".equals(item[2])) {
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_unicom));
            holder.charge_package_hint.setVisibility(View.GONE);
        } else
        if("704".equals(item[2])) {
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_alipay));
        } else
        if("705".equals(item[2])) {
            holder.charge_package_hint.setVisibility(View.GONE);
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_unionpay));
        } else
        if("706".equals(item[2])) {
            holder.charge_package_hint.setVisibility(View.GONE);
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_unionpay));
        } else
        if("707".equals(item[2])) {
            // 707 is the only kind that fills the hint text.
            holder.charge_package_hint.setText(R.string.recharge_paytype_hinit2);
            holder.charge_paytypes_img.setImageDrawable(payTypes.mContext.getResources().getDrawable(R.drawable.kc_recharge_alipay_net));
        }
        // A new listener is set on every bind so a recycled layout acts on its current item, which
        // the final local captures.
        holder.charge_package_layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View clicked) {
                // When isFastDoubleClick returns true the tap is dropped and nothing is logged.
                if(!KcUtil.isFastDoubleClick()) {
                    // The time is passed in whole seconds, e.g. 12345678 ms becomes "12345".
                    KcAction.insertAction(2000, "005", String.valueOf(System.currentTimeMillis() / 1000L), "0", payTypes.mContext);
                    CustomLog.i("DGK", (new StringBuilder("mPayKind=")).append(item[2]).toString());
                    // 704 and 707 both call AlipayRecharge and differ only in the action string
                    // passed.
                    if("704".equals(item[2])) {
                        payTypes.AlipayRecharge(item[1], "action_rechargealipay");
                    } else
                    if("707".equals(item[2])) {
                        payTypes.AlipayRecharge(item[1], "action_rechargewapalipay");
                    } else
                    if("705".equals(item[2])) {
                        // 705 and 706 both call OnlineRecharge and differ only in the analytics
                        // event sent first.
                        MobclickAgent.onEvent(payTypes.mContext, "foBankcardClick");
                        payTypes.OnlineRecharge(item[1], "action_rechargeonline");
                    } else
                    if("706".equals(item[2])) {
                        MobclickAgent.onEvent(payTypes.mContext, "foCreditClick");
                        payTypes.OnlineRecharge(item[1], "action_rechargeonline");
                    } else {
                        // Any other kind, 701 and 702 included, opens the card screen with the
                        // package fields held on the owning screen plus this row's pay type, kind
                        // and description.
                        Intent intent = new Intent();
                        intent.putExtra("mAcount", payTypes.mAcount);
                        intent.putExtra("goodsid", payTypes.goodsid);
                        intent.putExtra("mPakDesc", payTypes.mPakDesc);
                        intent.putExtra("mPromotion", payTypes.mPromotion);
                        intent.putExtra("mPrice", payTypes.mPrice);
                        intent.putExtra("mPayType", item[1]);
                        intent.putExtra("mPayKind", item[2]);
                        intent.putExtra("mPayTypeDesc", item[0]);
                        // operparam is put only when set, so the next screen gets no extra rather
                        // than a null one.
                        if(payTypes.operparam != null) {
                            intent.putExtra("operparam", payTypes.operparam);
                        }
                        // The shared static card list is emptied before the card screen starts.
                        KcUserConfig.cardList.clear();
                        intent.setClass(payTypes.mContext, KcRechargeMobileCard.class);
                        payTypes.mContext.startActivity(intent);
                    }
                }
            }

        }
);
        return view;
    }

}
