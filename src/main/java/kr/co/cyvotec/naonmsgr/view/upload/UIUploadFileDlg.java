/*
 * An activity shown as a menu lets the user choose where an upload comes from: take a photo, pick
 * images from a grid loader, record a video, pick a video from the media store, or browse files.
 * Each button checks a permission and then starts a picker with startActivityForResult under its
 * own request code. onActivityResult sends each code to a process method, which adds the chosen
 * paths to mArrUploadFile. The fileUploadMode extra decides the next step: either a confirmation
 * dialog that starts UIUploadProcessList under code 2001, whose result is passed back to the
 * caller, or an immediate setResult with the paths followed by finish.
 */
package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyvotec.framework.activity.fileexplorer.filebrowser.NAFileExplorerActivity;
import com.cyvotec.framework.activity.imageloader.NAGridImageLoaderActivity;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.PermissionsCheck;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.Util;

public class UIUploadFileDlg extends BaseActivity implements View.OnClickListener  {
	/**
	 * Values for the fileUploadMode intent extra. Mode 0 asks for confirmation and uploads. Modes
	 * 1 and 2 return the chosen paths to the caller, and mode 2 also limits the menu to images.
	 */
	public static final int MODE_FILE_UPLOAD_DLG 		=  0;
	public static final int MODE_CHATROOM_FILE_TRASEFER =  1;
	public static final int MODE_IMAGE_FILE_SELECT 		=  2;

	private static final String Tag = "UIDialogFileUpload";
	private Context mContext ;
	private UIProgressDlg loadingDialog;
	/**
	 * Paths gathered for the current pick. All five picker launchers replace it with an empty list
	 * before starting, and the upload handlers replace it after passing it on, so each pick starts
	 * empty.
	 */
	private ArrayList<String> mArrUploadFile = null;
	/**
	 * Created only in processSelectImageAndVideo; until then it is null, and that value is what
	 * the other result paths put in the uris extra.
	 */
	private ArrayList<Uri> mArrUploadFileUri = null ;
	
	private int mFileUploadMode = MODE_FILE_UPLOAD_DLG;
	
	/**
	 * Target file for a photo capture. It is saved in onSaveInstanceState because the activity can
	 * be recreated while the camera app is in front.
	 */
	File  mCameraFileBuff = null;
	
	/**
	 * Holds the capture path on devices before N, and the resolved path after a media store video
	 * pick.
	 */
	String mFilePath ;
	
	/**
	 * Content URI produced by FileProvider for the capture file on N and later.
	 */
	Uri photoUri = null  ;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are needed by processTakeCamera after recreation; when mCameraFileBuff is
		// null, no key is written and onCreate restores nothing for it.
		if( mCameraFileBuff != null ) outState.putString("cameraFileBuff", mCameraFileBuff.getPath());
		outState.putString("filePath", mFilePath);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When CommonFun.isMemoryLeakStatus returns true, onCreate stops here, so no layout is set
		// and no listeners are attached.
		if( CommonFun.isMemoryLeakStatus(this) ) return;
		setContentView(R.layout.popup_grid_list_menu);
		findViewById(R.id.pic1).setOnClickListener(this);
		findViewById(R.id.pic2).setOnClickListener(this);
		findViewById(R.id.movie1).setOnClickListener(this);
		findViewById(R.id.movie2).setOnClickListener(this);
		findViewById(R.id.file).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		
		// Created here as well as in the launchers, because after recreation no launcher runs
		// before onActivityResult adds to the list.
		mArrUploadFile = new ArrayList<String>();
		mContext = getApplicationContext();
		if( savedInstanceState != null ) {
			String cameraPath = savedInstanceState.getString("cameraFileBuff");
			if( cameraPath != null ) mCameraFileBuff = new File(cameraPath);
			mFilePath = savedInstanceState.getString("filePath");
		}
		
		mFileUploadMode = getIntent().getIntExtra("fileUploadMode", MODE_FILE_UPLOAD_DLG);
		// Image-only mode hides four item rows and disables the movie and file buttons.
		if( mFileUploadMode == MODE_IMAGE_FILE_SELECT ) {
			findViewById(R.id.ll_item_body_3).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_item_body_4).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_item_body_5).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_item_body_6).setVisibility(View.INVISIBLE);
			findViewById(R.id.movie1).setEnabled(false);
			findViewById(R.id.movie2).setEnabled(false);
			findViewById(R.id.file).setEnabled(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Second guard for image-only mode: clicks on the file and movie buttons are ignored even
		// if a disabled view still delivers them.
		if( mFileUploadMode == MODE_IMAGE_FILE_SELECT ) {
			switch( v.getId() ) {
				case R.id.file :
				case R.id.movie1 :
				case R.id.movie2 :
					return;
				default : break;
			}
		}
		switch( v.getId() ) {
			case R.id.btn_close :
				finish();
				break;
			case R.id.file :
				// Each launcher runs only when PermissionsCheck returns true; otherwise the click
				// does nothing further here.
				if( PermissionsCheck.storage(mActivity) ) {
					showFileExplorer();
				}
				break;
			case R.id.pic1 :
				if( PermissionsCheck.camera(mActivity) ) {
					showTakeCamera();
				}
				break;
			case R.id.pic2 :
				if( PermissionsCheck.storage(mActivity) ) {
					showSelectImage();
				}
				
				break;
			case R.id.movie1 :
				if( PermissionsCheck.camera(mActivity) ) {
					showTakeMovie();
				}
				break;
			case R.id.movie2 :
				if( PermissionsCheck.storage(mActivity) ) {
					showSelectMovieFile();
				}
				break;
			default : break;
		}
	}
	
	//--------------------------------------------------------------
	/**>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
	 * 	 Handler
	 * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<*/
	final private  Handler loadingHandler = new Handler()
    {
		@Override
	    public void handleMessage(Message msg)
	    {
	        // Message 1002 shows a cancelable progress dialog and 1003 dismisses it if it is
	        // showing; other values are ignored. Both are queued on this thread's looper, so a
	        // 1003 sent right after a 1002 runs after the dialog is shown.
	        switch (msg.what)
	        {
	        	case 1003 : // loading close.
	        		if (loadingDialog!= null && loadingDialog.isShowing()) {
	        			loadingDialog.dismiss();
	                }
	        		break ;
		        case 1002 : // loading show.
		        	loadingDialog = UIProgressDlg.show(mActivity, "","", true);
		    		loadingDialog.setCancelable(true);
		    		break ;
		    		
	    	}
	    }
    };

    final private Handler mUploadFileStartHandler  = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// Starts the upload screen with the gathered paths under code 2001, then replaces the
    		// list so later picks start empty; its result comes back through onActivityResult.
    		Intent intent = new Intent( mContext, UIUploadProcessList.class);
    		intent.putStringArrayListExtra("filenames", mArrUploadFile);
    		UIUploadFileDlg.this.startActivityForResult(intent,2001);
    		mArrUploadFile = new ArrayList<String>();
    	}
    };

    final private Handler	mFileTransferStartHandler  = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// Same steps as mUploadFileStartHandler.
    		Intent intent = new Intent( mContext, UIUploadProcessList.class);
    		intent.putStringArrayListExtra("filenames", mArrUploadFile);
    		UIUploadFileDlg.this.startActivityForResult(intent,2001);
    		mArrUploadFile = new ArrayList<String>();
    	}
    };
	
    /*
     *  IMAGE /VIDEO 선택 호출.
     */
    private void showSelectImage()
    {
    	// Up to 10 images, or 1 in image-only mode; the grid loader returns its paths under code
    	// 2020.
    	int maxSelectCount = 10 ;  //Maximum number of selectable
    	mArrUploadFile = new ArrayList<String>();
    	if( mFileUploadMode == MODE_IMAGE_FILE_SELECT )
    		maxSelectCount = 1 ;
    	Intent intent 		= new Intent(mActivity, NAGridImageLoaderActivity.class);
    	intent.putExtra("langCode"			,PropertyDataStore.getInstance().getLoginSelectLangCode());
    	intent.putExtra("fileMode"			, "image");
    	intent.putExtra("maxSelectCount"	, maxSelectCount);
		startActivityForResult(intent, 2020);
    }
    /*
     * INTENT로 Video 호출.
     */
    private void showSelectMovieFile()
    {
    	mArrUploadFile = new ArrayList<String>();
		// Media store picker limited to video types; the result arrives under code 2012 and is
		// handled by processSelectImageAndVideo.
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
		intent.setType("video/*"); 
		startActivityForResult(intent, 2012);
	}
	
    /*
     *  OTHER FILE FILESELECTOR
     */
    private void showFileExplorer()
	{
    	mArrUploadFile = new ArrayList<String>();
		int maxSelectCount = 10 ;  //Maximum number of selectable
    	if( mFileUploadMode == MODE_IMAGE_FILE_SELECT ) 
    		maxSelectCount = 1 ;
		// File browser rooted at ConstStore.download_root, with the same 10 or 1 limit; the result
		// arrives under code 2008.
		Intent intent = new Intent(mActivity, NAFileExplorerActivity.class);
        intent.putExtra("langCode", PropertyDataStore.getInstance().getLoginSelectLangCode());
        intent.putExtra("maxSelectCount", maxSelectCount);
        intent.putExtra("projectHomeDir",ConstStore.download_root);
        startActivityForResult(intent, 2008);
	}
	private File createImageFile() {
		// The capture file is named from Util.GetStringDateTime plus ".jpg" and lives in the
		// download root.
		File image = new File(ConstStore.download_root, Util.GetStringDateTime()+".jpg");
		return image;
	}
	
	private void showTakeCamera() {
		
		mArrUploadFile = new ArrayList<String>();
		mCameraFileBuff = createImageFile();

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			photoUri = FileProvider.getUriForFile(mActivity, getApplicationContext().getPackageName()+".provider", mCameraFileBuff);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri); 
			startActivityForResult(intent, 2009 );
		} else {
			Uri fileUri = Uri.fromFile(mCameraFileBuff);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri); 
			mFilePath =fileUri.getPath() ;
			Log.d(Tag,"mFilePath : "+mFilePath);
			startActivityForResult(intent, 2009 );
		}
	}
	
    private void showTakeMovie()
    {
    	mArrUploadFile = new ArrayList<String>();
        Intent intent  = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        // No output location is given, so the camera app chooses where to store the video, and
        // processTakeVideo reads the returned URI.
        startActivityForResult(intent,2010);
    }
    
	/**
	 * Returns null for a null intent; otherwise reads the DATA column of the first row returned
	 * for the intent's URI and closes the cursor.
	 */
	private String getFilePath(Intent data) {
		String realPath = null;

		if (data == null) {
			return null;
		}
		Uri imgUri = data.getData();
		String[] imgByte = { MediaStore.Images.Media.DATA };

		Cursor imgCursor = getContentResolver().query(imgUri, imgByte, null, null, null);

		imgCursor.moveToFirst();
		realPath = imgCursor.getString(imgCursor.getColumnIndex(imgByte[0]));
		imgCursor.close();
		return realPath;
	}
	
    /*
     * Selected image/video
     */
    public void processSelectImageAndVideo(int requestCode,int resultCode,Intent data)
    {
    	// Util.getAlbumImageFilePath resolves the picked URI to a path; when it gives null the
    	// method returns with nothing recorded. Any exception is swallowed without feedback.
    	if( data == null  )return ;
    	try {
	    	mArrUploadFileUri = new ArrayList<Uri>();
	    	mFilePath = Util.getAlbumImageFilePath(mActivity,data);
			if( mFilePath == null ) return ;
	    	if( mFilePath != null ) {
				mArrUploadFileUri.add(data.getData());
				mArrUploadFile.add(mFilePath);
				// Mode 0 asks for confirmation; modes 1 and 2 return both the paths and the URIs,
				// then finish.
				if( mFileUploadMode == MODE_FILE_UPLOAD_DLG ) {
					showAlertFileSending() ;
				}
				else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER || mFileUploadMode == MODE_IMAGE_FILE_SELECT ) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("filenames", mArrUploadFile);
					intent.putParcelableArrayListExtra("uris", mArrUploadFileUri);
					setResult(RESULT_OK, intent) ;
					finish();
				}
			}
	    }catch(Exception e) {}
    }
    
    /*
     * Selected image/video
     */
    public void processSelectImageAndVideoEx(int requestCode,int resultCode,Intent data)
    {
    	if( data == null  )return ;
    	try {
    		// The grid loader returns its paths in "filenames". A missing list makes addAll throw,
    		// and the catch shows the load-failure toast. For example, three picked images in mode
    		// 0 give a list of 3 and a dialog message formatted with 3.
    		ArrayList<String> uploadFileList = data.getStringArrayListExtra("filenames");
    		mArrUploadFile.addAll(uploadFileList);
    		// Dismisses any progress dialog still shown.
    		loadingHandler.sendEmptyMessage(1003);
       		// An empty selection shows the not-selected notice and leaves this menu open.
       		if( mArrUploadFile.size() == 0 ) {
       			showAlertNotSelectedFile();
      			return ;
       		}
			if( mFileUploadMode == MODE_FILE_UPLOAD_DLG ) {
				showAlertFileSending() ;
			}
			else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER || mFileUploadMode == MODE_IMAGE_FILE_SELECT) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("filenames", mArrUploadFile);
				intent.putParcelableArrayListExtra("uris", mArrUploadFileUri);
				setResult(RESULT_OK, intent) ;
				finish();
			}
			
	    }catch(Exception e) {
	    	Toast.makeText(this, getResources().getString(R.string.error_loading_image_failed), Toast.LENGTH_LONG).show();
	    }
    }
    
    public void processTakeCamera(int requestCode,int resultCode,Intent data)
    {
    	// Only RESULT_OK is handled, so a cancelled capture adds nothing and the menu stays open.
    	if( resultCode == RESULT_OK )
    	{
			try {
	    		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
	    			// On N and later the saved file path is added without checking that it exists;
	    			// a null mCameraFileBuff throws and is caught by the outer catch, which shows
	    			// the toast.
	    			mArrUploadFile.add(mCameraFileBuff.getPath());
	    			if( mFileUploadMode == MODE_FILE_UPLOAD_DLG ) {
	    				showAlertFileSending() ;
	    			}
	    			else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER || mFileUploadMode == MODE_IMAGE_FILE_SELECT  ) {
	    				Intent intent = new Intent();
	    				intent.putStringArrayListExtra("filenames", mArrUploadFile);
	    				setResult(RESULT_OK, intent) ;
	    				finish();
	    			}
	    		} else {
					// Before N the capture is used only if Util.IsFileExist confirms the file;
					// otherwise the load-failure toast is shown.
					if( Util.IsFileExist(this,mFilePath) ) {
						mArrUploadFile.add(mFilePath);
						if( mFileUploadMode == MODE_FILE_UPLOAD_DLG )
							showAlertFileSending() ;
						else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER  || mFileUploadMode == MODE_IMAGE_FILE_SELECT ) {
							Intent intent = new Intent();
							intent.putStringArrayListExtra("filenames", mArrUploadFile);
							setResult(RESULT_OK, intent) ;
							finish();
						}
					}
					else
						Toast.makeText(this, getResources().getString(R.string.error_loading_image_failed), Toast.LENGTH_LONG).show();
	    		}
			}catch( Exception e) {
				// Showing the toast is wrapped again so that a failure while building it only
				// prints a stack trace.
				try {
					Toast.makeText(this, getResources().getString(R.string.error_loading_image_failed), Toast.LENGTH_LONG).show();
				}catch(Exception ex ) {
					ex.printStackTrace();
				}
			}
    	}
    }

    public void processTakeVideo(int requestCode,int resultCode,Intent data)
    {
    	try {
			// Resolves the returned URI to a file path with getPath. resultCode is not checked
			// here; onActivityResult has already returned on a null intent.
			String PathBuff = getPath(data.getData());
			loadingHandler.sendEmptyMessage(1002);
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
				}
			});
			loadingHandler.sendEmptyMessage(1003);
			
			mArrUploadFile.add(PathBuff);
			// Mode 0 confirms and mode 1 returns the path. Mode 2 has neither branch, and its
			// movie buttons are disabled in that mode.
			if( mFileUploadMode == MODE_FILE_UPLOAD_DLG )
				showAlertFileSending() ;
			else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER ) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("filenames", mArrUploadFile);
				setResult(RESULT_OK, intent) ;
				finish();
			}
		}catch(Exception e) {}
    }

    public void processSelectFile(int requestCode,int resultCode,Intent data)
    {
    	try {
    		// Same flow as processSelectImageAndVideoEx for the file browser, except that any
    		// exception is swallowed silently and image-only mode has no return branch.
    		ArrayList<String> uploadFileList = data.getStringArrayListExtra("filenames");
    		mArrUploadFile.addAll(uploadFileList);
    		loadingHandler.sendEmptyMessage(1003);
    		if( mArrUploadFile.size() == 0 ) {
    			showAlertNotSelectedFile();
 				return ;
    		}
			if( mFileUploadMode == MODE_FILE_UPLOAD_DLG ) {
				showAlertFileSending() ;
			}
			else if( mFileUploadMode ==  MODE_CHATROOM_FILE_TRASEFER ) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("filenames", mArrUploadFile);
				setResult(RESULT_OK, intent) ;
				finish();
			}
    	}catch(Exception e) {
    		
    	}
	}
    
    
    public void showAlertFileSending() {
		// The message is formatted with the number of gathered paths. Yes starts the upload
		// through mUploadFileStartHandler; No only closes the dialog and keeps the list until the
		// next pick replaces it.
		String actionMessage = String.format(getString(R.string.Upload_SendFileMessage),mArrUploadFile.size());
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.drawable.pop_confirm);
        dialog.setTitle(getString(R.string.Upload_SendFile));
        dialog.setMessage(actionMessage);
        dialog.setPositiveButton(this.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {
        		mUploadFileStartHandler.sendEmptyMessage(0);
        	}
        });
        dialog.setNegativeButton( this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface arg0, int arg1) {
        	}
        });
        dialog.create().show();
	}
	
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(Tag,"onActivityResult requestCode "+requestCode+" resultCode "+resultCode+ " intent == null "+(data==null));
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatch by request code. 2009 has no null check because a capture written to
		// EXTRA_OUTPUT may return no intent. Codes 2010, 2008, 2020 and 2012 need the returned
		// intent.
		if (requestCode == 2009){
			processTakeCamera(requestCode, resultCode,data);
		}else if (requestCode == 2010 ) {
			if (data == null)return;
			processTakeVideo(requestCode, resultCode, data);
		}else if (requestCode == 2008) {
			if (data == null)return;
			processSelectFile(requestCode, resultCode, data) ;
		}else if (requestCode == 2020) {
			if (data == null) return;
			processSelectImageAndVideoEx(requestCode, resultCode, data);
		}else if (requestCode == 2012) {
			if (data == null) return;
			processSelectImageAndVideo(requestCode, resultCode, data);
		}else if (requestCode == 2001) {
			if( data == null ) return ;
			// The upload screen's result intent is forwarded unchanged to this activity's caller.
			setResult(RESULT_OK,data);
			finish();
		}
	};

	private String getPath(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA};
		// managedQuery ties the cursor to this activity's lifecycle. The method returns the DATA
		// column of the first row and throws if that column is absent.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

    private String getName(Uri uri) {
		String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
		// Same query pattern as getPath, reading DISPLAY_NAME.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}


	private String getUriId(Uri uri) {
		String[] projection = {MediaStore.Images.Media._ID};
		// Same query pattern as getPath, reading _ID as a string.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
    
    
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        // Same query and result as getPath.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    public void showAlertNotSelectedFile() {  
        // Information dialog whose OK button only closes it.
        new AlertDialog.Builder(mActivity)
        .setTitle( this.getString(R.string.Information))
        .setMessage(this.getString(R.string.Upload_NotAttachedFile))
        .setPositiveButton(this.getString(R.string.Ok), 
        		new DialogInterface.OnClickListener() {
    	    		@Override
    	    		public void onClick(DialogInterface dialog, int which) {
    				}
    			}
        )
        .create()
        .show();
	}
}
