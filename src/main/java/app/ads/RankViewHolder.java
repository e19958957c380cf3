/*
 * Caches one ranking row's views and is stored as the row's tag, so RankListAdapter finds them
 * only when it inflates a row.
 */
package app.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RankViewHolder {

	final RankListAdapter adapter;
	TextView rankText;
	ImageView avatar;
	TextView nameText;
	ImageView sexIcon;
	View line;

	RankViewHolder(RankListAdapter adapter) {
		this.adapter = adapter;
	}
}
