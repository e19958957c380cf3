package app.ads;

/**
 * 上报条目（数据库行）：adid、rptkey、packagename、clickstatus、sendtag。
 */
public class ReportItem {
	private String adId;
	private String rptKey;
	private String packageName;
	/**
	 * TaskReporter uses "11" for a download request or upgrade, "1" for a finished download, "2"
	 * for an install and "3" for an open.
	 */
	private String clickStatus;
	/**
	 * GameReportThread sets 2 when a first report fails and the item goes to the error table.
	 */
	private int sendTag;

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getRptKey() {
		return rptKey;
	}

	public void setRptKey(String rptKey) {
		this.rptKey = rptKey;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClickStatus() {
		return clickStatus;
	}

	public void setClickStatus(String clickStatus) {
		this.clickStatus = clickStatus;
	}

	public int getSendTag() {
		return sendTag;
	}

	public void setSendTag(int sendTag) {
		this.sendTag = sendTag;
	}
}
