/*
 * Orders map entries by their keys, which must be Double values. Raw objects are cast to Map.Entry
 * and ranked by the sign of key1 - key2, so keys 2.5 and 1.0 give 1 and equal keys give 0.
 */
package com.gl.incall;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
	final ApiRequester owner;

	EntryKeyComparator(ApiRequester apiRequester) {
		this.owner = apiRequester;
	}

	public int compareEntries(Map.Entry e1, Map.Entry e2) {

		Double key1 = (Double) e1.getKey();

		Double key2 = (Double) e2.getKey();


		Double result = key1 - key2;
		if (result.doubleValue() > 0)
			return 1;
		else if (result.doubleValue() == 0)
			return 0;
		else
			return -1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((Map.Entry) o1, ( Map.Entry) o2);
	}
}
