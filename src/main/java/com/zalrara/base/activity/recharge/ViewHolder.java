/*
 * Holds the four views of one recharge row, together with the owning screen, so a recycled row
 * skips its view lookups.
 */
package com.zalrara.base.activity.recharge;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView charge_package_hint;
    RelativeLayout charge_package_layout;
    TextView charge_package_name;
    ImageView charge_paytypes_img;
    final KcRechargePayTypes payTypes;

    ViewHolder(KcRechargePayTypes types) {
        payTypes = types;
    }
}
