package com.zalrara.base.fragment;

import android.content.DialogInterface;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

class KcDialFragment$UpgradeCancelBtnListener
  implements DialogInterface.OnClickListener
{
  final KcDialFragment fragment;

  KcDialFragment$UpgradeCancelBtnListener(KcDialFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.fragment.setShowNewPeople();
    if (KcUserConfig.getDataString(fragment.mContext, "JKey_UpgradeMandatory").equals("force"))
    {
      KcBizUtil.PostCountAction(this.fragment.mContext);
      KcApplication.getInstance().exit();
    }
  }
}
