package com.zalrara.base.common;

import com.zalrara.base.item.ImageData;

/** An image to load: its address, and the message and position it belongs to. */
public class TagInfo {
	private int position;
	private String url;
	private int msgid;
	private ImageData imgData;

	public ImageData getImgData() {
		return imgData;
	}

	public void setImgData(ImageData imgData) {
		this.imgData = imgData;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}
}
