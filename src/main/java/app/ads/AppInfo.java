package app.ads;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private long id;
	//开发者key
	private String appKey;
	//类别
	private String category;
	private short type;
	private String extra;
	private String size;

	//状态
	private short status;
	//链接地址
	private String link;
	//图片地址
	private String imageUrl;

	//应用名称
	private String appName;
	//描述
	private String description;
	private String extraInfo;
	//图标地址
	private String iconUrl;

	//标题
	private String title;
	//下载url
	private String downloadUrl;
	private String version;
	
	private String tag;
	private AdRecord config;

	public String getAppName() {
		return appName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setConfig(AdRecord config) {
		this.config = config;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setType(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public short getStatus() {
		return status;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public boolean equals(Object object){  
		if(((AppInfo)object).getAppKey().equals(this.appKey) && ((AppInfo)object).getId()==this.id){  
	           return true;  
	    }
	   return super.equals(object);    
	} 

	public String getSize() {
		return size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVersion() {
		return version;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getDescription() {
		return description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getCategory() {
		return category;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public long getId() {
		return id;
	}

	public String getExtra() {
		return extra;
	}

	public String getExtraInfo() {
		return extraInfo;
	}
}
