/*
 * Handles image-loader callbacks for one big image. A loaded bitmap is shown, and if the bitmap is
 * null or recycled, the adapter's placeholder drawable is put back.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BigImageLoadListener implements ImageLoadingListener {

    final BigImageAdapter adapter;
    final ImageView imageView;

    BigImageLoadListener(BigImageAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) { }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Uses the adapter's resources and context, so this listener depends on the adapter
            // that created it. A failed load goes to onLoadingFailed, which does nothing, so the
            // placeholder set in getView stays.
            imageView.setImageResource(adapter.resources.getDrawableId(adapter.context, "ug_box_icon_bigimg"));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) { }
}
