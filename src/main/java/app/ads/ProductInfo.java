package app.ads;

/**
 * 活动条目：title(appId)、waptitle(userId)、icon(name)、content(phone)、issuestime(url)、
 * actid(token)、result(imageUrl)、resulttype(price)、rptkey(orderId)
 */
public class ProductInfo {
	private String appId;
	private String userId;
	private String name;
	private String phone;
	private String url;
	private String token;
	private String imageUrl;
	private String price;
	private String orderId;

	public ProductInfo(ListResult owner) {
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
