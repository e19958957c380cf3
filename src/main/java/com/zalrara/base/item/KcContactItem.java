package com.zalrara.base.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A contact of the phone, with its pinyin and keypad spellings for the search. */
public class KcContactItem implements Parcelable, Cloneable {
	/** Where the search matched; -10 marks the row of a number that is no contact. */
	public int mIndex;
	public String mContactName, mContactId, mContactPhoneNumber;
	public String mContactPY, mContactPYToNumber, mContactFirstUpper, mContactFirstUpperToNumber, mContactFirstLetter;
	public ArrayList<String> phoneNumList = new ArrayList<String>();
	/** Where each number of phoneNumList is from (filled by KcPhoneCallHistory.loadPhoneLocal). */
	public ArrayList<String> localNameList = new ArrayList<String>();

	/**
	 * Must read in exactly the order writeToParcel writes: the int, the eight-string array, then
	 * the two lists.
	 */
	public static final Parcelable.Creator<KcContactItem> CREATOR = new Parcelable.Creator<KcContactItem>() {
		public KcContactItem createFromParcel(Parcel in) {
			KcContactItem item = new KcContactItem();
			item.mIndex = in.readInt();
			// Index order matches the array built in writeToParcel; a field added to one must go
			// in the same slot of both.
			String[] s = in.createStringArray();
			item.mContactName = s[0];
			item.mContactId = s[1];
			item.mContactPhoneNumber = s[2];
			item.mContactPY = s[3];
			item.mContactPYToNumber = s[4];
			item.mContactFirstUpper = s[5];
			item.mContactFirstUpperToNumber = s[6];
			item.mContactFirstLetter = s[7];
			in.readStringList(item.phoneNumList);
			in.readStringList(item.localNameList);
			return item;
		}

		public KcContactItem[] newArray(int size) {
			return new KcContactItem[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mIndex);
		out.writeStringArray(new String[] { mContactName, mContactId, mContactPhoneNumber, mContactPY,
				mContactPYToNumber, mContactFirstUpper, mContactFirstUpperToNumber, mContactFirstLetter });
		out.writeStringList(phoneNumList);
		out.writeStringList(localNameList);
	}

	/** A copy that shares the number lists (a search hit showing another of the contact's numbers). */
	public KcContactItem copy() {
		try {
			// The clone is shallow, so the copy and the original share the same ArrayList objects.
			return (KcContactItem) clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this is never reached.
			throw new IllegalStateException(e);
		}
	}
}
