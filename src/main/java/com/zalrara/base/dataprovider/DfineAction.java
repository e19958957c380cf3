package com.zalrara.base.dataprovider;

/** Fixed values of the product: the business server's default addresses. */
public class DfineAction {
	/** Access points of the business server, with their ports at the same index. */
	public static String[] url_arr = { "http://kc.example" };
	public static String[] port_arr = { "80" };
}
