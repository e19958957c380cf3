/*
 * Builds the shared call-log view list as a newest-first copy of the stored call logs, and routes
 * call-log deletion to KcPhoneCallHistory.
 */
package com.zalrara.base.util;

import android.content.Context;

import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcCallLogListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KcCallLogManagement {

	public static void copyStaticCallLogsToViewList(){
		// Sorting a copy leaves KcPhoneCallHistory.callLogs in its stored order.
		ArrayList<KcCallLogListItem> callLogList = new ArrayList<KcCallLogListItem>();
		callLogList.addAll(KcPhoneCallHistory.callLogs);
		// Newest call first, by the timestamp of each entry's first child
		Collections.sort(callLogList, new Comparator<KcCallLogListItem>() {
			@Override
			public int compare(KcCallLogListItem lhs, KcCallLogListItem rhs) {
				// Every entry needs at least one child, or get(0) throws.
				if(lhs.getChilds().get(0).calltimestamp < 
						rhs.getChilds().get(0).calltimestamp){
					return 1;
				}
				else if(lhs.getChilds().get(0).calltimestamp > 
						rhs.getChilds().get(0).calltimestamp){
					return -1;
				}
				else
					return 0;
			}
		});
		// Clearing before refilling keeps the view list from collecting duplicates on repeat
		// calls.
		KcPhoneCallHistory.callLogViewList.clear();
		KcPhoneCallHistory.callLogViewList.addAll(callLogList);
	}

	/** Deletes the whole call log (all), or the calls with number; with neither, nothing. */
	public static void clear_CallLog_content(Context context, String number, boolean all) {
		if (all) {
			KcPhoneCallHistory.delAllCallLog(context);
		} else if (number.length() > 0) {
			KcPhoneCallHistory.delCallLog(context, number);
		}
	}
}
