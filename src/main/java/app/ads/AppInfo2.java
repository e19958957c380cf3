package app.ads;

/**
 * 排名用户：uid(name)、username(url)、usericon(packageName)、sex(versionCode)
 */
public class AppInfo2 {
	private String name;
	private String url;
	private String packageName;
	private int versionCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
}
