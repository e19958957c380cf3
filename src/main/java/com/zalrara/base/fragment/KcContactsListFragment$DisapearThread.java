package com.zalrara.base.fragment;

import android.view.View;

class KcContactsListFragment$DisapearThread
  implements Runnable
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$DisapearThread(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void run()
  {
    if (this.fragment.scrollState == 0) {
      this.fragment.mCurrentLetterView.setVisibility(View.INVISIBLE);
    }
  }
}
