/*
 * Caches the views of one inflated activity-list row, so BoxActListAdapter.getView can reuse them
 * through the row's tag instead of looking each one up again.
 */
package app.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ActItemHolder {
    TextView titleView;
    TextView contentView;
    TextView timeView;

    ImageView iconView;
    View lineView;
    View layoutView;
    final BoxActListAdapter adapter;

    ActItemHolder(BoxActListAdapter adapter) {
        this.adapter = adapter;
    }
}
