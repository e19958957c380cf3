/*
 * Stores rich messages as rows of the provider's rich_message table, and stores their content
 * parts in rich_message_content through KcRichMsgContent. A running message count is kept in
 * KcUserConfig under jkey_richmessage_all_no. saveReply turns a server JSON reply into [item,
 * parts] pairs and hands them to insertMessages, which skips ids already stored and then empties
 * the shared cache. selectMessages refills that static cache four rows per page and signals a
 * Handler. deleteMessage and deleteAllMessages remove rows from both tables. Inserting a pinned
 * (top_flag 1) message first unpins every stored one.
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.zalrara.base.activity.me.KcInformationActivity;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class KcRichMessage
{
  public static final String ACTION_INFORMATION_OK = "com.sangcall.action_information_ok";
  public static final String KC_ACTION_CLICK_STATISTICS = "kc_action_click_statistics";
  public static final String KC_ACTION_QUERY_RICHMSG_LIST = "com.kc.logic.query_richmsg_list";
  public static final String KC_ACTION_QUERY_RICHMSG_NO = "com.kc.logic.query_richmsg_no";
  public static final String KC_IS_NEW_RICHMESSAGE = "kc_is_new_richmessage";
  /**
   * Handler codes: deleteMessage sends 200 or 210, while selectMessages sends the literals 100 and
   * 110, which equal the two insert codes.
   */
  public static final int MSG_ID_DELETEMESSAGE_ERROR = 210;
  public static final int MSG_ID_DELETEMESSAGE_OK = 200;
  public static final int MSG_ID_INSERTMESSAGE_ERROR = 110;
  public static final int MSG_ID_INSERTMESSAGE_OK = 100;
  public static final int MSG_ID_SELECT = 10;
  public static final String RICH_MESSAGE_CONTENT_CREATE_TIME = "create_time";
  public static final String RICH_MESSAGE_EFFECT_TIME = "effect_time";
  public static final String RICH_MESSAGE_ID = "_id";
  public static final String RICH_MESSAGE_MSG_ID = "msg_id";
  public static final String RICH_MESSAGE_MSG_STYLE = "msg_style";
  public static final String RICH_MESSAGE_MSG_TYPE = "msg_type";
  public static final String RICH_MESSAGE_MSG_TYPE_NAME = "msg_type_name";
  public static final String RICH_MESSAGE_TOP_FLAG = "top_flag";
  /**
   * Shared page cache of two-element ArrayLists, each holding a KcRichMsgItem at index 0 and its
   * ArrayList of KcRichMsgContentItem at index 1. selectMessages prepends to it, deletions remove
   * from it, and insertMessages empties it.
   */
  public static ArrayList RICH_MSG_CONTENTLIST = new ArrayList();
  public static final String TABLE_NAME = "rich_message";
  public static final String TAG = "KcRichMessage";

  public static void deleteAllMessages(Context context)
  {
    // Deletes every message row and then every content row; a null context does nothing, and the
    // stored message count is left unchanged.
    if (context != null)
    {
      Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
      CustomLog.i("KcRichMessage", "是否清空了数据库" + context.getContentResolver().delete(uri, null, null));
      KcRichMsgContent.deleteAllContents(context);
    }
  }

  /**
   * Reports through handler: 200 only when the message row and at least one content row were both
   * deleted, otherwise 210. A null msgId or context sends nothing, and handler must be non-null
   * once a delete is attempted.
   */
  public static void deleteMessage(String msgId, Handler handler, Context context)
  {
    if ((msgId != null) && (context != null))
    {
      Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
      CustomLog.i("KcRichMessage", "删除前id===" + msgId);
      // msgId is joined unquoted into the where clause, so it has to be a bare number;
      // Integer.parseInt below also throws on anything else.
      if (context.getContentResolver().delete(uri, "msg_id=" + msgId, null) > 0)
      {
        // The count drops by one per deleted message and is read with default 0, so it goes to -1
        // if nothing was stored before.
        KcUserConfig.setData(context, "jkey_richmessage_all_no", KcUserConfig.getDataInt(context, "jkey_richmessage_all_no", 0) - 1);
        // A message with no content rows makes deleteContents return false, so 210 is sent even
        // though the row and the count are already gone.
        if (KcRichMsgContent.deleteContents(msgId, context))
        {
          // deleteContents has already removed the first cached entry with this id, so this loop
          // takes out another only if the cache held the id twice.
          for (int i = 0; i < RICH_MSG_CONTENTLIST.size(); i++)
          {
            if (((KcRichMsgItem)((ArrayList)RICH_MSG_CONTENTLIST.get(i)).get(0)).getMsgId() == Integer.parseInt(msgId))
            {
              RICH_MSG_CONTENTLIST.remove(i);
              break;
            }
          }
          handler.sendEmptyMessage(MSG_ID_DELETEMESSAGE_OK);
          return;
        }
        handler.sendEmptyMessage(MSG_ID_DELETEMESSAGE_ERROR);
      }
      else
      {
        handler.sendEmptyMessage(MSG_ID_DELETEMESSAGE_ERROR);
      }
    }
  }

  /**
   * Each element must be an [item, parts] pair as built by saveReply. The loop walks from the last
   * index down, so messageList [C, B, A] is written A, B, C, and _id grows in that order.
   */
  public static void insertMessages(ArrayList messageList, Context context)
  {
    if ((messageList != null) && (context != null))
    {
      try
      {
        CustomLog.i("KcRichMessage", "添加前的數量======" + messageList.size());
        for (int i = messageList.size() - 1; i >= 0; i--)
        {
          KcRichMsgItem item = (KcRichMsgItem)((ArrayList)messageList.get(i)).get(0);
          // An id that is already stored is skipped whole, parts included, and does not change the
          // count, so saving the same reply twice adds no duplicates.
          if (!selectMsgId("" + item.getMsgId(), context))
          {
            // Unpinning before each pinned insert means that after the loop only the last pinned
            // message written keeps top_flag 1.
            if (item.getTopFlag() == 1)
              updateKcRichMessage(context);
            Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
            ContentValues values = new ContentValues();
            values.put("msg_id", item.getMsgId());
            values.put("msg_type", item.getMsgType());
            values.put("msg_type_name", item.getMsgTypeName());
            values.put("msg_style", item.getMsgStyle());
            values.put("effect_time", item.getEffectTime());
            values.put("top_flag", item.getTopFlag());
            values.put("create_time", item.getCreateTime());
            context.getContentResolver().insert(uri, values);
            KcRichMsgContent.insertContents((ArrayList)((ArrayList)messageList.get(i)).get(1), context);
            KcUserConfig.setData(context, "jkey_richmessage_all_no", KcUserConfig.getDataInt(context, "jkey_richmessage_all_no", 0) + 1);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The cache is emptied whether or not inserting failed. An exception ends the loop, and the
      // rows already written stay.
      RICH_MSG_CONTENTLIST.clear();
    }
  }

  /**
   * Keeps the messages of a /rnms/msg_list reply (msg_list, oldest first, each with its content parts),
   * and where the next request goes on (group_id, sort_id); then tells the information page.
   */
  public static void saveReply(Context context, String reply)
  {
    // A result other than "0" returns here, before the broadcast at the end, so the page is not
    // told. A JSON error is caught instead, and the broadcast still goes out.
    try
    {
      JSONObject obj = new JSONObject(reply);
      if (!"0".equals(obj.getString("result")))
        return;
      JSONArray list = obj.getJSONArray("msg_list");
      ArrayList messageList = new ArrayList();
      for (int i = 0; i < list.length(); i++)
      {
        JSONObject m = list.getJSONObject(i);
        KcRichMsgItem item = new KcRichMsgItem();
        // msg_id and content are required: getInt and getJSONArray throw, aborting the reply
        // before anything is inserted. Other fields default to "" or 0, and msg_style defaults to
        // 1.
        item.setMsgId(m.getInt("msg_id"));
        item.setMsgType(m.optString("msg_type"));
        item.setMsgTypeName(m.optString("msg_type_name"));
        item.setMsgStyle(m.optInt("msg_style", 1));
        item.setEffectTime(m.optString("effect_time"));
        item.setTopFlag(m.optInt("top_flag"));
        item.setCreateTime(m.optString("create_time"));
        ArrayList parts = new ArrayList();
        JSONArray content = m.getJSONArray("content");
        for (int k = 0; k < content.length(); k++)
        {
          JSONObject c = content.getJSONObject(k);
          KcRichMsgContentItem part = new KcRichMsgContentItem();
          part.setMsgId(item.getMsgId());
          part.setMsgTitle(c.optString("msg_title"));
          part.setSummary(c.optString("summary"));
          part.setImgUrl(c.optString("img_url"));
          part.setJumpType(c.optString("jump_type"));
          part.setJumpBtnTitle(c.optString("jump_btn_title"));
          part.setJumpUrl(c.optString("jump_url"));
          part.setImgIndex(c.optInt("img_index"));
          parts.add(part);
        }
        ArrayList message = new ArrayList();
        message.add(item);
        message.add(parts);
        // Prepending reverses the reply order; insertMessages restores it by walking backwards.
        messageList.add(0, message);
      }
      insertMessages(messageList, context);
      // The paging position is stored only after the messages are saved, and it becomes "0" when
      // the reply omits it.
      KcUserConfig.setData(context, "jkey_richmessage_groupid", obj.optString("group_id", "0"));
      KcUserConfig.setData(context, "jkey_richmessage_sortid", obj.optString("sort_id", "0"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    context.sendBroadcast(new android.content.Intent(ACTION_INFORMATION_OK));
  }

  /**
   * Loads a 1-based page of four rows into the shared cache and returns rows read plus one, so 1
   * means an empty page or a null cursor.
   */
  public static int selectMessages(Context context, Handler handler, int loadedCount, int page)
  {
    // information_page_add grows on every call; information_page grows only when a page yields
    // rows.
    KcInformationActivity.information_page_add++;
    Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
    // For example, page 3 skips 4 * 2 = 8 rows and reads rows 9 to 12. The limit clause rides on
    // the sort string, which puts pinned rows first and then the newest _id.
    int offset = 4 * (page - 1);
    Cursor cursor = context.getContentResolver().query(uri, null, null, null, "top_flag desc,_id desc limit " + offset + "," + 4);
    int count = 1;
    if (cursor == null)
      return count;
    CustomLog.i(TAG, "mCursor====" + cursor.getCount() + "num===" + offset);
    try
    {
      cursor.moveToFirst();
      while (!cursor.isAfterLast())
      {
        count++;
        ArrayList message = new ArrayList();
        KcRichMsgItem item = new KcRichMsgItem();
        item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
        item.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
        item.setMsgTypeName(cursor.getString(cursor.getColumnIndex("msg_type_name")));
        item.setMsgStyle(cursor.getInt(cursor.getColumnIndex("msg_style")));
        item.setEffectTime(cursor.getString(cursor.getColumnIndex("effect_time")));
        item.setTopFlag(cursor.getInt(cursor.getColumnIndex("top_flag")));
        item.setCreateTime(cursor.getString(cursor.getColumnIndex("create_time")));
        CustomLog.i(TAG, "id============" + item.get_Id() + "top_flag============" + item.getTopFlag());
        message.add(item);
        message.add(KcRichMsgContent.selectContents("" + item.getMsgId(), context));
        // Each row is prepended, so a page read newest first sits oldest first in the cache, and
        // each later, older page lands ahead of the earlier ones.
        RICH_MSG_CONTENTLIST.add(0, message);
        cursor.moveToNext();
      }
      CustomLog.i(TAG, "list中富媒体消息的条数====" + RICH_MSG_CONTENTLIST.size() + "count===" + count);
      // If rows were found, the page number is advanced and 100 is sent. If there were no rows but
      // loadedCount items are already shown, nothing is sent. If there were no rows and nothing is
      // loaded, 110 is sent.
      if (count > 1)
      {
        if (RICH_MSG_CONTENTLIST.size() > 0)
        {
          KcInformationActivity.information_page++;
          handler.sendEmptyMessage(100);
        }
        else
        {
          handler.sendEmptyMessage(110);
        }
      }
      else if ((count <= 1) && (loadedCount > 0))
      {
        CustomLog.i(TAG, "走到了这里");
      }
      else
      {
        handler.sendEmptyMessage(110);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return count;
  }

  /**
   * Returns true when at least one row has this msg_id, and false for null arguments or a null
   * cursor. The id is joined unquoted into the where clause.
   */
  public static boolean selectMsgId(String msgId, Context context)
  {
    boolean exists = false;
    if ((msgId != null) && (context != null))
    {
      Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
      Cursor cursor = context.getContentResolver().query(uri, null, "msg_id=" + msgId, null, null);
      if (cursor != null)
      {
        CustomLog.i(TAG, "mCursor.getCount()======" + cursor.getCount());
        if (cursor.getCount() > 0)
          exists = true;
        cursor.close();
      }
    }
    return exists;
  }

  public static void updateKcRichMessage(Context context)
  {
    Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message");
    if (context != null)
    {
      ContentValues values = new ContentValues();
      // Every row with top_flag 1 is set to "0", so afterwards no stored row is pinned.
      values.put("top_flag", "0");
      int updated = context.getContentResolver().update(uri, values, "top_flag=" + 1, null);
      CustomLog.i(TAG, "修改成功了沒有" + updated);
    }
  }
}
