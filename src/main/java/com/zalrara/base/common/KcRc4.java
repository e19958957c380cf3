package com.zalrara.base.common;

import java.io.UnsupportedEncodingException;

/** RC4 with a text key: bytes, or text as upper-case hex. */
public class KcRc4 {
	private static byte[] rc4(byte[] data, String key) {
		byte[] k = key.getBytes();
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}

	public static byte[] encry_RC4_byte(String data, String key) {
		try {
			return rc4(data.getBytes("UTF-8"), key);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String decry_RC4(byte[] data, String key) {
		try {
			return new String(rc4(data, key), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static String encry_RC4_string(String data, String key) {
		StringBuilder hex = new StringBuilder();
		for (byte b : encry_RC4_byte(data, key)) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	public static String decry_RC4(String hex, String key) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return decry_RC4(data, key);
	}
}
