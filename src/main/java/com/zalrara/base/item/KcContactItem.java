package com.zalrara.base.item;

import java.util.ArrayList;

/** A contact of the phone, with its pinyin and keypad spellings for the search. */
public class KcContactItem {
	/** Where the search matched; -10 marks the row of a number that is no contact. */
	public int mIndex;
	public String mContactName, mContactId, mContactPhoneNumber;
	public String mContactPY, mContactPYToNumber, mContactFirstUpper, mContactFirstUpperToNumber, mContactFirstLetter;
	public ArrayList<String> phoneNumList = new ArrayList<String>();
}
