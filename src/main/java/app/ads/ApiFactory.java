/*
 * Builds the request provider; the first condition compares a literal with itself, so a
 * GameBoxRequest is always returned.
 */
package app.ads;

import android.content.Context;

public class ApiFactory {
	public static ApiRequest createProvider(Context context) {
		ApiRequest provider = null;
		// 请求方式固定为 "http"
		if ("http".equals("http"))
			provider = new GameBoxRequest(context);
		else if ("test".equals("http"))
			provider = new EmptyRequest(context);
		return provider;
	}

}
