package com.zalrara.base.fragment;

import android.os.Handler;
import android.os.Message;

class KcContactsListFragmentClosure7
  implements Handler.Callback
{
  final KcContactsListFragment fragment;

  KcContactsListFragmentClosure7(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public boolean handleMessage(Message paramMessage)
  {
    this.fragment.handleBaseMessage(paramMessage);
    return false;
  }
}
