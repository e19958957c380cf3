/*
 * Stand-in for the phone's own contacts and call-log providers, which Robolectric lacks: one
 * in-memory SQLite table served as a ContentProvider (query, insert, delete), telling the
 * observers of its main URI (the contacts, the calls) of each change as the phone's providers do.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

public final class PhoneProvider extends ContentProvider {
	/** The phone numbers of the contacts, as ContactsContract's data/phones shows them (sort_key in the phone's case-blind order). */
	public static final String CONTACTS = "CREATE TABLE t (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT COLLATE NOCASE, contact_id TEXT)";
	/** The calls, as CallLog.Calls shows them (type 1 in, 2 out, 3 missed; date in ms). */
	public static final String CALLS = "CREATE TABLE t (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)";
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	private final Uri changes;

	public PhoneProvider(String schema, Uri changes) {
		db.execSQL(schema);
		this.changes = changes;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query("t", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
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
