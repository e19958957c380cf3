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
    public void onLoadingCancelled(String arg0, View arg1) { }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(adapter.resources.getDrawableId(adapter.context, "ug_box_icon_bigimg"));
        }
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1) { }
}
