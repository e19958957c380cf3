/*
 * Timer task that refreshes the ongoing-call notification. It builds the label from a fixed prefix
 * plus the formatted call duration, or the current call-state text in the first second, and hands
 * it to the activity with the stored intent.
 */
package com.gl.incall;

import android.content.Intent;

import com.gl.softphone.IncallActivity;

import java.util.TimerTask;

public class CallNoticeTask extends TimerTask {

	final IncallActivity activity;
	private final Intent intent;

	public CallNoticeTask(IncallActivity incallActivity, Intent intent) {
		this.activity = incallActivity;
		this.intent = intent;
	}

	@Override
	public void run() {
		

		StringBuilder cont = new StringBuilder("当前通话 (");
		if(activity.callduration > 1){
			cont.append(IncallActivity.secondsToTime(activity.callduration)+")");
		}else{
			cont.append(activity.kc_callphone_callstate.getText()+")");
		}
		activity.setNoticeIntent(intent, cont);
	}
}
