package app.ads;

import android.view.View;

import com.calritor.api.UGBoxSDKApi;
import com.calritor.sample.IndexActivity;

/** 示例：以示例账号启动盒子 */
public class StartBoxClickListener implements View.OnClickListener {

    final IndexActivity activity;

    public StartBoxClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UGBoxSDKApi.getInstance().startGbox(activity, "sample_user", "sample_token",
                "0123456789abcdef0123456789abcdef", "13800000000");
    }
}
