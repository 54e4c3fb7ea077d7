/*
 * Browses the device file system in a list activity, shows one folder at a time as a list or a
 * grid, and lets the user check files whose paths are handed back to the caller. loadFileList is
 * the hub: it records current_dir and parent_file, reloads mFileList through FileListLoader using
 * the sort mode, type filter and hidden-file flag, rebuilds the adapter for the visible view and
 * the breadcrumb bar, and clears any selection. The bottom-bar popups change sort, type filter or
 * folder and then reload through loadFileList or refreshList. Checkbox clicks rebuild
 * multiSelectDataList from the items' isChecked flags, capped at maxSelectCount, and the OK button
 * returns that list in the "filenames" extra. Delete, copy and encrypt jobs run in the
 * BackgroundWork AsyncTask, which reloads the folder when it finishes.
 */
package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvotec.framework.R;
import com.cyvotec.framework.activity.fileexplorer.quickaction3D.ActionItem;
import com.cyvotec.framework.activity.fileexplorer.quickaction3D.QuickAction;
import com.cyvotec.framework.util.FileUtils;
import com.cyvotec.framework.util.ImageUtil;
import com.cyvotec.framework.util.LanguageUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The activity hosts the whole browser; its preference-listener callback reloads the current
 * folder when one of three preference keys changes.
 */
public class NAFileExplorerActivity extends ListActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Only one of mListView and mGridView is populated and visible at a time, chosen by
	 * mMainViewMode in loadFileList.
	 */
	private ListView mListView = null;
	private GridView mGridView = null;
	/**
	 * Breadcrumb bar; loadDirectoryNavi empties and refills it for every folder change.
	 */
	private LinearLayout mDirectoryButtons;
	
	/**
	 * Request codes; onActivityResult only matches RESULT_GESTURE, and only to log it.
	 */
	static final int RESULT_SEARCH = 0;
	static final int RESULT_GESTURE = 1;

	/**
	 * current_dir is the exact string last passed to loadFileList, so it may be "/" or root_dir
	 * but is not normalised.
	 */
	private String current_file = null;
	private String current_dir = null;
	/**
	 * parent_file comes from File.getParent and is null when current_dir is "/".
	 */
	private String parent_file = null;
	/**
	 * Taken from the "projectHomeDir" extra in onCreate and falling back to root_dir when that
	 * extra is absent.
	 */
	private String project_home_dir = null;


	/**
	 * The platform-default-charset bytes of this string become the key material that initializekey
	 * wraps as a DES key.
	 */
	private String permkey = "[B@50607";
	private byte encodedkey[] = null;


	/**
	 * External storage path, read once when the class loads; the folder shortcuts below are built
	 * from it.
	 */
	private static final String root_dir = Environment.getExternalStorageDirectory().getPath();

	private static final String SD_DIR = root_dir;
	private static final String SYSTEM_DIR = "/system";
	private static final String MUSIC_DIR = root_dir + "/Music";
	private static final String CAMERA_DIR = root_dir + "/DCIM";
	private static final String BLUETOOTH_DIR = root_dir + "/Bluetooth";
	private static final String DOWNLOAD_DIR = root_dir + "/Download";
	private static final String BACKUP_DIR = root_dir + "/Backup";
	
	
	//debugging
	private static final String Tag = "NAFileExplorerActivity";	
	

	/**
	 * Selects what each BackgroundWork phase does; the same value drives onPreExecute,
	 * doInBackground and onPostExecute.
	 */
	private static final int TYPE_SEARCH = 0;
	private static final int TYPE_COPY = 1;
	private static final int TYPE_DELETE = 3;
	private static final int TYPE_ENCRYPT = 4;
	private static final int TYPE_DECRYPT = 5;
	private static final int TYPE_INFO = 6;

	/**
	 * Each ID group starts at Menu.FIRST, so values overlap between groups and are compared only
	 * inside the listener of the popup that created them.
	 */
	private static final int ID_SORT_NAME = Menu.FIRST;
	private static final int ID_SORT_SIZE = Menu.FIRST + 1;
	private static final int ID_SORT_TYPE = Menu.FIRST + 2;
	private static final int ID_SORT_LASTMOD = Menu.FIRST + 3;

	/**
	 * These IDs are stored directly as file_type_search_mode, so with Menu.FIRST equal to 1 they
	 * give modes 1 to 6, matching the cases in updateBottomButtonIcon.
	 */
	private static final int ID_TYPE_SEARCH_ALL = Menu.FIRST;
	private static final int ID_TYPE_SEARCH_TEXT = Menu.FIRST + 1;
	private static final int ID_TYPE_SEARCH_XLS = Menu.FIRST + 2;
	private static final int ID_TYPE_SEARCH_PPT = Menu.FIRST + 3;
	private static final int ID_TYPE_SEARCH_PDF = Menu.FIRST + 4;
	private static final int ID_TYPE_SEARCH_HWP = Menu.FIRST + 5;

	/**
	 * These IDs are stored as goto_folder_mode; IDs 1 to 6 have icons in updateBottomButtonIcon,
	 * and larger IDs fall to its default branch, leaving the icon unchanged.
	 */
	private static final int ID_SD_CARD = Menu.FIRST;
	private static final int ID_BlUETOOTH = Menu.FIRST + 1;
	private static final int ID_CAMERA = Menu.FIRST + 2;
	private static final int ID_MUSIC = Menu.FIRST + 3;
	private static final int ID_DOWNLOAD = Menu.FIRST + 4;	
	private static final int ID_PROJECT_HOME = Menu.FIRST + 5;	
	private static final int ID_BACKUP = Menu.FIRST + 6;	
	private static final int ID_PROCESS = Menu.FIRST + 7;
	private static final int ID_BACKUP_FOLDER = Menu.FIRST + 8;

	/**
	 * VIEWMODE_LIST shows mListView and VIEWMODE_GRID shows mGridView; the view-mode button
	 * toggles between the two.
	 */
	public static final int VIEWMODE_LIST      = 0;	
	public static final int VIEWMODE_GRID      = 1;
	private int mMainViewMode;
	
	/**
	 * Bundle key under which mStarStates survives configuration changes.
	 */
	private static final String STAR_STATES = "mylist:star_states";

	/**
	 * Values 1 to 8 come in pairs for name, size, type and last-modified; the odd value is
	 * ascending and the even one descending, judging by the icons drawn for each. The value goes
	 * straight to FileListLoader.load.
	 */
	private int file_sort_mode;
	private int file_type_search_mode;
	private int goto_folder_mode;
	/**
	 * encrypt_success and decrypt_success are set to -1 when the input or output stream cannot be
	 * opened, and onPostExecute reads them to choose its message.
	 */
	private int encrypt_success;
	private int decrypt_success;
	private boolean file_attach_mode = true;
	private boolean show_hidden_files = false;

	/**
	 * Passed to every new list or grid adapter in loadFileList.
	 */
	private boolean multiselectflag = true;
	/**
	 * When true, each copied source is deleted after copying, so the copy acts as a move; the copy
	 * job resets it to false when it ends.
	 */
	private boolean delete_after_copy = false;
	private boolean apkicon = true;

	/**
	 * A value of -1 makes the encrypt or decrypt job delete its input file after writing the
	 * output, and then puts the flag back to 0.
	 */
	private int deleteCheck = 0;
	/**
	 * Restored from the saved bundle after a configuration change, otherwise a fresh array of 1000
	 * entries.
	 */
	private boolean[] mStarStates = null;
	/**
	 * Paths of the checked items in the current folder. getMultiFileSelectList rebuilds it from
	 * the isChecked flags, and loadFileList empties it. While it is non-empty, item clicks are
	 * ignored and the OK/Cancel bar replaces the normal bottom buttons.
	 */
	private ArrayList<String> multiSelectDataList = new ArrayList<String>();

	private OnFileItemClickListener mOnFileItemClickListener;
	private OnFileItemLongClickListener mOnFileItemLongClickListener;

	protected String mStrings[] = { "Preferences", "View", "Sort", "Theme", "Backup Folder",
			"Root Folder", "Font Size", "Font Style" };

	/**
	 * Entries of current_dir in display order; adapter positions and checkbox positions index into
	 * this list.
	 */
	ArrayList<FileListItem> mFileList = new ArrayList<FileListItem>();


	/**
	 * The "langCode" extra defaults to "ko" and is applied before super.onCreate and
	 * setContentView, so the layout is inflated after the locale change.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		String langCode = intent.getStringExtra("langCode");
		if( langCode == null ) langCode = "ko";
		
		// 다국어 화면처리
		LanguageUtil.setLocale(getApplicationContext(), langCode);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list_main);

		Log.d(Tag, ">>> onCreate : ");
				
		
		// Both views are set up the same way, with click, long-click and touch listeners, so that
		// switching view mode needs no extra wiring.
		mDirectoryButtons = (LinearLayout) findViewById(R.id.directory_buttons);
		
		mGridView = (GridView) findViewById(R.id.grid);
		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setVerticalScrollBarEnabled(false);
		mGridView.setVerticalScrollBarEnabled(false);

		mOnFileItemClickListener = new OnFileItemClickListener();
		mOnFileItemLongClickListener = new OnFileItemLongClickListener();
		
		mListView.setOnItemLongClickListener(mOnFileItemLongClickListener);
		mGridView.setOnItemLongClickListener(mOnFileItemLongClickListener);
		mListView.setOnItemClickListener(mOnFileItemClickListener);
		mGridView.setOnItemClickListener(mOnFileItemClickListener);

		// On touch down the parent is asked not to intercept, so the inner list keeps the gesture;
		// on touch up interception is allowed again and the first visible position of current_dir
		// is recorded. The event is then forwarded to the view itself, and returning true still
		// lets it scroll and fire item clicks.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					
					putFirstVisiblePos(current_dir);
										
					break;
				}

				// Handle ListView touch events.
				v.onTouchEvent(event);
				return true;
			}
		};
		
		mListView.setOnTouchListener(touchListener);
		mGridView.setOnTouchListener(touchListener);

		// This must run before any encrypt or decrypt job, because those jobs read
		// mykey.secretkey.
		this.initializekey();
		
		// The defaults are list view, sort mode 1 (name ascending), type filter 1 (all files) and
		// folder shortcut 1 (storage root). They are set before updateBottomButtonIcon so that the
		// icons match.
		mMainViewMode = VIEWMODE_LIST;
		
		file_sort_mode = 1;
		file_type_search_mode = 1;
		goto_folder_mode = 1;
		
		updateBottomButtonIcon();

		// Any exception while reading extras or loading the first folder is only logged. If
		// current_dir was never set, loadDirectoryNavi then returns early.
		try {


			String startDirectory = intent.getStringExtra("dir");
			project_home_dir = intent.getStringExtra("projectHomeDir");
			
			// Cap on checked items that the checkbox listener enforces; it is 10 when the extra is
			// absent.
			maxSelectCount = intent.getIntExtra("maxSelectCount", 10);
			
		    if(project_home_dir == null) project_home_dir = root_dir;
			
			if (startDirectory != null)
				loadFileList(startDirectory);
			else
				loadFileList(root_dir);

		} catch (Exception e) {
			Log.d(Tag, ">>> Exception " + e.getMessage());
		}

		// Check if we were starting up after a configuration change
		if (savedInstanceState != null) {
			// Retrieve our running state, and cache item stars
			mStarStates = savedInstanceState.getBooleanArray(STAR_STATES);
		} else {
			// Starting up for the first time, create the star states array
			final int SIZE = 1000;
			// A new array is made only on a fresh start; after a configuration change the saved
			// array is reused.
			mStarStates = new boolean[SIZE];
		}
		
		// loadFileList has already built the breadcrumb; calling loadDirectoryNavi again just
		// rebuilds it for the same current_dir.
		loadDirectoryNavi();
		
		checkEnvironment();		
	}

	/**
	 * Only mStarStates is saved; the folder, sort mode and selection are not written to the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save our favorite items
		outState.putBooleanArray(STAR_STATES, mStarStates);
	}

	/**
	 * called to get back results from the called activity. Performs required
	 * action based on action id.
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from other activities are not used; the gesture request code is only logged.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_GESTURE:
			Log.d("activity started", "gesture detected");
			break;

		default:
			break;

		}

	}

	/**
	 * Wraps current_dir, so it needs loadFileList to have run first; new File(null) throws
	 * NullPointerException.
	 */
	public File currentDirectory() {
		return new File(current_dir);
	}


	/**
	 * Builds the breadcrumb from the absolute path of current_dir. For "/storage/emulated/0",
	 * split("/") gives ["", "storage", "emulated", "0"], so the loop starts at 1 and builds the
	 * cumulative paths "/storage", "/storage/emulated" and "/storage/emulated/0". For "/", split
	 * returns an empty array and no segment buttons are made.
	 */
	private void loadDirectoryNavi() {
		if( current_dir == null ) return;

		final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scroll_text);

		final File currentFolder = currentDirectory();
		final String[] parts = currentFolder.getAbsolutePath().split("/");

		// Clearing first stops breadcrumbs from earlier folders piling up, since this runs on
		// every navigation.
		mDirectoryButtons.removeAllViews();
		mDirectoryButtons.setGravity(Gravity.CENTER_VERTICAL);

		//home
		findViewById(R.id.btn_home_dir).setOnClickListener(new View.OnClickListener() {

			// The home button opens the file-system root "/", not root_dir.
			@Override
			public void onClick(View v) {

				String location = "/";
				loadFileList(location);
				setFirstVisiblePos(current_dir);
			}
		});
		
		//parent
		findViewById(R.id.btn_parent_dir).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 파일선택 부분이 있으면 전체 선텍 해제함.
				if(multiSelectDataList.size() > 0) {
					// While files are checked, the parent button only clears the selection and
					// stays in the folder.
					resetFileSelect();
					reloadFilelist();
					updateFileAttatchLayout();					
					return;
				}
				
				String location = "/";
				// At "/" nothing happens, which also keeps the null parent_file of the root away
				// from loadFileList.
				if (!current_dir.equals(location)) {
					loadFileList(parent_file);
					setFirstVisiblePos(current_dir);
				}				
			}
		});
		
		// A leading separator is added only when the path has at least one segment.
		if( parts.length>1 ) {
			FrameLayout separator = new FrameLayout(this);
			separator.setBackgroundResource(R.drawable.ic_list_more);
			separator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			mDirectoryButtons.addView(separator);
		}

		
		String lastPath = "";
		for (int i = 1; i < parts.length; i++) {
			lastPath += "/" + parts[i];

			//Png에 separator를 넣어야 한다.
			FrameLayout separator = new FrameLayout(this);
			separator.setBackgroundResource(R.drawable.ic_list_more);
			separator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			
			// Segments are compared by cumulative path, not by name. If SD_DIR is
			// "/storage/emulated/0", the "storage" and "emulated" segments get text buttons and
			// the third segment gets the storage icon button.
			if( lastPath.equals(SD_DIR) ) {
				ImageButton button = new ImageButton(this);
				button.setImageResource(R.drawable.ic_file_sdcard48);
				button.setBackgroundColor(getResources().getColor(R.color.transparent));
				button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFileList(SD_DIR);
						setFirstVisiblePos(current_dir);
					}
				});
				mDirectoryButtons.addView(button);
			} else if( lastPath.equals(SYSTEM_DIR) ) {
				ImageButton button = new ImageButton(this);
				button.setImageResource(R.drawable.ic_file_system48);
				button.setBackgroundColor(getResources().getColor(R.color.transparent));
				button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFileList(SYSTEM_DIR);
						setFirstVisiblePos(current_dir);
					}
				});
				mDirectoryButtons.addView(button);
			} else {

				Button button = new Button(this);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(params);
				button.setTextAppearance(this, R.style.ButtonText);				
				button.setBackgroundColor(getResources().getColor(R.color.transparent));
				button.setText(parts[i]);
				// The tag holds the cumulative path of this segment, which the click handler reads
				// back to know where to go.
				button.setTag(lastPath);


				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String location = (String) v.getTag();
						loadFileList(location);
						setFirstVisiblePos(current_dir);
					}
				});

				mDirectoryButtons.addView(button);

				//마지막 버튼이 나오고 Scroller를 맨 끝으로 이동
				scroll.postDelayed(new Runnable() {
					// Posted with a 100 ms delay so the scroll happens after the new buttons are
					// laid out; scrolling fully right keeps the deepest segment in view.
					@Override
					public void run() {
						HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scroll_text);
						scroll.fullScroll(View.FOCUS_RIGHT);						
					}
				}, 100);
				
			}

			// Separators go between segments but not after the last one.
			if( parts.length>1 && i<parts.length-1) {
				mDirectoryButtons.addView(separator);
			}

		}
	}
	
	/**
	 * with this method loading the list of filenames to ListView
	 * 
	 * @param path
	 */


	public void loadFileList(String path) {
		
		// current_dir and parent_file are updated before the load, so the breadcrumb and back
		// navigation use the new folder even when the listing comes back empty.
		File pathAsFile = new File(path);
		current_dir = path;
		parent_file = pathAsFile.getParent();

		// current list item clear 이게 없으면 기존 리스트가 화면에 계속 나옴.
		mFileList.clear();
		// The selection is dropped because its paths belong to the folder being left.
		multiSelectDataList.clear();

		// filetype에 맞는 파일을 FileListItem 객체로 갖고온다.
		mFileList = FileListLoader.load(path, file_sort_mode,
				file_type_search_mode, show_hidden_files);

		// The loader returns a new list, sorted and filtered with file_sort_mode,
		// file_type_search_mode and show_hidden_files, and this replaces the old one.
		Log.d(Tag, ">>> hidden : " + show_hidden_files);
		Log.d(Tag, ">>> currentdir : " + current_dir);
		Log.d(Tag, ">>> parentfile : " + parent_file);

		
		View emptyView = findViewById(R.id.empty_view);
		// All three views are hidden first, so exactly one of the empty view, the list and the
		// grid ends up visible.
		mListView.setVisibility(View.GONE);
		mGridView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		
		// For an empty folder only the empty view is shown, and the existing adapters are left as
		// they were.
		if( mFileList.size() == 0 ) {
			emptyView.setVisibility(View.VISIBLE);
			
		} else {
		
			if( mMainViewMode == VIEWMODE_LIST ) {
				// The old adapter's cache is destroyed and its items cleared before a new adapter
				// takes its place; only the view of the current mode is rebuilt.
				NAFileListViewAdapter adapter = (NAFileListViewAdapter) mListView.getAdapter();
				if(adapter != null ){
					adapter.destroyCache();
					adapter.clear();
				}

				// Each new adapter gets the shared checkbox listener, so checkbox taps go through
				// OnFileItemCheckboxClickListener.
				adapter = new NAFileListViewAdapter(this, mFileList);
				adapter.setMultiselectflag(multiselectflag);
				adapter.setOnFileItemCheckboxClickListener(mOnFileItemCheckboxClickListener);
				
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
			} else {
				NAFileGridViewAdapter adapter = (NAFileGridViewAdapter) mGridView.getAdapter();
				if(adapter != null ){
					adapter.destroyCache();
					adapter.clear();
				}

				adapter = new NAFileGridViewAdapter(this, mFileList);
				adapter.setMultiselectflag(multiselectflag);
				adapter.setOnFileItemCheckboxClickListener(mOnFileItemCheckboxClickListener);
				
				mGridView.setAdapter(adapter);
				mGridView.setVisibility(View.VISIBLE);
			}
		}
		
		loadDirectoryNavi();
			
		// Passing 0 with press false clears every bottom-button highlight, because the method
		// resets all three before looking at btn_id.
		setBottomButtonBackEffect(0, false);		
		updateBottomButtonIcon();
	}

	/**
	 * All three backgrounds are made transparent first, so at most one bottom button is
	 * highlighted after the call; a btn_id that matches none leaves them all plain.
	 */
	public void setBottomButtonBackEffect(int btn_id, boolean press) {

		View ll_bottom_file_sort = findViewById(R.id.ll_bottom_file_sort);
		View ll_bottom_type_search = findViewById(R.id.ll_bottom_type_search);
		View ll_bottom_goto_folder = findViewById(R.id.ll_bottom_goto_folder);
		
		
		ll_bottom_file_sort.setBackgroundResource(R.color.transparent);
		ll_bottom_type_search.setBackgroundResource(R.color.transparent);
		ll_bottom_goto_folder.setBackgroundResource(R.color.transparent);
		
		if( press ) {
			
			if( btn_id == R.id.btn_bottom_file_sort) {
				ll_bottom_file_sort.setBackgroundResource(R.drawable.shape_round_line_rect_1);

			} else if( btn_id == R.id.btn_bottom_type_search) {
				ll_bottom_type_search.setBackgroundResource(R.drawable.shape_round_line_rect_1);				
				
			} else if( btn_id == R.id.btn_bottom_goto_folder) {
				ll_bottom_goto_folder.setBackgroundResource(R.drawable.shape_round_line_rect_1);
			}
		}
	}	
	
	/**
	 * Clears the flags and the path list but does not redraw; callers follow it with
	 * reloadFilelist and updateFileAttatchLayout.
	 */
	private void resetFileSelect() {
		
		multiSelectDataList.clear();
		for( int i=0 ;i < mFileList.size(); i++) {
			FileListItem listItem = mFileList.get(i);
			listItem.isChecked = false;
		}
	}
	
	/**
	 * Redraws the visible view from the current mFileList flags without reading the disk again; it
	 * relies on that view already having an adapter.
	 */
	private void reloadFilelist() {
		
		if( mMainViewMode == VIEWMODE_LIST ) {
		NAFileListViewAdapter adapter = (NAFileListViewAdapter) mListView.getAdapter();
		adapter.notifyDataSetChanged();
		} else {
		NAFileGridViewAdapter adapter = (NAFileGridViewAdapter) mGridView.getAdapter();
		adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Shows the OK/Cancel bar while any file is checked and the normal buttons otherwise. The OK
	 * label has the form text(count/10), with a literal denominator of 10; three checked files
	 * give "(3/10)" after the localized Ok text.
	 */
	public void updateFileAttatchLayout() {
		
		View ll_bottom_file_attach = findViewById(R.id.ll_bottom_file_attach);
		View ll_bottom_buttons = findViewById(R.id.ll_bottom_buttons);
		Button btnAttach = (Button) findViewById(R.id.btnSelectOk);
		Button btnCancel = (Button) findViewById(R.id.btnSelectCancel);
		
		
		if( multiSelectDataList.size() > 0 ) {
			ll_bottom_file_attach.setVisibility(View.VISIBLE);
			ll_bottom_buttons.setVisibility(View.GONE);
		} else {
			ll_bottom_file_attach.setVisibility(View.GONE);
			ll_bottom_buttons.setVisibility(View.VISIBLE);
		}
		
		int selectCount = multiSelectDataList.size();
		String info = String.format("%s(%d/%d)", getString(R.string.Ok), selectCount, 10);
		btnAttach.setText(info);
		btnCancel.setText(getString(R.string.Cancel));		
	}

	public void updateBottomButtonIcon() {
		
		View btn_bottom_view_mode = findViewById(R.id.btn_bottom_view_mode);
		View btn_bottom_file_sort = findViewById(R.id.btn_bottom_file_sort);
		View btn_bottom_type_search = findViewById(R.id.btn_bottom_type_search);
		View btn_bottom_goto_folder = findViewById(R.id.btn_bottom_goto_folder);
		
		// The view-mode icon shows the mode a tap would switch to: list mode shows the grid icon,
		// and grid mode shows the list icon.
		switch (mMainViewMode) {
		case VIEWMODE_LIST:		
			btn_bottom_view_mode.setBackgroundResource(R.drawable.ic_view_grid);
			break;
		case VIEWMODE_GRID:		
			btn_bottom_view_mode.setBackgroundResource(R.drawable.ic_view_list);
			break;
		}		

		// Unknown sort modes fall back to the name-ascending icon, while unknown type or folder
		// modes leave their icons as they were.
		switch (file_sort_mode) {
		case 1:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_name_asc);
			break;
		case 2:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_name_desc);
			break;			
		case 3:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_size_asc);
			break;
		case 4:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_size_desc);
			break;
		case 5:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_type_asc);
			break;
		case 6:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_type_desc);
			break;			
		case 7:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_lastmod_asc);
			break;
		case 8:		
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_lastmod_desc);
			break;			
		default:
			btn_bottom_file_sort.setBackgroundResource(R.drawable.ic_sort_file_name_asc);
			break;
		}		
		
		switch (file_type_search_mode) {
		case 1:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_all);
			break;
		case 2:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_txt);
			break;
		case 3:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_xls);
			break;
		case 4:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_ppt);
			break;
		case 5:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_pdf);
			break;
		case 6:		
			btn_bottom_type_search.setBackgroundResource(R.drawable.ic_ts_hwp);
			break;
		default:
			break;
		}
		
		switch (goto_folder_mode) {
		case 1:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_sdcard);
			break;
		case 2:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_bluetooth);
			break;
		case 3:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_camera);
			break;
		case 4:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_music);
			break;
		case 5:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_download);
			break;
		case 6:		
			btn_bottom_goto_folder.setBackgroundResource(R.drawable.ic_goto_project_home);
			break;			
		default:
			break;
		}		

	}

	/**
	 * Highlights the folder button and opens a popup of folder shortcuts. The project home entry
	 * appears only if that folder exists, the storage root always appears, and the music,
	 * download, camera and bluetooth entries need their folders to exist. Dismissing the popup
	 * without a choice only removes the highlight.
	 */
	private void showBottomGotoFolderPopup(View v) {
	
		int id = v.getId();

		setBottomButtonBackEffect(R.id.btn_bottom_goto_folder, true);		
		
		final ActionItem item_goto_project_home = new ActionItem(ID_PROJECT_HOME,
				getString(R.string.goto_project_home_folder), getResources().getDrawable(R.drawable.ic_goto_project_home));
		final ActionItem item_goto_sdcard = new ActionItem(ID_SD_CARD, 
				getString(R.string.goto_sdcard_folder), getResources().getDrawable(R.drawable.ic_goto_sdcard));
		final ActionItem item_goto_camera = new ActionItem(ID_CAMERA, 
				getString(R.string.goto_camera_folder), getResources().getDrawable(R.drawable.ic_goto_camera));
		final ActionItem item_goto_bluetooth = new ActionItem(ID_BlUETOOTH, 
				getString(R.string.goto_bluetooth_folder), getResources().getDrawable(R.drawable.ic_goto_bluetooth));
		final ActionItem item_goto_download = new ActionItem(ID_DOWNLOAD, 
				getString(R.string.goto_download_folder), getResources().getDrawable(R.drawable.ic_goto_download));
		final ActionItem item_goto_music = new ActionItem(ID_MUSIC, 
				getString(R.string.goto_music_folder), getResources().getDrawable(R.drawable.ic_goto_music));
	
		final QuickAction mediaAction = new QuickAction(this, 1);
		if (new File(project_home_dir).exists()) {
			mediaAction.addActionItem(item_goto_project_home);
		}

		mediaAction.addActionItem(item_goto_sdcard);

		if (new File(MUSIC_DIR).exists()) {
			mediaAction.addActionItem(item_goto_music);
		}
		if (new File(DOWNLOAD_DIR).exists()) {
			mediaAction.addActionItem(item_goto_download);
		}
		if (new File(CAMERA_DIR).exists()) {
			mediaAction.addActionItem(item_goto_camera);
		}
		if (new File(BLUETOOTH_DIR).exists()) {
			mediaAction.addActionItem(item_goto_bluetooth);
		}

		mediaAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos,int actionid) {

				// The chosen ID is stored before the switch, so the folder icon follows the choice
				// through updateBottomButtonIcon.
				goto_folder_mode = actionid;
				
				switch (actionid) {
				case ID_PROJECT_HOME:
					loadFileList(project_home_dir);
					break;
				case ID_MUSIC:
					loadFileList(MUSIC_DIR);
					break;
				case ID_SD_CARD:			
					loadFileList(SD_DIR);
					break;				
				case ID_BlUETOOTH:
					loadFileList(BLUETOOTH_DIR);
					break;
				case ID_CAMERA:
					loadFileList(CAMERA_DIR);
					break;
				case ID_DOWNLOAD:
					loadFileList(DOWNLOAD_DIR);
					break;
				case ID_BACKUP_FOLDER:
					loadFileList(DOWNLOAD_DIR);
					break;	
				case ID_BACKUP:
					break;
				default:
					break;
				}

				setBottomButtonBackEffect(R.id.btn_bottom_goto_folder, false);		
				updateBottomButtonIcon();

			}
		});
		

		mediaAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				Log.d(Tag, "setOnDismissListener !!");
				
				setBottomButtonBackEffect(R.id.btn_bottom_goto_folder, false);
			}
		});
		mediaAction.setAnimStyle(4);
		mediaAction.show(v);
		
		
				
	}

	/**
	 * Offers all six type filters every time; the chosen action ID becomes file_type_search_mode
	 * directly and refreshList reloads the folder with that filter.
	 */
	private void showBottomTypeSearchPopup(View v) {
	
		int id = v.getId();

		setBottomButtonBackEffect(R.id.btn_bottom_type_search, true);
		
		final ActionItem item_type_search_all = new ActionItem(ID_TYPE_SEARCH_ALL,
				getString(R.string.type_search_all), getResources().getDrawable(R.drawable.ic_ts_all));
		final ActionItem item_type_search_text = new ActionItem(ID_TYPE_SEARCH_TEXT, 
				getString(R.string.type_search_txt), getResources().getDrawable(R.drawable.ic_ts_txt));
		final ActionItem item_type_search_xls = new ActionItem(ID_TYPE_SEARCH_XLS, 
				getString(R.string.type_search_xls), getResources().getDrawable(R.drawable.ic_ts_xls));
		final ActionItem item_type_search_ppt = new ActionItem(ID_TYPE_SEARCH_PPT, 
				getString(R.string.type_search_ppt), getResources().getDrawable(R.drawable.ic_ts_ppt));
		final ActionItem item_type_search_pdf = new ActionItem(ID_TYPE_SEARCH_PDF, 
				getString(R.string.type_search_pdf), getResources().getDrawable(R.drawable.ic_ts_pdf));
		final ActionItem item_type_search_hwp = new ActionItem(ID_TYPE_SEARCH_HWP, 
				getString(R.string.type_search_hwp), getResources().getDrawable(R.drawable.ic_ts_hwp));
	
		final QuickAction sortAction = new QuickAction(this, 1);
	
		sortAction.addActionItem(item_type_search_all);
		sortAction.addActionItem(item_type_search_text);
		sortAction.addActionItem(item_type_search_xls);
		sortAction.addActionItem(item_type_search_ppt);
		sortAction.addActionItem(item_type_search_pdf);
		sortAction.addActionItem(item_type_search_hwp);
		

		sortAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos,int actionid) {

				file_type_search_mode = actionid;
				refreshList();
				
				setBottomButtonBackEffect(R.id.btn_bottom_type_search, false);
				updateBottomButtonIcon();

			}
		});
		

		sortAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				Log.d(Tag, "setOnDismissListener !!");
				
				setBottomButtonBackEffect(R.id.btn_bottom_type_search, false);
			}
		});
		sortAction.setAnimStyle(4);
		sortAction.show(v);
		
		
				
	}

	/**
	 * Each sort item's icon shows what a tap will do. When the current mode is the ascending mode
	 * of that key, the item shows the descending icon; for example, with mode 1 the name item
	 * shows name-descending.
	 */
	private void showBottomSortPopup(View v) {
		
		int id = v.getId();
		
		setBottomButtonBackEffect(R.id.btn_bottom_file_sort, true);

		final QuickAction mQuickAction = new QuickAction(this, 1);
		
		// name sort
		int icon_res_id = R.drawable.ic_sort_file_name_asc;

		if (file_sort_mode == 1) {
			icon_res_id = R.drawable.ic_sort_file_name_desc;
		}

		ActionItem item_sort_name = new ActionItem(ID_SORT_NAME,
				getString(R.string.sort_name), getResources().getDrawable(icon_res_id));

		icon_res_id = R.drawable.ic_sort_file_size_asc;
		if (file_sort_mode == 3) {
			icon_res_id = R.drawable.ic_sort_file_size_desc;
		}

		ActionItem item_sort_size = new ActionItem(ID_SORT_SIZE,
				getString(R.string.sort_size), getResources().getDrawable(icon_res_id));

		icon_res_id = R.drawable.ic_sort_file_type_asc;
		if (file_sort_mode == 5) {
			icon_res_id = R.drawable.ic_sort_file_type_desc;
		}

		ActionItem item_sort_type = new ActionItem(ID_SORT_TYPE,
				getString(R.string.sort_type), getResources().getDrawable(icon_res_id));

		icon_res_id = R.drawable.ic_sort_file_lastmod_asc;
		if (file_sort_mode == 7) {
			icon_res_id = R.drawable.ic_sort_file_lastmod_desc;
		}

		ActionItem item_sort_lastmod = new ActionItem(ID_SORT_LASTMOD,
				getString(R.string.sort_lastmod), getResources().getDrawable(icon_res_id));

		
		mQuickAction.addActionItem(item_sort_name);
		mQuickAction.addActionItem(item_sort_size);
		mQuickAction.addActionItem(item_sort_type);
		mQuickAction.addActionItem(item_sort_lastmod);

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionid) {


				// Tapping the active key flips its direction and tapping another key starts it
				// ascending. Size with mode 3: 3 % 2 is 1, so the mode becomes 4. Size again with
				// mode 4: 4 % 2 is 0, so it becomes 3. Size with mode 2: outside 3 to 4, so it
				// becomes 3.
				switch (actionid) {
				case ID_SORT_NAME:
					if (file_sort_mode >= 1 && file_sort_mode <= 2)
						file_sort_mode = file_sort_mode % 2 == 0 ? 1 : 2;

					else {
						file_sort_mode = 1;
					}
					break;
				case ID_SORT_SIZE:
					
					if (file_sort_mode >= 3 && file_sort_mode <= 4)
						file_sort_mode = file_sort_mode % 2 == 0 ? 3 : 4;
					else
						file_sort_mode = 3;
					break;
				case ID_SORT_TYPE:
					if (file_sort_mode >= 5 && file_sort_mode <= 6)
						file_sort_mode = file_sort_mode % 2 == 0 ? 5 : 6;
					else
						file_sort_mode = 5;
					break;
				case ID_SORT_LASTMOD:
					if (file_sort_mode >= 7 && file_sort_mode <= 8)
						file_sort_mode = file_sort_mode % 2 == 0 ? 7 : 8;
					else
						file_sort_mode = 7;

					break;
				default:
					break;
				}

				// refreshList reloads current_dir with the new mode and restores the stored scroll
				// position.
				refreshList();
				updateBottomButtonIcon();
				setBottomButtonBackEffect(R.id.btn_bottom_file_sort, false);				
			}
		});

		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				Log.d(Tag, "setOnDismissListener !!");
				
				setBottomButtonBackEffect(R.id.btn_bottom_file_sort, false);
			}
		});
		
		mQuickAction.setAnimStyle(4);
		mQuickAction.show(v);
		
	}	
	
	/**
	 * Dispatches on view id. Back finishes; OK returns the selection; Cancel clears it. The
	 * view-mode control toggles list and grid and reloads, and the three other bottom controls
	 * open their popups.
	 */
	public void onClick(View v) {
		
		int id = v.getId();
		
		if( id == R.id.btn_back ) {
			finish();
		} else if( id == R.id.btn_menu ) {
		} else if( id == R.id.btnSelectOk ) {

			// The launching intent is reused as the result, so its original extras go back with
			// "filenames".
			Intent intent = getIntent();
			intent.putStringArrayListExtra("filenames", multiSelectDataList);			
			setResult(RESULT_OK, intent);
			finish();
			
		} else if( id == R.id.btnSelectCancel ) {
			
			// Cancel clears the checks, redraws the rows and restores the normal bottom bar
			// without leaving the folder.
			resetFileSelect();
			reloadFilelist();
			updateFileAttatchLayout();
			
		} else if( id == R.id.ll_bottom_view_mode || id == R.id.btn_bottom_view_mode) {
			
			mMainViewMode = mMainViewMode == VIEWMODE_LIST ? VIEWMODE_GRID : VIEWMODE_LIST;
			refreshList();
			updateBottomButtonIcon();
		} else if( id == R.id.ll_bottom_file_sort || id == R.id.btn_bottom_file_sort) {
			showBottomSortPopup(v);			
		} else if( id == R.id.ll_bottom_type_search || id == R.id.btn_bottom_type_search) {
			showBottomTypeSearchPopup(v);			
		} else if( id == R.id.ll_bottom_goto_folder || id == R.id.btn_bottom_goto_folder) {
			showBottomGotoFolderPopup(v);			
		}
		
	}
	
	/**
	 * Short toast used for the outcome of copy jobs.
	 */
	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private Animation launchAnimation(int anim_id){
		Animation f_an = AnimationUtils.loadAnimation(this, anim_id);
		return f_an;
	}

	/**
	 * used to display operations for selected multifiles.
	 * 
	 * @param filepath
	 */

	public void getmultiOperations(String filepath) {
		// Lists five actions for the checked files and acts on indices 0 to 2: delete after a
		// confirmation, send, and email.
		final String[] options = { "Delete", "Send", "Email", "Copy", "Move" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selected " + multiSelectDataList.size() + " items");
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					if (multiSelectDataList.size() > 0) {
						AlertDialog alertdialog = new AlertDialog.Builder(
								NAFileExplorerActivity.this).create();
						alertdialog.setTitle("Delete Files");

						// The selection is copied into an array when the dialog is built, and that
						// array is what the delete job receives as its varargs.
						int j = 0;
						final String[] data = new String[multiSelectDataList
								.size()];
						for (String file : multiSelectDataList)
							data[j++] = file;
						alertdialog.setIcon(R.drawable.warning_icon2);
						alertdialog
								.setMessage("Are you sure you want to delete selected files");

						alertdialog.setButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										new BackgroundWork(TYPE_DELETE)
												.execute(data);

									}
								});
						alertdialog.setButton2("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						alertdialog.show();
					}
					break;
				case 1:

					if (multiSelectDataList.size() > 0) {
						ArrayList<Uri> uris = new ArrayList<Uri>();

						int k = multiSelectDataList.size();
						Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// Every selected file is offered with the image/jpeg type whatever its
						// real type, and as a file Uri.
						intent.setType("image/jpeg");
						for (int i = 0; i < k; i++) {
							File fileIn = new File(multiSelectDataList.get(i));
							Uri u = Uri.fromFile(fileIn.getAbsoluteFile());
							uris.add(u);
						}

						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
								uris);
						startActivity(Intent.createChooser(intent,
								"Send via.."));
						// refreshList calls loadFileList, which also clears the selection right
						// after the chooser is started.
						refreshList();

					}

					break;
				case 2:

					if (multiSelectDataList.size() > 0) {

						ArrayList<Uri> uris = new ArrayList<Uri>();

						int k = multiSelectDataList.size();
						Intent intent = new Intent(
								android.content.Intent.ACTION_SEND_MULTIPLE);
						// The chooser lists apps for the message/rfc822 type, and the files go in
						// EXTRA_STREAM like the send branch.
						intent.setType("message/rfc822");
						intent.putExtra(android.content.Intent.EXTRA_BCC, "");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
								" ");
						for (int i = 0; i < k; i++) {
							// convert from paths to Android friendly Parcelable
							// Uri's
							File fileIn = new File(multiSelectDataList.get(i));
							Uri u = Uri.fromFile(fileIn.getAbsoluteFile());
							uris.add(u);
						}

						intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
								uris);
						startActivity(Intent.createChooser(intent,
								"Email using.."));
						refreshList();
					}

					break;
				default:
					break;
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * used to return a scaled image icon.
	 * 
	 * @param path
	 * @return
	 */

	public Drawable getScaledIcon(String path) {
		// The cast needs ImageUtil.getIconDrawable to return a BitmapDrawable; any other Drawable
		// throws ClassCastException.
		Bitmap d = ((BitmapDrawable) ImageUtil.getIconDrawable(this, path))
				.getBitmap();
		// 50px per 120dpi step
		int scale = getResources().getDisplayMetrics().densityDpi / 120;
		// Integer division sets the size in whole 120 dpi steps: 160 dpi gives scale 1 and 50 px,
		// 320 dpi gives 2 and 100 px, and 480 dpi gives 4 and 200 px. Below 120 dpi the size is 0,
		// and createScaledBitmap throws IllegalArgumentException for a zero width.
		int size = scale * 50;
		Bitmap newIcon = Bitmap.createScaledBitmap(d, size, size, true);
		Drawable finaliIcon = new BitmapDrawable(getResources(), newIcon);
		return finaliIcon;
	}

	/**
	 * used to diplay operations for selected single file.
	 * 
	 * @param filepath
	 */

	public void getOperations(final String filepath) {

		// The item order defines the indices the click switch tests: 0 is Open As, 4 Delete, 5
		// Send, 6 Share, 7 Add Bookmark and 8 Email. Reordering the array means renumbering those
		// cases.
		final OperationItem[] items = { new OperationItem("Open As",
				R.drawable.ic_oper_myfolder48), new OperationItem("Rename",
				R.drawable.ic_oper_rename48), new OperationItem("Copy",
				R.drawable.ic_oper_copy48), new OperationItem("Cut",
				R.drawable.ic_oper_cut_icon), new OperationItem("Delete",
				R.drawable.ic_oper_delete48), new OperationItem("Send",
				R.drawable.ic_oper_send48), new OperationItem("Share",
				R.drawable.ic_oper_share48), new OperationItem(
				"Add Bookmark", R.drawable.ic_oper_favorites), new OperationItem(
				"Email", R.drawable.ic_oper_email_send_48), new OperationItem(
				"Zip it", R.drawable.ic_oper_myzip48), new OperationItem(
				"Properties", R.drawable.ic_oper_settings_mdpi),
				new OperationItem("Add Gesture", R.drawable.ic_oper_hand_icon), };

		// The overridden getView keeps the default single-line item layout and adds the item's
		// icon to the left of its text.
		ArrayAdapter<OperationItem> adapter = new ArrayAdapter<OperationItem>(
				this,
				android.R.layout.select_dialog_item,
				android.R.id.text1,
				items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				textView.setCompoundDrawablesWithIntrinsicBounds(
						items[position].icon, 0, 0, 0);
				// Converts 5 dp to pixels, with the 0.5 rounding to nearest; density 2.0 gives
				// 10.5, which truncates to 10.
				int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
				textView.setCompoundDrawablePadding(dp5);
				return view;
			}
		};

		final File file = new File(filepath);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(file.getName().toString());
		builder.setIcon(getScaledIcon(filepath));

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// open as
					CharSequence[] open = { "Text", "Image", "Video", "Music",
							"File" };
					// Lets the user force a MIME type (text, image, video, audio or any) for an
					// ACTION_VIEW of the chosen file.
					AlertDialog.Builder open_as = new AlertDialog.Builder(
							NAFileExplorerActivity.this);

					open_as.setItems(open,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									switch (item) {
									case 0:
										Intent intent_text = new Intent();
										intent_text.setAction(android.content.Intent.ACTION_VIEW);

										intent_text.setDataAndType(Uri
												.fromFile(file), "text/plain");

										startActivity(intent_text);
										break;
									case 1:
										Intent intent_image = new Intent();
										intent_image.setAction(android.content.Intent.ACTION_VIEW);

										intent_image.setDataAndType(Uri
												.fromFile(file), "image/*");

										startActivity(intent_image);
										break;
									case 2:

										Intent intent_image_two = new Intent();
										intent_image_two
												.setAction(android.content.Intent.ACTION_VIEW);

										intent_image_two.setDataAndType(Uri
												.fromFile(file), "video/*");

										startActivity(intent_image_two);
										break;
									case 3:
										Intent intent_audio = new Intent();
										intent_audio.setAction(android.content.Intent.ACTION_VIEW);

										intent_audio.setDataAndType(Uri
												.fromFile(file), "audio/*");

										startActivity(intent_audio);
										break;
									case 4:
										Intent intent_file = new Intent();
										intent_file.setAction(android.content.Intent.ACTION_VIEW);

										intent_file.setDataAndType(Uri
												.fromFile(file), "*/*");

										startActivity(intent_file);
										break;
									default:
										break;
									}
								}

							});

					AlertDialog mAlert = open_as.create();
					mAlert.show();
					break;

				// delete
				case 4:
					// After confirmation a delete job starts with just this path; the job decides
					// between its single and multi branches from multiSelectDataList, not from the
					// argument count.
					final AlertDialog alertdialog = new AlertDialog.Builder(
							NAFileExplorerActivity.this).create();

					alertdialog.setTitle("Delete File");
					alertdialog.setIcon(R.drawable.warning_icon2);
					alertdialog.setMessage("Are you sure you want to delete "
							+ file.getName() + " ? ");
					alertdialog.setButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									new BackgroundWork(TYPE_DELETE)
											.execute(filepath);
								}
							});
					alertdialog.setButton2("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertdialog.dismiss();
								}
							});
					alertdialog.show();
					break;

				// send
				case 5:

					// Folders are refused with a toast, and files are shared as a single
					// EXTRA_STREAM Uri declared as application/zip.
					if (file.isDirectory())

						Toast.makeText(NAFileExplorerActivity.this,
								"can't send a folder...create a zip file !",
								Toast.LENGTH_SHORT).show();

					else {
						Uri u1 = Uri.fromFile(file.getAbsoluteFile());

						Intent send1 = new Intent(Intent.ACTION_SEND);
						send1.setType("application/zip");

						send1.putExtra(Intent.EXTRA_STREAM, u1);

						startActivity(Intent.createChooser(send1, "Send"));
					}

					break;

				// share
				case 6:

					if (file.isDirectory())

						Toast.makeText(NAFileExplorerActivity.this,
								"can't send a folder...create a zip file !",
								Toast.LENGTH_SHORT).show();

					else {
						Uri u2 = Uri.fromFile(file.getAbsoluteFile());

						Intent send2 = new Intent(Intent.ACTION_SEND);
						send2.putExtra(Intent.EXTRA_SUBJECT, file.getName());
						send2.putExtra(Intent.EXTRA_TEXT, "Check this out");
						send2.setType("text/plain");
						send2.putExtra(Intent.EXTRA_STREAM, u2);

						startActivity(Intent.createChooser(send2, "Send via"));
					}

					break;
				// add to favorites
				case 7:

					// The bookmark is stored only when no row with the same path exists, so adding
					// the same file twice shows "Bookmark Exists" instead of inserting a
					// duplicate.
					final String path = file.getAbsolutePath();

					final String[] proj = { "_id" };

					// managedQuery ties the cursor's lifecycle to this activity.
					Cursor check = managedQuery(BookmarksProvider.CONTENT_URI,
							proj, "path=?",
							new String[] { path }, null);

					if (!check.moveToFirst()) {

						ContentValues values = new ContentValues();
						values.put("name", file.getName());
						values.put("path", path);
						getContentResolver().insert(
								BookmarksProvider.CONTENT_URI, values);
						Toast.makeText(NAFileExplorerActivity.this,
								"Bookmark Added", Toast.LENGTH_SHORT).show();

					} else
						Toast.makeText(NAFileExplorerActivity.this,
								"Bookmark Exists ", Toast.LENGTH_SHORT).show();
					break;

				// email
				case 8:
					if (file.isDirectory())

						Toast.makeText(NAFileExplorerActivity.this,
								"can't send a folder...create a zip file !",
								Toast.LENGTH_SHORT).show();

					else {
						Uri u2 = Uri.fromFile(file.getAbsoluteFile());

						Intent send2 = new Intent(Intent.ACTION_SEND);
						send2.putExtra(Intent.EXTRA_SUBJECT, file.getName());
						send2.putExtra(Intent.EXTRA_TEXT, "Check this out");
						send2.setType("message/rfc822");

						send2.putExtra(Intent.EXTRA_STREAM, u2);

						startActivity(Intent.createChooser(send2, "Send mail"));

					}
					break;
				default:
					break;
				}
			}

		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * used to check if storage is mounted or not
	 * 
	 * @return
	 */
	private boolean getMounted() {
		// Runs the "mount" command and reads its output line by line; it returns true as soon as
		// any line contains "/mnt/sdcard", and false if the command cannot be run or read.
		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec("mount");
			DataInputStream is = new DataInputStream(proc.getInputStream());
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			Pattern pattern = Pattern
					.compile("/[^ ]+ on /mnt/sdcard/([^ /]+) type");
			String line;
			boolean found = false;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!found && line.contains(("/mnt/sdcard"))) {
					found = true;
				}
				pattern.matcher(line);
			}
			return found;
		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * used to override onKeyDown method
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 파일선택 부분이 있으면 전체 선텍 해제함.
		if(multiSelectDataList.size() > 0) {
			// Any key pressed while files are checked only clears the selection and is consumed,
			// so Back first cancels a selection before it navigates.
			resetFileSelect();
			reloadFilelist();
			updateFileAttatchLayout();					
			return true;
		}
		
		// Back goes to the parent until the folder is root_dir or "/"; there it falls through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !current_dir.equals(root_dir)
				&& !current_dir.equals("/")) {
			loadFileList(parent_file);
			setFirstVisiblePos(current_dir);
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning false lets the search key reach other handlers.
			return false;
		} else
			return super.onKeyDown(keyCode, event);

	}
	
	// 스크롤 위치 저장
	HashMap<String, Integer> mListFirstVisiblePosMap = new HashMap<String, Integer>();
	HashMap<String, Integer> mGridFirstVisiblePosMap = new HashMap<String, Integer>();
	
	/**
	 * used to query database for returning a cursor, used for retrieving items
	 * from database.
	 * 
	 * @return
	 */

	private Cursor getBookmarks() {
		// Returns every bookmark row with its id, name and path columns as a managed cursor.
		final String[] projection = { "_id", "name", "path" };
		return managedQuery(BookmarksProvider.CONTENT_URI, projection, null,
				null, null);
	}
	
	/**
	 * Stores the adapter position shown at the top, keyed by folder path; it skips empty folders
	 * and a null path. Both view modes write to mListFirstVisiblePosMap, which is the map
	 * setFirstVisiblePos reads.
	 */
	private void putFirstVisiblePos(String path) {

		if( mFileList.size() == 0 ) return;
		if( path == null ) return;
		int firstVisiblePosition;
		
		if( mMainViewMode == VIEWMODE_LIST ) {
			firstVisiblePosition = mListView.getFirstVisiblePosition();
			mListFirstVisiblePosMap.put(path, firstVisiblePosition);
		} else {
			firstVisiblePosition = mGridView.getFirstVisiblePosition();
			mListFirstVisiblePosMap.put(path, firstVisiblePosition);
		}	
	}
	
	/**
	 * Restores a stored position for a path and must run after loadFileList, since it checks the
	 * new mFileList and the views' new counts. The position is applied to each view only when it
	 * is below that view's count; a stored 40 with 30 list rows leaves the list where it is.
	 */
	private void setFirstVisiblePos(String path) {

		if( mFileList.size() == 0 ) return;
		if( path == null ) return;
		
		if( !mListFirstVisiblePosMap.isEmpty() && mListFirstVisiblePosMap.containsKey(path) ) {
			int firstVisiblePosition = mListFirstVisiblePosMap.get(path);
			
			if( firstVisiblePosition < mListView.getCount()) {
				mListView.setSelectionFromTop(firstVisiblePosition, 0);
			}
			
			if( firstVisiblePosition < mGridView.getCount()) {
				mGridView.setSelection(firstVisiblePosition);
			}
		}
	}

	/**
	 * used to refresh list, UI refresh.
	 */

	public void refreshList() {
		// Reloads the same folder, which also clears the selection, and then restores its scroll
		// position.
		loadFileList(current_dir);
		setFirstVisiblePos(current_dir);
	}

	/**
	 * returns the current directory path.
	 */
	public String getCurrentDir() {
		// May be null before the first loadFileList.
		return current_dir;
	}

	/**
	 * used to open file based on operation
	 * 
	 * @param path
	 */

	public void onClickOperation(String path) {
		File file = new File(path);
		// The extension is compared with a leading dot, as in ".zip" or ".pdf", so
		// FileUtils.getExtension is expected to include the dot.
		String extension = FileUtils.getExtension(path);

		// Folders are opened with loadFileList whether or not they are readable; both branches do
		// the same thing.
		if (file.isDirectory()) {
			if (file.canRead()) {
				loadFileList(path);
			} else {

				loadFileList(path);
			}
		} else {

			if (extension.equalsIgnoreCase(".zip")) {
				// zip files are not opened

			} else if (extension.equalsIgnoreCase(".mp3") ||
					extension.equalsIgnoreCase(".wav") ) {

				try{
					Intent audiint = new Intent();
					audiint.setAction(android.content.Intent.ACTION_VIEW);

					audiint.setDataAndType(Uri.fromFile(file), "audio/*");

					startActivity(audiint);

				} catch( Exception e ) {					
				}
			} else if( extension.equalsIgnoreCase(".pdf")) {
				Intent audiint = new Intent();
				audiint.setAction(android.content.Intent.ACTION_VIEW);

				audiint.setDataAndType(Uri.fromFile(file), "application/pdf");

				try {
					startActivity(audiint);
				} catch (android.content.ActivityNotFoundException e) {
					Toast.makeText(this, "No application to open  file",
							Toast.LENGTH_SHORT).show();
				}

			} else {

				String mime = MimeTypes.getMimeType(file.getName());
				Intent fintent = new Intent();
				fintent.setAction(android.content.Intent.ACTION_VIEW);
				fintent.setDataAndType(Uri.fromFile(file), mime);
				try {
					startActivity(fintent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "No application to open  file",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {

		// The shared lists are emptied, and then both adapters, whichever were created, destroy
		// their caches.
		mFileList.clear();
		multiSelectDataList.clear();
		super.onDestroy();
		
		NAFileListViewAdapter adapter = (NAFileListViewAdapter) mListView.getAdapter();
		if(adapter != null ){
			adapter.destroyCache();
			adapter.clear();
		}

		NAFileGridViewAdapter gridAdapter = (NAFileGridViewAdapter) mGridView.getAdapter();
		if(gridAdapter != null ){
			gridAdapter.destroyCache();
			gridAdapter.clear();
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Clears the target list and refills it in mFileList order, so the selection follows display
	 * order, not the order in which boxes were ticked.
	 */
	public void getMultiFileSelectList(List<String> multiSelectList) {

		multiSelectList.clear();
		for( int i=0 ;i < mFileList.size(); i++) {
			FileListItem listItem = mFileList.get(i);
			if( listItem.isChecked ) multiSelectList.add(listItem.getPath());
		}
	}	

	/**
	 * this class handles various background processes that are used in the
	 * application. case 0 is used for performing search operation, for case 1
	 * is preformed copying files and folders, deleting files and folders, file
	 * encryption and decryption, retrieving file information.
	 */

	private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>> {
		/**
		 * Runs one file job per instance: onPreExecute shows a progress dialog for the type,
		 * doInBackground does the file work, and onPostExecute reports the result, reloads the
		 * folder and closes the dialog. An AsyncTask instance can execute only once, so callers
		 * create a new one for each job.
		 */
		private int type;
		private String file_name;
		private String file_path;
		private int copy_rtn;
		private int isComplete = 0;
		private ProgressDialog pr_dialog;

		/**
		 * type must be one of the TYPE_ constants; it is fixed for the life of the task.
		 */
		private BackgroundWork(int type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {

			switch (type) {

			// The search dialog is the only one the user can cancel; delete, encrypt, decrypt and
			// info dialogs are not cancelable.
			case TYPE_SEARCH:
				pr_dialog = ProgressDialog.show(NAFileExplorerActivity.this,
						"Please wait", "Searching current file system...",
						true, true);

				break;
			case TYPE_COPY:

				// Copy is the only job with a horizontal percentage bar; doInBackground advances
				// it as each source is copied.
				pr_dialog = new ProgressDialog(NAFileExplorerActivity.this);
				pr_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pr_dialog.setMessage("Copying Files..");
				pr_dialog.show();
				pr_dialog.setProgress(0);
				break;

			case TYPE_DELETE:
				pr_dialog = ProgressDialog.show(NAFileExplorerActivity.this,
						"Please wait", "Deleting files...", true, false);
				break;
			case TYPE_ENCRYPT:
				pr_dialog = ProgressDialog.show(NAFileExplorerActivity.this,
						"Please wait", "Encryting file...", true, false);
				break;

			case TYPE_DECRYPT:
				pr_dialog = ProgressDialog.show(NAFileExplorerActivity.this,
						"Please wait", "Decrypting file...", true, false);
				break;
			case TYPE_INFO:
				pr_dialog = ProgressDialog.show(NAFileExplorerActivity.this,
						"Please wait", "Fetching info...", true, false);

				break;

			}
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {

			switch (type) {

			// Searches current_dir for params[0] through FileUtils and passes the matching paths
			// to onPostExecute; every other type returns null.
			case TYPE_SEARCH:
				file_name = params[0];
				ArrayList<String> filesfound = FileUtils.searchInDirectory(
						current_dir, file_name);

				return filesfound;

			// Argument order depends on the selection. With files checked, params[0] is the
			// destination folder and params[1] onward are the sources; with nothing checked,
			// params[0] is the source and params[1] the destination.
			case TYPE_COPY:

				int total = params.length;

				if (multiSelectDataList.size() > 0)
				{

					for (int i = 1; i < total; i++) {
						try {
							copy_rtn = FileUtils.copyToDirectory(params[i],
									params[0]);
							isComplete++;
							// Progress divides by the selection size, not the argument count; with
							// four files checked and two copied, 2 * 100 / 4 gives 50.
							pr_dialog.setProgress((isComplete * 100)
									/ multiSelectDataList.size());

						} catch (Exception e) {

						}

						// Each source is deleted even when its copy threw, because the delete sits
						// outside the try.
						if (delete_after_copy == true) {
							FileUtils.deleteTarget(params[i]);
						}

					}
				} else {

					try {
						copy_rtn = FileUtils
								.copyToDirectory(params[0], params[1]);
						isComplete++;
						pr_dialog.setProgress((isComplete * 100) / 1);
					} catch (Exception e) {

					}

					if (delete_after_copy == true) {
						FileUtils.deleteTarget(params[0]);
					}
				}
				// Move mode lasts for a single job.
				delete_after_copy = false;

				break;

			case TYPE_DELETE:
				total = params.length;
				file_path = params[0];

				// With files checked, every argument is deleted and failures are skipped;
				// otherwise only params[0] is deleted, and an exception there ends the task.
				if (multiSelectDataList.size() > 0)
				{

					for (int i = 0; i < total; i++) {
						try {
							FileUtils.deleteTarget(params[i]);
							isComplete++;
						} catch (Exception e) {
						}
					}
				} else {

					FileUtils.deleteTarget(params[0]);
					isComplete++;
					pr_dialog.setProgress((isComplete * 100) / 1);

				}

				break;
			case TYPE_ENCRYPT:
				// encrpytion input parameters

				file_name = params[0];
				// params[0] is the output base name and params[1] the input path. The output goes
				// to current_dir plus the base name plus the input's extension, so name "a" with
				// input "/x/b.txt" writes current_dir/a.txt when getExtension returns ".txt".
				file_path = params[1];
				File inputfile = new File(file_path);

				// Uses the process-wide key that initializekey placed in mykey.secretkey.
				DesEncrypter encrypter = new DesEncrypter(mykey.secretkey);
				try {

					encrypter.encrypt(
							new FileInputStream(inputfile.getAbsoluteFile()),
							new FileOutputStream(current_dir + "/" + file_name
									+ FileUtils.getExtension(inputfile.getAbsolutePath())));

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					encrypt_success = -1;
				}

				// A deleteCheck of -1 removes the source after the output is written, making the
				// job replace the file; the flag is then put back to 0.
				if (deleteCheck == -1) {
					FileUtils.deleteTarget(inputfile.getAbsolutePath());
					deleteCheck = 0;
				}

				break;

			case TYPE_DECRYPT:
				file_name = params[0];
				file_path = params[1];
				File input_file = new File(file_path);

				// Mirrors the encrypt branch with the same argument order and naming of the
				// output; only the direction of the cipher differs.
				DesEncrypter decrypter = new DesEncrypter(mykey.secretkey);

				try {
					
					decrypter.decrypt(
							new FileInputStream(input_file.getAbsoluteFile()),
							new FileOutputStream(current_dir + "/" + file_name
									+ FileUtils.getExtension(input_file.getAbsolutePath())));

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					decrypt_success = -1;
				}

				if (deleteCheck == -1) {
					FileUtils.deleteTarget(input_file.getAbsolutePath());
					deleteCheck = 0;
				}

				break;

			case TYPE_INFO:
				// Builds a StatFs for current_dir; the info job shows and closes its dialog but
				// passes nothing back.
				StatFs dir = new StatFs(current_dir);

			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<String> values) {

			switch (type) {

			case TYPE_SEARCH:
				break;
			// Reports success when copy_rtn is 0, which is the value from the last copyToDirectory
			// call that returned; it then reloads and closes the bar.
			case TYPE_COPY:
				if (multiSelectDataList != null
						&& multiSelectDataList.isEmpty() == false)
					multiSelectDataList.clear();

				if (copy_rtn == 0) {
					showMessage("File successfully copied and pasted");
				} else {
					showMessage("copy operation failed");
				}

				refreshList();
				pr_dialog.dismiss();

				break;

			case TYPE_DELETE:

				if (multiSelectDataList != null
						&& multiSelectDataList.isEmpty() == false)
					multiSelectDataList.isEmpty();

				Toast.makeText(NAFileExplorerActivity.this,
						" Delete successfull !", Toast.LENGTH_SHORT).show();
				// refreshList goes through loadFileList, which empties multiSelectDataList, so the
				// deleted paths leave the selection here.
				refreshList();
				pr_dialog.dismiss();
				break;

			case TYPE_ENCRYPT:
				// Uses the failure flag set in doInBackground; on success the folder is reloaded
				// so the new file shows up.
				if (encrypt_success == -1) {
					Toast.makeText(NAFileExplorerActivity.this,
							"coudn't encrypt !", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NAFileExplorerActivity.this,
							"Encrytion successfull !", Toast.LENGTH_SHORT)
							.show();
					refreshList();
				}
				pr_dialog.dismiss();
				break;

			case TYPE_DECRYPT:
				if (decrypt_success == -1) {
					Toast.makeText(NAFileExplorerActivity.this,
							"coudn't decrypt !", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NAFileExplorerActivity.this,
							"Decryption successfull !", Toast.LENGTH_SHORT)
							.show();
					refreshList();
				}
				pr_dialog.dismiss();
				break;

			case TYPE_INFO:
				pr_dialog.dismiss();
				break;
			}
		}
	}
	/**
	 * One listener instance is shared by every adapter built in loadFileList.
	 */
	OnFileItemCheckboxClickListener mOnFileItemCheckboxClickListener = new OnFileItemCheckboxClickListener();
	/**
	 * Replaced in onCreate by the "maxSelectCount" extra, or 10 when that is absent.
	 */
	int maxSelectCount = 10;
	
	/**
	 * Handles a checkbox tap. It maps the checkbox to its row, copies the checked state into the
	 * item, rebuilds the selection and toggles the bottom bars. If the count then exceeds
	 * maxSelectCount it unticks the item again and alerts; otherwise it updates the counter label.
	 */
	class OnFileItemCheckboxClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			CheckBox ck = (CheckBox) view;
			int position;
			
			if( mMainViewMode == VIEWMODE_LIST ) {
				// getPositionForView finds the row that holds the checkbox; for a view outside the
				// list it returns -1, and mFileList.get(-1) would throw.
				position = mListView.getPositionForView(view);
			} else {
				position = mGridView.getPositionForView(view);
			}
			
			Log.d(Tag, "OnFileItemCheckboxClickListener : " + position);
			FileListItem listItem = mFileList.get(position);

			listItem.isChecked = ck.isChecked();						
			// The selection is rebuilt from all flags, so repeated taps on one box never add
			// duplicate paths.
			getMultiFileSelectList(multiSelectDataList);
			
			View ll_bottom_file_attach = findViewById(R.id.ll_bottom_file_attach);
			View ll_bottom_buttons = findViewById(R.id.ll_bottom_buttons);
			Button btnAttach = (Button) findViewById(R.id.btnSelectOk);
			
			if( multiSelectDataList.size() > 0 ) {
				ll_bottom_file_attach.setVisibility(View.VISIBLE);
				ll_bottom_buttons.setVisibility(View.GONE);
			} else {
				ll_bottom_file_attach.setVisibility(View.GONE);
				ll_bottom_buttons.setVisibility(View.VISIBLE);
			}	
			
			
			int selectCount = multiSelectDataList.size();
			
			// With maxSelectCount 10, ticking an 11th file gives 11 > 10, so that item is
			// unticked, the rows are redrawn and the list is rebuilt back to 10 before the alert.
			// The label keeps its previous count.
			if( selectCount > maxSelectCount ) {
				
				listItem.isChecked = false;
				
				reloadFilelist();
				getMultiFileSelectList(multiSelectDataList);
				
				String content = String.format(getString(R.string.upload_error_max_count_over), maxSelectCount);
				showAlertMessage(getString(R.string.Information), content, 0);
				
			} else {
			
				// The label has the form text(count/max), using the localized Select string; four
				// of ten gives "(4/10)".
				String info = String.format("%s(%d/%d)", getString(R.string.Select), selectCount, maxSelectCount);		
				btnAttach.setText(info);
			}
		}

	}
	
	/**
	 * used for defining and setting the onClickListener on ListView.
	 */

	class OnFileItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Opens folders and files by tapping, but ignores taps while any file is checked or when
		 * the position is outside mFileList. The scroll position of the folder being left is saved
		 * first so it can be restored on return.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			if( multiSelectDataList.size() > 0 ) return;
			
			if (position < 0 || position >= mFileList.size()) {
				return;
			}

			FileListItem item = mFileList.get(position);
			
			putFirstVisiblePos(current_dir);
			
			onClickOperation(item.getPath());
		}
	}

	/**
	 * long clicks on list items are consumed without further action.
	 */

	class OnFileItemLongClickListener implements AdapterView.OnItemLongClickListener {
		/**
		 * Returning true consumes the long press, so it does not also count as a normal click.
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
				return true;
		}
	}

	/**
	 * this class used to return items from the list and performing operations
	 * on single item.
	 */

	static public class OperationItem {
		/**
		 * The icon arrives as an Integer and is unboxed into the int field, so a null icon throws
		 * NullPointerException.
		 */
		public OperationItem(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		public final String text;
		public final int icon;

		/**
		 * ArrayAdapter draws the item with toString, so this text is the label shown in the dialog
		 * row.
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * this class is used for setting the fonts for the application.
	 */

	public static class Fonts {
		/**
		 * Static typefaces shared across the process and filled by initializeTypefaces.
		 */
		public static Typeface DEFAULT;
		public static Typeface SONY;
		public static Typeface ICS;
	}

	/**
	 * used to create the fonts for the application
	 */

	private void initializeTypefaces() {
		// createFromAsset loads the two bundled font files from the app's assets.
		Fonts.DEFAULT = Typeface.DEFAULT;
		Fonts.SONY = Typeface.createFromAsset(getAssets(),
				"fonts/SonySketch.ttf");
		Fonts.ICS = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
	}

	/**
	 * used to create a key
	 */
	private void initializekey() {
		// getBytes uses the platform default charset, and the whole byte array becomes a
		// SecretKeySpec for the "DES" algorithm. Because it is stored in a static field, every
		// activity instance and every BackgroundWork job share the same key.
		encodedkey = permkey.getBytes();
		mykey.secretkey = new SecretKeySpec(encodedkey, 0, encodedkey.length,
				"DES");
	}

	/**
	 * used to store key in mykey.java class.
	 */
	public static class mykey {
		/**
		 * Static holder for the key; it stays null until initializekey runs in onCreate.
		 */
		public static SecretKey secretkey = null;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Only the "displayhiddenfiles", "sortby" and "ascending" keys trigger a reload; other
		// preference changes are ignored.
		if ("displayhiddenfiles".equals(key) || "sortby".equals(key)
				|| "ascending".equals(key))
			refreshList();
	}

	/**
	 * Remembers the last alert so that showAlertMessage can tell whether one is still open.
	 */
	protected AlertDialog mAlertDialog = null;	
	
	/**
	 * Shows a one-button alert unless an earlier one is still on screen, in which case the new
	 * message is dropped. The OK handler does nothing extra, so pressing it only closes the
	 * dialog.
	 */
	public void showAlertMessage(String title, String msg, int type) {
		// 이미 창이 떠 있다면 리턴시킨다.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		
		// Ok 버튼을 추가한다.
		builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				
			}
		});
		// AlertDialog 객체를 생성하고 Dialog 창을 띄운다.
		mAlertDialog = builder.create();
		mAlertDialog.show();
	}
	
	private void checkEnvironment() {
	}	
	
	/**
	 * Returns true without adding items, and onOptionsItemSelected treats every selection as
	 * handled without acting on it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
