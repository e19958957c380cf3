package com.zalrara.base.fragment;

class KcContactsListFragment$UpdateUi
  implements Runnable
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$UpdateUi(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void run()
  {
    this.fragment.SetUPLetterNavio();
  }
}
