/*
 * Click handler on the main screen that opens a system settings screen so the user can fix the
 * network.
 */
package app.ads;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calritor.box.activity.UGBoxMainActivity;

public class MainNetworkSettingsListener implements View.OnClickListener {

    final UGBoxMainActivity activity;

    public MainNetworkSettingsListener(UGBoxMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // After API 10 the general settings screen is opened; on API 10 and below, the wireless
        // settings screen is opened.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
