package com.zalrara.base.fragment;

import android.content.DialogInterface;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

class KcDialFragment$UpgradeCancelListener
  implements DialogInterface.OnCancelListener
{
  final KcDialFragment fragment;

  KcDialFragment$UpgradeCancelListener(KcDialFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onCancel(DialogInterface dialog)
  {
    this.fragment.setShowNewPeople();
    if (KcUserConfig.getDataString(fragment.mContext, "JKey_UpgradeMandatory").equals("force"))
    {
      KcBizUtil.PostCountAction(this.fragment.mContext);
      KcApplication.getInstance().exit();
    }
  }
}
