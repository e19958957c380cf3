/*
 * Reads and writes the content parts of rich messages in the provider's rich_message_content
 * table, where each part is linked to its message by msg_id. KcRichMessage calls insertContents
 * after writing a message row and selectContents while building its page cache. It calls
 * deleteContents and deleteAllContents when messages are removed. deleteContents also edits
 * KcRichMessage's static RICH_MSG_CONTENTLIST, so both classes change that list.
 */
package com.zalrara.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;

import java.util.ArrayList;
import java.util.Iterator;

public class KcRichMsgContent
{
  public static final String RICH_MESSAGE_CONTENT_ID = "_id";
  public static final String RICH_MESSAGE_CONTENT_IMG_INDEX = "img_index";
  public static final String RICH_MESSAGE_CONTENT_IMG_URL = "img_url";
  public static final String RICH_MESSAGE_CONTENT_JUMP_BTN_TITLE = "jump_btn_title";
  public static final String RICH_MESSAGE_CONTENT_JUMP_TYPE = "jump_type";
  public static final String RICH_MESSAGE_CONTENT_JUMP_URL = "jump_url";
  public static final String RICH_MESSAGE_CONTENT_MSG_ID = "msg_id";
  public static final String RICH_MESSAGE_CONTENT_MSG_TITLE = "msg_title";
  public static final String RICH_MESSAGE_CONTENT_SUMMARY = "summary";
  public static final String TABLE_NAME = "rich_message_content";
  public static final String TAG = "KcRichMsgContent";

  public static void deleteAllContents(Context context)
  {
    // Clears every content row; the cache in KcRichMessage is not touched here.
    if (context != null)
    {
      Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message_content");
      CustomLog.i("KcRichMsgContent", "是否清空了数据库消息内容" + context.getContentResolver().delete(uri, null, null));
    }
  }

  /**
   * Returns true only when at least one row was deleted. The delete binds msgId as an argument,
   * but the cache lookup parses it, so a non-numeric id that matched rows throws
   * NumberFormatException after those rows are gone.
   */
  public static boolean deleteContents(String msgId, Context context)
  {
    boolean deleted = false;
    if ((msgId != null) && (context != null))
    {
      Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message_content");
      if (context.getContentResolver().delete(uri, "msg_id=?", new String[] { msgId }) > 0)
      {
        CustomLog.i("KcRichMsgContent", "删除KcRichMsgContent成功");
        // Removes only the first cached [item, parts] pair whose item has this id.
        for (int i = 0; i < KcRichMessage.RICH_MSG_CONTENTLIST.size(); i++)
        {
          if (((KcRichMsgItem)((ArrayList)KcRichMessage.RICH_MSG_CONTENTLIST.get(i)).get(0)).getMsgId() == Integer.parseInt(msgId))
          {
            KcRichMessage.RICH_MSG_CONTENTLIST.remove(i);
            break;
          }
        }
        return true;
      }
    }
    return deleted;
  }

  public static void insertContents(ArrayList contentList, Context context)
  {
    if ((contentList != null) && (context != null))
    {
      try
      {
        CustomLog.i("KcRichMsgContent", "添加前几条数据====" + contentList.size());
        // Writes one row per part, each with the msg_id stored on that part rather than one passed
        // in. A cast or provider exception ends the loop, and the parts already written are kept.
        Iterator iterator = contentList.iterator();
        while (iterator.hasNext())
        {
          KcRichMsgContentItem item = (KcRichMsgContentItem)iterator.next();
          Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message_content");
          ContentValues values = new ContentValues();
          values.put("msg_id", item.getMsgId());
          values.put("msg_title", item.getMsgTitle());
          values.put("summary", item.getSummary());
          values.put("img_url", item.getImgUrl());
          values.put("jump_type", item.getJumpType());
          values.put("jump_btn_title", item.getJumpBtnTitle());
          values.put("jump_url", item.getJumpUrl());
          values.put("img_index", item.getImgIndex());
          context.getContentResolver().insert(uri, values);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * context is used unchecked here, so it must be non-null. Returns an empty list when nothing
   * matches or the cursor is null. A failure while reading returns the parts read so far, and the
   * cursor is still closed.
   */
  public static ArrayList selectContents(String msgId, Context context)
  {
    ArrayList contentList = new ArrayList();
    Uri uri = Uri.parse("content://" + DfineAction.projectAUTHORITY + "/" + "rich_message_content");
    Cursor cursor = context.getContentResolver().query(uri, null, "msg_id=" + msgId, null, null);
    if (cursor != null)
    {
      CustomLog.i("KcRichMsgContent", "文本内容的大小===" + cursor.getCount());
      try
      {
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
          KcRichMsgContentItem item = new KcRichMsgContentItem();
          item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
          item.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
          item.setMsgTitle(cursor.getString(cursor.getColumnIndex("msg_title")));
          item.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
          item.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
          item.setJumpType(cursor.getString(cursor.getColumnIndex("jump_type")));
          item.setJumpBtnTitle(cursor.getString(cursor.getColumnIndex("jump_btn_title")));
          item.setJumpUrl(cursor.getString(cursor.getColumnIndex("jump_url")));
          item.setImgIndex(cursor.getInt(cursor.getColumnIndex("img_index")));
          contentList.add(item);
          cursor.moveToNext();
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
      CustomLog.i("KcRichMsgContent", "内容的大小==========" + contentList.size());
    }
    return contentList;
  }
}
