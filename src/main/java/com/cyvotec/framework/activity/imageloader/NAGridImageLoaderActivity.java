/*
 * Lets the user pick images or videos from the device media store and returns the chosen file
 * paths to the caller. onCreate applies the locale, reads the mode and selection limit from the
 * intent, then starts AsyncTaskLoadImageList. Its background step queries MediaStore newest first
 * and appends each entry whose file exists to mThumbImageInfoList. onPostExecute binds
 * ImageAdapterEx to that same list. Tapping a cell's image goes through listItemClick, which
 * enforces maxSelectCount. The OK button sends the checked paths back under "filenames", and
 * onDestroy recycles entry bitmaps and clears the loader cache.
 */
package com.cyvotec.framework.activity.imageloader;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotec.framework.R;
import com.cyvotec.framework.activity.NABaseActivity;
import com.cyvotec.framework.activity.fileexplorer.filebrowser.DrawableThreadLoader;
import com.cyvotec.framework.activity.fileexplorer.filebrowser.ImageThreadLoader;
import com.cyvotec.framework.util.LanguageUtil;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvotec.util.ThreadedAsyncTask;

/**
 * Grid and item callbacks are registered in onCreate, but only onClick does any work; selection
 * happens through per-cell image listeners set in the adapter.
 */
public class NAGridImageLoaderActivity extends NABaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Holds the intent extra keys read in onCreate and the two mode values compared against
	 * mFileMode.
	 */
	public static class FileMode {
	  	public static final String PN_FILEMODE 	        = "fileMode";
	  	public static final String PN_MAXSELECTCOUNT	= "maxSelectCount";
	  	
        public static final String IMAGE 			= "image";
        public static final String VIDEO 			= "video";
    }
	
	String mFileMode = "";
	String Tag = "NAGridImageLoaderActivity";
	/**
	 * The intent extra always overwrites this in onCreate, using the same fallback of 10.
	 */
	int maxSelectCount = 10;   // 선택할 수 있는 최대 횟수
	
    GridView mGridView;
    TextView      mTxtTitle;
    
    Button	btnSelectOk, btnSelectCancel;
    
    ProgressDialog mLoagindDialog;
    
    /**
     * The background task fills this list before updateUI hands it to the adapter. The selection
     * count, the OK handler and onDestroy all read the same instance.
     */
    ArrayList<ThumbnailImageInfo> mThumbImageInfoList;
    
    ImageAdapterEx mListAdapter;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView, so the layout and strings
        // resolved later come after the change; "ko" is used when the caller passes no language.
        String 	langCode = getIntent().getStringExtra("langCode");
        if (langCode == null) {
        	langCode = "ko";
        }
        LanguageUtil.setLocale(getApplicationContext(), langCode);
        
    	super.onCreate(savedInstanceState);
  		// Android requires requestWindowFeature to run before setContentView, so this order must
  		// stay.
  		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		setContentView(R.layout.org_ui_image_loader);
  		
  		// Created before the task starts, because the background query appends to it and never
  		// creates it.
  		mThumbImageInfoList = new ArrayList<ThumbnailImageInfo>();
  		
  		mGridView = (GridView) findViewById(R.id.gvImageList);
  		mGridView.setOnScrollListener(this);
  		mGridView.setOnItemClickListener(this);
  		
  		btnSelectOk = (Button) findViewById(R.id.btnSelectOk);
  		findViewById(R.id.mBtnMore).setOnClickListener(this);
  		findViewById(R.id.btn_back).setOnClickListener(this);
  		findViewById(R.id.btn_menu).setOnClickListener(this);
  		findViewById(R.id.btnSelectOk).setOnClickListener(this);
  		findViewById(R.id.btnSelectCancel).setOnClickListener(this);
  		
  		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
  		
  		// 전달받은 정보 세팅
    	Intent intent = getIntent();
    	mFileMode = intent.getStringExtra(FileMode.PN_FILEMODE);
    	// Overwrites the field on every launch; when the extra is absent the limit becomes 10.
    	maxSelectCount = intent.getIntExtra(FileMode.PN_MAXSELECTCOUNT, 10);
    	
    	// The fileMode extra is required here because equals is called on it; any value other than
    	// "image" is treated as video.
    	if (mFileMode.equals(FileMode.IMAGE) == true) {
    		mTxtTitle.setText(getResources().getString(R.string.Upload_SelectImage));
    	}
    	else {
    		mTxtTitle.setText(getResources().getString(R.string.Upload_SelectVideo));
    	}
    	
  		// Started last, after mFileMode and the list exist, since the background step reads both.
  		AsyncTaskLoadImageList AsyncTaskObj = new AsyncTaskLoadImageList();
  		AsyncTaskObj.executeStart();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Recycles any bitmap stored on an entry and then empties the list; entries whose bitmap
		// is null are skipped.
		if (mThumbImageInfoList != null){
			for (int i=0; i< mThumbImageInfoList.size(); i++) {
				Bitmap bitmap = mThumbImageInfoList.get(i).getBitmap();
    			
    			if (bitmap != null){
    				bitmap.recycle(); 
    			}
			}
			
			mThumbImageInfoList.clear();		
		}
		
		if (mListAdapter != null) {
			mListAdapter.destroyCache();
		}
	}

	/**
  	 * 선택 화면에 나타낼 이미지들의 thumbnail 을 찾아내는 함수
  	 * 
  	 */
  	private long findImageThumbList(){
  		// Only the row id and file path are fetched; the path is what gets displayed and returned.
  		String[] projection = {
  				MediaStore.Images.Media._ID,
  				MediaStore.Images.Media.DATA };	
  		
  		// Sorting by DATE_ADDED descending puts the newest media first, and the OK handler returns
  		// paths in this same order.
  		Cursor imageCursor = mActivity.managedQuery(
  				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
  				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc ");
  		
  		Log.d(Tag, ">>> projection : " + projection.length);
		
		ThumbnailImageInfo mThumbInfo;
		
		int imageIDCol =0, imageDataCol = 0;
		long nCount = 0;
		
  		// A null or empty cursor skips the loop, so the method returns 0 and the list stays empty.
  		if (imageCursor != null && imageCursor.getCount() > 0){
			Log.d(Tag, ">>> imageCursor.getColumnCount() : " + imageCursor.getColumnCount());	
			Log.d(Tag, ">>> imageCursor.getCount() : " + imageCursor.getCount());
  			imageIDCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
  			imageDataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
    		
    		while (imageCursor.moveToNext()) {
    			mThumbInfo = new ThumbnailImageInfo();
    			
    			mThumbInfo.setId(imageCursor.getInt(imageIDCol));
    			mThumbInfo.setSrcPath(imageCursor.getString(imageDataCol));
    			mThumbInfo.setChecked(false);

    			Log.d(Tag, "------------------------------------------ : " + nCount);
    			Log.d(Tag, "<<< thumbInfo.getId() : " + mThumbInfo.getId());
    			Log.d(Tag, "<<< thumbInfo.getData() : " + mThumbInfo.getSrcPath());
    			Log.d(Tag, "<<< thumbInfo.getCheckedState() : " + mThumbInfo.isChecked());
    			
		        // The path is split on '/' for logging only. For example, "/sdcard/DCIM/a.jpg"
		        // gives tokens "", "sdcard", "DCIM" and "a.jpg", so DCIM is logged as the folder
		        // and a.jpg as the name.
		        String[] tokens = mThumbInfo.getSrcPath().split("[/]");
		        if (tokens.length >= 2) {
		        	Log.d(Tag, ">> Folder : " + tokens[tokens.length-2]);
		        	Log.d(Tag, ">> file Name : " + tokens[tokens.length-1]);			        	
		        }
    			
    			// 갤러리의 이미지가 있는지 확인
    			File originalFile = new File(mThumbInfo.getSrcPath());
				// Rows whose file no longer exists on disk are dropped, and nCount counts only
				// added entries. With 5 rows and 1 missing file, the method returns 4.
				if(originalFile.exists() != true){
					Log.d(Tag, String.format("%s original file not found!! ", originalFile));
					continue;
				}   				
    			
    			mThumbImageInfoList.add(mThumbInfo);
    			nCount++;
    		}
  		}
  		
  		return nCount;
  	}
    
	/**
  	 * 선택 화면에 나타낼 동영상 목록을 찾아내는 함수
  	 * 
  	 */
  	private long findVideoThumbList(){
  		String[] projection = {
  				MediaStore.Video.Media._ID,
  				MediaStore.Video.Media.DATA };	
  		
  		// Same flow as findImageThumbList, but through ContentResolver.query instead of
  		// managedQuery.
  		ContentResolver cr = mActivity.getContentResolver();
		
		Cursor videoCursor = cr.query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projection,
					null,
					null,
					MediaStore.Video.Media.DATE_ADDED + " desc ");		
		
		ThumbnailImageInfo mThumbInfo;
		
		int videoIDCol =0, videoDataCol = 0;
		long nCount = 0;
		
  		if (videoCursor != null && videoCursor.getCount() > 0){
  			videoIDCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
  			videoDataCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
    		
    		while (videoCursor.moveToNext()) {
    			mThumbInfo = new ThumbnailImageInfo();
    			
    			// Reads column 0 directly, which is _ID only because _ID comes first in the
    			// projection; reordering the projection would change this.
    			int id = videoCursor.getInt(0);
    			
    			mThumbInfo.setId(id);
    			mThumbInfo.setSrcPath(videoCursor.getString(videoDataCol));
    			// Runs one extra thumbnail query per video row, before the existence check, so
    			// missing files still cost a lookup.
    			mThumbInfo.setVideoThumnailPath(getVideoThumbnail(id));
    			mThumbInfo.setChecked(false);

    			Log.d(Tag, "------------------------------------------ : " + nCount);
    			Log.d(Tag, "<<< thumbInfo.getId() : " + mThumbInfo.getId());
    			Log.d(Tag, "<<< thumbInfo.getData() : " + mThumbInfo.getSrcPath());
    			Log.d(Tag, "<<< thumbInfo.getCheckedState() : " + mThumbInfo.isChecked());
    			
    			// 원본 파일이 있는지 확인
    			File originalFile = new File(mThumbInfo.getSrcPath());
				if(originalFile.exists() != true){
					Log.d(Tag, String.format("%s original file not found!! ", originalFile));
					continue;
				}    			
    			
    			mThumbImageInfoList.add(mThumbInfo);
    			nCount++;
    		}
  		}
  		
  		return nCount;
  	}
  	
  	/**
  	 * Looks up the mini-kind thumbnail row for the given video id in the thumbnails table. It
  	 * returns that row's DATA path, or null when no such thumbnail exists.
  	 */
  	private String getVideoThumbnail(int nVideoId){
  		Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI ;    
  		String[] projection = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID}; 
  		
  		// The where clause is built by concatenation. For id 42 it reads "video_id=42 AND kind="
  		// followed by the MINI_KIND constant.
  		String where = MediaStore.Video.Thumbnails.VIDEO_ID + "=" + nVideoId + " AND " + MediaStore.Video.Thumbnails.KIND + "=" + MediaStore.Video.Thumbnails.MINI_KIND;
  		
  		ContentResolver cr = mActivity.getContentResolver();
  		Cursor cur = cr.query(uri, projection, where, null, null);
  		
  		// The finally block closes the cursor on both the found and not-found paths.
  		try {
  			if(cur.moveToFirst()){
  				return cur.getString(cur.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
  			}else{
  				return null;
  			}
  		} finally {
  			cur.close();
  		}
  		
  	}
	
	/**
	 * ui 설정
	 */
  	private void updateUI(){
  		// A new adapter is built around the same list object on every call, so it shows whatever
  		// the background step added.
  		mListAdapter = new ImageAdapterEx(this, R.layout.org_item_grid_image_cell, mThumbImageInfoList);
  		
  		mGridView.setAdapter(mListAdapter);
  		mListAdapter.notifyDataSetChanged();
  	}
  	
  	public int getMaxSelectCount() {
		return maxSelectCount;
	}

	/**
	 * A limit changed here takes effect on the next tap, because listItemClick reads the field
	 * each time.
	 */
	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}

  	/**
	 * 리스트 클릭
	 * @param mThumbInfo
	 * @param holder
	 */
	private void listItemClick(ThumbnailImageInfo mThumbInfo, ViewHolder holder){
		boolean newSelected;
		
		int nSelectedCount = getListItemSelectedCount();
		
		if ((mThumbInfo.isChecked() == false) && (nSelectedCount >= maxSelectCount)){
			String msg = String.format(getResources().getString(R.string.upload_error_max_count_over), maxSelectCount);
			
			showAlertMessage(getResources().getString(R.string.Information), msg, 0);
			return;
		}
		
		newSelected = !mThumbInfo.isChecked();
		mThumbInfo.setChecked(newSelected);
		// Updates both the model and the visible checkbox, so the cell reflects the change without
		// a full adapter refresh.
		holder.chkImage.setChecked(newSelected);
		
		nSelectedCount = getListItemSelectedCount();
		String s = String.format("%s(%d/%d)", getResources().getString(R.string.Select), nSelectedCount, maxSelectCount);
		btnSelectOk.setText(s);
	}

	/**
	 * 선택된 리스트 카운트
	 */
	public int getListItemSelectedCount(){
		int nCount = 0;
		
		for(int i = 0; i < mThumbImageInfoList.size(); i++){
			if(mThumbImageInfoList.get(i).isChecked() == true){
				nCount++;
			}
		}
		
		return nCount;
	}


	/**
	 * Grid Image Cell ViewHolder
	 */
	static class ViewHolder {
        ImageView ivImage;
        CheckBox chkImage;
        ProgressBar progressBar;
    }
	
	
	/**
	 * Builds the same cells and click handling as ImageAdapterEx, but never hands the computed
	 * path to an image loader.
	 */
	@Deprecated
	private class ImageAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mLiInflater;
        private final int mCellLayout;
        
        private final ArrayList<ThumbnailImageInfo> mChatBgSettingList;
        
        public ImageAdapter(Context context, int _resid, ArrayList<ThumbnailImageInfo> arrData) {
            mContext = context;
            mCellLayout = _resid;
            mChatBgSettingList = arrData;
            mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public int getCount() {
            return mChatBgSettingList.size();
        }

        public Object getItem(int position) {
            return mChatBgSettingList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	ViewHolder holder;
        	
        	if (v == null) {
        		v = mLiInflater.inflate(mCellLayout, parent, false);
        		
        		holder = new ViewHolder();
        		holder.ivImage = (ImageView) v.findViewById(R.id.ivImage);
        		holder.chkImage = (CheckBox) v.findViewById(R.id.chkImage);
        		holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        		
        		Resources resources = getResources();
                holder.progressBar.setProgressDrawable(resources
                        .getDrawable(R.drawable.progressbar_custom_01));
        		
        		v.setTag(holder);
        	}
        	else {
        		holder = (ViewHolder) v.getTag();
        	}
        	
        	final ThumbnailImageInfo  thumbImageInfo = mChatBgSettingList.get(position);
            
        	holder.chkImage.setChecked(thumbImageInfo.isChecked());
        	final ViewHolder clickHolder = holder;
        	holder.ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItemClick(thumbImageInfo, clickHolder);
				}
			});
        	
            v.setBackgroundColor(0xFFECECEC);
            
            String url = null;
            StringBuilder strBuilder = new StringBuilder();
            
            if (mFileMode.equals(FileMode.IMAGE) == true) {
        		url = strBuilder.append(thumbImageInfo.getSrcPath()).toString();
        	}
            else {
            	url = strBuilder.append(thumbImageInfo.getVideoThumnailPath()).toString();
            }

            return v;
        }
    }
	
	/**
	 * Grid Image Cell Adapter
	 */
	private class ImageAdapterEx extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mLiInflater;
        private final int mCellLayout;
        private ImageThreadLoader imageLoader;        		// Caching Loader 
        private DrawableThreadLoader drawableLoader;
        
        private final ArrayList<ThumbnailImageInfo> mChatBgSettingList;
        
        public ImageAdapterEx(Context context, int _resid, ArrayList<ThumbnailImageInfo> arrData) {
            mContext = context;
            mCellLayout = _resid;
            mChatBgSettingList = arrData;
            mLiInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageThreadLoader(mActivity);
            drawableLoader = new DrawableThreadLoader(mActivity);
            
        }
        
        /**
         * Only the image loader's cache is cleared; onDestroy calls this when an adapter was ever
         * created.
         */
        public void destroyCache() {
        	imageLoader.destroyCache();
        }
        
        public int getCount() {
            return mChatBgSettingList.size();
        }

        public Object getItem(int position) {
            return mChatBgSettingList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views keep their holder in the tag. The click listener is replaced on each
         * bind, so a reused cell toggles the entry it currently shows, not the one it showed
         * before.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	ViewHolder holder;
        	
        	if (v == null) {
        		v = mLiInflater.inflate(mCellLayout, parent, false);
        		
        		holder = new ViewHolder();
        		holder.ivImage = (ImageView) v.findViewById(R.id.ivImage);
        		holder.chkImage = (CheckBox) v.findViewById(R.id.chkImage);
        		holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        		
        		Resources resources = getResources();
                holder.progressBar.setProgressDrawable(resources
                        .getDrawable(R.drawable.progressbar_custom_01));
        		
        		v.setTag(holder);
        	}
        	else {
        		holder = (ViewHolder) v.getTag();
        	}
        	
        	final ThumbnailImageInfo  thumbImageInfo = mChatBgSettingList.get(position);
            
        	// Set from the model on every bind, because a recycled cell would otherwise keep its
        	// previous checkbox state.
        	holder.chkImage.setChecked(thumbImageInfo.isChecked());
        	final ViewHolder clickHolder = holder;
        	holder.ivImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItemClick(thumbImageInfo, clickHolder);
				}
			});
        	
            v.setBackgroundColor(0xFFECECEC);
            
            // 이미지 Cache 처리
            String url = null;
            StringBuilder strBuilder = new StringBuilder();
            
            // Image mode shows the source file itself, and video mode shows its thumbnail file. A
            // null thumbnail path is appended by StringBuilder as the text "null".
            if (mFileMode.equals(FileMode.IMAGE) == true) {
        		url = strBuilder.append(thumbImageInfo.getSrcPath()).toString();
        	}
            else {
            	url = strBuilder.append(thumbImageInfo.getVideoThumnailPath()).toString();
            }
            
            // The image view is tagged with the same string passed to displayImage just below.
            holder.ivImage.setTag(strBuilder.toString()); // 캐시위해 필요
            imageLoader.displayImage(url, mActivity, holder.ivImage);

            return v;
        }
    }
	
	/**
	 * 리스트 정보를 불러오는 AsyncTask 함수
	 */
  	private class AsyncTaskLoadImageList extends ThreadedAsyncTask<String, Integer, Long>{
		/**
		 * Shows an indeterminate, cancelable loading dialog on the UI thread before the query
		 * starts.
		 */
		protected void onPreExecute() {
			Log.d(Tag, ">>>>>>>>>> onPreExecute");
			mLoagindDialog =
				    ProgressDialog.show(mActivity, null, getResources().getString(R.string.Loading), true, true);					
			super.onPreExecute();
		}
		
		@Override
		protected Long doInBackground(String... params) {
			Log.d(Tag, ">>>>>>>>>> doInBackground");
			
			if (mFileMode.equals(FileMode.IMAGE) == true) {
				return findImageThumbList();
			}
			
			return findVideoThumbList();
		}		
	
		/**
		 * Back on the UI thread, the grid gets its adapter first and the loading dialog is
		 * dismissed after.
		 */
		protected void onPostExecute(Long result){
			Log.d(Tag, ">>>>>>>>>> onPostExecute");
			
			// ui세팅
			updateUI();
			
			mLoagindDialog.dismiss();
		}
		
		protected void onCancelled(){
			Log.d(Tag, ">>>>>>>>>> onCancelled");
			super.onCancelled();
		}
  	}

	@Override
	public void onClick(View v) {
		// Back and cancel finish without setResult, so the caller receives the default cancelled
		// result. btn_menu has no action, and mBtnMore is registered but matches no branch.
		if(v.getId() == R.id.btn_back){
			finish();
		}
		else if(v.getId() == R.id.btn_menu){
		}
		else if (v.getId() == R.id.btnSelectOk){
			// Checked paths are collected in list order, which is newest first.
			ArrayList<String> arrList = new ArrayList<String>();
			
			// 선택 된 파일을 전송함
			for(int i = 0; i < mThumbImageInfoList.size(); i++){
				if(mThumbImageInfoList.get(i).isChecked() == true){
					arrList.add(mThumbImageInfoList.get(i).getSrcPath());
					Log.e(Tag, "value = " + mThumbImageInfoList.get(i).getSrcPath());
				}
			}
			
			Intent intent = getIntent();
			// The paths are put onto the launching intent itself and returned with RESULT_OK under
			// the "filenames" key.
			intent.putStringArrayListExtra("filenames", arrList);
            setResult(RESULT_OK, intent);
            finish();
		}
		else if (v.getId() == R.id.btnSelectCancel){
			finish();
		}
	
	}

	/**
	 * Left empty; selection comes from the image view listeners that the adapter sets.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * Scroll callbacks are required by OnScrollListener and do nothing here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Only delegates to the base class.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Only delegates to the base class; nothing is reloaded on resume.
	 */
	@Override
	public void onResume(){
		
		super.onResume();
	}	
	
}
