package com.zalrara.base.activity.setting;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.sangcall.mini1.KcTestSupport;
import com.sangcall.mini1.R;
import com.zalrara.base.bakcontact.AddressLable;
import com.zalrara.base.bakcontact.ContactHelper;
import com.zalrara.base.bakcontact.EmailLable;
import com.zalrara.base.bakcontact.KcBackContactItem;
import com.zalrara.base.bakcontact.PhoneLable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** Contact backup ("3008"): its state on the KC server, backing up and restoring the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class KcBakContactTest {
	@Before
	public void signIn() throws Exception {
		startStandIns(0);
		KcServer.Account a = StandIns.kc.add("13900001111", "123456", true);
		KcTestSupport.signIn(a.uid, a.password);
	}

	@Test
	public void settingsRowOpensTheBackupWithItsStateOnTheServer() {
		// Under Robolectric the tap only records the intent, so the backup screen is then opened
		// by hand.
		open(KcSetingActivity.class);
		tap(R.id.kc_seting_backups_contact);
		assertEquals(KcBakContactActivity.class.getName(), started().getComponent().getClassName());
		open(KcBakContactActivity.class);
		// A new account has no backup, and restore reports this with the same text as a toast.
		waitFor(() -> text(R.id.kc_bak_contact_info).equals("您还没有备份过联系人"));
		tap(R.id.kc_bak_contact_restore);
		waitFor(() -> "您还没有备份过联系人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		tap(R.id.kc_bak_contact_backup);
		// The phone starts with three contacts. Only the start is checked, so anything after the
		// count may change.
		waitFor(() -> text(R.id.kc_bak_contact_info).startsWith("已备份3位联系人"));
	}

	@Test
	public void backupAndRestoreOfAContactWithSeveralNumbersEmailsAndAnAddress() {
		ContentResolver resolver = app.getContentResolver();
		// An empty raw contact gives the id that every data row below is attached to.
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		put(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "王五", StructuredName.GIVEN_NAME, "五");
		// Phone types 2 and 3 are mobile and work. Type 0 is custom and is shown by its LABEL,
		// "客服" here.
		put(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13700000001", Phone.TYPE, "2");
		put(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "075512345678", Phone.TYPE, "3");
		put(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "10086", Phone.TYPE, "0", Phone.LABEL, "客服");
		// Email types 1 and 2 are home and work, and postal type 2 is work.
		put(raw, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "w5@home.cn", Email.TYPE, "1");
		put(raw, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "w5@work.cn", Email.TYPE, "2");
		put(raw, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "深南大道1号", StructuredPostal.CITY, "深圳",
				StructuredPostal.POSTCODE, "518000", StructuredPostal.TYPE, "2");
		// This is read before the backup so the round trip can be compared with the helper's own
		// first reading.
		KcBackContactItem before = find("王五");
		open(KcBakContactActivity.class);
		tap(R.id.kc_bak_contact_backup);
		// The three preset contacts plus 王五 make four.
		waitFor(() -> text(R.id.kc_bak_contact_info).startsWith("已备份4位联系人"));
		// 王五 is deleted so the restore has to recreate it from the server.
		resolver.delete(RawContacts.CONTENT_URI, RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[] { "王五" });
		// This extra 李四 has no number. After the restore exactly one 李四 must remain, holding the
		// backed-up number.
		put(ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues())),
				StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "李四"); // a second 李四 is covered
		tap(R.id.kc_bak_contact_restore);
		// The count is every backed-up contact, not just the one that was missing.
		waitFor(() -> "已恢复4位联系人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		KcBackContactItem after = find("王五");
		// The lists are compared as strings, so number order and labels must both survive the
		// round trip.
		assertEquals(numbers(before.phone), numbers(after.phone));
		assertEquals("[13700000001 Mobile, 075512345678 Work, 10086 客服]", numbers(after.phone));
		assertEquals("[w5@home.cn Home, w5@work.cn Work]", emails(after.email));
		AddressLable a = after.address.get(0);
		assertEquals("深南大道1号 深圳 518000 Work", a.street + " " + a.city + " " + a.zip + " " + a.lable);
		assertEquals("五", after.firstname);
		assertEquals(1, ContactHelper.getContactDetail_v2(app).stream()
				.filter(o -> ((KcBackContactItem) o).display_name.equals("李四")).count());
		assertTrue(find("李四").phone.get(0).phoneNumber.equals("13912345678"));
	}

	@Test
	public void birthdayIsKeptApartFromTheContactsOtherEvents() {
		long raw = ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
		put(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "赵六");
		// The anniversary comes after the birthday, so a reader that kept the last event found
		// would fail.
		put(raw, Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-05-01", Event.TYPE, String.valueOf(Event.TYPE_BIRTHDAY));
		put(raw, Event.CONTENT_ITEM_TYPE, Event.START_DATE, "2015-10-01", Event.TYPE, String.valueOf(Event.TYPE_ANNIVERSARY));
		assertEquals("1990-05-01", find("赵六").birthday);
	}

	/**
	 * Columns and values come in pairs. An odd count throws ArrayIndexOutOfBoundsException, and
	 * every value is stored as a string.
	 */
	private static void put(long raw, String mimeType, String... columnsAndValues) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, raw);
		v.put(Data.MIMETYPE, mimeType);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			v.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		app.getContentResolver().insert(Data.CONTENT_URI, v);
	}

	/**
	 * Returns the first contact with exactly this display name. A missing name fails the test with
	 * that name.
	 */
	private static KcBackContactItem find(String name) {
		for (Object o : ContactHelper.getContactDetail_v2(app)) {
			if (name.equals(((KcBackContactItem) o).display_name)) {
				return (KcBackContactItem) o;
			}
		}
		throw new AssertionError(name + " not found");
	}

	/**
	 * Gives "number label" entries in List.toString form, for example "[10086 客服]".
	 */
	private static String numbers(List<PhoneLable> phones) {
		List<String> list = new ArrayList<String>();
		for (PhoneLable p : phones) {
			list.add(p.phoneNumber + " " + p.lable);
		}
		return list.toString();
	}

	private static String emails(List<EmailLable> emails) {
		List<String> list = new ArrayList<String>();
		for (EmailLable e : emails) {
			list.add(e.email + " " + e.lable);
		}
		return list.toString();
	}
}
