/*
 * Stand-in for the device's contacts store (android.provider.ContactsContract, authority "com.android.contacts"):
 * under Robolectric no provider answers it. A plain SQLite store of groups, raw contacts (one per contact, so
 * contact_id = _id) and their data rows, answering the URIs the contacts backup uses: groups, raw_contacts, data
 * and data/phones, data/emails, data/postals (the data rows of that kind), with contact_id and display_name joined in.
 * Deleting removes the rows (no sync adapter to tell).
 * A test registers it: Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.List;
import java.util.Map;

public class ContactsProvider extends ContentProvider {
	private static final Map<String, String> KINDS = Map.of("phones", CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
			"emails", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "postals", CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder columns = new StringBuilder();
		for (int i = 1; i <= 15; i++)
			columns.append(", data").append(i).append(" TEXT");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title, account_name, account_type, deleted INTEGER DEFAULT 0,"
				+ " group_visible INTEGER DEFAULT 0, version INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name, account_type, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype" + columns + ")");
		db.execSQL("CREATE VIEW view_data AS SELECT data.*, contact_id, account_name, account_type, (SELECT n.data1 FROM data n"
				+ " WHERE n.raw_contact_id = data.raw_contact_id AND n.mimetype = '" + CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
				+ "') AS display_name FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id");
		return true;
	}

	/** The table a URI names, the view for data; and the selection narrowed to the row or the kind in its path. */
	private String[] target(Uri uri, String selection, boolean read) {
		List<String> path = uri.getPathSegments();
		String table = path.get(0).equals("data") && read ? "view_data" : path.get(0);
		String where = selection == null || selection.isEmpty() ? "1" : "(" + selection + ")";
		if (path.size() > 1)
			where += KINDS.containsKey(path.get(1)) ? " AND mimetype = '" + KINDS.get(path.get(1)) + "'" : " AND _id = " + Long.parseLong(path.get(1));
		if (table.equals("data"))	// selections name contact_id: pick the rows through the view
			where = "_id IN (SELECT _id FROM view_data WHERE " + where + ")";
		return new String[] { table, where };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = target(uri, selection, true);
		return db.query(t[0], projection, t[1], selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPathSegments().get(0);
		long id = db.insertOrThrow(table, null, values);
		if (table.equals("raw_contacts"))
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = target(uri, selection, false);
		return db.update(t[0], values, t[1], selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = target(uri, selection, false);
		if (t[0].equals("raw_contacts"))
			db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + t[1] + ")", selectionArgs);
		return db.delete(t[0], t[1], selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
