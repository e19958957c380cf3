/*
 * Stand-in for the phone's own contacts and call-log providers, which Robolectric lacks: one
 * in-memory SQLite table served as a ContentProvider (query, insert, delete), telling the
 * observers of its main URI (the contacts, the calls) of each change as the phone's providers do.
 * The contacts take raw contacts and their data rows (names, numbers, e-mails, addresses ...).
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import org.robolectric.RuntimeEnvironment;

public final class PhoneProvider extends ContentProvider {
	/** The phone numbers of the contacts, as ContactsContract's data/phones shows them (sort_key in the phone's case-blind order). */
	public static final String CONTACTS = "CREATE TABLE t (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT COLLATE NOCASE, contact_id TEXT)";
	/** The calls, as CallLog.Calls shows them (type 1 in, 2 out, 3 missed; date in ms). */
	public static final String CALLS = "CREATE TABLE t (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)";
	/**
	 * The contacts' other data columns (ContactsContract.Data): a row's kind (a row without one is a phone
	 * number), its raw contact and its data; a contact's data rows share its contact_id and display_name.
	 */
	public static final String[] DATA_COLUMNS = { "raw_contact_id TEXT", "mimetype TEXT DEFAULT '" + Phone.CONTENT_ITEM_TYPE + "'",
			"data2 TEXT DEFAULT '2'", "data3 TEXT", "data4 TEXT", "data5 TEXT", "data6 TEXT", "data7 TEXT", "data8 TEXT",
			"data9 TEXT", "data10 TEXT" };
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	private final Uri changes;

	public PhoneProvider(String schema, Uri changes) {
		db.execSQL(schema);
		this.changes = changes;
		for (String column : CONTACTS.equals(schema) ? DATA_COLUMNS : new String[0]) {
			db.execSQL("ALTER TABLE t ADD COLUMN " + column);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (Phone.CONTENT_URI.equals(uri)) { // data/phones: the phone number rows only
			selection = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'" + (selection == null ? "" : " AND (" + selection + ")");
		}
		return db.query("t", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (RawContacts.CONTENT_URI.equals(uri)) { // a new raw contact: its data rows come next, under its id
			return ContentUris.withAppendedId(uri, DatabaseUtils.longForQuery(db,
					"SELECT IFNULL(MAX(CAST(contact_id AS INTEGER)), 0) + 1 FROM t", null));
		} else if (values.containsKey(Data.RAW_CONTACT_ID)) { // a data row of a raw contact: one contact each
			String contact = values.getAsString(Data.RAW_CONTACT_ID);
			values.put("contact_id", contact);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
				ContentValues name = new ContentValues();
				name.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
				name.put("sort_key", StandIns.sortKey(name.getAsString("display_name")));
				db.update("t", name, "contact_id = ?", new String[] { contact });
				values.putAll(name);
			} else {
				values.put("display_name", DatabaseUtils.stringForQuery(db,
						"SELECT IFNULL(MAX(display_name), '') FROM t WHERE contact_id = ?", new String[] { contact }));
				values.put("sort_key", StandIns.sortKey(values.getAsString("display_name")));
			}
		}
		Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("t", null, values)));
		changed();
		return row;
	}

	private void changed() {
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(changes, null);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int n = db.delete("t", selection, args);
		changed();
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("t", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
