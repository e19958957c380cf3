package com.zalrara.base.bakcontact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/** Writes backed-up contacts to the phone's contacts. */
public class KcContactManager {
	/**
	 * Writes each KcBackContactItem of list as a new contact, in place of the phone's contacts of the
	 * same name: its name, nickname, company, note, birthday, numbers, e-mails, web sites, relations,
	 * addresses and IM names, each with the type its label names.
	 */
	public static void syncContacts(Context context, ArrayList list) {
		ContentResolver resolver = context.getContentResolver();
		for (Object o : list) {
			KcBackContactItem item = (KcBackContactItem) o;
			resolver.delete(RawContacts.CONTENT_URI, RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[] { item.display_name });
			long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
			insert(context, raw, StructuredName.CONTENT_ITEM_TYPE, null, StructuredName.DISPLAY_NAME, item.display_name,
					StructuredName.GIVEN_NAME, item.firstname, StructuredName.FAMILY_NAME, item.lastname,
					StructuredName.MIDDLE_NAME, item.middlename, StructuredName.PREFIX, item.prefix, StructuredName.SUFFIX,
					item.suffix, StructuredName.PHONETIC_GIVEN_NAME, item.firstname_phonetic,
					StructuredName.PHONETIC_MIDDLE_NAME, item.middlename_phonetic, StructuredName.PHONETIC_FAMILY_NAME,
					item.lastname_phonetic);
			insert(context, raw, Nickname.CONTENT_ITEM_TYPE, null, Nickname.NAME, item.nickname);
			insert(context, raw, Organization.CONTENT_ITEM_TYPE, null, Organization.COMPANY, item.company,
					Organization.DEPARTMENT, item.department, Organization.TITLE, item.postion);
			insert(context, raw, Note.CONTENT_ITEM_TYPE, null, Note.NOTE, item.remark);
			insert(context, raw, Event.CONTENT_ITEM_TYPE, null, Event.START_DATE, item.birthday, Event.TYPE,
					item.birthday == null ? null : String.valueOf(Event.TYPE_BIRTHDAY));
			for (PhoneLable p : list(item.phone)) {
				insert(context, raw, Phone.CONTENT_ITEM_TYPE, p.lable, Phone.NUMBER, p.phoneNumber);
			}
			for (EmailLable e : list(item.email)) {
				insert(context, raw, Email.CONTENT_ITEM_TYPE, e.lable, Email.ADDRESS, e.email);
			}
			for (UrlLable u : list(item.url)) {
				insert(context, raw, Website.CONTENT_ITEM_TYPE, u.lable, Website.URL, u.url);
			}
			for (RelationLable r : list(item.relatedName)) {
				insert(context, raw, Relation.CONTENT_ITEM_TYPE, r.lable, Relation.NAME, r.name);
			}
			for (AddressLable a : list(item.address)) {
				insert(context, raw, StructuredPostal.CONTENT_ITEM_TYPE, a.lable, StructuredPostal.STREET, a.street,
						StructuredPostal.CITY, a.city, StructuredPostal.COUNTRY, a.countrykey, StructuredPostal.POSTCODE,
						a.zip, StructuredPostal.REGION, a.state, StructuredPostal.NEIGHBORHOOD, a.neighborhood,
						StructuredPostal.POBOX, a.pobox);
			}
			for (InstantMessage im : list(item.instantMessage)) {
				int protocol = KcContactOpUtil.getType(context, KcContactOpUtil.IM_PROTOCOL, im.service);
				insert(context, raw, Im.CONTENT_ITEM_TYPE, im.lable, Im.DATA, im.userName, Im.PROTOCOL,
						String.valueOf(protocol), Im.CUSTOM_PROTOCOL, protocol == Im.PROTOCOL_CUSTOM ? im.service : null);
			}
		}
	}

	private static <T> ArrayList<T> list(ArrayList<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Adds a data row of mimeType to raw contact raw with the columns and values given in pairs, when one
	 * value is there; a lable (not null) gives its type and, for a custom one, its label.
	 */
	private static void insert(Context context, long raw, String mimeType, String lable, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			if (columnsAndValues[i + 1] != null) {
				values.put(columnsAndValues[i], columnsAndValues[i + 1]);
			}
		}
		if (values.size() == 0) {
			return;
		}
		if (lable != null) {
			int type = KcContactOpUtil.getType(context, mimeType, lable);
			values.put(Data.DATA2, type);
			values.put(Data.DATA3, type == 0 ? lable : null);
		}
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, mimeType);
		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}
}
