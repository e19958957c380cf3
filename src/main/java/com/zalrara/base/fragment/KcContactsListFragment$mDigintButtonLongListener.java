package com.zalrara.base.fragment;

import android.view.View;

class KcContactsListFragment$mDigintButtonLongListener
  implements View.OnLongClickListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$mDigintButtonLongListener(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public boolean onLongClick(View paramView)
  {
    if (this.fragment.ctsKeywordEdt.getText().length() > 0)
    {
      this.fragment.ctsKeywordEdt.setText("");
      this.fragment.ctsKeywordEdt.setSelection(0);
      return true;
    }
    return false;
  }
}
