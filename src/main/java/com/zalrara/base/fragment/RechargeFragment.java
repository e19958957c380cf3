package com.zalrara.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.dataprovider.Resource;
import com.sangcall.mini1.R;

/** The recharge tab: the server's offer text and subtitle (the package list comes with its issue). */
public class RechargeFragment extends KcBaseFragment {
	public static ScrollView recharge_scrollview;
	public static TextView tv_content;
	public static TextView tv_time;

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
		recharge_scrollview = (ScrollView) view.findViewById(R.id.recharge_scrollview);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_time.setText(KcUserConfig.getDataString(getActivity(), Resource.PREFS_SUB_TITLE));
		return view;
	}
}
