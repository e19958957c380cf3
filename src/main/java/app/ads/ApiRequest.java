/*
 * Base for API calls. Each public method asks a subclass hook for the raw server response of one
 * endpoint and passes it to the matching parse method of a new AdResponseParser. Hooks assemble
 * request bodies from encodeParam fragments and the buildCommonParams block, which gathers account
 * values from AccountStore and device values from ResourceHelper. randomKey supplies a per-request
 * key prefix derived from the app id. The checked crypto exceptions in each signature let hooks
 * encrypt bodies and pass failures straight up to the caller.
 */
package app.ads;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class ApiRequest {
	/**
	 * Singleton supplying the device and SIM details used in the common parameters.
	 */
	private ResourceHelper deviceInfo = ResourceHelper.getInstance();

	/**
	 * Returns one JSON member "key":"value" with the value URL-encoded in the IntentKeys charset,
	 * e.g. key seat, value 3 gives "seat":"3". A null, empty or "null" value gives "key":"". Such
	 * a key gives an empty buffer, but callers still append their comma. If encoding fails, the
	 * exception is printed and the fragment built so far is returned.
	 */
	StringBuffer encodeParam(String key, String value) {
		StringBuffer json = new StringBuffer(50);
		try {
			if (StringUtils.isPresent(key)) {
				json.append("\"").append(key).append("\":");
				if (StringUtils.isPresent(value)) {
					json.append("\"").append(URLEncoder.encode(value, IntentKeys.getInstance().charset))
							.append("\"");
				} else {
					json.append("\"\"");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Joins eighteen members with commas and no surrounding braces, so callers can wrap the result
	 * as the bp object. st and tt are fixed at "1", and ip and ua are sent empty. Each
	 * AccountStore getter may trigger a preference load.
	 */
	String buildCommonParams(Context context) {
		StringBuffer json = new StringBuffer(500);
		json.append(encodeParam("username", AccountStore.getUsername(context))).append(",");
		json.append(encodeParam("pwd", AccountStore.getPassword(context))).append(",");
		json.append(encodeParam("mobile", AccountStore.getPhone(context))).append(",");
		json.append(encodeParam("imei", deviceInfo.getDeviceId(context))).append(",");
		json.append(encodeParam("imsi", deviceInfo.getSimSerialNumber(context))).append(",");
		json.append(encodeParam("sv", deviceInfo.getSdkVersion(context))).append(",");
		json.append(encodeParam("st", "1")).append(",");
		json.append(encodeParam("tt", "1")).append(",");
		json.append(encodeParam("ip", "")).append(",");
		json.append(encodeParam("ca", deviceInfo.getSimOperatorName(context))).append(",");
		json.append(encodeParam("ac", deviceInfo.getNetworkCode(context))).append(",");
		json.append(encodeParam("osv", deviceInfo.getOsVersion(context))).append(",");
		json.append(encodeParam("ua", "")).append(",");
		json.append(encodeParam("apppackname", AccountStore.getPackageName(context))).append(",");
		json.append(encodeParam("appversion", AccountStore.getVersionName(context))).append(",");
		json.append(encodeParam("appcode", AccountStore.getVersionCode(context))).append(",");
		json.append(encodeParam("tid", AccountStore.getTid(context))).append(",");
		json.append(encodeParam("mac", deviceInfo.getDeviceUniqueId(context)));

		// the parameters contain the password, so only their length is logged
		ResourceHelper.log("jdoe", "---getRandValue length = " + json.length());

		return String.valueOf(json);
	}

	/**
	 * Subclass hook returning the raw response for the home list of one ad type. Every build hook
	 * below follows the same contract for its endpoint.
	 */
	abstract String buildHomeRequest(Context context, int adType)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	/**
	 * Builds the request and parses the response in one call. No response string is kept on this
	 * object.
	 */
	public GoodsListResult requestHome(Context context, int adType)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseAdList(context,
				buildHomeRequest(context, adType));
	}

	abstract String buildActivityListRequest(Context context, String pageCount)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public ListResult requestActivityList(Context context, String pageCount)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseActivityList(context,
				buildActivityListRequest(context, pageCount));
	}

	abstract String buildPicClickRequest(Context context, String picid, int seat)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public KeyValue sendPicClickRpt(Context context, String picid, int seat)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseAdReport(context,
				buildPicClickRequest(context, picid, seat));
	}

	abstract String buildGameDetailRequest(Context context, String adid, String rptkey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public DetailResult requestGameDetail(Context context, String adid, String rptkey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseAdDetail(context,
				buildGameDetailRequest(context, adid, rptkey));

	}

	abstract String buildGameUserRankRequest(Context context, String adid, String rptkey,
			int pageIndex) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException;

	public ApiResult requestGameUserRank(Context context, String adid, String rptkey,
			int pageIndex) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return (new AdResponseParser()).parseMoreRanks(context,
				buildGameUserRankRequest(context, adid, rptkey, pageIndex));
	}

	abstract String buildGameDataRptRequest(Context context, List<ReportItem> gameDatas)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public KeyValue sendGameDataRpt(Context context, List<ReportItem> gameDatas)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseClickReport(context,
				buildGameDataRptRequest(context, gameDatas));
	}

	/**
	 * Picks four characters of appId, each prefixed with "g", e.g. indices 0, 5, 30, 31 give
	 * "g"+c0+"g"+c5+"g"+c30+"g"+c31. Each index is SecureRandom.nextDouble()*31 formatted by
	 * DecimalFormat "0", which rounds half-even, so 30.6 becomes 31 and the last character is
	 * reachable. Only a 32-character appId is used; anything else returns "". Exceptions are
	 * printed and the characters gathered so far are returned.
	 */
	String randomKey(String appId) {
		StringBuffer random = new StringBuffer();
		if (StringUtils.isPresent(appId) && StringUtils.isLengthBetween(appId, 32, 32)) {
			try {
				DecimalFormat df = new DecimalFormat("0");
				for (int i = 1; i < 5; ++i) {
					int ran = Integer.parseInt(df.format(new SecureRandom().nextDouble() * 31));
					random.append("g").append(appId.charAt(ran)); // 拼接随机生成的Key
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(random);
	}

	abstract String buildCheckNewActivityRequest(Context context, String time)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public ListResult checkNewActivity(Context context, String time)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseNewFlag(context,
				buildCheckNewActivityRequest(context, time));
	}

	abstract String buildActivityClickRequest(Context context, String activityId)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException;

	public KeyValue sendActivityClickRpt(Context context, String activityId)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		return (new AdResponseParser()).parseExposureReport(context,
				buildActivityClickRequest(context, activityId));
	}

}
