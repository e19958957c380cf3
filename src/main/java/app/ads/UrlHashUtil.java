package app.ads;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UrlHashUtil {

	/** 地址的MD5（十六进制），用作下载文件名 */
	public static String hash(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}
}
