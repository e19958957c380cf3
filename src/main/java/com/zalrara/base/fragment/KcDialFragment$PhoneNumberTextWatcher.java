package com.zalrara.base.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.sangcall.mini1.R;

class KcDialFragment$PhoneNumberTextWatcher
  implements TextWatcher
{
  final KcDialFragment fragment;

  KcDialFragment$PhoneNumberTextWatcher(KcDialFragment fragment)
  {
    this.fragment = fragment;
  }

  public void afterTextChanged(Editable editable)
  {
    String str = editable.toString();
    if ((str.length() <= 0) || (fragment.resource.getString(R.string.title_dial).equals(str)))
    {
      fragment.searchInput = false;
      KcDialFragment.mTitleTextView.setTextSize(19.5F);
      this.fragment.mBtnNavRightTv.clearAnimation();
    }else{
      if (!fragment.searchInput)
        this.fragment.mBtnNavRightTv.startAnimation(this.fragment.alpha);
      this.fragment.searchInput = true;
      KcDialFragment.mTitleTextView.setTextSize(28.0F);
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    String str = s.toString();
    if (str.length() > 11 && !this.fragment.isCopy && KcUtil.checkPhone(str))
      fragment.mToast.show("请输入正确手机号码");
    if ((str.length() > 0) && (!str.contains(this.fragment.resource.getString(R.string.title_dial)))){
      this.fragment.calllog_listView.setVisibility(8);
      this.fragment.adapter.getFilter().filter(str);
      if (KcUserConfig.getDataBoolean(this.fragment.mContext, "RegAwardSwitch", false) || (!this.fragment.isLogin()) || ((KcUserConfig.getDataString(this.fragment.mContext, "PREFS_PHONE_NUMBER").length() < 3) && (KcUserConfig.getDataString(this.fragment.mContext, "JKey_BindPhoneNumberHint").length() > 0)))
        this.fragment.setNewPeoPleVisibility(false);
      return;
    }
     this.fragment.setNewPeoPleVisibility(this.fragment.is_show_people);
     this.fragment.calllog_listView.setVisibility(0);
     KcPhoneCallHistory.CONTACTIONFOLIST.clear();
     this.fragment.adapter.notifyDataSetChanged(); 
 }
}
