/*
 * Turns messages posted to this handler into calls on UGBoxDetailActivity's static helpers,
 * picking the helper by msg.what and passing along the activity it holds.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailHandler extends Handler {

    final UGBoxDetailActivity activity;

    public DetailHandler(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other msg.what is ignored. Codes 22 and -22 expect an ApiResult in msg.obj, 11
        // expects a DetailResult, and -11 reads only arg1.
        switch (msg.what) {
            case 22: {
                ApiResult result = (ApiResult) msg.obj;
                UGBoxDetailActivity.onLoadFinished(activity, "succ", result);
                break;
            }

            case -22: {
                ApiResult result = (ApiResult) msg.obj;
                // The page index is adjusted first, so the activity sees it already updated when
                // the failure is reported.
                UGBoxDetailActivity.postDecrementPageIndex(activity);
                UGBoxDetailActivity.onLoadFinished(activity, "fail", result);
                break;
            }

            case -11: {
                UGBoxDetailActivity.dispatchResult(activity, null, -11, msg.arg1 + "");
                break;
            }

            case 11: {
                DetailResult result = (DetailResult) msg.obj;
                UGBoxDetailActivity.dispatchResult(activity, result, 11, "0");
                break;
            }
        }
    }

}
