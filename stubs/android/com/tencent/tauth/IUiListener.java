package com.tencent.tauth;

import org.json.JSONObject;

/** Stand-in for the old QQ open SDK's sign-in callback (com.tencent.tauth), which no registry serves. */
public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError error);

	void onCancel();
}
