package app.ads;

import android.os.Handler;
import android.os.Message;

import com.calritor.box.activity.UGBoxActCenterActivity;

public class ActivityHandler extends Handler {

    final UGBoxActCenterActivity activity;

    public ActivityHandler(UGBoxActCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every case reads obj as a ListResult. Any what code not listed below is ignored.
        ListResult result = (ListResult) msg.obj;
        switch (msg.what) {
        case 11: // 第一页加载成功，记下本次查询时间
            ResourceHelper.getInstance().saveLastTime(activity, result.getLastQueryTime());
            activity.onDataLoaded(result);
            break;
        case -11:
            activity.showEmptyView(result);
            break;
        case 22:
            activity.onLoadMoreLoaded(result);
            break;
        case -22:
            // The page step for the failed request is undone before the error is shown.
            UGBoxActCenterActivity.decrementPage(activity);
            activity.showLoadMoreError(result);
            break;
        }
    }
}
