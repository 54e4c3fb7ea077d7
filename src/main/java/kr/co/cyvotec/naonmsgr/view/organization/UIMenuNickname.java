/*
 * Screen that shows the login user's nickname and lets them pick or clear a profile picture, then
 * hands both back to the caller. Tapping the picture opens a context menu. The gallery choice
 * starts a pick activity; the picked file is decoded at half resolution, center-cropped to a
 * square, scaled to 120x120 and rotated by its EXIF orientation into mProfileImage. The delete
 * choice recycles mProfileImage and shows a default drawable. The right top button returns the
 * nickname text and mProfileImage as extras with RESULT_OK; the left button just closes. A
 * logout-complete broadcast closes the screen.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.util.ImageUtil;
import com.cyvotec.framework.view.CTopNavigationBar;
import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.io.File;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

public class UIMenuNickname extends BaseActivity implements View.OnClickListener{

    static final String Tag = "UIMenuNickname";
    private CTopNavigationBar           mLayoutTopNavi;
	private BroadcastMessageReceiver	mMessageReceiver = null;
    FadeInRoundedImageView mProfileImgView;
    TextView mNickname;
    /**
     * The current picture: the stored image, a processed gallery pick, or null after delete. The
     * right button returns this reference.
     */
    Bitmap mProfileImage;

	@Override
    protected void onPause() {
		super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		Log.i(Tag, "onStop ");
		super.onStop();
	}

	/**
	 * Finishes this screen when logout completes, so it does not outlive the session.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = 
			new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
					BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{

		@Override
		public void onReceive(BroadcastMessage message) {

			UIMenuNickname.this.finish();
		}		
	};
    
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
	    // When CommonFun reports memory-leak status, setup stops here, leaving the views and the
	    // receiver unset.
	    if (CommonFun.isMemoryLeakStatus(this)) {
	    	return;
	    }        
        
        DataStore.LangaugeList langaugeList = DataStore.getLangaugeList();    
		langaugeList.setLocale(mActivity, 0);

        setContentView(R.layout.ui_menu_nickname);
        
		// Receiver start failures are swallowed; the screen then simply will not close on logout.
		try {
	        mMessageReceiver = new BroadcastMessageReceiver(mActivity);
	        mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}           
        
        mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
        mLayoutTopNavi.setTitle(getString(R.string.menu_title_mynickname));
        mLayoutTopNavi.setButtonOnClickListener(this);
        
        
        // 스킨색정보적용
		int skinColorIndex = PropertyDataStore.getInstance().getSkincolorindex();
		int nowColor = SkinColorStore.getInstance().getCurrentColor(skinColorIndex);
		mLayoutTopNavi.setSkinBackgroundColor(nowColor);
        
		

		mProfileImgView = (FadeInRoundedImageView)findViewById(R.id.UIMenu_profile_img);
        mNickname = (TextView)findViewById(R.id.UIMenu_nickname);
        mProfileImgView.setOnClickListener(this);

        DataStore.LoginUser loginUser = DataStore.getLoginUser();
        mNickname.setText(loginUser.getUser().getNickName());
        
        // 5dp of horizontal padding on each side, converted to pixels for the screen density.
        int lp = DisplayUtil.convertDiptoPix(getApplicationContext(),5);
        int rp = DisplayUtil.convertDiptoPix(getApplicationContext(),5);
        mNickname.setPadding(lp, 0, rp, 0);
        
            
        
        
        // The stored profile image is requested at 128x128. A null result falls back to the
        // default drawable.
        mProfileImage = ProfileImageStore.getInstance().loadImageBitmap(DataStore.getLoginUser().getUser(), 128, 128);
        if(mProfileImage != null){
        	mProfileImgView.setImageBitmap(mProfileImage);
        }
        else{
        	defaultProfileImage();
        }
        // Registering the view lets openContextMenu in onClick show the menu built in
        // onCreateContextMenu.
        this.registerForContextMenu(mProfileImgView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderIcon(R.drawable.icon);
        // Item IDs 2 and 3 are matched by ID in onContextItemSelected.
        menu.add(0, 2, 0, getString(R.string.menu_nickname_gallery));
        menu.add(0, 3, 0, getString(R.string.menu_nickname_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each launched activity uses its item ID as the request code, 1 for the camera and 2 for
        // the gallery, and onActivityResult branches on that code.
        if (item.getItemId() == 1) {
            Log.i(Tag, "onContextItemSelected ACTION_IMAGE_CAPTURE");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1);
        } else if (item.getItemId() == 2) {

            Log.i(Tag, "onContextItemSelected ACTION_PICK");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        }else if(item.getItemId() == 3){
        	defaultProfileImage();
        }
        return super.onContextItemSelected(item);
    }
    
    /**
     * The default drawable is shown but not stored. Afterwards mProfileImage is null, and the
     * right button returns a null picture.
     */
    public void defaultProfileImage() {
        if(mProfileImage != null){
        	mProfileImage.recycle();
        	mProfileImage = null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_img_setnickname);
        mProfileImgView.setImageBitmap(bitmap);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or pick leaves the current picture unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        Uri uri = null;
        // Camera result: only the returned URI is displayed, and mProfileImage is left as it was.
        if (requestCode == 1) {
        	if(resultCode == RESULT_OK) {
        		uri = data.getData();
        		Uri path_url = getUriToPath(uri);
        		Log.i(Tag, "CAPTURE  uri :" + uri.getPath());
        		Log.i(Tag, "CAPTURE  path_url :" + path_url.getPath());
        		mProfileImgView.setImageURI(uri);
        	}
        } else if (requestCode == 2) {

            Log.i(Tag, "CAPTURE  data :" + data.getData().toString());
            if(resultCode == RESULT_OK) {
                
	            // The old picture is recycled before the new one is decoded, so if decoding fails,
	            // mProfileImage stays null and the default image is shown.
	            if(mProfileImage != null){
	            	mProfileImage.recycle();
	            	mProfileImage = null;
	            }
	            
                // Reads the file path from the "_data" column of the first row of the picked
                // content URI.
                Cursor cursor = getContentResolver().query(Uri.parse(data.getData().toString()), null, null, null, null);
                String path = null;
                cursor.moveToNext();
                path = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and height, e.g. 4000x3000 becomes
                // 2000x1500, a quarter of the pixels.
                opts.inSampleSize = 2;
                Bitmap orgBitmap = BitmapFactory.decodeFile(path, opts);
                if (orgBitmap == null) {
                	defaultProfileImage();
                	return;
                }
                
                int orgWidth = orgBitmap.getWidth();
                int orgHeight = orgBitmap.getHeight();
		    	int cropWidth = 0;
		    	int cropHeight = 0;
		    	
		    	// Center-square crop. For 2000x1500, cropWidth = (2000-1500)/2 = 250, cropHeight
		    	// is 0 and the size is 1500x1500, so columns 250 to 1749 are kept. Square images
		    	// keep offsets 0 and their full size.
		    	if (orgBitmap.getWidth() > orgBitmap.getHeight()){
		    		cropWidth = orgWidth - orgHeight;
		    		cropHeight = 0;
		    		cropWidth = cropWidth/2;
		    		orgWidth = orgHeight;
		    	} else if(orgBitmap.getWidth() < orgBitmap.getHeight()){
		    		cropWidth = 0;
		    		cropHeight = orgHeight - orgWidth;
		    		cropHeight = cropHeight/2;
		    		orgHeight = orgWidth;
		    	}
            	                
                Bitmap returnBitmap = null;
                returnBitmap = Bitmap.createBitmap(orgBitmap, cropWidth, cropHeight, orgWidth, orgHeight);
                
                // 회전 각도를 읽어옴음
                int orientation = ImageUtil.GetExifOrientation(path);
                              
                // The square is scaled to 120x120 first, then rotated by the EXIF orientation read
                // from the original file path.
                mProfileImage = Bitmap.createScaledBitmap(returnBitmap, 120, 120, true);
                mProfileImage = ImageUtil.GetRotatedBitmap(mProfileImage, orientation);
                
                mProfileImgView.setImageBitmap(mProfileImage);
                        
                // Frees the crop and the decoded source once the scaled, rotated copy is shown.
                if(returnBitmap != null){
                	returnBitmap.recycle();
                	orgBitmap.recycle();
                }
            }
        }
    }


    /**
     * 마지막 사진 Uri 가져오기
     */
    private Uri getLastCaptureImageUri() {

        // The projection order fixes column 0 as the file path and column 1 as the image ID, the
        // order they are read in below.
        final String[] IMAGE_PROJECTION = {
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns._ID,
        };

        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, null);

            if (cursor != null) {
                // Takes the last row of the external images table, queried with no sort order, and
                // returns its path parsed as a Uri. Returns null when there are no rows or when
                // any exception is caught.
                if (cursor.moveToLast()) {
                    String uri = cursor.getString(0);
                    int imageId = cursor.getInt(1);

                    cursor.close();
                    cursor = null;

                    return Uri.parse(uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resolves a content URI to a file Uri built from the DATA column of its first row. Returns
     * null when the cursor has no rows.
     */
    private Uri getUriToPath(Uri uri) {

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        Uri uriPath = null;
        String path = null;
        if (cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            uriPath = Uri.fromFile(new File(path));
        }
        cursor.close();
        return uriPath;
    }

    @Override
    protected void onDestroy() {
    	
		// Null when onCreate returned early or when constructing the receiver threw.
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}
		// Frees the kept picture when the screen is destroyed, even though its reference may have
		// been handed to the caller.
		if (mProfileImage != null) {
			mProfileImage.recycle();
			mProfileImage = null; 
		}
    	super.onDestroy();
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_top_left) {
            finish();
        } else if (v.getId() == R.id.btn_top_right) {

            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("MENU_NICKNAME",mNickname.getText().toString());
            // The bitmap travels as a Parcelable extra. It is null after delete, or when no stored
            // image was loaded and none was picked.
            bundle.putParcelable("PROFILE_IMAGE",mProfileImage);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();

        } else if (v.getId() == R.id.UIMenu_profile_img){
            // A tap opens the same context menu that a long press on the registered view would.
            openContextMenu(mProfileImgView);
        }
    }

}
