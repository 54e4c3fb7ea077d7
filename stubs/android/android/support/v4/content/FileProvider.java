// Stand-in for the Android support library's android.support.v4.content.FileProvider (not served by any registry):
// hands out content:// URIs for files under the app's download folder (ConstStore.download_root) and serves them.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import kr.co.cyvotec.naonmsgr.datastore.ConstStore;

public class FileProvider extends ContentProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		return new Uri.Builder().scheme("content").authority(authority).path(relativePath(file)).build();
	}

	// download_root 아래의 경로만 허용한다.
	private static String relativePath(File file) {
		try {
			String root = new File(ConstStore.download_root).getCanonicalPath();
			String path = file.getCanonicalPath();
			if (path.startsWith(root + File.separator)) {
				return path.substring(root.length());
			}
		} catch (IOException e) {
		}
		throw new IllegalArgumentException("Failed to find configured root that contains " + file);
	}

	private static File getFile(Uri uri) {
		File file = new File(ConstStore.download_root, uri.getPath());
		relativePath(file);
		return file;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = getFile(uri);
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, 1);
		cursor.addRow(new Object[] { file.getName(), file.length() });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return (type != null) ? type : "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("No external inserts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("No external updates");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return getFile(uri).delete() ? 1 : 0;
	}
}
