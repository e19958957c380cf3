package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat open SDK's reply type (com.tencent.mm.sdk.openapi), which no
 * registry serves: WeChat's answer to a share, with its error code (0 = done).
 */
public abstract class BaseResp {
	public int errCode;
}
