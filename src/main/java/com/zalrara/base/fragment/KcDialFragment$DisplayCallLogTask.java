package com.zalrara.base.fragment;

import android.os.AsyncTask;

//异步task加载数据
class KcDialFragment$DisplayCallLogTask extends AsyncTask<Void, Void, Void>
{
  final KcDialFragment fragment;

  KcDialFragment$DisplayCallLogTask(KcDialFragment fragment)
  {
    this.fragment = fragment;
  }

  protected Void doInBackground(Void[] params)
  {
    this.fragment.mBaseHandler.sendEmptyMessage(2);
    return null;
  }
}
