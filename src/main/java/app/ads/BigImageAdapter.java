/*
 * Supplies a grid with large images built from a list of URL strings. Each row is inflated once
 * and its ImageView is kept in an ImageHolder stored as the row tag. Every getView call resets the
 * image to a placeholder, starts an asynchronous load whose BigImageLoadListener swaps in the
 * bitmap, and attaches a BigImageClickListener that carries the position.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class BigImageAdapter extends BaseAdapter {

    Context context;
    private List images;
    String[] imageUrls;

    ResourceHelper resources;

    public BigImageAdapter(Context context, List imageList) {
        this.context = context;
        this.images = imageList;
        this.resources = ResourceHelper.getInstance();
        // The constructor needs a non-null list, and every element is cast to String, so a
        // non-string entry throws ClassCastException here.
        imageUrls = new String[images.size()];
        fillUrls();
    }

    private void fillUrls() {
        for (int i = 0; i < images.size(); i++) {
            imageUrls[i] = (String) images.get(i);
        }
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View menuItemView = convertView;
        ImageHolder holder = null;

        if (convertView == null) {

            holder = new ImageHolder(this);
            menuItemView = resources.inflateLayout(context, "ug_box_detail_big_img_item");
            holder.image = (ImageView) resources.findViewByName(context, "ug_game_app_icon", menuItemView);

            menuItemView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }


        // The size is rescaled from a 203 by 338 design on every bind, so recycled rows always get
        // the same size.
        holder.image.setLayoutParams(new LinearLayout.LayoutParams(resources.scaleWidth(context, 203.0F), resources.scaleHeight(context, 338.0F)));
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        String imageUrl = (String) images.get(position);

        ImageView imageView = holder.image;
        // The placeholder is set before the load starts, so a recycled row does not show the
        // previous position's image while the new one downloads.
        imageView.setImageResource(resources.getDrawableId(context, "ug_box_icon_bigimg"));
        ImageLoaderUtil.getImageLoader(context).displayImage(imageUrl, imageView, new BigImageLoadListener(this, imageView));
        holder.image.setOnClickListener(new BigImageClickListener(this, position));

        return menuItemView;
    }
}
