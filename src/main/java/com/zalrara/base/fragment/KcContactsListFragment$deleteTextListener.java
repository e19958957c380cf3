package com.zalrara.base.fragment;

import android.view.View;

class KcContactsListFragment$deleteTextListener
  implements View.OnClickListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$deleteTextListener(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void onClick(View paramView)
  {
    if (this.fragment.ctsKeywordEdt.getText().length() > 0)
    {
      this.fragment.ctsKeywordEdt.setText("");
      this.fragment.ctsKeywordEdt.setSelection(0);
    }
  }
}
