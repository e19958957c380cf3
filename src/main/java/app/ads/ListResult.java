package app.ads;

import java.util.List;

/**
 * 活动列表与新增标志数据：newflag(count)、title(code)、lastQueryTime(url)、datasize(type)、acts(items)
 */
public class ListResult extends KeyValue {
	private int count;
	private String code;
	private String url;
	private int type;
	private List<ActItem> items;

	public void setResultCode(String resultCode) {
		setName(resultCode);
	}

	public String getResultCode() {
		return getName();
	}

	public void setMessage(String message) {
		setValue(message);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ActItem> getItems() {
		return items;
	}

	public void setItems(List<ActItem> items) {
		this.items = items;
	}
}
