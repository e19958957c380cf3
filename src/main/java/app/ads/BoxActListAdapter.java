/*
 * Backs a list of ActItem rows, each showing a title, content, publish time and icon. Views are
 * inflated from named layout resources through ResourceHelper and cached in an ActItemHolder
 * stored as the row tag. One shared BoxItemClickListener serves all rows and finds the tapped item
 * through the ActItem placed in the layout view's tag on each bind.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BoxActListAdapter extends BaseAdapter {

    Context context;
    private List items;
    private ResourceHelper resources;

    /**
     * Created once per adapter and reused for every row; this works because the item travels in
     * the view tag, not in the listener.
     */
    View.OnClickListener itemClickListener;

    public BoxActListAdapter(Context context, List items) {
        this.resources = ResourceHelper.getInstance();
        this.itemClickListener = new BoxItemClickListener(this);

        this.context = context;
        this.items = items;

    }

    /**
     * Appends to the list passed to the constructor, so that list must be mutable; the list view
     * redraws only after notifyDataSetChanged.
     */
    public void addItems(List items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        View menuItemView = convertView;
        ActItemHolder holder = null;

        if (convertView == null) {

        	holder = new ActItemHolder(this);
            menuItemView = resources.inflateLayout(context, "ug_box_act_item");
            holder.layoutView = resources.findViewByName(context, "ug_box_act_item_lay", menuItemView);
            holder.titleView = (TextView) resources.findViewByName(context, "ug_box_act_item_title", menuItemView);
            holder.contentView = (TextView) resources.findViewByName(context, "ug_box_act_item_content", menuItemView);
            holder.timeView = (TextView) resources.findViewByName(context, "ug_box_act_item_time", menuItemView);
            holder.iconView = (ImageView) resources.findViewByName(context, "ug_box_act_item_icon", menuItemView);
            holder.lineView = resources.findViewByName(context, "ug_box_act_item_line", menuItemView);

            menuItemView.setTag(holder);
        } else {
            holder = (ActItemHolder) convertView.getTag();
        }


        ActItem act = (ActItem) items.get(position);

        holder.layoutView.setTag(act);
        holder.layoutView.setOnClickListener(itemClickListener);

        // Every text field is written on each bind, using an empty string when the value is
        // missing, so a recycled row never keeps text from an earlier item.
        if (!TextUtils.isEmpty(act.getTitle())) {
            holder.titleView.setText(act.getTitle());
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(act.getContent())) {
            holder.contentView.setText(act.getContent());
        } else {
            holder.contentView.setText("");
        }
        if (!TextUtils.isEmpty(act.getPublishTime())) {
            holder.timeView.setText(act.getPublishTime());
        } else {
            holder.timeView.setText("");
        }
        if (!TextUtils.isEmpty(act.getIconUrl())) {

            String iconUrl = act.getIconUrl();
            ImageView iconView = holder.iconView;
            ImageLoaderUtil.getImageLoader(context).displayImage(iconUrl, iconView, new ActIconLoadListener(this, iconView));
        } else {
            // With no icon URL, any pending load for this recycled ImageView is cancelled so it
            // does not later fill this row, and the old image is cleared.
            ImageLoaderUtil.getImageLoader(context).cancelDisplayTask(holder.iconView);
            holder.iconView.setImageDrawable(null);
        }
        
        // Only the first row gets a 2-pixel top margin. The else branch resets the margin because
        // the layout params object stays with recycled views.
        if(position == 0){
            ((ViewGroup.MarginLayoutParams)holder.layoutView.getLayoutParams()).setMargins(0,2,0,0);
        } else {
            ((ViewGroup.MarginLayoutParams)holder.layoutView.getLayoutParams()).setMargins(0,0,0,0);
        }

        return menuItemView;
    }

}
