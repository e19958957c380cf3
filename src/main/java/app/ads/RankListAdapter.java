/*
 * Binds RankUser entries to ranking rows, reusing a RankViewHolder for each recycled row. The
 * first three positions show rank badge backgrounds and later ones show the one-based rank as
 * text. Each avatar loads asynchronously over a default logo through RankAvatarLoadingListener,
 * and the sex icon is chosen from the user's sex code.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

/**
 * <p>Title: RankListAdapter<p>
 * <p>Description: 用户列表适配器<p>
 */
public class RankListAdapter extends BaseAdapter{
	Context context;
	ResourceHelper resources;
	private List users;

	public RankListAdapter(Context context, List users) {
		this.context = context;
		this.users = users;
		this.resources = ResourceHelper.getInstance();
	}
	
	/**
	 * Appends in place without notifying observers.
	 */
	public void addUsers(List users) {
		this.users.addAll(users);
	}

	public int getCount() {
		return users != null ? users.size() : 0;
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder;
		if (convertView == null) {
			holder = new RankViewHolder(this);
			convertView = resources.getLayout(context, "ug_box_detail_rank_item");
			holder.rankText = (TextView) resources.findView(context, "ug_box_user_rank", convertView);
			holder.avatar = (ImageView) resources.findView(context, "ug_box_user_icon", convertView);
			holder.nameText = (TextView) resources.findView(context, "ug_box_user_name", convertView);
			holder.sexIcon = (ImageView) resources.findView(context, "ug_box_user_sex", convertView);
			holder.line = resources.findView(context, "ug_rank_line", convertView);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}


		RankUser user = (RankUser) users.get(position);
		// Text and background are both reset on each bind because a recycled row may come from a
		// different rank position.
		holder.rankText.setText("");
		holder.line.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.rankText.setBackgroundResource(resources.getResId(context, "ug_box_first"));
		} else if (position == 1) {
			holder.rankText.setBackgroundResource(resources.getResId(context, "ug_box_second"));
		} else if (position == 2) {
			holder.rankText.setBackgroundResource(resources.getResId(context, "ug_box_third"));
		} else {
			// Example: position 4 clears the badge background and shows "5".
			holder.rankText.setBackgroundDrawable(null);
			holder.rankText.setText("" + (position + 1));
		}

		{
			ImageView avatar = holder.avatar;
			// Shows the default logo first so a recycled row does not display the previous user's
			// avatar while loading.
			avatar.setImageResource(resources.getResId(context, "ug_box_default_user_logo"));
			String url = user.getIconUrl();

			ImageLoadingListener listener = new RankAvatarLoadingListener(this, avatar);
			ImageLoaderUtil.getImageLoader(context).displayImage(url, avatar, listener);
		}

		holder.nameText.setText(user.getUserName());
		int sex = user.getSex();
		// Sex code 2 selects the girl icon, while 1 and every other value select the man icon.
		if (sex == 1) {
			holder.sexIcon.setImageResource(resources.getResId(context, "ug_box_man"));
		} else if (sex == 2) {
			holder.sexIcon.setImageResource(resources.getResId(context, "ug_box_girl"));
		}else{
			holder.sexIcon.setImageResource(resources.getResId(context, "ug_box_man"));
		}

		return convertView;
	}

}
