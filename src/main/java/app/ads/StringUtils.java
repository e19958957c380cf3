/*
 * String checks that treat null, empty and "null" in any letter case as missing. isValid also
 * rejects "[]" and "{}". isLengthBetween uses inclusive bounds, so 32, 32 means exactly 32
 * characters.
 */
package app.ads;

public class StringUtils {

	public static boolean isValid(String str) {
		if (str != null && !"".equals(str) && !"null".equalsIgnoreCase(str)
				&& !"[]".equals(str) && !"{}".equals(str)) {
			return true;
		}
		return false;
	}

	public static boolean isLengthBetween(String str, int min, int max) {
		if (str != null && !"".equals(str) && !"null".equalsIgnoreCase(str)) {
			if (str.length() <= max && str.length() >= min) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPresent(String userName) {
		return (userName != null && !"".equals(userName)
				&& !"null".equalsIgnoreCase(userName));
	}

}
