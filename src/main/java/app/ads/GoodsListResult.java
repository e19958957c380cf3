package app.ads;

import java.util.List;

/**
 * 首页列表数据：datasize(title)、entrytxt(status)、apkdowntxt(desc)、tid(url)、轮播(tags)、应用(images)
 */
public class GoodsListResult extends ApiResult {
	private String title;
	private String status;
	private String desc;
	private String url;
	private List<Record> tags;
	private List<AppInfo> images;

	public String getErrorCode() {
		return getName();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Record> getTags() {
		return tags;
	}

	public void setTags(List<Record> tags) {
		this.tags = tags;
	}

	public List<AppInfo> getImages() {
		return images;
	}

	public void setImages(List<AppInfo> images) {
		this.images = images;
	}
}
