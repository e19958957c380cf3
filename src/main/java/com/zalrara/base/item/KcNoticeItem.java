package com.zalrara.base.item;

/** A notice of the message centre. */
public class KcNoticeItem {
	public String notice_id, messageid, messagebody, messagetime, messagetype, messagelink;
}
