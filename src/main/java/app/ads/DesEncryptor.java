/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding under a key given as text. The
 * ciphertext is rendered by a local Base64 encoder that inserts a space after every fifteen
 * four-character groups. The initialization vector is a fixed static array, so equal plaintext and
 * key always produce equal output.
 */
package app.ads;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {
	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * Standard Base64 alphabet: uppercase letters, then lowercase letters, then digits, then + and
	 * /.
	 */
	private static final char[] base64Alphabet = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/' };

	// 自创base64 算法
	private static String base64Encode(byte[] buffer) {
		// Each full 3-byte chunk is packed into 24 bits and split into four 6-bit indexes. For
		// example, bytes 0x4D 0x61 0x6E give 0x4D616E, indexes 19, 22, 5 and 46, which encode as
		// "TWFu". Masking with 0xFF keeps negative bytes from sign-extending.
		int length = buffer.length;
		StringBuffer base64 = new StringBuffer(length * 3 / 2);
		int numberCode = 0; // 编码
		int charPos = 0; // 每15组后插入一个空格
		int i = 0;
		for (; i <= length - 3; i += 3) {
			numberCode = (buffer[i] & 0xFF) << 16;
			numberCode |= (buffer[i + 1] & 0xFF) << 8;
			numberCode |= (buffer[i + 2] & 0xFF);
			base64.append(base64Alphabet[(numberCode >> 18) & 0x3F]);
			base64.append(base64Alphabet[(numberCode >> 12) & 0x3F]);
			base64.append(base64Alphabet[(numberCode >> 6) & 0x3F]);
			base64.append(base64Alphabet[numberCode & 0x3F]);
			if (charPos >= 14) {
				charPos = 0;
				base64.append(" ");
			} else {
				charPos++;
			}
		}
		// One or two leftover bytes are zero-filled into a final group and completed with "==" or
		// "=". An empty buffer gives an empty string.
		if (i == length - 2) { // 编码剩下2个
			numberCode = (buffer[length - 2] & 0xFF) << 16;
			numberCode |= (buffer[length - 1] & 0xFF) << 8;
			base64.append(base64Alphabet[(numberCode >> 18) & 0x3F]);
			base64.append(base64Alphabet[(numberCode >> 12) & 0x3F]);
			base64.append(base64Alphabet[(numberCode >> 6) & 0x3F]);
			base64.append("=");
		} else if (i == length - 1) { // 编码剩下1个
			numberCode = (buffer[length - 1] & 0xFF) << 16;
			base64.append(base64Alphabet[(numberCode >> 18) & 0x3F]);
			base64.append(base64Alphabet[(numberCode >> 12) & 0x3F]);
			base64.append("==");
		}
		return base64.toString();
	}

	/**
	 * 加密 参数1:明文 参数2:加密秘钥 DES/CBC/PKCS5Padding
	 * @param decryptString 明文
	 * @param decryptKey 秘钥
	 * @return 加密后的Base64字符串
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptDes(String decryptString, String decryptKey)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		// Both the key text and the plaintext are turned into bytes with getBytes in the platform
		// default charset.
		SecretKeySpec key = new SecretKeySpec(decryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		byte[] encryptedData = cipher.doFinal(decryptString.getBytes());
		return base64Encode(encryptedData);
	}
}
