/*
 * Holds a notice row's title and time views, kept as the row's tag for reuse.
 */
package com.zalrara.base.adapter;

import android.widget.TextView;

/**
 * 记录消息体
 **/
class NoticeViewHolder {
	final KcNoticeMsgAdapter adapter;
	TextView title;
	TextView time;
	NoticeViewHolder(KcNoticeMsgAdapter adapter) {
		this.adapter = adapter;
	}
}
