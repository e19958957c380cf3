package com.zalrara.base.item;

/** An offer of the make-money page. */
public class KcMakeMoneyAppItem {
	private String title;
	private String imgurl;
	private String app_type;
	private String target;
	private String des;
	private String down_url;
	private String pkg_version;
	private String tips;
	private String tipsImage;
	private String tipsImageType;
	private String description;

	public KcMakeMoneyAppItem() {
	}

	public KcMakeMoneyAppItem(String title, String imgurl, String app_type, String target, String des, String down_url, String pkg_version, String tips, String tipsImage, String tipsImageType, String description) {
		this.title = title;
		this.imgurl = imgurl;
		this.app_type = app_type;
		this.target = target;
		this.des = des;
		this.down_url = down_url;
		this.pkg_version = pkg_version;
		this.tips = tips;
		this.tipsImage = tipsImage;
		this.tipsImageType = tipsImageType;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getPkg_version() {
		return pkg_version;
	}

	public void setPkg_version(String pkg_version) {
		this.pkg_version = pkg_version;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTipsImage() {
		return tipsImage;
	}

	public void setTipsImage(String tipsImage) {
		this.tipsImage = tipsImage;
	}

	public String getTipsImageType() {
		return tipsImageType;
	}

	public void setTipsImageType(String tipsImageType) {
		this.tipsImageType = tipsImageType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
