package com.calritor.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.ads.AdRecord;
import app.ads.AppInfo;

/**
 * 下载按钮：显示所绑定任务的状态（下载、暂停、继续、更新、安装、打开），任务状态改变时随之刷新
 */
public class UGBoxDownButton extends Button {
	private AppInfo ad;
	private AdRecord conf;

	public UGBoxDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAd(AppInfo ad) {
		this.ad = ad;
	}

	public AppInfo getAd() {
		return ad;
	}

	public void setConf(AdRecord conf) {
		this.conf = conf;
		conf.bind(this);
		showState();
	}

	public AdRecord getConf() {
		return conf;
	}

	public void showState() {
		switch (conf.state) {
		case 202:
			setText("\u6682\u505c " + conf.percent + "%");
			break;
		case 203:
			setText("\u7ee7\u7eed");
			break;
		case 204:
			setText("\u66f4\u65b0");
			break;
		case 205:
			setText("\u5b89\u88c5");
			break;
		case 206:
			setText("\u6253\u5f00");
			break;
		default:
			setText("\u4e0b\u8f7d");
			break;
		}
	}
}
