package com.zalrara.base.fragment;

import static com.sangcall.mini1.KcTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sangcall.mini1.R;
import com.zalrara.base.activity.calllog.KcCallLogDetailsActivity;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.adapter.KcContactsListAdapter;
import com.zalrara.base.adapter.KcDialListAdapter;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.base.item.KcContactItem;
import com.zalrara.netphone.KcMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import standin.StandIns;

/** The KC contacts tab, a contact's details and a call-log row's details; the search and order rules. */
@RunWith(RobolectricTestRunner.class)
public class KcContactsTabTest {

	@Before
	public void setUp() throws Exception {
		startStandIns(0);
		// Both lists are static and would carry over from an earlier test in the same JVM.
		StandIns.kc.callbacks.clear();
		KcPhoneCallHistory.CONTACTLIST.clear();
		signIn(); // callbacks need a balance
	}

	/** The main screen on the contacts tab, once the phone's contacts are listed. */
	private ListView contactsTab() {
		open(KcMainActivity.class);
		tab(1);
		ListView list = (ListView) view(R.id.contacts_list);
		// Waits for laid-out rows as well as the count, because the tests read rows through
		// getChildAt.
		waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3);
		return list;
	}

	@Test
	public void listShowsContactsAToZWithLetterBarAndReloads() {
		ListView list = contactsTab();
		// Rows sort by the pinyin letter, A then L then Z, and each row shows its letter header.
		assertEquals("Alice", text(list.getChildAt(0), R.id.contacts_item_name));
		assertEquals("李四", text(list.getChildAt(1), R.id.contacts_item_name));
		assertEquals("L", text(list.getChildAt(1), R.id.contacts_item_letter));
		assertEquals("张三", text(list.getChildAt(2), R.id.contacts_item_name));

		// Touching Z selects row 2 and shows the big letter, which hides again after one second of
		// main-looper time.
		touch(view(R.id.az_z));
		assertEquals(2, list.getSelectedItemPosition());
		assertEquals("Z", text(R.id.contacts_current_letter));
		assertTrue(view(R.id.contacts_current_letter).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(view(R.id.contacts_current_letter).isShown());

		int croci = app.getResources().getColor(R.color.croci);
		// When scrolling stops, only the first visible row's letter is drawn in croci. L, though
		// on screen, is not.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(croci, ((TextView) view(R.id.az_a)).getCurrentTextColor());
		assertFalse(croci == ((TextView) view(R.id.az_l)).getCurrentTextColor());

		// The new contact appears only after reload. It sorts between L and Z, and its 021 number
		// is placed in 上海.
		StandIns.addContact("王五", "02112345678", "4");
		tap(view(R.id.contacts_reload));
		waitFor(() -> list.getCount() == 4);
		assertEquals("王五", ((KcContactItem) list.getItemAtPosition(2)).mContactName);
		assertEquals("上海", ((KcContactItem) list.getItemAtPosition(2)).localNameList.get(0));
	}

	@Test
	public void searchBoxOpensTheKeypadWhichFindsClearsAndHides() {
		ListView list = contactsTab();
		View keypad = view(R.id.contacts_keyboard);
		touch(view(R.id.contacts_keyword));
		assertTrue(keypad.isShown());
		// 9 and 7 are the keypad digits of ZS, so only 张三 matches. A long press on delete clears
		// the whole keyword.
		tap(view(R.id.keyboard_btn_09));
		tap(view(R.id.keyboard_btn_07));
		assertEquals("97", text(R.id.contacts_keyword));
		assertEquals(1, list.getCount());
		assertEquals("张三", ((KcContactItem) list.getItemAtPosition(0)).mContactName);
		assertTrue(view(R.id.keyboard_btn_del).performLongClick());
		assertEquals(3, list.getCount());

		// Typed letters match initials too.
		type(R.id.contacts_keyword, "zs");
		assertEquals(1, list.getCount());
		tap(view(R.id.contacts_keyword_delete));
		assertEquals("", text(R.id.contacts_keyword));
		assertEquals(3, list.getCount());

		// The keypad hides from its own key, and also when the list starts a touch scroll.
		tap(view(R.id.keyboard_btn_server));
		assertFalse(keypad.isShown());
		touch(view(R.id.contacts_keyword));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertFalse(keypad.isShown());
	}

	@Test
	public void rowOpensTheContactAndItsButtonCallsIt() {
		ListView list = contactsTab();
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent details = started();
		assertEquals(KcContactsDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("contact_id"));
		tap(list.getChildAt(2).findViewById(R.id.contacts_item_call));
		// The row's call button asks the server for a callback, recorded as "1001:13800138000".
		waitFor(() -> StandIns.kc.callbacks.contains("1001:13800138000"));
	}

	@Test
	public void contactDetailsShowEachNumberWithItsAreaAndCallOrText() {
		contactsTab();
		open(KcContactsDetailsActivity.class, new Intent().putExtra("contact_id", "1"));
		ListView numbers = (ListView) view(R.id.contact_details_list);
		assertEquals("张三", text(R.id.contact_details_name));
		View row = numbers.getChildAt(0);
		assertEquals("13800138000", text(row, R.id.kc_contact_detail_number));
		// Area and carrier are both worked out from the number.
		assertEquals("北京", text(row, R.id.kc_contact_detail_area));
		assertEquals("中国移动", text(row, R.id.kc_contact_detail_type));
		tap(row.findViewById(R.id.kc_contact_detail_itm_msg));
		assertEquals("smsto:13800138000", started().getDataString());
		tap(row.findViewById(R.id.kc_contact_detail_itm_call));
		waitFor(() -> StandIns.kc.callbacks.contains("1001:13800138000"));

		// from a call-log row: the contact with that number, or the number alone
		KcCallLogListItem call = callLogRow("+8613912345678", "李四", "3");
		open(KcContactsDetailsActivity.class, new Intent().putExtra("contact_type", 1).putExtra("CALLLOGDETAILSDATA", call));
		assertEquals("李四", text(R.id.contact_details_name));
		// An unknown number is shown as its own name, with the area taken from the call log and no
		// text button.
		call = callLogRow("01088886666", null, "1");
		open(KcContactsDetailsActivity.class, new Intent().putExtra("contact_type", 1).putExtra("CALLLOGDETAILSDATA", call));
		row = ((ListView) view(R.id.contact_details_list)).getChildAt(0);
		assertEquals("01088886666", text(R.id.contact_details_name));
		assertEquals("北京", text(row, R.id.kc_contact_detail_area));
		assertFalse(row.findViewById(R.id.kc_contact_detail_itm_msg).isShown());
	}

	/**
	 * Adds one call per kind, each with the same number and name and the area 北京.
	 */
	private static KcCallLogListItem callLogRow(String number, String name, String... kinds) {
		KcCallLogListItem row = new KcCallLogListItem();
		for (String kind : kinds) {
			KcCallLogItem call = new KcCallLogItem();
			call.callNumber = number;
			call.callName = name;
			call.ctype = kind;
			call.local = "北京";
			row.getChilds().add(call);
		}
		return row;
	}

	@Test
	public void callLogDetailsListTheNumbersCallsAndCallOrText() {
		open(KcCallLogDetailsActivity.class, new Intent().putExtra("CALLLOGDETAILSDATA", callLogRow("13800138000", "张三", "3", "2")));
		assertEquals("张三", text(R.id.calllog_details_name));
		assertEquals("13800138000 北京", text(R.id.calllog_details_number));
		// Calls are listed one per line in order: kind 3 shows as 未接 and kind 2 as 去电.
		assertTrue(text(R.id.calllog_details_calls).matches("未接 .*\n去电 .*"));
		tap(view(R.id.calllog_details_sms));
		assertEquals("smsto:13800138000", started().getDataString());
		tap(view(R.id.calllog_details_call));
		waitFor(() -> StandIns.kc.callbacks.contains("1001:13800138000"));
	}

	private static ArrayList<String> names(ArrayList<KcContactItem> contacts) {
		ArrayList<String> names = new ArrayList<>();
		for (KcContactItem c : contacts) {
			names.add(c.mContactName);
		}
		return names;
	}

	@Test
	public void contactsThatCannotBeReadEndTheLoad() {
		// With no provider the read fails, yet the load must still clear isloadContact or this
		// wait never ends.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null); // no contacts provider
		KcPhoneCallHistory.loadContactData(app, 0);
		waitFor(() -> !KcPhoneCallHistory.isloadContact);
	}

	@Test
	public void contactsLoadAToZByPinyinAndSearchByInitialsPinyinT9OrNumber() {
		StandIns.addContact("bob", "13312345678", "4");
		StandIns.addContact("王五", "02112345678", "5");
		StandIns.addContact("110", "110", "6");
		StandIns.addContact("张三", "0755-1234 5678", "1");
		KcPhoneCallHistory.loadContactData(app, 0);
		waitFor(() -> !KcPhoneCallHistory.isloadContact);
		ArrayList<KcContactItem> all = KcContactsListAdapter.search("");
		// "110" has no letter, so it sorts first under "#". bob sorts between A and L regardless
		// of case. Six contacts remain because the second 张三 adds a number rather than a contact.
		assertEquals("[110, Alice, bob, 李四, 王五, 张三]", names(all).toString());
		assertEquals("#", all.get(0).mContactFirstLetter);
		assertEquals("W", all.get(4).mContactFirstLetter);
		// "0755-1234 5678" is stored without its separators, and 0755 is placed in 广东深圳.
		assertEquals("[13800138000, 075512345678]", all.get(5).phoneNumList.toString());
		assertEquals("[北京, 广东深圳]", all.get(5).localNameList.toString());
		assertEquals("中国电信", KcUtil.checkMobileType("13312345678"));
		assertEquals("中国联通", KcUtil.checkMobileType("18612345678"));
		// Carriers come from the mobile prefix, and a short number has none.
		assertNull(KcUtil.checkMobileType("10086"));

		assertEquals("[李四]", names(KcContactsListAdapter.search("ls")).toString()); // initials
		// "an" occurs in WANGWU and ZHANGSAN but not in LISI.
		assertEquals("[王五, 张三]", names(KcContactsListAdapter.search("an")).toString()); // pinyin
		assertEquals("[李四]", names(KcContactsListAdapter.search("李")).toString());
		assertEquals("[Alice, 李四]", names(KcContactsListAdapter.search("LI")).toString());
		// keypad digits: initials, then pinyin, then numbers, each with where the digits matched
		ArrayList<KcContactItem> t9 = KcContactsListAdapter.search("2");
		assertEquals("[Alice, bob, 王五, 张三, 李四]", names(t9).toString());
		// mIndex is where "2" matched. It is A at 0 in Alice, B at 0 in bob, A at 1 in WANGWU, A
		// at 2 in ZHANGSAN, and 4 in 13912345678.
		assertEquals("[0, 0, 1, 2, 4]", t9.stream().map(c -> c.mIndex).collect(Collectors.toList()).toString());
		assertEquals("[张三]", names(KcContactsListAdapter.search("0755")).toString());
		assertEquals("075512345678", KcContactsListAdapter.search("0755").get(0).mContactPhoneNumber); // the number found
		assertEquals("13800138000", all.get(5).mContactPhoneNumber); // the contact keeps its own
		assertTrue(KcContactsListAdapter.search("0000").isEmpty());
		assertTrue(KcContactsListAdapter.search("qq").isEmpty());
		KcDialListAdapter pad = new KcDialListAdapter(null); // past the hits: the number itself, no contact
		assertEquals(-10, ((KcContactItem) pad.getItem(pad.getCount())).mIndex);

		KcContactsListAdapter adapter = new KcContactsListAdapter(app);
		adapter.setData(all);
		// Position 0 is "110", so A is at 1. A missing letter falls to the next one, and nothing
		// at or past "Zz" gives -1.
		assertEquals(1, adapter.positionOf("A"));
		assertEquals(3, adapter.positionOf("C")); // no C: the next letter
		assertEquals(-1, adapter.positionOf("Zz"));
	}
}
