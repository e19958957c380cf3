/*
 * Binds AppInfo items, paired by index with AdRecord configs, to list rows that ResourceHelper
 * inflates by name. When the list recycles a row, getView reuses its AppViewHolder and resets
 * every field that could carry state from an earlier item. It then starts an asynchronous icon
 * load and attaches the shared download listener and a fresh AppItemClickListener. The helper
 * classes read the adapter's context and resources fields. isFastClick is a static debounce shared
 * by every adapter instance and row.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.calritor.box.view.UGBoxDownButton;

import java.util.List;

public class AppListAdapter extends BaseAdapter {

    Context context;
    ResourceHelper resources;
    private List items;
    private List confs;
    /**
     * Time of the last click accepted by isFastClick; it starts at 0, so a first click is
     * accepted.
     */
    private static long lastClickTime;
    private View.OnClickListener downloadClickListener;
    private final String tag;

    public AppListAdapter(Context context, List items, List confs, String tag) {
        this.context = context;
        this.resources = ResourceHelper.getInstance();
        this.items = items;
        this.confs = confs;
        this.tag = tag;
        downloadClickListener = new DownloadClickListener(context, false);
    }

    /**
     * Returns true when less than 1000 ms have passed since the last accepted click, and only an
     * accepted click moves lastClickTime. Example: clicks at 0, 600 and 1200 ms give false, true,
     * false, because both 600 and 1200 are measured from 0.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
        } else {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * Appends to both lists in one call so items and confs stay the same length; getView reads
     * confs at the same index as items.
     */
    public void addItems(List items, List confs) {
        this.items.addAll(items);
        this.confs.addAll(confs);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (convertView == null) {
            holder = new AppViewHolder(this);
            convertView = resources.getLayout(context, "ug_box_main_list_item");
            holder.layout = resources.findView(context, "ug_item_layout", convertView);
            holder.icon = (ImageView) resources.findView(context, "ug_appicon", convertView);
            holder.nameText = (TextView) resources.findView(context, "ug_appname", convertView);
            holder.userNumText = (TextView) resources.findView(context, "ug_user_num", convertView);
            holder.minuteText = (TextView) resources.findView(context, "ug_minute", convertView);
            holder.downloadButton = (UGBoxDownButton) resources.findView(context, "ug_appdown", convertView);
            holder.newLabel = (Button) resources.findView(context, "ug_app_new", convertView);
            holder.line = resources.findView(context, "ug_item_line", convertView);

            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        AppInfo info = (AppInfo) items.get(position);
        // Requires confs to have at least as many entries as items; a null entry is allowed and
        // only skips setConf below.
        AdRecord conf = (AdRecord) confs.get(position);

        {
            ImageView icon = holder.icon;
            // Shows the default icon first so a recycled row does not keep the previous item's
            // image while the new one loads.
            icon.setImageResource(resources.getResId(context, "ug_box_app_icon"));
            String url = info.getIconUrl();
            icon.setTag(url);

            ImageLoadingListener listener = new AppIconLoadingListener(this, icon);
            ImageLoaderUtil.getImageLoader(context).displayImage(url, icon, listener);
        }


        {
            if (!TextUtils.isEmpty(info.getName())) {
                holder.nameText.setText(info.getName());
            } else {
                holder.nameText.setText("");
            }
        }

        {

            // Visibility is reset to VISIBLE because a recycled row may have been hidden by an
            // earlier item with no minute text.
            holder.minuteText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getMinute())) {
                holder.minuteText.setText(info.getMinute());
            } else {
                holder.minuteText.setVisibility(View.GONE);
            }
        }
        {
            // Sets the default gray first; a non-empty color string that Color.parseColor rejects
            // throws, is caught, and leaves the gray.
            holder.minuteText.setTextColor(0xFF737373);
            if (!TextUtils.isEmpty(info.getColor())) {
                try {
                    holder.minuteText.setTextColor(Color.parseColor(info.getColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        {
            if (!TextUtils.isEmpty(info.getUserNum())) {
                String userNum = info.getUserNum();
                // A non-empty user count gets a fixed suffix appended; an empty one clears the
                // text.
                holder.userNumText.setText(userNum + "人在玩");
            } else {
                holder.userNumText.setText("");
            }
        }

        {
            // The label starts visible on each bind and is hidden by either an unusable label type
            // or empty label text.
            holder.newLabel.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getLabelType())) {
                int labelId = 0;
                try {
                    // A non-numeric label type falls back to 0, which, like any value outside 1 to
                    // 5, leaves labelResId at -1 and hides the label.
                    labelId = Integer.parseInt(info.getLabelType());
                } catch (Exception e) {
                }

                int labelResId = -1;
                switch (labelId) {
                    case 0:
                        break;
                    case 1:
                        labelResId = resources.getResId(context, "ug_box_label1");
                        break;
                    case 2:
                        labelResId = resources.getResId(context, "ug_box_label2");
                        break;
                    case 3:
                        labelResId = resources.getResId(context, "ug_box_label3");
                        break;
                    case 4:
                        labelResId = resources.getResId(context, "ug_box_label1");
                        break;
                    case 5:
                        labelResId = resources.getResId(context, "ug_box_label1");
                        break;
                }

                if (labelResId != -1) {
                    holder.newLabel.setBackgroundResource(labelResId);
                } else {
                    holder.newLabel.setVisibility(View.GONE);
                }
            }

            // Runs even when a background was set, so a label type of 2 with empty label text
            // still ends up hidden.
            if (!TextUtils.isEmpty(info.getNewLabel())) {
                holder.newLabel.setText(info.getNewLabel());
            } else {
                holder.newLabel.setVisibility(View.GONE);
            }
        }


        holder.downloadButton.setAd(info);
        if (conf != null)
            holder.downloadButton.setConf(conf);
        holder.downloadButton.setOnClickListener(downloadClickListener);
        // The divider is hidden on the first row only.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A new click listener is made on each bind so that a tap opens the item now shown in this
        // row, not the one it showed before recycling.
        holder.layout.setOnClickListener(new AppItemClickListener(this, info));
        return convertView;
    }
}
