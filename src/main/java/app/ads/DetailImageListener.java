/*
 * Receives image-loader callbacks for a UGBoxDetailActivity. When a load succeeds, it puts the
 * bitmap into the activity's icon view. Start, failure and cancel are ignored, so the view keeps
 * whatever it showed before.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailImageListener implements ImageLoadingListener {

    final UGBoxDetailActivity activity;

    public DetailImageListener(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or recycled bitmap cannot be drawn, so either one leaves the icon unchanged.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            UGBoxDetailActivity.getIconView(activity).setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}
