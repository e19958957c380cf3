/*
 * Holds an API reply on top of KeyValue: the result code is kept as the name, the message as the
 * value, the data count as the label and the rank list as items.
 */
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

	/** 返回码 */
	public void setResultCode(String code) {
		setName(code);
	}

	public String getCode() {
		return getName();
	}

	/** 返回码描述信息 */
	public void setMessage(String message) {
		setValue(message);
	}

	/** 数据总数 */
	public void setDataSize(String dataSize) {
		setLabel(dataSize);
	}

	/** 排名列表 */
	public void setRanks(List ranks) {
		setItems(ranks);
	}
}
