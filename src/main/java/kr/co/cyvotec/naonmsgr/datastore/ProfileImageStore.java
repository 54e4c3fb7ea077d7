/*
 * Keeps profile pictures as files in the app's private "profileimage" directory, and keeps a
 * per-picture version number in a preferences file belonging to the logged-in account. File names
 * and preference keys both depend on whether the user is the logged-in user, so your own picture
 * and received pictures of others are stored apart. setContext must be called on the singleton
 * before any other method, because every file and preference call goes through mContext.
 * loadImageBitmap also scales the decoded image down and crops it to a centered square.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.util.Util;

public final class ProfileImageStore {
	private static final ProfileImageStore INSTANCE = new ProfileImageStore();
	private Context mContext = null;
	
	public static ProfileImageStore getInstance(){
		return INSTANCE;
	}
	public void setContext(Context context) {
		mContext = context;
	}
	
	private ProfileImageStore() {		
	}
	
	/**
	 * Builds the version from the current wall-clock time as HHmmss, so 14:05:09 gives 140509 and
	 * 00:00:07 gives 7; the date is not included.
	 */
	public int generateVersionNumber() {
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		Date date = new Date();
		int ver = Integer.parseInt(format.format(date));
		return ver;
	}
		
	/**
	 * Stores the version with a synchronous commit, and the method returns true whatever the
	 * commit result is.
	 */
	public boolean addImageVersion(User user, int version) {
		String key = createImageID(user);
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();
		edit.putInt(key, version);
		edit.commit();
		return true;
	}
	
	/**
	 * Returns 0 when no version has been stored for this user.
	 */
	public int findImageVersion(User user) {
		String key = createImageID(user);
		SharedPreferences pref = createSharedPreferences();
		int version = pref.getInt(key, 0);
		return version;
	}
	
	public void removeImageVersion(User user){
		String key = createImageID(user);
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();
		edit.remove(key);
		edit.commit();
	}
	
	/**
	 * Returns null when the file is absent or reading it throws; the exception is only printed.
	 */
	public byte[] loadImageFile(User user) {
		byte[] bytearray = null;
		String imageFileName = createImageFileName(user);
		Log.i("", "profile imageFileName : " + imageFileName);
		if (imageFileName == null)
			return null;

		if (Util.IsFileExist(mContext, "profileimage", imageFileName) == false)
			return null;
		try {
			bytearray = Util.LoadByteFile(mContext, "profileimage", imageFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytearray;
	}
	
	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes at a
	 * reduced sample size. Any exception, including a failed decode, leaves the result null.
	 */
	public Bitmap loadImageBitmap(User user, int reqWidth, int reqHeight) {
		Bitmap resImage = null;
		String imageFileName = createImageFileName(user);
		Log.i("", "profile loadImageFile : " + imageFileName);
		if (imageFileName == null)
			return null;

		if (Util.IsFileExist(mContext, "profileimage", imageFileName) == false)
			return null;
		try {
			Context context = mContext;
			String imageFilePath = context.getDir("profileimage", Context.MODE_PRIVATE).
					getAbsolutePath() + "/" + imageFileName;
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFilePath, option);

			int imageWidth = option.outWidth;
			int imageHeight = option.outHeight;
			// Uses the smaller of the two ratios so that neither side falls below the request; for
			// example 800x600 with a 200x200 request gives min(4, 3) = 3.
			int inSampleSize = Math.min(imageWidth / reqWidth, imageHeight / reqHeight);
			option.inJustDecodeBounds = false;
			option.inSampleSize = inSampleSize;
			option.inPurgeable = true;
			Bitmap unknownSizeBitmap = BitmapFactory.decodeFile(imageFilePath, option);
			int width = unknownSizeBitmap.getWidth();
			int height = unknownSizeBitmap.getHeight();
			// crop to a centered square
			int x = 0;
			int y = 0;
			// For a decoded 400x300 image, x = 50 and width = 300, so the middle 300x300 square is
			// kept.
			if (width > height) {
				x = (width - height) / 2;
				width = height;
			} else if (width < height) {
				y = (height - width) / 2;
				height = width;
			}
			resImage = Bitmap.createBitmap(unknownSizeBitmap, x, y, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resImage;

	}
	
	/**
	 * tempSave is passed inverted as the last argument of WriteByteFile. A write failure is
	 * reported as false.
	 */
	public boolean saveImageFile(User user, byte[] bytearray, boolean tempSave) {
		String stringFileName = createImageFileName(user);
		try {
			if (tempSave == false)
				Util.WriteByteFile(mContext, "profileimage", stringFileName, bytearray, true);
			else
				Util.WriteByteFile(mContext, "profileimage", stringFileName, bytearray, false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean removeImageFile(User user) {
		String stringFileName = createImageFileName(user);
		return Util.DeleteFile(mContext, "profileimage", stringFileName);
	}
	
	/**
	 * The logged-in user's own entry always uses the fixed key "My"; other users are keyed by
	 * userID_empID.
	 */
	private String createImageID(User user) {
		String key;
		if(DataStore.getLoginUser().getUser().getEmpID() == user.getEmpID())
			key = "My";	
		else
			key = String.format("%s_%s", user.getUserID(), user.getEmpID());
	    return key;
	}

	/**
	 * The preferences file name embeds the logged-in user's IDs, so each account on the device
	 * keeps its own set of versions; mode 0 is MODE_PRIVATE.
	 */
	private SharedPreferences createSharedPreferences() {		
		User user = DataStore.getLoginUser().getUser();
		String name = String.format("%s_%s_profile_image_version", user.getUserID(), user.getEmpID());
		SharedPreferences pref = mContext.getSharedPreferences(name, 0);
		return pref;
		
	}
	
	/**
	 * The logged-in user's own picture is userID_empID.jpg, while other users get a "_recv"
	 * suffix, so both can sit in the same directory.
	 */
	private String createImageFileName(User user){					
		if(DataStore.getLoginUser().getUser().getEmpID() == user.getEmpID())
			return String.format("%s_%s.jpg", user.getUserID(), user.getEmpID());
		else
			return String.format("%s_%s_recv.jpg", user.getUserID(), user.getEmpID());
	}
		
}
