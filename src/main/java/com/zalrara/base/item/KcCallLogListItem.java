package com.zalrara.base.item;

import java.io.Serializable;
import java.util.ArrayList;

/** The calls with one number, newest first: one row of the call log. */
public class KcCallLogListItem implements Serializable {
	private final ArrayList<KcCallLogItem> childs = new ArrayList<KcCallLogItem>();

	public KcCallLogItem getFirst() {
		return childs.isEmpty() ? null : childs.get(0);
	}

	public String getLocalName() {
		return getFirst() == null ? null : getFirst().local;
	}

	public ArrayList<KcCallLogItem> getChilds() {
		return childs;
	}
}
