package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 页面的数据请求：在调用者的线程里请求，结果以消息发给页面的Handler（obj为结果，不为null）
 */
public class ApiRequester {

	private final Context context;

	public ApiRequester(Context context) {
		this.context = context;
	}

	/**
	 * Any exception becomes a result with code 101001, so the page still gets a message.
	 */
	private GoodsListResult requestHome(int page) {
		try {
			return ApiFactory.createProvider(context).requestHome(context, page);
		} catch (Exception e) {
			e.printStackTrace();
			GoodsListResult result = new GoodsListResult();
			result.setResultCode("101001");
			return result;
		}
	}

	private ListResult requestActivityList(int page) {
		try {
			return ApiFactory.createProvider(context).requestActivityList(context, String.valueOf(page));
		} catch (Exception e) {
			e.printStackTrace();
			ListResult result = new ListResult();
			result.setResultCode("101001");
			return result;
		}
	}

	/**
	 * The request runs on the caller's thread. The handler delivers on its own looper.
	 */
	private static void send(Handler handler, int what, Object result) {
		handler.sendMessage(handler.obtainMessage(what, result));
	}

	/** 首页第一页：11 成功，-11 失败 */
	public void loadHome(Handler handler, int page) {
		GoodsListResult result = requestHome(page);
		// Only the exact code "100" counts as success. A null code is a failure.
		send(handler, "100".equals(result.getErrorCode()) ? 11 : -11, result);
	}

	/** 首页分页：22 成功，-22 失败 */
	public void loadMoreHome(Handler handler, int page) {
		GoodsListResult result = requestHome(page);
		send(handler, "100".equals(result.getErrorCode()) ? 22 : -22, result);
	}

	/** 是否有新活动：11 成功，-11 失败 */
	public void checkNewActivity(String lastTime, Handler handler) {
		ListResult result;
		try {
			result = ApiFactory.createProvider(context).checkNewActivity(context, lastTime);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ListResult();
			result.setResultCode("101001");
		}
		send(handler, "100".equals(result.getResultCode()) ? 11 : -11, result);
	}

	/** 排名分页：22 成功，-22 失败 */
	public void loadRanks(Context ctx, String appId, String appKey, Handler handler, int page) {
		ApiResult result;
		try {
			result = ApiFactory.createProvider(ctx).requestGameUserRank(ctx, appId, appKey, page);
		} catch (Exception e) {
			e.printStackTrace();
			result = new ApiResult();
			result.setResultCode("101001");
		}
		send(handler, "100".equals(result.getCode()) ? 22 : -22, result);
	}

	/** 详情：11 成功，-11 失败（arg1 为返回码） */
	public void loadDetail(Context ctx, String appId, String appKey, Handler handler) {
		DetailResult result;
		try {
			result = ApiFactory.createProvider(ctx).requestGameDetail(ctx, appId, appKey);
		} catch (Exception e) {
			e.printStackTrace();
			result = new DetailResult();
			result.setResultCode("101001");
		}
		// arg1 stays 0 on success. On failure it holds the numeric code, and a code that is not a
		// number gives 101001.
		Message msg = handler.obtainMessage(11, result);
		if (!"100".equals(result.getCode())) {
			msg.what = -11;
			try {
				msg.arg1 = Integer.parseInt(result.getCode());
			} catch (Exception e) {
				msg.arg1 = 101001;
			}
		}
		handler.sendMessage(msg);
	}

	/** 活动列表第一页：11 成功，-11 失败 */
	public void loadActivities(Handler handler, int page) {
		ListResult result = requestActivityList(page);
		send(handler, "100".equals(result.getResultCode()) ? 11 : -11, result);
	}

	/** 活动列表分页：22 成功，-22 失败 */
	public void loadMoreActivities(Handler handler, int page) {
		ListResult result = requestActivityList(page);
		send(handler, "100".equals(result.getResultCode()) ? 22 : -22, result);
	}
}
