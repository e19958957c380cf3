/*
 * Opens the big-image activity when an image is tapped, passing the tapped position, the gallery's
 * image URL list and a false lunBo flag as intent extras.
 */
package app.ads;

import android.content.Intent;
import android.view.View;

import com.calritor.box.activity.UGBoxBigImageActivity;

class BigImageClickListener implements View.OnClickListener {

    final BigImageAdapter gallery;
    final int position;

    BigImageClickListener(BigImageAdapter gallery, int position) {
        this.gallery = gallery;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(gallery.context, UGBoxBigImageActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("imgUrls", gallery.imageUrls);
        intent.putExtra("lunBo", false);
        gallery.context.startActivity(intent);
    }
}
