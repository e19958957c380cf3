package app.ads;

/**
 * 活动条目：title、waptitle、icon、content、issuestime（发布时间）、actid、result、resulttype、rptkey
 */
public class ActItem {
	private String title;
	private String wapTitle;
	private String iconUrl;
	private String content;
	private String publishTime;
	private String actId;
	private String result;
	private String resultType;
	private String rptKey;

	/**
	 * The owner argument is not kept. Every field starts null and is filled only through the
	 * setters.
	 */
	public ActItem(ListResult owner) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWapTitle() {
		return wapTitle;
	}

	public void setWapTitle(String wapTitle) {
		this.wapTitle = wapTitle;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	/**
	 * This stores the issue time as the raw string. No parsing or format check is done here.
	 */
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public String getRptKey() {
		return rptKey;
	}

	public void setRptKey(String rptKey) {
		this.rptKey = rptKey;
	}
}
