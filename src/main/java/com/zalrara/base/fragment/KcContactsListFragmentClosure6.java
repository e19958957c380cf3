package com.zalrara.base.fragment;

import android.view.View;

import com.zalrara.base.common.KcUtil;

class KcContactsListFragmentClosure6
  implements View.OnClickListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragmentClosure6(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void onClick(View paramView)
  {
    if (!KcUtil.isFastDoubleClick())
    {
      KcContactsListFragment.mInputKeyboard.setVisibility(View.GONE);
    }
  }
}
