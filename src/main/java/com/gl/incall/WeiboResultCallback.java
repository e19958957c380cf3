/*
 * Receives the outcome of a background request: either the response text or the exception.
 */
package com.gl.incall;

public interface WeiboResultCallback {
	void onSuccess(String data);

	void onFailure(WeiboException e);
}
