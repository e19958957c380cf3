package com.zalrara.base.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrara.base.common.ConverToPingying;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcCallLogItem;
import com.zalrara.base.item.KcCallLogListItem;
import com.zalrara.base.util.KcCallLogManagement;

import org.junit.Test;

/** The rules under the dial pad: number checks, T9 spelling, call-log order. */
public class KcDialRulesTest {

	@Test
	public void numberChecks() {
		// "+" is accepted only as a leading prefix. "*", "#" and the empty string are rejected.
		assertTrue(KcUtil.checkPhone("13800138000"));
		assertTrue(KcUtil.checkPhone("+8613800138000"));
		assertFalse(KcUtil.checkPhone("138+00"));
		assertFalse(KcUtil.checkPhone("*123#"));
		assertFalse(KcUtil.checkPhone(""));
		// Separators are stripped, and text with no number gives null.
		assertEquals("13800138000", KcUtil.getValidPhoneNumber(null, "138-0013 8000"));
		assertNull(KcUtil.getValidPhoneNumber(null, "call me"));
		// A leading +86 or 17951 is stripped. A short number like 10086 is left as it is.
		assertEquals("13800138000", KcPhoneCallHistory.removePrefix("+8613800138000"));
		assertEquals("13800138000", KcPhoneCallHistory.removePrefix("1795113800138000"));
		assertEquals("10086", KcPhoneCallHistory.removePrefix("10086"));
	}

	@Test
	public void namesSpellAsInitialsPinyinAndKeypadDigits() {
		ConverToPingying c = ConverToPingying.getInstance();
		// The order is initials, initials on the keypad, full pinyin, then full pinyin on the
		// keypad. For example Z9 H4 A2 N6 G4 S7 A2 N6 gives 94264726.
		assertArrayEquals(new String[] { "ZS", "97", "ZHANGSAN", "94264726" }, c.converToPingYingAndNumber("张三"));
		// The space is dropped, so JOHNSMITH becomes 564676484.
		assertArrayEquals(new String[] { "JS", "57", "JOHNSMITH", "564676484" }, c.converToPingYingAndNumber("John Smith"));
		assertArrayEquals(new String[] { "W2", "92", "WANG2", "92642" }, c.converToPingYingAndNumber("王2"));
		assertEquals("Z", c.getAlpha("ZHANGSAN"));
		// Anything not starting with a letter, including the empty string, files under "#".
		assertEquals("#", c.getAlpha("2B"));
		assertEquals("#", c.getAlpha(""));
	}

	/**
	 * Builds one row with a call per timestamp, kept in the given order.
	 */
	private static KcCallLogListItem row(String number, long... times) {
		KcCallLogListItem row = new KcCallLogListItem();
		for (long t : times) {
			KcCallLogItem call = new KcCallLogItem();
			call.callNumber = number;
			call.calltimestamp = t;
			row.getChilds().add(call);
		}
		return row;
	}

	@Test
	public void callLogShowsTheNumberWithTheNewestCallFirst() {
		KcPhoneCallHistory.callLogs.clear();
		// Rows are ordered by their first call, newest first. Row c's later 400 is its second
		// call, so c still comes last.
		KcPhoneCallHistory.callLogs.add(row("a", 200, 50));
		KcPhoneCallHistory.callLogs.add(row("b", 300));
		KcPhoneCallHistory.callLogs.add(row("c", 100, 400));
		KcCallLogManagement.copyStaticCallLogsToViewList();
		assertEquals("b", KcPhoneCallHistory.callLogViewList.get(0).getFirst().callNumber);
		assertEquals("a", KcPhoneCallHistory.callLogViewList.get(1).getFirst().callNumber);
		assertEquals("c", KcPhoneCallHistory.callLogViewList.get(2).getFirst().callNumber);
		// The view list is rebuilt from scratch, so an empty source empties it.
		KcPhoneCallHistory.callLogs.clear();
		KcCallLogManagement.copyStaticCallLogsToViewList();
		assertTrue(KcPhoneCallHistory.callLogViewList.isEmpty());
	}
}
