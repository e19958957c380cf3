package com.zalrara.base.dataprovider;

import com.zalrara.base.common.CustomLog;

/** Debug output. */
public class GlobalFuntion {
	public static void PrintValue(String name, String value) {
		CustomLog.i("GlobalFuntion", name + value);
	}
}
