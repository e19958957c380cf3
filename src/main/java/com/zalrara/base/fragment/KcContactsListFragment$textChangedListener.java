package com.zalrara.base.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class KcContactsListFragment$textChangedListener
  implements TextWatcher
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$textChangedListener(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    this.fragment.DataSetChangedNotify(paramEditable.toString());
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    if (paramCharSequence.length() == 0)
    {
      this.fragment.ctsKeywordEdt.setTextSize(13.0F);
      this.fragment.deleteImage.setVisibility(8);
    }
    else
    {
      this.fragment.ctsKeywordEdt.setTextSize(15.0F);
      this.fragment.deleteImage.setVisibility(0);
    }
  }
}
