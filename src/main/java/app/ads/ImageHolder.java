/*
 * Holds one image view for BigImageAdapter, along with that adapter.
 */
package app.ads;

import android.widget.ImageView;

class ImageHolder {

    final BigImageAdapter gallery;
    ImageView image;

    ImageHolder(BigImageAdapter gallery) {
        this.gallery = gallery;
    }
}
