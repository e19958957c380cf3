package app.ads;

import java.util.List;

/**
 * 详情数据：introduce、rank(myRank)、datasize(totalCount)、imageurl(tags)、ranks(items)、app(summary)
 */
public class DetailResult extends ApiResult {
	/**
	 * Field names differ from the payload keys, as the class comment maps them. For example,
	 * datasize is stored in totalCount and kept as a string.
	 */
	private String introduce;
	private String myRank;
	private String totalCount;
	private List<String> tags;
	private AppInfo summary;

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getMyRank() {
		return myRank;
	}

	public void setMyRank(String myRank) {
		this.myRank = myRank;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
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
