package com.zalrara.base.fragment;

import android.content.DialogInterface;

import com.zalrara.base.common.KcUpdateAPK;
import com.zalrara.base.dataprovider.KcUserConfig;

class KcDialFragment$UpgradeOkBtnListener
  implements DialogInterface.OnClickListener
{
  final KcDialFragment fragment;

  KcDialFragment$UpgradeOkBtnListener(KcDialFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    new KcUpdateAPK(this.fragment.mContext).NotificationDowndload(KcUserConfig.getDataString(this.fragment.mContext, "JKey_UpgradeUrl"), true, null);
    this.fragment.setShowNewPeople();
  }
}
