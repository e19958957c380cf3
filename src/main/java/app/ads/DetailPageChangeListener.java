/*
 * Keeps the detail screen's tab highlight in step with the pager. When a page is selected, the old
 * tab is deselected, the TextView found in the new page view's tag is selected and remembered, and
 * the page index is saved on the activity.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import com.calritor.box.activity.UGBoxDetailActivity;
import com.calritor.box.listener.UGBoxDetailPagerListener;

public class DetailPageChangeListener extends UGBoxDetailPagerListener {

    final UGBoxDetailActivity activity;
    final ViewSelectListener tabs;

    public DetailPageChangeListener(UGBoxDetailActivity activity, int current, ViewSelectListener tabs) {
        super(current);
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void selectTab(int position) {
        //切换页面时更新选中的tab
        tabs.getSelectedView().setSelected(false);
        View v = (View) UGBoxDetailActivity.getPageViews(activity).get(position);
        // If the page's tag is not a TextView, no tab ends up selected, but the index is still
        // stored.
        if (v.getTag() instanceof TextView) {
            TextView textView = (TextView) v.getTag();
            textView.setSelected(true);
            tabs.setSelectedView(textView);
        }
         UGBoxDetailActivity.setTabIndex(activity,position);
    }

}
