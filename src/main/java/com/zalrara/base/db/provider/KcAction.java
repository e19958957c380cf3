package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;

/** Click statistics: which page (activityId) saw which action, when and for how long. */
public class KcAction {
	public static void insertAction(int activityId, String actionType, String clickTime, String usedTime,
			Context context) {
		ContentValues values = new ContentValues();
		values.put("activity_id", activityId);
		values.put("action_type", actionType);
		values.put("click_time", clickTime);
		values.put("used_time", usedTime);
		context.getContentResolver().insert(KcProvider.uri("action"), values);
	}
}
