/*
 * Request builder whose hooks all return null. Each public ApiRequest call therefore makes no
 * network request and hands null to the AdResponseParser method for that endpoint. The constructor
 * ignores its context and only allocates a 1024-byte array.
 */
package app.ads;

import android.content.Context;

import java.util.List;

public class EmptyRequest extends ApiRequest {
	private final int bufferSize = 1024;
	private byte[] buffer;

	public EmptyRequest(Context context) {
		buffer = new byte[bufferSize];
	}

	@Override
	String buildHomeRequest(Context context, int adType) {
		return null;
	}

	@Override
	String buildActivityListRequest(Context context, String pageCount) {
		return null;
	}

	@Override
	String buildPicClickRequest(Context context, String loctime, int seat) {
		return null;
	}

	@Override
	String buildGameDetailRequest(Context context, String adid, String rptkey) {
		return null;
	}

	@Override
	String buildGameUserRankRequest(Context context, String adid, String rptkey,
			int pageIndex) {
		return null;
	}

	@Override
	String buildGameDataRptRequest(Context context, List<ReportItem> gameDatas) {
		return null;
	}

	@Override
	String buildCheckNewActivityRequest(Context context, String time) {
		return null;
	}

	@Override
	String buildActivityClickRequest(Context context, String activityId) {
		return null;
	}
}
