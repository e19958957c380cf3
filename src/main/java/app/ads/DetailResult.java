package app.ads;

import java.util.List;

/**
 * 详情数据：introduce(title)、rank(desc)、datasize(url)、imageurl(tags)、ranks(items)、app(summary)
 */
public class DetailResult extends ApiResult {
	private String title;
	private String desc;
	private String url;
	private List<String> tags;
	private AppInfo summary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public AppInfo getSummary() {
		return summary;
	}

	public void setSummary(AppInfo summary) {
		this.summary = summary;
	}
}
