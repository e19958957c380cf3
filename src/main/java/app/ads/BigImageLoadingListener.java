/*
 * Receives image loader callbacks for one banner page and acts only when loading completes. A
 * usable bitmap is shown as loaded, without rounding, and a null or recycled bitmap is replaced by
 * the default big-image resource. Start, failure and cancel callbacks do nothing, leaving the
 * placeholder set by BigImagePagerAdapter.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BigImageLoadingListener implements ImageLoadingListener {

    final BigImagePagerAdapter adapter;
    final ImageView image;

    BigImageLoadingListener(BigImagePagerAdapter adapter, ImageView image) {
        this.adapter = adapter;
        this.image = image;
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

        if (bitmap != null && !bitmap.isRecycled()) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(adapter.resources.getResId(adapter.context, "ug_box_icon_bigimg"));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // do nothing
    }
}
