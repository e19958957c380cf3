package com.zalrara.base.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The pay types of a recharge package (extras from KcRechargeAdapter), as the goods config lists them
 * ({desc, paytype, paykind}): each places an order with the KC server, a phone card after its numbers.
 */
public class KcRechargePayTypes extends KcBaseActivity {
	String mAcount, goodsid, mPakDesc, mPromotion, mPrice, operparam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAcount = KcUserConfig.getDataString(this, "PREFS_ID_OF_KC");
		goodsid = getIntent().getStringExtra("goodsid");
		initView();
	}

	protected void initView() {
		setContentView(R.layout.kc_recharge_paytypes);
		initTitleNavBar();
		mTitleTextView.setText(R.string.recharge_paytype_title);
		showLeftNavaBtn(R.drawable.kc_back);
		mPakDesc = getIntent().getStringExtra("goodsname");
		mPromotion = getIntent().getStringExtra("present");
		mPrice = getIntent().getStringExtra("goodsvalue");
		((TextView) findViewById(R.id.paytypes_package)).setText(Html.fromHtml(mPakDesc + "  " + mPromotion));
		((TextView) findViewById(R.id.paytypes_info)).setText(KcUserConfig.getPayInfo(this));
		ArrayList<String[]> types = new ArrayList<String[]>();
		try {
			JSONArray list = new JSONObject(KcUserConfig.getDataString(this, "action_goods_config")).getJSONArray("paytypes");
			for (int i = 0; i < list.length(); i++) {
				JSONArray type = (JSONArray) list.get(i);
				types.add(new String[] { type.get(0).toString(), type.get(1).toString(), type.get(2).toString() });
			}
		} catch (JSONException e) {
			// no goods config yet
		}
		((ListView) findViewById(R.id.paytypes_list)).setAdapter(new RechargeAdapter(this, this, types));
	}

	void AlipayRecharge(String payType, String action) {
		order(payType, action, new Hashtable<String, String>());
	}

	void OnlineRecharge(String payType, String action) {
		order(payType, action, new Hashtable<String, String>());
	}

	/** Orders the package paid by payType (params: the pay type's own); the KC server's answer comes on action. */
	void order(String payType, String action, Hashtable<String, String> params) {
		params.put("paytype", payType);
		params.put("goodsid", goodsid);
		params.put("ordersn", System.currentTimeMillis() + String.valueOf(Math.round(Math.random() * 9000 + 1000)));
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		loadProgressDialog("正在充值请稍等");
		ApiRequester.getInstance().send(mContext, "/order/pay", "uid", params, action);
	}

	/** A paid order makes the balance shown old and asks for a phone when none is bound; a refusal is told. */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject reply = new JSONObject(intent.getStringExtra("msg"));
			String result = reply.getString("result");
			if ("0".equals(result)) {
				KcUserConfig.isChangeBalance = true;
				KcUserConfig.changeBalanceTime = System.currentTimeMillis();
				if (KcUtil.checkHasBindPhone(mContext)) {
					showMessageDialog(getString(R.string.prompt), reply.getString("reason"), true);
				} else {
					showYesNoDialog(getString(R.string.prompt), reply.getString("reason") + "\n"
							+ getString(R.string.rec_suc_bind_hint), new BindPhoneClickListener(this), null, null);
				}
			} else if (!"-99".equals(result) || KcUtil.isCurrentNetworkAvailable(mContext)) {
				mToast.show(reply.getString("reason"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			mToast.show(getString(R.string.request_failinfo), Toast.LENGTH_SHORT);
		}
	}
}
