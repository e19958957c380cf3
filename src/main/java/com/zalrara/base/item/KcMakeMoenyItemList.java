package com.zalrara.base.item;

import java.util.ArrayList;

/** A row of the make-money page: up to three offers. */
public class KcMakeMoenyItemList {
	private int id;
	private ArrayList<KcMakeMoneyAppItem> app_list = new ArrayList<KcMakeMoneyAppItem>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<KcMakeMoneyAppItem> getApp_list() {
		return app_list;
	}

	public void setApp_list(ArrayList<KcMakeMoneyAppItem> app_list) {
		this.app_list = app_list;
	}
}
