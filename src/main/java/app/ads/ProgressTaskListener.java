package app.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.calritor.box.activity.UGBoxActCenterActivity;

public class ProgressTaskListener extends LoadMoreListener {

    final UGBoxActCenterActivity activity;

    public ProgressTaskListener(UGBoxActCenterActivity activity, Context context, ProgressBar progressBar, Button button) {
        super(context, progressBar, button);
        this.activity = activity;
    }

    @Override
    public void startLoad() {
        activity.loadMore();
    }
}
