package com.zalrara.base.fragment;

import android.os.AsyncTask;

class KcContactsListFragment$GetContacts extends AsyncTask<Void, Void, Void>
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$GetContacts(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    return null;
  }

  protected void onPostExecute(Void paramVoid)
  {
    this.fragment.mHandle.post(new KcContactsListFragment$UpdateUi(this.fragment));
  }
}
