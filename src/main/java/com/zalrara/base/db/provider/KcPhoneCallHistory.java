package com.zalrara.base.db.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.gl.softphone.IncallActivity;
import com.zalrara.base.common.BaseRunable;
import com.zalrara.base.common.ConverToPingying;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.base.item.KcContactItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

/** The phone's call log and contacts, as the dial pad and the call log show them. */
public class KcPhoneCallHistory {
	/** The call log, one row per number. */
	public static ArrayList<KcCallLogListItem> callLogs = new ArrayList<KcCallLogListItem>();
	/** callLogs as shown, newest first. */
	public static ArrayList<KcCallLogListItem> callLogViewList = new ArrayList<KcCallLogListItem>();
	/** The contacts. */
	public static ArrayList<KcContactItem> CONTACTLIST = new ArrayList<KcContactItem>();
	/** The contacts that match the number typed on the dial pad. */
	public static ArrayList<KcContactItem> CONTACTIONFOLIST = new ArrayList<KcContactItem>();
	/**
	 * Set before the read is queued and cleared at the end of its run. Only loadContactsAndLocal
	 * checks it.
	 */
	public static boolean isloadContact = false;
	private static final String SHOW_CALLLOG = "com.sangcall.show.calllog";
	/**
	 * The prefixes are tried in this order and only the first match is removed: "+8613912345678"
	 * gives "13912345678".
	 */
	private static final String[] PREFIXES = { "+86", "0086", "17951", "12593" };
	/**
	 * Loaded once under getLocalName's lock. A failed load leaves it empty, and it is not tried
	 * again.
	 */
	private static Properties phoneLocals;

	/** Reads the phone's call log into callLogs, grouped by number, and tells the dial tab. */
	public static void loadCallLog(Context context) {
		// Keeps first-seen order. The query is newest first, so rows, and the calls in each row,
		// come newest first. Calls with no number share one row under null.
		LinkedHashMap<String, KcCallLogListItem> byNumber = new LinkedHashMap<String, KcCallLogListItem>();
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE,
						CallLog.Calls.DURATION },
				null, null, CallLog.Calls.DATE + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				KcCallLogItem call = new KcCallLogItem();
				call.callNumber = cursor.getString(0);
				call.callName = cursor.getString(1);
				call.ctype = String.valueOf(cursor.getInt(2));
				call.calltimestamp = cursor.getLong(3);
				call.calltimelength = IncallActivity.secondsToTime(cursor.getInt(4));
				call.local = getLocalName(context, call.callNumber);
				KcCallLogListItem row = byNumber.get(call.callNumber);
				if (row == null) {
					row = new KcCallLogListItem();
					byNumber.put(call.callNumber, row);
				}
				row.getChilds().add(call);
			}
			cursor.close();
		}
		// Replaced under the same lock loadHistoryContact takes, so that method sees either the
		// old list or the new one whole.
		synchronized (callLogs) {
			callLogs.clear();
			callLogs.addAll(byNumber.values());
		}
		// Sent after the swap so receivers read the new list.
		context.sendBroadcast(new Intent(SHOW_CALLLOG));
	}

	/** Deletes the calls with number from the phone's call log. */
	public static void delCallLog(Context context, String number) {
		// Matches the stored number exactly, so "+86..." and the bare number are different
		// entries.
		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
				new String[] { number });
		loadCallLog(context);
	}

	/** Deletes the whole call log of the phone. */
	public static void delAllCallLog(Context context) {
		// A null selection deletes every row.
		context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
		loadCallLog(context);
	}

	/** Every phone number of every contact: [1] name, [2] number, [4] contact id. */
	static Cursor getallContacts(Context context) {
		// Sorted by sort key, then by contact id, so the rows of one contact come together.
		// ContactsLoader merges a row only into the last item and relies on this.
		return context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
				null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + ","
						+ ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
	}

	/** Reads the contacts into CONTACTLIST in the background. */
	public static void loadContactData(Context context, int type) {
		// Set before queueing, so a second loadContactsAndLocal in between starts no second read.
		isloadContact = true;
		GlobalVariables.fixedThreadPool.execute(new ContactsLoader(context, type));
	}

	/** Reads the contacts again, with where their numbers are from, unless a read is running. */
	public static void loadContactsAndLocal(Context context) {
		if (!isloadContact) {
			loadContactData(context, 0);
		}
	}

	/** Looks up where each number of each contact is from, into its localNameList. */
	static void loadPhoneLocal(Context context) {
		// Iterates a copy, so a read refilling CONTACTLIST during the lookups does not break this
		// loop. localNameList matches phoneNumList by index.
		for (KcContactItem contact : new ArrayList<KcContactItem>(CONTACTLIST)) {
			ArrayList<String> locals = new ArrayList<String>();
			for (String number : contact.phoneNumList) {
				locals.add(getLocalName(context, number));
			}
			contact.localNameList = locals;
		}
	}

	/**
	 * Where number is from: the area of its longest prefix in the assets' phone_local.properties
	 * (mobile numbers by their first seven digits, fixed lines by their area code), "" if none.
	 */
	public static synchronized String getLocalName(Context context, String number) {
		if (phoneLocals == null) {
			phoneLocals = new Properties();
			try {
				Reader in = new InputStreamReader(context.getAssets().open("phone_local.properties"), "UTF-8");
				phoneLocals.load(in);
				in.close();
			} catch (IOException e) {
				CustomLog.i("KcPhoneCallHistory", e.toString());
			}
		}
		String n = removePrefix(number == null ? "" : number);
		// Longest prefix first, from seven digits down to three: "13912345678" tries "1391234",
		// then "139123", and so on. Numbers under three digits give "".
		for (int len = Math.min(7, n.length()); len >= 3; len--) {
			String local = phoneLocals.getProperty(n.substring(0, len));
			if (local != null) {
				return local;
			}
		}
		return "";
	}

	/**
	 * The contacts called most recently, at most num, as a JSON array of {name, number, contact_id}
	 * (contact_id only withContactId).
	 */
	public static String loadHistoryContact(Context context, int num, boolean withContactId) {
		JSONArray result = new JSONArray();
		try {
			synchronized (callLogs) {
				// Newest first, so the first num matches are the most recent calls. A row matches
				// by its newest call number against the contacts' stored numbers, which carry no
				// prefix, so "+86..." calls match nothing. A contact called from two numbers can
				// appear twice. A num of 0 or less gives "[]".
				for (KcCallLogListItem row : callLogs) {
					for (KcContactItem contact : CONTACTLIST) {
						if (result.length() < num && contact.phoneNumList.contains(row.getFirst().callNumber)) {
							JSONObject json = new JSONObject().put("name", contact.mContactName)
									.put("number", row.getFirst().callNumber);
							result.put(withContactId ? json.put("contact_id", contact.mContactId) : json);
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			CustomLog.i("KcPhoneCallHistory", e.toString());
		}
		return result.toString();
	}

	/** number without a country or IP-dialing prefix. */
	public static String removePrefix(String number) {
		for (String prefix : PREFIXES) {
			if (number.startsWith(prefix)) {
				return number.substring(prefix.length());
			}
		}
		return number;
	}

	/** Reads the phone's contacts into CONTACTLIST (rows of one contact merged), then where their numbers are from. */
	private static class ContactsLoader extends BaseRunable
	{
		private final Context mContext;
		private final int type;

		ContactsLoader(Context context, int type)
		{
			this.mContext = context;
			this.type = type;
		}

		@Override
		public void run()
		{
			HashMap contactMap = new HashMap();
			// Cleared first, so readers see an empty or partial list during the read, and an empty
			// one when the query fails.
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
				// Sent before any row is read, so it tells whether there are contacts, not that
				// the list is ready. A type other than 0 always sends JKEY_NO_CONTACTS.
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
							// A row that throws is skipped, and the rest still load.
							cursor.moveToPosition(i);
							String contactId = cursor.getString(4);
							String name = ConverToPingying.replaceString(cursor.getString(1));
							String rawNumber;
							try
							{
								// A null number throws here and becomes "".
								rawNumber = cursor.getString(2).trim();
							}
							catch (Exception e)
							{
								e.printStackTrace();
								rawNumber = "";
							}
							// "+86 139-1234-5678" gives "13912345678"; parentheses stay.
							String number = KcPhoneCallHistory.removePrefix(rawNumber).replaceAll("-", "").replaceAll(" ", "");
							// A contact with an empty name shows its number instead; a null name
							// stays null.
							if ((name != null) && (name.length() == 0))
								name = number;
							if (contactMap.get(contactId) == null)
							{
								KcContactItem item = new KcContactItem();
								// [0] and [1] feed the first-letter fields, and [2] and [3] feed
								// the full-pinyin ones.
								String[] pinyin = ConverToPingying.getInstance().converToPingYingAndNumber(name);
								item.mContactName = name;
								item.mContactId = contactId;
								item.mContactPhoneNumber = number;
								item.mContactPY = pinyin[2];
								item.mContactPYToNumber = pinyin[3];
								item.mContactFirstUpper = pinyin[0];
								item.mContactFirstUpperToNumber = pinyin[1];
								// Further rows of this contact add only to phoneNumList, so
								// mContactPhoneNumber stays the first number.
								item.phoneNumList.add(number);
								item.mContactFirstLetter = ConverToPingying.getInstance().getAlpha(pinyin[2]);
								// consecutive rows of the same contact are merged into one item
								if ((KcPhoneCallHistory.CONTACTLIST != null) && (KcPhoneCallHistory.CONTACTLIST.size() > 0) && (KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1).mContactId.equals(item.mContactId)))
									KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1).phoneNumList.add(item.mContactPhoneNumber);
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
							if ((KcPhoneCallHistory.CONTACTLIST != null) && (KcPhoneCallHistory.CONTACTLIST.size() > 0) && (KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1).mContactId.equals(item.mContactId)))
								KcPhoneCallHistory.CONTACTLIST.get(KcPhoneCallHistory.CONTACTLIST.size() - 1).phoneNumList.add(item.mContactPhoneNumber);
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
							if (KcPhoneCallHistory.CONTACTLIST.get(k).mContactFirstLetter.compareToIgnoreCase(KcPhoneCallHistory.CONTACTLIST.get(k + 1).mContactFirstLetter) > 0)
							{
								KcContactItem swapItem = KcPhoneCallHistory.CONTACTLIST.get(k + 1);
								KcPhoneCallHistory.CONTACTLIST.set(k + 1, KcPhoneCallHistory.CONTACTLIST.get(k));
								KcPhoneCallHistory.CONTACTLIST.set(k, swapItem);
							}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Runs even after a failed read, for the rows read so far. The flag is cleared only
			// after this, so no new read starts during the lookups. The early return on a null
			// cursor skips this step.
			KcPhoneCallHistory.loadPhoneLocal(this.mContext);
			contactMap.clear();
			KcPhoneCallHistory.isloadContact = false;
			ConverToPingying.getInstance().clearProperties();
		}
	}
}
