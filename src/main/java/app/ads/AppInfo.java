/*
 * Serializable data holder for one listed app or game: its id, report key, package, download link,
 * icon, size, version, score and label text. Several getters read the same field, so getAppName,
 * getName and getTitle all return the app name, getTag, getExtra and getAppKey return the report
 * key, and getId and getAppId return the game id. Values come in through setters and are read back
 * by the click listeners, for example status, type, title and link in the download button handler.
 */
package app.ads;

import java.io.Serializable;

public class AppInfo implements Serializable {

	//应用ID
	private String gameId;
	//上报key
	private String appKey;
	//包名
	private String packageName;
	//应用分类
	private short type;
	//应用大小
	private String size;

	//横竖屏开关
	private short status;
	//下载地址
	private String link;

	//应用名称
	private String appName;
	//图标地址
	private String iconUrl;

	private String version;
	private long appCode;
	private String score;
	private String scoreColor;
	private String markType;
	private String markStr;
	private String slogan;
	private String downloadNum;

	private AdRecord config;

	public String getAppName() {
		return appName;
	}

	public String getName() {
		return appName;
	}

	public String getTitle() {
		return appName;
	}

	public void setConfig(AdRecord config) {
		this.config = config;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setGameType(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	/**
	 * Stored as status; DownloadClickListener treats status 2 as opening the link instead of
	 * launching the app when the record is in state 206.
	 */
	public void setHSwitch(short status) {
		this.status = status;
	}

	public short getStatus() {
		return status;
	}

	public void setAppIcon(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTag() {
		return appKey;
	}

	public String getExtra() {
		return appKey;
	}

	public void setRptKey(String rptKey) {
		// Writes the same field as setAppKey, so whichever of the two is called last decides the
		// report key.
		this.appKey = rptKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppSize(String size) {
		this.size = size;
	}

	public long getFileSize() {
		// Parses the string stored by setAppSize, so "1048576" gives 1048576; a null or
		// non-numeric size throws NumberFormatException.
		return Long.parseLong(size);
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getId() {
		return gameId;
	}

	public String getAppId() {
		return gameId;
	}

	@Override
	public boolean equals(Object object){  
		// The argument matches when both its report key and its game id are equal to this
		// object's; otherwise the result falls back to reference identity from Object.equals.
		if(((AppInfo)object).getAppKey().equals(this.appKey) && ((AppInfo)object).getId().equals(this.gameId)){  
	           return true;  
	    }
	   return super.equals(object);    
	} 

	public void setAppVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setAppCode(long appCode) {
		this.appCode = appCode;
	}

	public long getAppCode() {
		return appCode;
	}

	public void setAppLink(String link) {
		this.link = link;
	}

	public String getUrl() {
		return link;
	}

	public void setAppPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returns the value stored by setScore.
	 */
	public String getMinute() {
		return score;
	}

	public void setScoreColor(String scoreColor) {
		this.scoreColor = scoreColor;
	}

	public String getColor() {
		return scoreColor;
	}

	public void setMarkType(String markType) {
		this.markType = markType;
	}

	/**
	 * Returns the value stored by setMarkType; getNewLabel below returns the one stored by
	 * setMarkStr.
	 */
	public String getLabelType() {
		return markType;
	}

	public void setMarkStr(String markStr) {
		this.markStr = markStr;
	}

	public String getNewLabel() {
		return markStr;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getSimpleIntro() {
		return slogan;
	}

	public void setAppDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getUserNum() {
		return downloadNum;
	}

	public String getUserCount() {
		return downloadNum;
	}
}
