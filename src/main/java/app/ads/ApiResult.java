package app.ads;

import java.util.List;

public class ApiResult extends KeyValue {
	/** 接口返回的列表 */
	private List items;
	/** 标签名 */
	private String label;

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
