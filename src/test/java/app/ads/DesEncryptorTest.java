package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class DesEncryptorTest {

	/**
	 * This reverses the encryption: DES/CBC/PKCS5Padding with the IV bytes 1-8, the key string's
	 * bytes as the key, and spaces removed before Base64 decoding.
	 */
	private static String decrypt(String text, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		return new String(c.doFinal(Base64.getDecoder().decode(text.replace(" ", ""))));
	}

	@Test
	public void encryptsWithDesCbcAndBreaksTheBase64EveryFifteenGroups() throws Exception {
		StringBuilder plain = new StringBuilder();
		// The input is 30 × 8 = 240 bytes. PKCS5 adds a full block, giving 248 bytes, and Base64
		// turns that into 83 groups, or 332 characters.
		for (int i = 0; i < 30; i++) {
			plain.append("abcdefgh");
		}
		String enc = DesEncryptor.encryptDes(plain.toString(), "k1k20000");
		assertEquals(plain.toString(), decrypt(enc, "k1k20000"));
		// A break after every 15 groups puts a space at index 60 and the next at 60 + 1 + 60 =
		// 121.
		assertEquals(' ', enc.charAt(60));
		// 248 mod 3 = 2, so the last group ends in a single "=".
		assertEquals(' ', enc.charAt(121));
		assertTrue(enc.endsWith("="));
	}
}
