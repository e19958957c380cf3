/*
 * Provides the load step of LoadMoreListener for the main screen: startLoad forwards to the
 * activity's loadMore, and the progress bar and button given to the constructor are passed on to
 * the base class.
 */
package app.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.calritor.box.activity.UGBoxMainActivity;

/**
 * 继承LoadMoreListener，点击底部按钮时加载下一页
 * 
 */
public class MainProgressTask extends LoadMoreListener {

    final UGBoxMainActivity activity;

    public MainProgressTask(UGBoxMainActivity activity, Context context, ProgressBar moreProgress, Button moreButton) {
        super(context, moreProgress, moreButton);
        this.activity = activity;
    }

    @Override
    public void startLoad() {
        UGBoxMainActivity.loadMore(activity);
    }
}
