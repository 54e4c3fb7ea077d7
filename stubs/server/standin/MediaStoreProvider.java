/*
 * Stand-in for the device's media store (android.provider.MediaStore, authority "media"): under Robolectric no
 * provider answers it. It lists the pictures (jpg, png) or videos (mp4) in the shared DCIM folder, newest first,
 * with the columns asked for (_id, _data; others empty), or those two when none are named. The picture pickers only read it.
 * The device host (Device) registers it.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	public static File folder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** external/images/media or external/video/media, or one item of them (…/media/<_id>); the video thumbnails table stays empty. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (projection == null)	// all columns: the ones this store has
			projection = new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
		MatrixCursor cursor = new MatrixCursor(projection);
		File[] files = folder().listFiles();
		List<String> path = uri.getPathSegments();
		if (files == null || !path.get(2).equals("media"))
			return cursor;
		String pattern = path.get(1).equals("images") ? "(?i).*\\.(jpg|png)" : "(?i).*\\.mp4";
		Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().matches(pattern) || (path.size() > 3 && !path.get(3).equals(String.valueOf(i + 1))))
				continue;
			Object[] row = new Object[projection.length];
			for (int j = 0; j < projection.length; j++)
				row[j] = projection[j].equals(MediaStore.MediaColumns._ID) ? (Object) (i + 1)
						: projection[j].equals(MediaStore.MediaColumns.DATA) ? files[i].getPath() : null;
			cursor.addRow(row);
		}
		return cursor;
	}

	/** A table's type, which a pick intent on it resolves to. */
	@Override
	public String getType(Uri uri) {
		return uri.getPathSegments().get(1).equals("images") ? MediaStore.Images.Media.CONTENT_TYPE : MediaStore.Video.Media.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
