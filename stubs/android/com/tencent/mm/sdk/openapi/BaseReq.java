package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old WeChat open SDK's request type (com.tencent.mm.sdk.openapi), which no
 * registry serves: a request WeChat hands to the app, by type.
 */
public abstract class BaseReq {
	public abstract int getType();
}
