/*
 * Formats the current time with SimpleDateFormat in the default locale and time zone.
 * currentDateTime fixes the pattern yyyy-MM-dd HH:mm:ss.
 */
package app.ads;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String currentDateTime() {
		try {
			return formatNow("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			throw e;
		}
	}

	public static String formatNow(String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		try {
			Date date = new Date();
			return sf.format(date);
		} catch (Exception e) {
			throw e;
		}
	}

}
