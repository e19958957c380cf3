/*
 * Stand-in for the phone's SMS store (content://sms), which Robolectric lacks: the inbox and the
 * outbox in one in-memory SQLite table, telling the observers of content://sms of each change as
 * the phone's store does. The carrier hands it the messages that arrive (receive); a message put
 * in the outbox is handed to the carrier (carrier), which delivers it to the KC server stand-in.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.function.BiConsumer;

import org.robolectric.RuntimeEnvironment;

public final class SmsProvider extends ContentProvider {
	/** Telephony's message types: 1 inbox, 4 outbox. */
	private static final int INBOX = 1, OUTBOX = 4;
	private final SQLiteDatabase db = SQLiteDatabase.create(null);
	/** Where an outgoing message goes (to, body). */
	public BiConsumer<String, String> carrier;

	public SmsProvider() {
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, type INTEGER)");
	}

	/** A message from number arrives in the inbox. */
	public void receive(String from, String body) {
		ContentValues v = new ContentValues();
		v.put("address", from);
		v.put("body", body);
		insert(Uri.parse("content://sms/inbox"), v);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	private static int type(Uri uri) {
		return "outbox".equals(uri.getLastPathSegment()) ? OUTBOX : INBOX;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String where = "type = " + type(uri) + (selection == null ? "" : " AND (" + selection + ")");
		return db.query("sms", projection, where, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		v.put("type", type(uri));
		if (!v.containsKey("date")) {
			v.put("date", System.currentTimeMillis());
		}
		long id = db.insert("sms", null, v);
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
		if (type(uri) == OUTBOX && carrier != null) {
			carrier.accept(v.getAsString("address"), v.getAsString("body"));
		}
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("sms", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("sms", values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
