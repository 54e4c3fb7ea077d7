/*
 * Stores each user's chat room background: either one of the six bundled pattern drawables, chosen
 * by index, or an image copied from a given path into the app's private "chatromm_info" directory.
 * The flag and the index live in SharedPreferences whose file name, like the saved image's name,
 * is built from the logged-in user's user id and employee id, so each user has separate settings.
 * The single shared instance needs setContext before any preference or file method runs, because
 * they all go through mContext. loadChatroomBgSelectImage decodes the saved image subsampled,
 * scales it to cover the requested size and crops it.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.util.Util;

public class ChatroomBgDataStore {
	private static final ChatroomBgDataStore INSTANCE = new ChatroomBgDataStore();
	
	private Context mContext;

	private static final String CURRENT_PATTERN_IMAGE_INDEX = "patternImageIndex";
	private static final String IS_PATTERN_IMAGE = "isPatternImage";

	
	public static ChatroomBgDataStore getInstance() {
		return INSTANCE;
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	//pattern image
	static final int[] patternImageResIdList = {
		R.drawable.chatroom_pattern_0,
		R.drawable.chatroom_pattern_1,
		R.drawable.chatroom_pattern_2,
		R.drawable.chatroom_pattern_3,
		R.drawable.chatroom_pattern_4,
		R.drawable.chatroom_pattern_5
	};
	
	public int patternImageCount() {
		return patternImageResIdList.length;
	}

	public int getPatternImagResId(int index) {
		// An index outside the array returns 0 instead of throwing.
		if(index >= 0 && index < patternImageResIdList.length) {
			return patternImageResIdList[index];
		}
		return 0;
	}
	// current pattern
	public int getCurrentPatternImagResId() {
		int currentPatternImageIndex = getCurrentPatternImageIndex();
		// Unlike getPatternImagResId there is no range check, so a stored index outside 0..5
		// throws ArrayIndexOutOfBoundsException; with nothing stored the index defaults to 0.
		return patternImageResIdList[currentPatternImageIndex];
	}
	
	public int getCurrentPatternImageIndex() {
		int ret = findIntProperty(CURRENT_PATTERN_IMAGE_INDEX, 0);
		return ret;
	}
	
	public void setCurrentPatternImageIndex(int value) {
		addIntProperty(CURRENT_PATTERN_IMAGE_INDEX, value);
	}
	
	public boolean isPatternImage() {
		return findBooleanProperty(IS_PATTERN_IMAGE, false);
	}
	
	public boolean setPatternImage(boolean value) {
		return addBooleanProperty(IS_PATTERN_IMAGE, value);
	}
	
	// 채팅방 배경화면을 설정한다.
	public void savePatternImage(int countIndex) {
		setPatternImage(true);
		setCurrentPatternImageIndex(countIndex);
	}
	
	// 갤러리이미지를 설정한다.
	public void saveChatroomBgSelectImageFile(String path) {
		// Choosing a gallery image clears the pattern flag and resets the stored index to 0 before
		// the file is copied under the per-user name that loadChatroomBgSelectImage reads.
		setPatternImage(false);
		setCurrentPatternImageIndex(0);
		
		String saveFileName = createSaveChatrommBgImageFileName();
		byte[] imageFileBytes = Util.LoadByteFileFromSdcard(null, path);
		Util.WriteByteFile(mContext, "chatromm_info", saveFileName, imageFileBytes, false);
	}
	
	// 저장된 이미지를 지정 크기에 맞게 확대/축소한 뒤 잘라낸다.
	public Bitmap loadChatroomBgSelectImage(int bitmapWidth, int bitmapHeight) {
		String saveFileName = createSaveChatrommBgImageFileName();
		if(saveFileName == null) {
			return null;
		}
		
		if(!Util.IsFileExist(mContext, "chatromm_info", saveFileName) ) {
			return null;
		}
		
		Bitmap bitmap = null;
		try {
			String path = mContext.getDir("chatromm_info", Context.MODE_PRIVATE).getAbsolutePath() + "/" + saveFileName;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode pass only fills outWidth and outHeight, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int width = options.outWidth;
			int height = options.outHeight;
			
			// Integer division takes the subsample factor from the smaller ratio, so the limiting
			// dimension is not shrunk below the target: a 2000x3000 file for a 500x800 target
			// gives min(4, 3) = 3, and a factor of 0 or 1 decodes at full size. A zero target
			// dimension throws ArithmeticException, which is caught and leaves bitmap null.
			int n = Math.min(width / bitmapWidth, height / bitmapHeight);
			options.inJustDecodeBounds = false;
			options.inSampleSize = n;
			options.inPurgeable = true;

			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (bitmap != null) {
	        int oldWidth = bitmap.getWidth();
	        int oldHeight = bitmap.getHeight();
	        
	        int newWidth = bitmapWidth;
	        int newHeight = bitmapHeight;
	        float scaleWidth = ((float) newWidth) / oldWidth;
	        float scaleHeight = ((float) newHeight) / oldHeight;
	        // The larger of the two scale factors is applied to both axes so the image covers the
	        // target, and the other axis overshoots. Example: a 1000x500 bitmap for 400x400 gives
	        // scaleWidth 0.4 and scaleHeight 0.8, so newWidth = 800 and newHeight stays 400.
	        if(scaleHeight > scaleWidth) {
	        	newWidth = (int)(oldWidth * (float) newHeight / oldHeight + 0.5f);
	        }else {
	        	newHeight = (int)(oldHeight * (float) newWidth / oldWidth + 0.5f);
	        }
	        
	        Bitmap temp = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	        int xOffset = 0;
	        int imageWidth = 0;
	        int imageHeight = 0;
	        if(scaleHeight > scaleWidth) {
	        	imageWidth = newWidth <= bitmapWidth ? newWidth : bitmapWidth;
  	        	imageHeight = bitmapHeight;
  	        	// The crop is centred horizontally: in the 800x400 example xOffset = (800 - 400) /
  	        	// 2 = 200, and the y offset is 0.
  	        	xOffset = (temp.getWidth() - imageWidth) / 2;
  	        	bitmap = Bitmap.createBitmap(temp, xOffset, (temp.getHeight() - imageHeight), imageWidth, imageHeight);
	        }else {
	        	// In this branch the width already equals bitmapWidth; a taller result keeps its
	        	// bottom bitmapHeight rows because the y offset is the excess height. Example:
	        	// 500x1000 for 400x400 scales to 400x800 and is cropped from y = 400.
	        	if(newHeight > bitmapHeight) {
  	        		imageHeight = bitmapHeight;
	 	        	imageWidth = newWidth;
  	        		xOffset = (temp.getWidth() - imageWidth) / 2;
  	        		bitmap = Bitmap.createBitmap(temp, xOffset, (temp.getHeight() - imageHeight), imageWidth, imageHeight);
  	        	}else{
  	        		// When the scaled height fits, the whole scaled image is kept with zero
  	        		// offsets.
  	        		imageHeight = newHeight;
	 	        	imageWidth = newWidth;
  	        		xOffset = (temp.getWidth() - imageWidth) / 2;
  	        		bitmap = Bitmap.createBitmap(temp, xOffset, (temp.getHeight() - imageHeight), imageWidth, imageHeight);
  	        	}
	        }
		}
		return bitmap;
	}

	
	private String createSaveChatrommBgImageFileName() {
		DataStore.User user = DataStore.getLoginUser().getUser();
		// The name depends only on the logged-in user's ids, so each user has a single saved
		// background file.
		String saveFileName = String.format("chatrommbgimagefile_%s_%s.jpg", user.getUserID(), user.getEmpID());
		return saveFileName;
	}
	
	public String findProperty(String id, String defaultValue) {
 		SharedPreferences pref = createSharedPreferences();
 		String ret = pref.getString(id, defaultValue);
 		return ret;
 	}
 	
	public int findIntProperty(String id, int defaultValue) {
 		SharedPreferences pref = createSharedPreferences();
 		int ret = pref.getInt(id, defaultValue);
 		return ret;
 	}
	
 	public boolean findBooleanProperty(String id, boolean defaultValue) {
 		SharedPreferences pref = createSharedPreferences();
 		boolean ret = pref.getBoolean(id, defaultValue);
 		return ret;
 	}
 	
 	public boolean addProperty(String id, String value) {
 		SharedPreferences.Editor editor = createSharedPreferences().edit();
 		editor.putString(id, value );
 		// commit writes synchronously; its result is ignored, and true is returned in every case.
 		editor.commit();
 		return true;
 	}
 	
 	public boolean addBooleanProperty(String id, boolean value) {
 		SharedPreferences.Editor editor = createSharedPreferences().edit();
 		editor.putBoolean(id, value );
 		editor.commit();
 		return true;
 	}
 	
	public boolean addIntProperty(String id, int value) {
 		SharedPreferences.Editor editor = createSharedPreferences().edit();
 		editor.putInt(id, value );
 		editor.commit();
 		return true;
 	}
 	
 	private SharedPreferences createSharedPreferences() {
 		DataStore.User user = DataStore.getLoginUser().getUser();
 		// Resolved on every call from the current login user, so a change of user reads and writes
 		// a different preference file.
 		SharedPreferences pref = mContext.getSharedPreferences(String.format("%s_%s_chatrommbginfo", user.getUserID(), user.getEmpID()), Context.MODE_PRIVATE);
 		return pref;
 	}
}
