/*
 * Routes call-engine status messages on the in-call screen by type and code. Failure codes show a
 * status text on the call-state label and end the call. Ringing and answer stop the local pre-ring
 * tone and set call audio mode. A failed registration retries with the next server address, and
 * call endings also add a call-log entry. Unknown types or codes do nothing.
 */
package com.gl.incall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.gl.softphone.SoftManager;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

public class IncallMessageHandler implements Handler.Callback {

	final IncallActivity activity;

	public IncallMessageHandler(IncallActivity incallActivity) {
		this.activity = incallActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// An empty bundle gives type 0, which falls to the default branch and does nothing.
		Bundle bundle = msg.getData();
		String event = bundle.getString(IncallActivity.KEY_MESSAGE);
		int type = bundle.getInt(IncallActivity.KEY_TYPE);
		int code = bundle.getInt(IncallActivity.KEY_CODE);
        CustomLog.i("IncallActivity", "状态:"+event+"event="+type+"("+code+")");
        switch (type) {
        // call state, code is the SIP response status
        case 3:
            // Each listed failure code shows its own status string and ends the call. Codes that
            // are not listed, such as 100, are ignored.
            switch (code) {
            case 603:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_603));
            	activity.endCallAndExit();
                break;
            case 530:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_530));
            	activity.endCallAndExit();
                break;
            case 502:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_502));
            	activity.endCallAndExit();
                break;
            case 503:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_503));
            	activity.endCallAndExit();
                break;
            case 480:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_480));
            	activity.endCallAndExit();
                break;
            case 486:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_486));
            	activity.endCallAndExit();
                break;
            case 403:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_403));
            	activity.endCallAndExit();
                break;
            case 405:
            	// Only the exact event text "Need to bind phone" leads to the binding screen; any
            	// other 405 is handled like the other failures.
            	if(event.equals("Need to bind phone")){
            		Toast.makeText(activity.mContext, activity.getResources().getString(R.string.need_bind_phone), Toast.LENGTH_LONG).show();
                	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.need_bind_phone));
                	// The call is not ended here. Instead, the activity's handler receives the
                	// bind-screen message after a 3-second delay.
                	activity.mBaseHandler.sendEmptyMessageDelayed(IncallActivity.MSG_BingdActivity, 3000);
            	}else{
            		activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_405));
                	activity.endCallAndExit();
            	}
                break;
            case 402:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_402));
            	activity.endCallAndExit();
                break;
            case 407:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_407));
            	activity.endCallAndExit();
                break;
            case 408:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_408));
            	activity.endCallAndExit();
                break;
            // 180 and 200 both stop the local pre-ring tone and set call audio mode. Only 200 also
            // marks the connection as started and starts the call clock.
            case 180:
            	AudioPlayer.getInstance().stopRingBefore180Player();
            	AudioPlayer.getInstance().startAudioSetMode();
                break;
            case 200:
            	AudioPlayer.getInstance().stopRingBefore180Player();
            	AudioPlayer.getInstance().startAudioSetMode();
            	GlobalVariables.isStartConnect = true;
            	activity.startCallTime();
            	break;
            default:
                break;
            }
            break;
        // registration result; on failure the next server address is tried
        case 1:
            switch (code) {
            case 200:
            	MobclickAgent.onEvent(activity.context, "doDirectCallTimes");
                activity.mBaseHandler.sendEmptyMessage(51);
                activity.pauseMusic();
                break;
            default:
                // The index advances by one for each failed registration. With three addresses and
                // an index starting at 0, the fourth failure reaches the else branch and ends the
                // call.
                if (activity.ips != null
						&& activity.index < activity.ips.length) {
					// Spaces are stripped from the next address before it is stored in ip and used
					// to register again with the same credentials.
					activity.ip = activity.ips[activity.index++].replaceAll(" ",
							"");
					SoftManager.getInstance().sm_register(activity.ip,
							activity.id, activity.passwd, activity.display, true);
				}else{
					// When no address is left, the same status text as a 407 failure is shown.
					activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_407));
					activity.endCallAndExit();
				}
                break;
            }
            break;
        // call ended, code tells the reason
        case 5:
            switch (code) {
            case 0:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_0));
            	activity.endCallAndExit();
                // Each known ending code adds one call-log entry with the current duration count;
                // unknown codes add none.
                activity.addOneCallLog(activity.callduration);
                CustomLog.i("IncallActivity", "主叫挂断！");
                break;
            case 1:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_1));
            	activity.endCallAndExit();
                activity.addOneCallLog(activity.callduration);
                CustomLog.i("IncallActivity", "被叫挂断！");
                break;
            case 2:
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_2));
            	activity.endCallAndExit();
            	activity.addOneCallLog(activity.callduration);
                break;
            case 3:
            	// Code 3 reuses the 402 status text.
            	activity.kc_callphone_callstate.setText(activity.getResources().getString(R.string.incall_402));
            	activity.endCallAndExit();
            	activity.addOneCallLog(activity.callduration);
                break;
            default:
                break;
            }
            break;
        default:
            break;
    }
        // Returning false lets the Handler also pass the message on to its own handleMessage.
        return false;
	}

}
