package com.zalrara.base.dataprovider;

import android.os.Environment;

/** Fixed values of the product: the business server's default addresses. */
public class DfineAction {
	/** Access points of the business server, with their ports at the same index. */
	public static String[] url_arr = { "http://kc.example" };
	public static String[] port_arr = { "80" };
	/** The client version, and the invite code of this build. */
	public static String v = "1.0";
	public static String invite = "";
	/** The invite page; "/a" and the inviter's id follow it. */
	public static String InviteFriendInfo = "http://kc.example/invite";
	/** Told when there is no network. */
	public static final String NETWORK_INVISIBLE = "网络不可用，请检查网络设置";
	/** The Weibo share text when no other is set. */
	public static final String WEIBO_SHARE_CONTENT = "我在用KC网络电话，通话清晰又省钱，推荐你也试试！";
	/** The authority of the app's own tables (KcProvider). */
	public static final String projectAUTHORITY = "com.sangcall.mini1.provider";
	/** The app's folder on the phone's storage. */
	public static String mWldhFilePath = Environment.getExternalStorageDirectory() + "/kc/";
}
