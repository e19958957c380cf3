/*
 * Receives Universal Image Loader callbacks for one app-list row icon and acts only when loading
 * completes. A usable bitmap is shown rounded through the adapter's ResourceHelper; otherwise the
 * default app icon resource is shown. Start, failure and cancel do nothing, so the placeholder
 * that AppListAdapter sets before the load stays in place.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class AppIconLoadingListener implements ImageLoadingListener {

    final AppListAdapter adapter;
    final ImageView icon;

    AppIconLoadingListener(AppListAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // do nothing
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // do nothing
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

        // A recycled bitmap can no longer be drawn, so it is treated the same as a missing one.
        if (bitmap != null && !bitmap.isRecycled()) {
            icon.setImageBitmap(adapter.resources.toRoundedBitmap(bitmap, 10));
        } else {
            icon.setImageResource(adapter.resources.getResId(adapter.context, "ug_box_app_icon"));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // do nothing
    }
}
