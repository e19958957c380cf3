package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

class KcContactsListFragmentClosure5
  implements View.OnClickListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragmentClosure5(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void onClick(View paramView)
  {
    if (!KcUtil.isFastDoubleClick())
    {
      KcPhoneCallHistory.loadContactsAndLocal(this.fragment.mContext);
    }
  }
}
