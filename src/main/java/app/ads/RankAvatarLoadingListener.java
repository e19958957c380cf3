/*
 * Receives image loader callbacks for one rank-list avatar and acts only when loading completes. A
 * usable bitmap is shown rounded through ResourceHelper, while a null or recycled one is replaced
 * by the default user logo. The other callbacks leave in place the placeholder that
 * RankListAdapter sets before loading.
 */
package app.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RankAvatarLoadingListener implements ImageLoadingListener {
	
	final RankListAdapter adapter;
	final ImageView avatar;

	RankAvatarLoadingListener(RankListAdapter adapter, ImageView avatar) {
		this.adapter = adapter;
		this.avatar = avatar;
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
			avatar.setImageBitmap(adapter.resources.toRoundedBitmap(bitmap, 10));
		} else {
			avatar.setImageResource(adapter.resources.getResId(adapter.context, "ug_box_default_user_logo"));
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// do nothing
	}
}
