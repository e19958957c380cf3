package app.ads;

/**
 * 盒子的配置：编码、加密key、服务器地址与各接口路径、下载类应用的类型、账号的存储名。
 * serverUrl 是盒子服务器的唯一地址设置。
 */
public class IntentKeys {
	private static IntentKeys instance;

	public String charset = "UTF-8";
	public String desKey = "ugbox#k1";
	public String serverUrl = "http://box.example";

	public String homeIndexPath = "/box/home";
	public String activityListPath = "/box/acts";
	public String picClickRptPath = "/box/rpt/pic";
	public String gameDetailPath = "/box/detail";
	public String gameUserRankPath = "/box/ranks";
	public String gameDataRptPath = "/box/rpt/game";
	public String checkNewActivityPath = "/box/acts/new";
	public String activityClickRptPath = "/box/rpt/act";

	/** 下载类应用（其余为链接类） */
	public short appTypeDownload = 0;

	public String prefsName = "sp_ugbox";
	public String prefUsername = "username";
	public String prefPassword = "password";
	public String prefAppId = "appid";
	public String prefPhone = "phone";
	public String prefPackageName = "packagename";
	public String prefVersionCode = "versioncode";
	public String prefVersionName = "versionname";
	public String prefTid = "tid";

	public static IntentKeys getInstance() {
		if (instance == null) {
			instance = new IntentKeys();
		}
		return instance;
	}
}
