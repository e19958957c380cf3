/*
 * Receives image-loader callbacks for one activity-list row icon and puts the finished bitmap into
 * that row's ImageView. Cancel, failure and start events do nothing, so the icon keeps whatever it
 * showed before.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ActIconLoadListener implements ImageLoadingListener {

    final BoxActListAdapter adapter;
    final ImageView icon;

    ActIconLoadListener(BoxActListAdapter adapter, ImageView icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null or recycled bitmap is skipped because a recycled bitmap cannot be drawn; the view
        // then keeps its previous image.
        if (bitmap != null && !bitmap.isRecycled()) {
            icon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
