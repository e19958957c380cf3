package com.zalrara.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sangcall.mini1.R;

/** The contacts tab (its list and search come with the contacts issue). */
public class KcContactsListFragment extends KcBaseFragment {

	public static KcContactsListFragment newInstance(int index) {
		KcContactsListFragment f = new KcContactsListFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contacts, container, false);
	}
}
