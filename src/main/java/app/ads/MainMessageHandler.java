/*
 * Applies the results of the main screen's list loads on the UI thread. Codes 11 and -11 are the
 * whole-list load, and codes 22 and -22 are further pages. Each result object is stored on the
 * activity before the screen is refreshed or the status is set.
 */
package app.ads;

import android.os.Handler;
import android.os.Message;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainMessageHandler extends Handler {

    final UGBoxMainActivity activity;

    public MainMessageHandler(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 11: // 加载数据成功
            UGBoxMainActivity.setDataResult(activity,(GoodsListResult) msg.obj);
            UGBoxMainActivity.refreshData(activity);
            break;
        case -11: // 加载数据失败
            UGBoxMainActivity.setDataResult(activity,(GoodsListResult) msg.obj);
            
            UGBoxMainActivity.showLoadError(activity);
            
            break;
        case 22: // 加载分页数据成功
            UGBoxMainActivity.setPageResult(activity,(GoodsListResult) msg.obj);
            UGBoxMainActivity.handleStatus(activity, "succ");
            break;
        case -22: // 加载分页数据失败
        	UGBoxMainActivity.setPageResult(activity,(GoodsListResult) msg.obj);
            // When a page fails, the index is stepped back so the next load-more request asks for
            // the same page again.
            UGBoxMainActivity.decrementPageIndex(activity);
            UGBoxMainActivity.handleStatus(activity, "fail");
            break;
        }
        // 每次处理完消息之后，都获取入口数据
        new DateFetchThread(this).start();
    }
}
