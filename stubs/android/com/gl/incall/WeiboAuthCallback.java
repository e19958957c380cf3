/*
 * Stand-in for the Sina Weibo SDK's authorisation callback (the SDK cannot be had).
 */
package com.gl.incall;

import android.os.Bundle;

public interface WeiboAuthCallback {
	void onComplete(Bundle values);

	void onCancel();

	void onError(WeiboException e);
}
