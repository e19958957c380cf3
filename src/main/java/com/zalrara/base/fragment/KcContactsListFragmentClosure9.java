package com.zalrara.base.fragment;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

class KcContactsListFragmentClosure9
  implements View.OnTouchListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragmentClosure9(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
      MobclickAgent.onEvent(this.fragment.mContext, "Con_Search");
    if (Build.VERSION.SDK_INT <= 10)
    {
      this.fragment.ctsKeywordEdt.setInputType(0);
    }
    else
    {
      this.fragment.getActivity().getWindow().setSoftInputMode(3);
      // 通过反射阻止系统软键盘弹出，改用自带键盘
      try
      {
        Method localMethod1 = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
        localMethod1.setAccessible(true);
        EditText localEditText = this.fragment.ctsKeywordEdt;
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = Boolean.valueOf(false);
        localMethod1.invoke(localEditText, arrayOfObject1);
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
      try
      {
        Method localMethod2 = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
        localMethod2.setAccessible(true);
        EditText localEditText2 = this.fragment.ctsKeywordEdt;
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = Boolean.valueOf(false);
        localMethod2.invoke(localEditText2, arrayOfObject2);
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    KcContactsListFragment.mInputKeyboard.setVisibility(View.VISIBLE);
    return false;
  }
}
