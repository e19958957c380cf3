package com.zalrara.base.fragment;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class KcContactsListFragmentClosure8
  implements View.OnTouchListener
{
  final KcContactsListFragment fragment;
  private final int count;

  KcContactsListFragmentClosure8(KcContactsListFragment paramKcContactsListFragment, int paramInt)
  {
    this.fragment = paramKcContactsListFragment;
    this.count = paramInt;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    View localView = null;
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    Rect localRect1 = new Rect();
    paramView.getHitRect(localRect1);
    if ((paramMotionEvent.getAction() == 2) || (paramMotionEvent.getAction() == 0))
    {
      int k = 0;
      while (k < this.count)
      {
        localView = ((ViewGroup)this.fragment.mAtoZView).getChildAt(k);
        localView.getHitRect(localRect1);
        if (localRect1.contains(i, j))
        {
          this.fragment.showUpLetter(localView);
          return true;
        }
        k++;
      }
    }
    return false;
  }
}
