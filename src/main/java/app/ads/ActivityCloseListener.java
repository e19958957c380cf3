package app.ads;

import android.app.Activity;
import android.view.View;

/** 点击返回按钮关闭页面 */
public class ActivityCloseListener implements View.OnClickListener {

    final Activity activity;

    public ActivityCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
