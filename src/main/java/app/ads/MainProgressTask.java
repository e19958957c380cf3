package app.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.calritor.box.activity.UGBoxMainActivity;

/**
 * 继承LoadMoreListener，在a方法中重新加载数据
 * 
 */
public class MainProgressTask extends LoadMoreListener {

    final UGBoxMainActivity activity;

    public MainProgressTask(UGBoxMainActivity activity, Context context, ProgressBar moreProgress, Button moreButton) {
        super(context, moreProgress, moreButton);
        this.activity = activity;
    }

    @Override
    public void a() {
        UGBoxMainActivity.initData(activity);
    }
}
