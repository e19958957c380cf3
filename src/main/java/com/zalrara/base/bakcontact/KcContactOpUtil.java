package com.zalrara.base.bakcontact;

import android.content.Context;
import android.content.res.Resources;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

/** The labels of contact data types, as the phone shows them (a custom label as it is), and back. */
public class KcContactOpUtil {
	/** The phone's names of the web site types 1-7 (the phone has none of its own for them). */
	private static final String[] URL_LABLES = { "", "Homepage", "Blog", "Profile", "Home", "Work", "FTP", "Other" };
	/** The kind of getType that looks up an IM service (protocol). */
	public static final String IM_PROTOCOL = "im_protocol";

	public static String getPhoneLable(Context context, String lable, int type) {
		return lable(context.getResources(), Phone.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getEmailLbale(Context context, String lable, int type) {
		return lable(context.getResources(), Email.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getUrlLbale(Context context, String lable, int type) {
		return lable(context.getResources(), Website.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getRelationLable(String lable, int type) {
		return lable(Resources.getSystem(), Relation.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getAddressLable(Context context, String lable, int type) {
		return lable(context.getResources(), StructuredPostal.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getImLable(Context context, String lable, int type) {
		return lable(context.getResources(), Im.CONTENT_ITEM_TYPE, lable, type);
	}

	public static String getImProtocolLable(String customProtocol, int protocol) {
		return lable(Resources.getSystem(), IM_PROTOCOL, customProtocol, protocol);
	}

	/** The type of kind (a data MIME type or IM_PROTOCOL) that lable names; custom when none does. */
	public static int getType(Context context, String kind, String lable) {
		for (int type = 0; type <= 20; type++) {
			if (lable(context.getResources(), kind, null, type).equals(lable)) {
				return type;
			}
		}
		return IM_PROTOCOL.equals(kind) ? Im.PROTOCOL_CUSTOM : 0;
	}

	private static String lable(Resources res, String kind, String lable, int type) {
		CharSequence text;
		if (Phone.CONTENT_ITEM_TYPE.equals(kind)) {
			text = Phone.getTypeLabel(res, type, lable);
		} else if (Email.CONTENT_ITEM_TYPE.equals(kind)) {
			text = Email.getTypeLabel(res, type, lable);
		} else if (Relation.CONTENT_ITEM_TYPE.equals(kind)) {
			text = Relation.getTypeLabel(res, type, lable);
		} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(kind)) {
			text = StructuredPostal.getTypeLabel(res, type, lable);
		} else if (Im.CONTENT_ITEM_TYPE.equals(kind)) {
			text = Im.getTypeLabel(res, type, lable);
		} else if (IM_PROTOCOL.equals(kind)) {
			text = Im.getProtocolLabel(res, type, lable);
		} else {
			text = type > 0 && type < URL_LABLES.length ? URL_LABLES[type] : lable;
		}
		return text == null ? "" : text.toString();
	}
}
