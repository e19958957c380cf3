/*
 * Handles tab taps on the detail screen by moving the ViewPager to the tapped tab's position.
 */
package app.ads;

import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;

import java.util.List;

public class DetailTabListener extends ViewSelectListener {

    final UGBoxDetailActivity activity;
    final List tabViews;

    public DetailTabListener(UGBoxDetailActivity activity, List views, View selectedView,
                             List tabViews) {
        super(views, selectedView);
        this.activity = activity;
        this.tabViews = tabViews;
    }

    @Override
    public void onSelect(View v) {
        // The tab's position in tabViews is used as the page index, so the tab list and the pages
        // must be in the same order.
        int index = tabViews.indexOf(v);
        // 点击tab切换ViewPager位置
        UGBoxDetailActivity.getViewPager(activity).setCurrentItem(index);
    }
}
