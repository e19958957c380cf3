/*
 * Shows or hides the main screen's new-item label from the entry data result, delivered on the UI
 * thread.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainStatusHandler extends Handler {

    final UGBoxMainActivity activity;

    public MainStatusHandler(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is cast before the switch, so every message must carry a ListResult or null, and
        // case 11 needs it to be non-null.
        ListResult result = (ListResult) msg.obj;
        switch (msg.what) {
        case -11: // 加载入口数据失败
            UGBoxMainActivity.getLabelImage(activity).setVisibility(View.INVISIBLE);
            break;
        case 11: // 加载入口数据成功
            // Only a new flag of exactly 1 shows the label; 0, any other value and a failed load
            // all hide it.
            if (result.getNewFlag() == 0) {
                UGBoxMainActivity.getLabelImage(activity).setVisibility(View.INVISIBLE);
            } else if (result.getNewFlag() == 1) {
                UGBoxMainActivity.getLabelImage(activity).setVisibility(View.VISIBLE);
            } else {
                UGBoxMainActivity.getLabelImage(activity).setVisibility(View.INVISIBLE);
            }
            break;
        }
    }
}
