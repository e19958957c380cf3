/*
 * Holds the image view of one banner page for reuse across binds.
 */
package app.ads;

import android.widget.ImageView;

class BigImageHolder {

    final BigImagePagerAdapter adapter;
    ImageView image;

    BigImageHolder(BigImagePagerAdapter adapter) {
        this.adapter = adapter;
    }
}
