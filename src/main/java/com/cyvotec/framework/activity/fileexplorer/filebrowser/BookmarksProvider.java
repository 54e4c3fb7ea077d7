package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

// 파일 탐색기 즐겨찾기 (_id, name, path)
public class BookmarksProvider extends ContentProvider {
	public static final String AUTHORITY = "com.cyvotec.framework.filebrowser.bookmarks";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/bookmarks");

	private static final String TABLE = "bookmarks";

	private SQLiteOpenHelper mDbHelper;

	@Override
	public boolean onCreate() {
		mDbHelper = new SQLiteOpenHelper(getContext(), "bookmarks.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE);
				onCreate(db);
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(CONTENT_URI, mDbHelper.getWritableDatabase().insert(TABLE, null, values));
	}

	// 즐겨찾기는 추가와 조회만 한다.
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.cyvotec.bookmark";
	}
}
