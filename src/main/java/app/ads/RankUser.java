package app.ads;

/**
 * 排名用户：uid、username、usericon（头像地址）、sex
 */
public class RankUser {
	private String uid;
	private String userName;
	/**
	 * This holds the payload's usericon value, the avatar address.
	 */
	private String iconUrl;
	/**
	 * The int is stored as received. No value mapping is defined here.
	 */
	private int sex;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
