package com.zalrara.base.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入验证码的EditText的事件监听器
 */
class KcMsgVerify$MsgTextWatcher
  implements TextWatcher
{
  private KcMsgVerify activity;

  KcMsgVerify$MsgTextWatcher(KcMsgVerify activity)
  {
    this.activity = activity;
  }

  private void setMsgVerifyState(boolean isAdd, int length, String str)
  {
    if (isAdd)
    {
      switch (length)
      {
      case 1:
        this.activity.msg_verify_line_1.setVisibility(8);
        this.activity.msg_verify_number_1.setText(str);
        this.activity.msg_verify_number_1.setVisibility(0);
        break;
      case 2:
        this.activity.msg_verify_line_2.setVisibility(8);
        this.activity.msg_verify_number_2.setText(str.substring(str.length() - 1));
        this.activity.msg_verify_number_2.setVisibility(0);
        break;
      case 3:
        this.activity.msg_verify_line_3.setVisibility(8);
        this.activity.msg_verify_number_3.setText(str.substring(str.length() - 1));
        this.activity.msg_verify_number_3.setVisibility(0);
        break;
      case 4:
        this.activity.msg_verify_line_4.setVisibility(8);
        this.activity.msg_verify_number_4.setText(str.substring(str.length() - 1));
        this.activity.msg_verify_number_4.setVisibility(0);
        break;
      default:
        break;
      }
    }
    else
    {
      switch (length)
      {
      case 1:
        this.activity.msg_verify_number_1.setVisibility(8);
        this.activity.msg_verify_line_1.setVisibility(0);
        break;
      case 2:
        this.activity.msg_verify_number_2.setVisibility(8);
        this.activity.msg_verify_line_2.setVisibility(0);
        break;
      case 3:
        this.activity.msg_verify_number_3.setVisibility(8);
        this.activity.msg_verify_line_3.setVisibility(0);
        break;
      case 4:
        this.activity.msg_verify_number_4.setVisibility(8);
        this.activity.msg_verify_line_4.setVisibility(0);
        break;
      default:
        break;
      }
    }
  }

  public void afterTextChanged(Editable editable)
  {
    String str = this.activity.msg_verify_number_hide.getText().toString();
    if (this.activity.oldLength == 0)
    {
      this.activity.oldLength = str.length();
      setMsgVerifyState(true, str.length(), str);
    }
    else
    {
      if (this.activity.oldLength > str.length())
      {
        // 退格
        setMsgVerifyState(false, this.activity.oldLength, str);
      }
      else
      {
        setMsgVerifyState(true, str.length(), str);
      }
      this.activity.oldLength = str.length();
    }
    if (str != null && !"".equals(str) && str.length() == 4)
    {
      // 输满四位后提交验证码
      this.activity.confirm(str);
    }
  }

  public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
  }
}
