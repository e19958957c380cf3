/*
 * Implements the ApiRequest hooks by posting encrypted form requests to paths under
 * IntentKeys.serverUrl. Each hook writes its endpoint's JSON members with encodeParam, each ending
 * in a comma, and hands them to buildSignedRequest. That method appends the common parameters as a
 * bp object and encrypts the body with a key built from a random prefix. It encrypts the app id
 * plus that prefix under the shared desKey and posts both. The response string goes back to
 * ApiRequest for parsing.
 */
package app.ads;

import android.content.Context;

import com.calritor.api.UGBoxSDKApi;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class GameBoxRequest extends ApiRequest {
	public GameBoxRequest(Context context){
	}
	
	/**
	 * Worked example: if randomKey gives "gagbgcgd", then key is appId+"gagbgcgd" encrypted under
	 * desKey, and the body key is "abcd0000". The body key is the prefix with every g removed,
	 * plus four zeros. A g picked from appId is removed too, shortening the body key. If appId is
	 * not 32 characters, the prefix is empty and the body key is "0000".
	 */
	private String buildSignedRequest(Context context, String bodyjson, String pageNum, String postUrl)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Map<String, String> postparams = new HashMap<String, String>();

		String appId = AccountStore.getAppId(context);
		String keypre = randomKey(appId);
		String keysrc = appId + keypre;
		// =============================加密Key 开始==============================
		String skey = IntentKeys.getInstance().desKey;
		// Every "+" in the Base64 text becomes "@", for key and p alike. The spaces inserted by
		// the encoder are kept.
		String key = DesEncryptor.encryptDes(keysrc, skey).replaceAll("\\+", "@");
		// =============================加密Key 结束==============================

		String commonParams = buildCommonParams(context);

		// A non-null bodyjson must end with a comma because bp is appended right after it. For
		// example, "adid":"7", becomes {"adid":"7","bp":{...}}.
		if (bodyjson != null) {
			bodyjson = "{" + bodyjson + "\"bp\":{" + commonParams + "}}";
		} else {
			bodyjson = "{\"bp\":{" + commonParams + "}}";
		}

		// =============================加密P 开始==============================
		String sPkey = keypre.replaceAll("g", "") + "0000";
		String p = DesEncryptor.encryptDes(bodyjson, sPkey).replaceAll("\\+", "@");// POST的参数P
		// =============================加密P 结束==============================

		postparams.put("key", key);
		postparams.put("p", p);
		postparams.put("json", "1");
		// pagenum is sent unencrypted next to key, p and json=1, and only when the caller gives
		// one.
		if (pageNum != null) {
			postparams.put("pagenum", pageNum);
		}
		String json = HttpUtil.postForm(postUrl, postparams, IntentKeys.getInstance().charset);
		return json;
	}

	// 请求首页广告列表
	@Override
	String buildHomeRequest(Context context, int adType)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().homeIndexPath);
		
		String bodyjson = "";
		// clienttype comes from a static field of the SDK API class. The ad type travels as
		// pagenum rather than in the encrypted body.
		bodyjson += encodeParam("clienttype", String.valueOf(UGBoxSDKApi.mClientType));
		bodyjson += ",";
		String json = buildSignedRequest(context,
				bodyjson, String.valueOf(adType), url.toString());
		ResourceHelper.log("jdoe", "----json = "+json);
		return json;
	}
	@Override
	String buildActivityListRequest(Context context, String pageCount)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().activityListPath);

		// The body carries only the common parameters; the page count goes as pagenum.
		return buildSignedRequest(context,  null,
				pageCount, url.toString());
	}

	// 首页点击图片打点
	@Override
	String buildPicClickRequest(Context context, String picid, int seat)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().picClickRptPath);

		String bodyjson = "";
		// String.valueOf turns a null picid into "null", which encodeParam treats as absent and
		// sends as an empty value.
		bodyjson += encodeParam("picid", String.valueOf(picid));
		bodyjson += ",";
		bodyjson += encodeParam("seat", String.valueOf(seat));
		bodyjson += ",";

		String json = buildSignedRequest(context,
				bodyjson, null, url.toString());
		return json;
	}

	@Override
	String buildGameDetailRequest(Context context, String adid, String rptkey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().gameDetailPath);

		String bodyjson = "";
		bodyjson += encodeParam("adid", adid);
		bodyjson += ",";
		bodyjson += encodeParam("rptkey", rptkey);
		bodyjson += ",";

		String json = buildSignedRequest(context,
				bodyjson, null, url.toString());
		return json;
	}

	@Override
	String buildGameUserRankRequest(Context context, String adid, String rptkey,
			int pageIndex) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().gameUserRankPath);

		String bodyjson = "";
		bodyjson += encodeParam("adid", adid);
		bodyjson += ",";
		bodyjson += encodeParam("rptkey", rptkey);
		bodyjson += ",";

		// pageIndex goes as pagenum, while adid and rptkey go in the encrypted body.
		String json = buildSignedRequest(context,
				bodyjson, String.valueOf(pageIndex), url.toString());
		return json;
	}

	@Override
	String buildGameDataRptRequest(Context context, List<ReportItem> gameDatas)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().gameDataRptPath);
		// Each item becomes an object of four members followed by a comma, and the last comma is
		// cut off. For example, two items give {...},{...}. A null or empty list sends "datas":[].
		String datas = "";
		if(gameDatas != null && gameDatas.size() > 0){
			String bodyjson = "";
			for (ReportItem item : gameDatas) {
				bodyjson += "{";
				bodyjson += encodeParam("gameid", item.getAdId());
				bodyjson += ",";
				bodyjson += encodeParam("clickstatus", item.getClickStatus());
				bodyjson += ",";
				// sendtype is built by string concatenation, so the send tag's type is not
				// restricted.
				bodyjson += encodeParam("sendtype", ""+item.getSendTag());
				bodyjson += ",";
				bodyjson += encodeParam("rptkey", item.getRptKey());
				
				bodyjson += "},";
			}
			if(StringUtils.isPresent(bodyjson)){
				datas = bodyjson.substring(0, bodyjson.length()-1);
			}else{
				datas = bodyjson;
			}
		}
		
		String json = buildSignedRequest(context,"\"datas\":["+datas+"],", null, url.toString());
		
		return json;
	}

	@Override
	String buildCheckNewActivityRequest(Context context, String time)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().checkNewActivityPath);
		
		String bodyjson = "";
		bodyjson += encodeParam("lastQueryTime", time);
		bodyjson += ",";
		
		// lastQueryTime is this endpoint's only member; a null or empty time is sent as "".
		String jsonStr = buildSignedRequest(context, bodyjson, null, url.toString());
		ResourceHelper.log("@asmith", "----------jsonStr = " + jsonStr);
		return jsonStr;
	}

	@Override
	String buildActivityClickRequest(Context context, String activityId)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		StringBuilder url = new StringBuilder();
		url.append(IntentKeys.getInstance().serverUrl);
		url.append(IntentKeys.getInstance().activityClickRptPath);

		String bodyjson = "";
		bodyjson += encodeParam("activityid", activityId);
		bodyjson += ",";

		String json = buildSignedRequest(context, bodyjson, null,
				url.toString());
		return json;
	}
}
