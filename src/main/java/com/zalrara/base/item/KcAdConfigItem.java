package com.zalrara.base.item;

/** An ad of a banner position (JKEY_AD_CONFIG_<position>). */
public class KcAdConfigItem {
	private int adid;
	private String adpid;
	private String name;
	private String img;
	private String adtype;
	private String url;
	private int sortid;

	public int getAdid() {
		return adid;
	}

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public String getAdpid() {
		return adpid;
	}

	public void setAdpid(String adpid) {
		this.adpid = adpid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}
}
