/*
 * On click, replaces the detail screen's image intro text with a grid of the images and fills that
 * grid through a new BigImageAdapter; a null or empty list does nothing.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.calritor.box.activity.UGBoxDetailActivity;

import java.util.List;

public class DetailListShowListener implements View.OnClickListener {

    final UGBoxDetailActivity activity;
    final List items;

    public DetailListShowListener(UGBoxDetailActivity activity, List imageUrls) {
        this.activity = activity;
        this.items = imageUrls;
    }

    @Override
    public void onClick(View v) {
        // 点击查看更多图片
        if (items != null && items.size() > 0) {
            UGBoxDetailActivity.getImgIntroTextLayout(activity).setVisibility(View.GONE);
            UGBoxDetailActivity.getImageUrlsGrid(activity).setVisibility(View.VISIBLE);
            // There is one column per image, and the width is the image count times the scaled 212
            // unit, so all images sit in a single row; for example, three images give three
            // columns and three scaled units of width.
            UGBoxDetailActivity.getImageUrlsGrid(activity).setNumColumns(items.size());

            UGBoxDetailActivity.getImageUrlsGrid(activity).setLayoutParams(
                    new LinearLayout.LayoutParams(items.size() * ResourceHelper.getInstance().scaleWidth(activity, 212.0F), LinearLayout.LayoutParams.WRAP_CONTENT));

            UGBoxDetailActivity.setImageAdapter(activity, new BigImageAdapter(activity, items));
            UGBoxDetailActivity.getImageUrlsGrid(activity).setAdapter(UGBoxDetailActivity.getImageAdapter(activity));

        }
    }
}
