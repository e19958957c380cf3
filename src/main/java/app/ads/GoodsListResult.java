package app.ads;

import java.util.List;

/**
 * 首页列表数据：datasize(totalCount)、entrytxt(entryText)、apkdowntxt(apkDownText)、tid、轮播(tags)、应用(images)
 */
public class GoodsListResult extends ApiResult {
	/**
	 * This is kept as a string, unlike ListResult, which stores totalCount as an int.
	 */
	private String totalCount;
	private String entryText;
	private String apkDownText;
	private String tid;
	private List<Record> tags;
	private List<AppInfo> images;

	/**
	 * This is the KeyValue name. ApiRequester treats "100" as success.
	 */
	public String getErrorCode() {
		return getName();
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getEntryText() {
		return entryText;
	}

	public void setEntryText(String entryText) {
		this.entryText = entryText;
	}

	public String getApkDownText() {
		return apkDownText;
	}

	public void setApkDownText(String apkDownText) {
		this.apkDownText = apkDownText;
	}

	public void setTid(String tid) {
		this.tid = tid;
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
