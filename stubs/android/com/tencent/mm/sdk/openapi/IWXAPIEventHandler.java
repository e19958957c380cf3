package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat open SDK's callback interface (com.tencent.mm.sdk.openapi), which
 * no registry serves: WeChat's requests and replies to the app.
 */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
