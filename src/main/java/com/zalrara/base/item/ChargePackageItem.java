package com.zalrara.base.item;

import com.zalrara.base.common.KcJsonTool;
import com.zalrara.json.me.JSONObject;

/** A recharge package of the goods config: price in cents, present the JSON list of its gifts. */
public class ChargePackageItem {
	private final String bid, goods_id, price, name, des, recommend_flag, convert_price, present, pure_name;

	public ChargePackageItem(JSONObject json) {
		bid = KcJsonTool.GetStringFromJSON(json, "bid");
		goods_id = KcJsonTool.GetStringFromJSON(json, "goods_id");
		price = KcJsonTool.GetStringFromJSON(json, "price");
		name = KcJsonTool.GetStringFromJSON(json, "name");
		des = KcJsonTool.GetStringFromJSON(json, "des");
		recommend_flag = KcJsonTool.GetStringFromJSON(json, "recommend_flag");
		convert_price = KcJsonTool.GetStringFromJSON(json, "convert_price");
		present = KcJsonTool.GetStringFromJSON(json, "present");
		pure_name = KcJsonTool.GetStringFromJSON(json, "pure_name");
	}

	public String getBid() {
		return bid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getRecommend_flag() {
		return recommend_flag;
	}

	public String getConvert_price() {
		return convert_price;
	}

	public String getPresent() {
		return present;
	}

	public String getPure_name() {
		return pure_name;
	}
}
