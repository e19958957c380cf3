package com.zalrara.base.db.provider;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.ConverToPingying;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcContactItem;

import java.util.HashMap;

class KcPhoneCallHistoryClosure3 extends BaseRunable
{
  private final Context mContext;
  private final int type;

  KcPhoneCallHistoryClosure3(Context context, int type)
  {
    this.mContext = context;
    this.type = type;
  }

  @Override
  public void run()
  {
    HashMap contactMap = new HashMap();
    KcPhoneCallHistory.CONTACTLIST.clear();
    CustomLog.i("CONTACTLIST", "-------CONTACTLIST1-------");
    try
    {
      Cursor cursor = KcPhoneCallHistory.getallContacts(this.mContext);
      if (cursor == null)
      {
        KcPhoneCallHistory.isloadContact = false;
        return;
      }
      if ((cursor.getCount() > 0) && (this.type == 0))
        KcUtil.sendSpecialBroadcast(this.mContext, "com.sangcall.currentloadcontentlistaction");
      else
        KcUtil.sendSpecialBroadcast(this.mContext, KcUserConfig.JKEY_NO_CONTACTS);
      if (Integer.parseInt(Build.VERSION.SDK) >= 8)
      {
        for (int i = 0; i < cursor.getCount(); i++)
        {
          try
          {
            cursor.moveToPosition(i);
            String contactId = cursor.getString(4);
            String name = ConverToPingying.replaceString(cursor.getString(1));
            String rawNumber;
            try
            {
              rawNumber = cursor.getString(2).trim();
            }
            catch (Exception e)
            {
              e.printStackTrace();
              rawNumber = "";
            }
            String number = KcPhoneCallHistory.removePrefix(rawNumber).replaceAll("-", "").replaceAll(" ", "");
            if ((name != null) && (name.length() == 0))
              name = number;
            if (contactMap.get(contactId) == null)
            {
              KcContactItem item = new KcContactItem();
              String[] pinyin = ConverToPingying.getInstance().converToPingYingAndNumber(name);
              item.mContactName = name;
              item.mContactId = contactId;
              item.mContactPhoneNumber = number;
              item.mContactPY = pinyin[2];
              item.mContactPYToNumber = pinyin[3];
              item.mContactFirstUpper = pinyin[0];
              item.mContactFirstUpperToNumber = pinyin[1];
              item.phoneNumList.add(number);
              item.mContactFirstLetter = ConverToPingying.getInstance().getAlpha(pinyin[2]);
              // consecutive rows of the same contact are merged into one item
              if ((KcPhoneCallHistory.CONTACTLIST != null) && (KcPhoneCallHistory.CONTACTLIST.size() > 0) && (((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1)).mContactId.equals(item.mContactId)))
                ((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1)).phoneNumList.add(item.mContactPhoneNumber);
              else
                KcPhoneCallHistory.CONTACTLIST.add(item);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      else
      {
        for (int i = 0; i < cursor.getCount(); i++)
        {
          cursor.moveToPosition(i);
          String contactId = cursor.getString(3);
          String name = ConverToPingying.replaceString(cursor.getString(1));
          String number = KcPhoneCallHistory.removePrefix(cursor.getString(2) == null ? "" : cursor.getString(2).trim());
          if ((name != null) && (name.length() == 0))
            name = number;
          if (contactMap.get(contactId) == null)
          {
            KcContactItem item = new KcContactItem();
            String[] pinyin = ConverToPingying.getInstance().converToPingYingAndNumber(name);
            item.mContactName = name;
            item.mContactId = contactId;
            item.mContactPhoneNumber = number;
            item.mContactPY = pinyin[2];
            item.mContactPYToNumber = pinyin[3];
            item.mContactFirstUpper = pinyin[0];
            item.mContactFirstUpperToNumber = pinyin[1];
            item.phoneNumList.add(number);
            item.mContactFirstLetter = ConverToPingying.getInstance().getAlpha(pinyin[2]);
            if ((KcPhoneCallHistory.CONTACTLIST != null) && (KcPhoneCallHistory.CONTACTLIST.size() > 0) && (((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1)).mContactId.equals(item.mContactId)))
              ((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1)).phoneNumList.add(item.mContactPhoneNumber);
            else
              KcPhoneCallHistory.CONTACTLIST.add(item);
          }
        }
      }
      if (cursor != null)
        cursor.close();
      // bubble sort by first letter on old SDK versions
      if (GlobalVariables.SDK_VERSON <= 8)
        for (int i = 0; i < KcPhoneCallHistory.CONTACTLIST.size(); i++)
          for (int k = 0; k < KcPhoneCallHistory.CONTACTLIST.size() - i - 1; k++)
            if (((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(k)).mContactFirstLetter.compareToIgnoreCase(((KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(k + 1)).mContactFirstLetter) > 0)
            {
              KcContactItem swapItem = (KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(k + 1);
              KcPhoneCallHistory.CONTACTLIST.set(k + 1, (KcContactItem)KcPhoneCallHistory.CONTACTLIST.get(k));
              KcPhoneCallHistory.CONTACTLIST.set(k, swapItem);
            }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    KcPhoneCallHistory.loadPhoneLocal(this.mContext);
    contactMap.clear();
    KcPhoneCallHistory.isloadContact = false;
    ConverToPingying.getInstance().clearProperties();
  }
}
