/*
 * Timer task that acts as the call clock. Each run formats the activity's hour, minute and second
 * counters into a display string, posts it to the activity handler, and then advances the counters
 * by one second. The string is posted before incrementing, so the first run shows 00:00.
 */
package com.gl.incall;

import android.os.Message;

import com.gl.softphone.IncallActivity;

import java.util.TimerTask;

public class CallTimerTask extends TimerTask {
	
	final IncallActivity activity;

	public CallTimerTask(IncallActivity incallActivity) {
		this.activity = incallActivity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// Minute rollover into hours is applied one tick after the seconds carried the minutes to
		// 60. So 59:59 is followed by 01:00:00.
		if(activity.minute >= 60){
			activity.minute = 0;
			activity.hour += 1;
		}
		if(activity.hour > 0){
			String call_duration = "";
			// Single-digit values get a leading zero, so hour 5, minute 7 and second 12 give
			// "05:07:12".
			if(String.valueOf(activity.hour).length() <= 1){
				call_duration = "0"+activity.hour;
			}else{
				call_duration = String.valueOf(activity.hour);
			}
			call_duration += ":";
			if(String.valueOf(activity.minute).length() <= 1){
				call_duration += "0"+activity.minute;
			}else{
				call_duration += String.valueOf(activity.minute);
			}
			call_duration += ":";
			if(String.valueOf(activity.second).length() <= 1){
				call_duration += "0"+activity.second;
			}else{
				call_duration += String.valueOf(activity.second);
			}
			msg.obj = call_duration;
		}else{
			String call_duration = "";
			if(String.valueOf(activity.minute).length() <= 1){
				call_duration = "0"+activity.minute;
			}else{
				call_duration = String.valueOf(activity.minute);
			}
			call_duration += ":";
			if(String.valueOf(activity.second).length() <= 1){
				call_duration += "0"+activity.second;
			}else{
				call_duration += String.valueOf(activity.second);
			}
			msg.obj = call_duration;
		}
		// message 50 updates the displayed call time
		msg.what = 50;
		activity.mBaseHandler.sendMessage(msg);
		activity.callduration++;
		activity.second++;
		if(activity.second >= 60){
			activity.minute += 1;
			activity.second = 0;
		}
	}
}
