/*
 * Opens a system settings screen from the detail page when clicked.
 */
package app.ads;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calritor.box.activity.UGBoxDetailActivity;

public class DetailNetworkSettingsListener implements View.OnClickListener {

    final UGBoxDetailActivity activity;

    public DetailNetworkSettingsListener(UGBoxDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Above API 10 (GINGERBREAD_MR1) the general settings screen opens; on API 10 and below,
        // the wireless settings screen opens instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
