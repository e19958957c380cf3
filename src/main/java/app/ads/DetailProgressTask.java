/*
 * Adapts UGBoxDetailActivity to LoadMoreListener. The context, progress bar and retry button go to
 * the base class, and each startLoad asks the activity to load more.
 */
package app.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;

import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailProgressTask extends LoadMoreListener {

    final UGBoxDetailActivity activity;

    public DetailProgressTask(UGBoxDetailActivity activity, Context context, ProgressBar progressBar, Button btnRetry) {
        super(context, progressBar, btnRetry);
        this.activity = activity;
    }

    @Override
    public void startLoad() {
        UGBoxDetailActivity.loadMore(activity);
    }

}
