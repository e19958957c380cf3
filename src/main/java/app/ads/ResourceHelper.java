/*
 * Provides resource lookup by name, device and SIM identifiers, network classification, bitmap
 * rounding, screen scaling, size formatting and a stored timestamp, through a lazily created
 * shared instance. Name lookups go through Resources.getIdentifier against the app's own package
 * name. The network type strings from getNetworkType feed getNetworkCode and are also compared in
 * GameReportThread. The last group of methods are aliases that forward to the main lookups.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import java.math.BigDecimal;

/**
 * 一些基础资源的获取
 * 
 */
public class ResourceHelper {
	private static ResourceHelper instance;
	/**
	 * getVersionTag returns this fixed tag no matter what version is installed.
	 */
	private final String version = "gamebox_v1.1.0R20140428";
	/** wifi网络 */
	private final String wifiNetworkType = "_WIFI_NETWORK";
	/** 3g网络 */
	private final String network3gType = "_3G_NETWORK";
	/** 2g网络 */
	private final String network2gType = "_2G_NETWORK";
	/** 有网络但未知类型 */
	private final String connNetworkType = "_CONN_NETWORK";
	/** 木有网络 */
	private final String noNetworkType = "_NO_NETWORK";

	public ResourceHelper() {

	}

	public static ResourceHelper getInstance() {
		if (instance == null) {
			instance = new ResourceHelper();
		}
		return instance;
	}

	/**
	 * The body is empty, so every log call in the report classes prints nothing, though callers
	 * still build their message strings.
	 */
	public static void log(String tag, String msg) {
	}

	/**
	 * 绑定布局文件
	 * 
	 * @param ctx
	 * @param layoutName
	 * @return
	 */
	public View inflateLayout(Context ctx, String layoutName) {
		Resources res = ctx.getResources();

		// getIdentifier returns 0 for an unknown name, and inflating resource id 0 throws, so a
		// wrong layout name fails here.
		View view = LayoutInflater.from(ctx).inflate(
				res.getIdentifier(layoutName, "layout", getPackageName(ctx)),
				null);
		return view;
	}

	/**
	 * 依据名字获取到布局文件中的控件
	 * 
	 * @param ctx
	 * @param idName
	 *            控件名字
	 * @param parent
	 *            父布局
	 * @return 返回控件实例
	 */
	public View findViewByName(Context ctx, String idName, View parent) {
		Resources res = ctx.getResources();

		// An unknown id name resolves to 0 before the search in parent.
		View view = parent.findViewById(res.getIdentifier(idName, "id",
				getPackageName(ctx)));

		return view;
	}

	/**
	 * 将图片处理成圆角图片
	 * 
	 * @param bitmap
	 * @param pixels
	 *            圆角半径
	 * @return
	 */
	public Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {
		// Draws a rounded rectangle with corner radius pixels, then draws the source through
		// SRC_IN so that only pixels inside the rectangle keep the image. The output uses
		// ARGB_4444, which stores fewer bits per channel than the source may have.
		Bitmap output = null;
		try {
			if (null != bitmap && !bitmap.isRecycled()) {
				output = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(output);

				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(),
						bitmap.getHeight());
				final RectF rectf = new RectF(rect);

				paint.setAntiAlias(true);
				// Clears the new bitmap to fully transparent, so the corners outside the rounded
				// rectangle end up with alpha 0.
				canvas.drawARGB(0, 0, 0, 0);
				// With SRC_IN only this paint's alpha matters, acting as a mask; its colour is
				// replaced by the source pixels.
				paint.setColor(color);
				canvas.drawRoundRect(rectf, pixels, pixels, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			} else {
				// A BitmapDrawable built with no bitmap returns null here, so a null or recycled
				// input gives a null result.
				output = new BitmapDrawable().getBitmap();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the partly drawn output is recycled, and the same null fallback is
			// returned.
			if (null != output && !output.isRecycled()) {
				output.recycle();
				output = null;
			}
			output = new BitmapDrawable().getBitmap();
		}

		return output;
	}

	public int getAnimId(Context ctx, String layoutName) {
		Resources res = ctx.getResources();

		// As with the other name lookups, an unknown name gives 0, not an exception.
		int layoutId = res.getIdentifier(layoutName, "anim",
				getPackageName(ctx));
		return layoutId;
	}

	/**
	 * 通过name获取styleid
	 * 
	 * @param ctx
	 * @param layoutName
	 * @return
	 */
	public int getStyleId(Context ctx, String layoutName) {
		Resources res = ctx.getResources();

		int layoutId = res.getIdentifier(layoutName, "style",
				getPackageName(ctx));
		return layoutId;
	}

	/**
	 * 通过名字获取到png的id
	 * 
	 * @param ctx
	 * @param layoutName
	 * @return
	 */
	public int getDrawableId(Context ctx, String layoutName) {
		Resources res = ctx.getResources();
		int id = res.getIdentifier(layoutName, "drawable", getPackageName(ctx));
		return id;
	}

	/**
	 * 获取程序的包名称
	 * 
	 * @param ctx
	 * @return
	 */
	public String getPackageName(Context ctx) {
		String packageName = ctx.getPackageName();
		
		return packageName;
	}

	/**
	 * 获取程序的版本名称
	 * 
	 * @param ctx
	 * @return 程序的版本名称
	 */
	public String getVersionName(Context ctx) {
		String versionName = "";
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(ctx), 0);
			// If the package lookup fails, the empty string set above is returned.
			versionName = packInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 获取程序的版本号
	 * 
	 * @param ctx
	 * @return 程序的版本号
	 */
	public String getVersionCode(Context ctx) {
		String versionCode = "";
		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(ctx), 0);
			// The int versionCode is turned into a string by concatenation, for example 12 becomes
			// "12".
			versionCode = packInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 跟据屏幕的像素数为基准，放大缩小点
	 * 
	 * @param context
	 * @param width
	 * @return 被算法算出来的最终尺寸
	 */
	public int scaleWidth(Context context, float width) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int widthPixels = metric.widthPixels;
		// Scales a size designed for a 480-pixel-wide screen to the real width, truncating the
		// result. On a 720-pixel screen, width 100 gives 720*100/480 = 150.
		return (int) (widthPixels * width / 480);
	}

	/**
	 * 跟据屏幕的像素数为基准，放大缩小点
	 * 
	 * @param context
	 * @param height
	 * @return 被算法算出来的最终尺寸
	 */
	public int scaleHeight(Context context, float height) {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int heightPixels = metric.heightPixels;
		// Scales against an 800-pixel-tall base. On a 1280-pixel screen, height 50 gives
		// 1280*50/800 = 80.
		return (int) (heightPixels * height / 800);
	}

	/**
	 * 获取用户当前SIM卡序列号
	 * 
	 * @param ctx
	 * @return
	 */
	public String getSimSerialNumber(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = "";
		if (tm != null) {
			simSerialNumber = tm.getSimSerialNumber();
		}

		return simSerialNumber;
	}

	/**
	 * 获取用户当前SIM卡运营商名字
	 * 
	 * @param ctx
	 * @return
	 */
	public String getSimOperatorName(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperatorName = "";
		if (tm != null) {
			simOperatorName = tm.getSimOperatorName();
		}
		return simOperatorName;
	}

	/**
	 * 获取手机SDK版本
	 * 
	 * @return
	 */
	public String getSdkVersion(Context ctx) {
		// Build.VERSION.SDK is the API level as a string.
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 获取当前手机操作系统版本
	 * 
	 * @return
	 */
	public String getOsVersion(Context ctx) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机IMEI，如果是sdk环境，返回默认0000
	 * 
	 * @param ctx
	 * @return
	 */
	public String getDeviceId(Context ctx) {
		// Prefers the telephony device id and falls back to the Wi-Fi MAC address when that is
		// absent. On a device whose model is "sdk", either value is replaced with "0000".
		String deviceId = "";

		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}

		if (!StringUtils.isPresent(deviceId)) {// 获取不到IMEI码时，
			// 改用MAC地址
			WifiManager wifiManager = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null;
			if (wifiManager != null) {
				info = wifiManager.getConnectionInfo();
			}
			if (wifiManager != null) {
				deviceId = info.getMacAddress();
			}
		}

		String model = android.os.Build.MODEL;
		if (StringUtils.isPresent(model) && model.equalsIgnoreCase("sdk")) {
			deviceId = "0000";
		}

		return deviceId;
	}

	/**
	 * 获取手机唯一的设备ID，如果是sdk环境，返回默认0000
	 * 
	 * @param context
	 * @return
	 */
	public String getDeviceUniqueId(Context context) {
		// Uses the same sources in reverse order: the MAC address first, the telephony id only
		// when no MAC is found, and "0000" when the model is "sdk".
		String deviceId = "";
		
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		if (wifiManager != null) {
			info = wifiManager.getConnectionInfo();
		}
		if (wifiManager != null) {
			deviceId = info.getMacAddress();
		}

		if (!StringUtils.isPresent(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		}

		String model = android.os.Build.MODEL;
		if (StringUtils.isPresent(model) && model.equalsIgnoreCase("sdk")) {
			deviceId = "0000";
		}

		return deviceId;
	}

	/**
	 * 判断网络连接
	 * 
	 * @param context
	 * @return
	 */
	public String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which leaves netType as the
		// no-network constant.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		String netType = noNetworkType;
		if (info != null && info.isConnected()) {
			/** 网络类型: 0 --> 无网络，1 --> 有网络但未知类型, 2 --> 2G, 3 --> 3G, 4 --> wifi */
			int subType = info.getSubtype();
			// Classifies by type name: "wifi" gives the Wi-Fi constant, "mobile" is split by
			// subtype, and any other connected type gives the generic connected constant.
			if ("wifi".equalsIgnoreCase(info.getTypeName())) {
				netType = wifiNetworkType;
			} else if ("mobile".equalsIgnoreCase(info.getTypeName())) {
				// Only these five subtypes count as 3G; every other mobile subtype is reported as
				// 2G, LTE included.
				if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_HSPA) {
					netType = network3gType;
				} else {
					netType = network2gType;
				}
			} else {
				netType = connNetworkType;
			}
		} else {
			netType = noNetworkType;
		}

		return netType;
	}

	/**
	 * 判断网络连接
	 * 
	 * @param context
	 * @return
	 */
	public String getNetworkCode(Context context) {
		// Maps the type strings to "4" for Wi-Fi, "3" for 3G, "2" for 2G, "1" for connected but of
		// unknown type, and "0" for none.
		String code = "0";

		String networkType = getNetworkType(context);
		if (networkType.equals(wifiNetworkType)) {
			code = "4";
		} else if (networkType.equals(network3gType)) {
			code = "3";
		} else if (networkType.equals(network2gType)) {
			code = "2";
		} else if (networkType.equals(connNetworkType)) {
			code = "1";
		} else {
			code = "0";
		}

		return code;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersionTag(Context context) {
		return version;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param size
	 * @return
	 */
	public String formatSize(long size) {
		// Picks the unit by size in MB, each value with two decimals rounded half up. At least 1
		// MB prints MB; at least 0.001 MB (1049 bytes and up) prints KB; smaller positive sizes
		// print bytes. For example, 1572864 gives "1.50MB", 2048 gives "2.00KB", 500 gives
		// "500.00B", and zero or a negative size stays "0B".
		String strSize = "0B";
		try {
			if (size > 0) {
				double sizeMb = (double) size / (1024 * 1024);
				if (sizeMb >= 1) {
					strSize = new BigDecimal(sizeMb).setScale(2,
							BigDecimal.ROUND_HALF_UP)
							+ "MB";
				} else if (sizeMb < 1 && sizeMb >= 0.001) {
					double sizeKb = (double) size / 1024;
					strSize = new BigDecimal(sizeKb).setScale(2,
							BigDecimal.ROUND_HALF_UP)
							+ "KB";
				} else if (sizeMb < 0.001 && sizeMb > 0) {
					strSize = new BigDecimal((double) size).setScale(2,
							BigDecimal.ROUND_HALF_UP)
							+ "B";
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strSize;
	}
	/**保存上一次的时间*/
	public void saveLastTime(Context ctx, String time){
        // Stores the time under "act_lasttime" in the "sp_ugbox" preferences, which getLastTime
        // reads back; commit writes synchronously.
        SharedPreferences.Editor edit = ctx.getSharedPreferences(
        		"sp_ugbox", Context.MODE_APPEND)
        		.edit();
        edit.putString("act_lasttime", time).commit();
	}
	/**获取保存的上一次的时间*/
	public String getLastTime(Context ctx){
		 // Returns the empty string when no time has been saved.
		 return ctx.getSharedPreferences(
					"sp_ugbox",
					Context.MODE_APPEND).getString(
							"act_lasttime", "");
    }

	// 调用处使用的其他名字
	public View getLayout(Context ctx, String layoutName) {
		return inflateLayout(ctx, layoutName);
	}

	public View findLayout(Context ctx, String layoutName) {
		// Inflates a new view exactly like getLayout; it does not search existing views.
		return inflateLayout(ctx, layoutName);
	}

	public View findView(Context ctx, String idName, View parent) {
		return findViewByName(ctx, idName, parent);
	}

	public int getResId(Context ctx, String name) {
		// Resolves drawable resources only.
		return getDrawableId(ctx, name);
	}

	public String getNetworkState(Context ctx) {
		return getNetworkType(ctx);
	}
}
