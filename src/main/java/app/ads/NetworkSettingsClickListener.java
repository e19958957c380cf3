/*
 * Opens system settings for the load-more button after a network failure: the general settings
 * screen on API levels above GINGERBREAD_MR1, and the wireless settings screen otherwise.
 */
package app.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NetworkSettingsClickListener implements View.OnClickListener {
    final LoadMoreListener owner;

    NetworkSettingsClickListener(LoadMoreListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Starts the activity through the owner's context, which the LoadMoreListener
            // constructor sets.
            owner.context.startActivity(new Intent("android.settings.SETTINGS"));
            return;
        } else {
            owner.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            return;
        }
    }
}
