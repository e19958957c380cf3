/*
 * Caches the views of one inflated app-list row and is stored as the row's tag, so
 * AppListAdapter.getView looks them up by name only when it inflates a new row.
 */
package app.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritor.box.view.UGBoxDownButton;

class AppViewHolder {

    final AppListAdapter adapter;
    View layout;
    ImageView icon;
    TextView nameText;
    TextView minuteText;
    TextView userNumText;
    UGBoxDownButton downloadButton;
    Button newLabel;
    View line;

    AppViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
