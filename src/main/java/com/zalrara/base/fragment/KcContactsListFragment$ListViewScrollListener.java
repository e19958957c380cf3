package com.zalrara.base.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.sangcall.mini1.R;

class KcContactsListFragment$ListViewScrollListener
  implements AbsListView.OnScrollListener
{
  final KcContactsListFragment fragment;

  KcContactsListFragment$ListViewScrollListener(KcContactsListFragment paramKcContactsListFragment)
  {
    this.fragment = paramKcContactsListFragment;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    if (KcPhoneCallHistory.CONTACTLIST != null)
    {
      KcPhoneCallHistory.CONTACTLIST.size();
      if ((KcPhoneCallHistory.CONTACTLIST != null) && (this.fragment.mCurrentLetterView != null))
      {
      }
    }
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    switch(paramInt)
    {
      case 0:
        try
        {
          // 获取可视的第一个条目
          System.err.println("****" + paramAbsListView.getFirstVisiblePosition());
          // 获取屏幕中可视的第一个字母
          String firstLetter = ((KcContactItem) KcPhoneCallHistory.CONTACTLIST.get(paramAbsListView.getFirstVisiblePosition())).mContactFirstLetter;
          this.fragment.mCurrentLetter = firstLetter.substring(0, 1);
          CustomLog.i("KcContactsListFragment", "mCurrentLetter = " + this.fragment.mCurrentLetter);
          for (int j = 1; j < this.fragment.mAzStr.length; j++) {
            if (this.fragment.mCurrentLetter.equals(this.fragment.mAzStr[j]) && this.fragment.mAzId[j] != this.fragment.oldid) {
              if (this.fragment.oldid != -100) {
                ((TextView) this.fragment.mParent.findViewById(this.fragment.oldid)).setTextColor(this.fragment.mContext.getResources().getColor(R.color.register_hint_text_bg));
              }
              this.fragment.oldid = this.fragment.mAzId[j];
              ((TextView) this.fragment.mParent.findViewById(this.fragment.oldid)).setTextColor(this.fragment.mContext.getResources().getColor(R.color.croci));
              break;
            }
          }
        }catch(Exception e){
          e.printStackTrace();
        }
        break;
      case 1:
        System.err.println("滚动中");
        break;
      case 2:
        System.err.println("开始滚动");
        break;
      default:
        break;
    }
    // 滑动时隐藏输入键盘
    if(paramInt==1){
      KcContactsListFragment.mInputKeyboard.setVisibility(View.GONE);
    }
  }
}
