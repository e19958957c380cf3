package app.ads;

import java.util.List;

/**
 * 活动列表与新增标志数据：newflag(newFlag)、title、lastQueryTime、datasize(totalCount)、acts(items)
 */
public class ListResult extends KeyValue {
	/**
	 * newFlag and totalCount are ints here. DetailResult keeps its count as a string.
	 */
	private int newFlag;
	private String title;
	private String lastQueryTime;
	private int totalCount;
	private List<ActItem> items;

	/**
	 * The result code and message live in KeyValue's name and value. Failed requests set 101001.
	 */
	public void setResultCode(String resultCode) {
		setName(resultCode);
	}

	public String getResultCode() {
		return getName();
	}

	public void setMessage(String message) {
		setValue(message);
	}

	public int getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLastQueryTime() {
		return lastQueryTime;
	}

	public void setLastQueryTime(String lastQueryTime) {
		this.lastQueryTime = lastQueryTime;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<ActItem> getItems() {
		return items;
	}

	public void setItems(List<ActItem> items) {
		this.items = items;
	}
}
