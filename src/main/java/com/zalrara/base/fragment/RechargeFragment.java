package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrara.base.activity.recharge.kcRechargeKcCardActivity;
import com.zalrara.base.adapter.KcRechargeAdapter;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.dataprovider.Resource;
import com.zalrara.base.item.ChargePackageItem;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.ArrayList;

/** The recharge tab: the server's offer text and subtitle, the packages of the goods config, the KC card recharge. */
public class RechargeFragment extends KcBaseFragment {
	/**
	 * Static, so they point at the views of the most recently created view.
	 */
	public static ScrollView recharge_scrollview;
	public static TextView tv_content;
	public static TextView tv_time;
	private ListView packageList;
	private KcRechargeAdapter adapter;

	public static RechargeFragment newInstance(int index) {
		RechargeFragment f = new RechargeFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recharge, container, false);
		initTitleNavBar(view);
		mTitleTextView.setText(R.string.tab_recharge);
		recharge_scrollview = (ScrollView) view.findViewById(R.id.recharge_scrollview);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_content.setText(KcUserConfig.getFavourableInfo(getActivity()));
		tv_time.setText(KcUserConfig.getDataString(getActivity(), Resource.PREFS_SUB_TITLE));
		packageList = (ListView) view.findViewById(R.id.recharge_list);
		adapter = new KcRechargeAdapter(getActivity());
		packageList.setAdapter(adapter);
		view.findViewById(R.id.recharge_kccard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), kcRechargeKcCardActivity.class));
			}
		});
		// Registered here and unregistered in onDestroy; RECEIVER_NOT_EXPORTED lets only this
		// app's broadcasts reach it.
		mContext.registerReceiver(goodsReceiver, new IntentFilter("action_goods_config"), Context.RECEIVER_NOT_EXPORTED);
		String config = KcUserConfig.getDataString(mContext, "action_goods_config");
		if (config.length() == 0) { // none kept yet (the core service keeps it): ask for it
			KcBizUtil.getInstance().goodsConfig(mContext);
		}
		// With nothing stored, no packages are shown until the reply arrives.
		showPackages(config);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(goodsReceiver);
	}

	private final BroadcastReceiver goodsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reply = intent.getStringExtra("msg");
			// An empty or failed reply is not stored, so a stored config with packages is never
			// replaced by it.
			if (showPackages(reply)) { // kept for the pay types also when the core service was not yet there to keep it
				KcUserConfig.setData(context, "action_goods_config", reply);
			}
		}
	};

	/** Lists the packages of a goods config (the reply to /config/goods); false when it has none. */
	private boolean showPackages(String config) {
		ArrayList<ChargePackageItem> packages = new ArrayList<ChargePackageItem>();
		try {
			// A missing goodslist shows no packages; a JSONException part way through keeps the
			// packages added before it.
			JSONArray goods = new JSONObject(config).getJSONArray("goodslist");
			for (int i = 0; i < goods.length(); i++) {
				// Each element must be a JSONObject; any other type throws ClassCastException,
				// which is not caught here.
				packages.add(new ChargePackageItem((JSONObject) goods.get(i)));
			}
		} catch (JSONException e) {
			CustomLog.i("RechargeFragment", "no goods: " + e);
		}
		adapter.setData(packages);
		adapter.notifyDataSetChanged();
		// The list's height is set from its rows after every data change.
		KcUtil.setListViewHeightBasedOnChildren(packageList);
		// True only when at least one package was read.
		return !packages.isEmpty();
	}
}
