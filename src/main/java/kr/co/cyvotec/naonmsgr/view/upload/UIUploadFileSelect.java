/*
 * Lets the user browse storage from a fixed root directory, tick files in a list, and return the
 * ticked paths to the calling activity. getDir lists one directory into two parallel lists, path
 * for full paths and arItem for display rows, which MyListAdapter reads by position. The item list
 * keeps the ticked paths across directory changes. Each row loads its thumbnail in an AsyncTask,
 * and the row's placeholder drawable tracks the pending task so only the latest request for a
 * reused row sets its image. Tapping a .jpg opens a preview dialog, and Back climbs toward the
 * root, where it asks before closing.
 */
package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIUploadFileSelect extends BaseActivity implements View.OnClickListener {

	/**
	 * Id passed to showDialog and matched as case 0 in onCreateDialog and onPrepareDialog.
	 */
	static final int JPG_DIALOG_ID = 0;
	Button upimgbtn, rootimgbtn;
	Dialog jpgDialog;
	TextView exifText;
	ImageView bmImage;
	BitmapFactory.Options bmOptions;
	File jpgFile, file;
	/**
	 * savePath holds the directory getDir last showed; onKeyDown compares it to root and
	 * onPrepareDialog builds the preview path from it.
	 */
	String filename, exifAttribute, savePath = null;
	ArrayList<MyItem> arItem;
	private MyListAdapter adapter;
	ListView lv;

	/**
	 * Topmost directory of the browser; Back and the up button stop climbing here.
	 */
	private final String root = "/sdcard";

	private static final String Tag = "FileExplorer";
	/**
	 * Static so that the static downloadBitmap and the DownloadedDrawable constructor can reach
	 * resources; onCreate sets it.
	 */
	private static Context context;

	private TextView myPath;
	private BroadcastMessageReceiver mMessageReceiver = null;

	/**
	 * Selected paths, each stored with "/mnt" in front of the listed path; this list is returned
	 * as the result and is never cleared when the directory changes.
	 */
	private ArrayList<String> item = null;
	private List<String> path = null;

    /**
     * Each of the two listeners closes this screen when its broadcast arrives; onCreate registers
     * both on one receiver.
     */
    private BroadcastMessageListener mLogoutReceiver = new BroadcastMessageListener("UILoginLogout", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage msg) {
			UIUploadFileSelect.this.finish();
		}
	};
	
    private BroadcastMessageListener mApplicationExitReceiver = new BroadcastMessageListener("ApplicationExit", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage msg) {
			UIUploadFileSelect.this.finish();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		// When this check reports true, setup stops before the layout, the list and the receiver
		// exist.
		if (CommonFun.isMemoryLeakStatus(this)) return;

		DataStore.getLangaugeList().setLocale(mActivity, 0);
		
		setContentView(R.layout.ui_upload_file_select);

		myPath = (TextView) findViewById(R.id.path);
		context = this;
		lv = (ListView) findViewById(R.id.list);
		item = new ArrayList<String>();

		findViewById(R.id.rootimgbtn).setOnClickListener(this);
		findViewById(R.id.upimgbtn).setOnClickListener(this);
		findViewById(R.id.filelist).setOnClickListener(this);
		findViewById(R.id.okcall).setOnClickListener(this);
		
		// Lists the root before the receiver starts, so the screen is filled even if registering
		// fails.
		getDir(root);

		// Any exception here is swallowed, which leaves mMessageReceiver null or not started;
		// onDestroy checks for null before stopping it.
		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutReceiver);
			mMessageReceiver.addListener(mApplicationExitReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) { }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		Log.i(Tag, "onStop ");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		if (mMessageReceiver != null) {
			// Stops the broadcasts started in onCreate so no listener runs after the activity is
			// gone.
			mMessageReceiver.stopReceive();
		}
		
		super.onDestroy();
	}
	

	/**
	 * Clears and refills path and arItem in the same order, so index i in both names the same
	 * entry, then builds a new adapter over arItem.
	 */
	private void getDir(String dirPath) {
		try {
			myPath.setText("" + dirPath);
			savePath = dirPath;

			if (arItem != null && path != null) {
				path.clear();
				arItem.clear();
			} else {
				path = new ArrayList<String>();
				arItem = new ArrayList<MyItem>();
			}

			file = new File(dirPath);
			// listFiles returns null for a directory that cannot be listed; the sort then throws,
			// and the catch leaves both lists cleared with the old adapter still attached.
			File[] files = file.listFiles();
			Arrays.sort(files);

			for (int i = 0; i < files.length; i++) {

				File m = files[i];
				String dir = "";
				// Directories get a trailing "/", which getView later uses to hide the checkbox
				// and size.
				if (m.isDirectory())
					dir = m.getName() + "/";
				else
					dir = m.getName();

				path.add(m.getPath());
				
				arItem.add(new MyItem(dir, m.lastModified(), m.length()));
			}

			upimgbtn = (Button) findViewById(R.id.upimgbtn);

			// Replaces the activity listener set in onCreate; the lambda captures dirPath, the
			// directory being shown, and file, whose parent is the target.
			upimgbtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (!dirPath.equals(root))
						getDir(file.getParent());
				}
			});
			adapter = new MyListAdapter(mActivity, R.layout.file_row_custom, arItem);
			lv.setAdapter(adapter);
			lv.setDividerHeight(1);
		    lv.setItemsCanFocus(false);
		    // The list allows several rows to be checked at once.
		    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} catch (Exception e) {
		}
		return;
	}

	public class MyItem {
		String PATH;
		Long DATE;
		Long SIZE;

		public MyItem(String path, Long date, Long size) {
			PATH = path;
			DATE = date;
			SIZE = size;
		}
	}

	/**
	 * Builds two lines such as "ImageLength : 1200\nImageWidth : 1600\n"; a tag the file lacks
	 * appears as "null".
	 */
	private String getExif(ExifInterface exif) {
		String myAttribute = "";
		myAttribute += getTagString("ImageLength", exif);
		myAttribute += getTagString("ImageWidth", exif);
		return myAttribute;
	}

	private String getTagString(String tag, ExifInterface exif) {
		return (tag + " : " + exif.getAttribute(tag) + "\n");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			jpgDialog = new Dialog(this);
			jpgDialog.setContentView(R.layout.file_jpgview);
			exifText = (TextView) jpgDialog.findViewById(R.id.text);
			bmImage = (ImageView) jpgDialog.findViewById(R.id.image);
			bmOptions = new BitmapFactory.Options();
            // A sample size of 2 decodes the preview at half width and half height, a quarter of
            // the pixels.
            bmOptions.inSampleSize = 2;

			Button okdialogbutton = (Button) jpgDialog.findViewById(R.id.okdialogbutton);
			okdialogbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jpgDialog.dismiss();
				}
			});
			return jpgDialog;
		}
		return jpgDialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Log.i(Tag, "onPrepareDialog Called");
		switch(id) {
		case 0:
            dialog.setTitle("[" + filename + "]");
            exifText.setText(exifAttribute);
            // Reads the tapped file from the current directory using the filename the row click
            // stored just before showDialog.
            Bitmap bitmap = BitmapFactory.decodeFile(savePath + "/" + filename, bmOptions);
            bmImage.setImageBitmap(bitmap);
            break;
		}
	}

	/**
	 * Puts a loading placeholder that weakly refers to the new task into the view before starting
	 * it, so a later request on the same view replaces the placeholder and the older task's result
	 * is dropped.
	 */
	public void download(String url, ImageView imageView) {
		BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
		DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task, context);
		imageView.setImageDrawable(downloadedDrawable);
		// doInBackground reads only the first parameter.
		task.execute(new String[] { url, "dd" });
	}

	/**
	 * Returns false when the view is already loading this exact url; a different pending url is
	 * cancelled and true is returned.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;

			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for a null view, for any drawable that is not a placeholder, or when the task
	 * has been garbage-collected.
	 */
	private static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		/**
		 * Weak so a finished task does not keep a scrolled-away row or the activity alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// A cancelled task still reaches this method in this design, so its bitmap is dropped.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				// Only the task still named by the view's placeholder may set the image; a reused
				// row whose placeholder now points to a newer task keeps that one, and a collected
				// view gives null, which never equals this.
				if (this == bitmapDownloaderTask) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Despite the name, url is a local file path; the result is null when decoding fails or any
	 * exception is swallowed.
	 */
	static Bitmap downloadBitmap(String url) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 8;
			// With bounds-only decoding no pixels are loaded; only outWidth and outHeight are
			// filled, and bm stays null.
			o.inJustDecodeBounds = true;
			bm = BitmapFactory.decodeFile(url, o);

			int width = o.outHeight;
			int height = o.outWidth;

			// Pick a power-of-two sample size that brings the longer side near 300px
			if (width * height >= 300 * 300) {
				final int REQUIRED_SIZE = 300;
				int scale = Math.max(width, height);
				double mScale = (double) REQUIRED_SIZE / (double) scale;
				int integerSqrt = (int) Math.round(Math.log(mScale) / Math.log(0.5));
				o.inSampleSize = (int) Math.pow(2, integerSqrt);
			}
			o.inJustDecodeBounds = false;
			File f = new File(url);

			if (f.isDirectory()) {
				bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ex_list_img);
			} else {
				// With no dot, lastIndexOf gives -1, so ext becomes the whole name.
				String ext = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length());
				if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png")) {
					bm = BitmapFactory.decodeFile(url, o);
				} else {
					// Files other than jpg and png get a fixed generic icon.
					bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ex_list_img3);
				}
			}

		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Shows the loading image while holding the task weakly, so the view can find its pending task
	 * without keeping the task alive.
	 */
	static class DownloadedDrawable extends BitmapDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask, Context context) {
			super(BitmapFactory.decodeResource(context.getResources(), R.drawable.txt_loading));
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	public class ImageDownloader {
		public void download(String url, ImageView imageView) {
			BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
			task.execute(new String[] { url });
		}
	}

	class MyListAdapter extends ArrayAdapter<MyItem> {

		Bitmap bm;
		Drawable drawable;

		public MyListAdapter(Context context, int textViewResourceId, ArrayList<MyItem> icons) {
			super(context, textViewResourceId, icons);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			try {
				// The holder caches the row's child views so a reused row skips the findViewById
				// calls.
				final ViewHolder holder;
				
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.file_row_custom, null);
					
					holder = new ViewHolder();
					holder.relative = (RelativeLayout) v.findViewById(R.id.relative);
					holder.img = (ImageView) v.findViewById(R.id.image);
					holder.pathT = (TextView) v.findViewById(R.id.path);
					holder.date = (TextView) v.findViewById(R.id.date);
					holder.size = (TextView) v.findViewById(R.id.size);
					holder.check = (CheckBox) v.findViewById(R.id.check);
					
					v.setTag(holder);
				} else {
					holder = (ViewHolder) v.getTag();
				}
				final String filePath = path.get(position);

				// The listener is replaced before setChecked below, so restoring the state fires
				// the new listener; that call adds or removes nothing because the path is already
				// in or already out of item.
				holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						switch (buttonView.getId()) {
						case R.id.check:
							if (isChecked) {
								// Adding only when absent keeps item free of duplicates, so
								// CheckItemReturn finds at most one match.
								if (!CheckItem("/mnt" + filePath))
						    		item.add("/mnt" + filePath);
							} else {
								if (CheckItem("/mnt" + filePath))
									CheckItemReturn("/mnt" + filePath);
							}
							break;
						}
					}
				});

				if (CheckItem("/mnt" + filePath)) {
					holder.check.setChecked(true);
				} else {
					holder.check.setChecked(false);
				}

				// Started for every bind; a reused row's earlier placeholder is replaced, so its
				// older task will not set this row's image.
				download(filePath, holder.img);

				holder.pathT.setText(arItem.get(position).PATH);
				Date date = new Date(arItem.get(position).DATE);

				holder.date.setText(date.toLocaleString());

				// The trailing "/" added in getDir marks a directory, which cannot be selected and
				// has no size shown.
				if (arItem.get(position).PATH.endsWith("/")) {
					holder.check.setVisibility(View.GONE);
					holder.size.setVisibility(View.GONE);
				} else {
					holder.check.setVisibility(View.VISIBLE);
					holder.size.setVisibility(View.VISIBLE);
					
					holder.size.setText(printSize(arItem.get(position).SIZE));
				}
			
				holder.relative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						File file = new File (filePath);

						if (file.isDirectory()) {
							if (file.canRead())
								getDir(filePath);
							else
								Toast.makeText(mActivity, "No File " , 0).show();
						} else {
							exifAttribute = null;
							filename = file.getName();
							String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length());

							// Only .jpg files open the preview; other files do nothing on tap and
							// are selected through the checkbox.
							if (ext.equalsIgnoreCase("jpg")) {
								try {
									// An unreadable EXIF block leaves exifAttribute null, and the
									// dialog still opens.
									ExifInterface exif = new ExifInterface(file.toString());
									exifAttribute = getExif(exif);
								} catch (IOException e) {
								}
								jpgFile = file;
								showDialog(JPG_DIALOG_ID);
							}
						}
					}
				});
				
			} catch (Exception e) {
			}
			return v;
		}
	}
	
	public static class ViewHolder {
        public RelativeLayout relative;
        public TextView pathT, date, size;
        public ImageView img;
        public CheckBox check;
	}
		
	// Whether the path is already in the selection list
	public boolean CheckItem (String itemName) {
		// Linear scan with equals; used both to guard adds and to restore checkbox state while
		// binding rows.
		int i, size;

		size = item.size();

		for (i = 0; i < size; i++) {
			if (((String) item.get(i)).equals(itemName))
				return true;
		}
		return false;
	}
	
	// Removes the path from the selection list
	public void CheckItemReturn(String itemName) {
		// Removes in place while moving forward; because adds skip duplicates, at most one entry
		// matches.
		for (int i = 0; i < item.size(); i++) {
			if (((String) item.get(i)).equals(itemName)) {
				item.remove(i);
			}
		}
	}

	//키 이벤트를 처리하는 부분
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//뒤로가기 버튼을 눌렀을 시 
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// savePath and file both describe the shown directory, so going up lists file's parent
			// until root is reached.
			if (!savePath.equals(root)) {
			    getDir(file.getParent());
			} else {
				AlertDialog.Builder confrimAlert = new AlertDialog.Builder(this);
				
				confrimAlert.setTitle(getResources().getString(R.string.Information));
				confrimAlert.setMessage(getResources().getString(R.string.Upload_QuitFileExploreConfirm));
				confrimAlert.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	UIUploadFileSelect.this.finish();
                    }
                });
		    	confrimAlert.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
			    		dialog.dismiss();
					}
		    	});
		    	AlertDialog alertDialog = confrimAlert.create();
		    	alertDialog.show();
			}

			// Back is consumed here in both branches, so the default finish never runs for it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filelist :
			try {
				// With nothing selected a warning is shown; otherwise the selected paths are
				// listed, and tapping one shows it in a toast.
				if (item.size() == 0) {
					AlertDialog.Builder ad = new AlertDialog.Builder(UIUploadFileSelect.this);
					ad.setIcon(R.drawable.pop_warning);
					ad.setTitle(getString(R.string.Information));
					ad.setMessage(getString(R.string.Upload_PleaseSelectFile));
		        	ad.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() 
		        	{
		            	@Override
		            	public void onClick(DialogInterface dialog, int which)
						{
		            	}
		        	});
	                ad.create().show();				}
				else {
					CharSequence[] array = new CharSequence[item.size()];
					for (int i = 0; i < item.size(); i++) {
						array[i] = (CharSequence) item.get(i);
					}
					new AlertDialog.Builder(UIUploadFileSelect.this).setItems(array, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(mActivity, (String) item.get(which), 0).show();
						}
					}).show();
				}
			} catch (Exception e) {
				Log.e(Tag, "" + e);
			}
			break;
		case R.id.rootimgbtn :
			getDir(root);
			break;
		case R.id.okcall :
			Toast.makeText(context, getResources().getString(R.string.Upload_WaitingSendFile), Toast.LENGTH_SHORT).show();

			// The selected paths go back on the intent that started this screen, under the key
			// "filenames".
			Intent intent = getIntent();
			intent.putStringArrayListExtra("filenames", item);
			setResult(Activity.RESULT_OK, intent);
			UIUploadFileSelect.this.finish();

			break;
		}
	}

    /**
     * Byte Convert
     */
    public static String printSize(long length) {
        String ret = null;
        
        try {
	        double filesize = 1024 * 1024;
	
	        if (length >= filesize) {
	            ret = String.format("%.1f MB", (length / (double) filesize));
	        } else if (length >= 1024) {
	            ret = String.format("%.1f KB", (length / (double) 1024));
	        } else {
	            ret = String.format("%d bytes", length);
	        }
        } catch (Exception e) {
        	Log.e(Tag, e.getLocalizedMessage());
        	
            ret = String.format("%d bytes", length);
        }

        return ret;
    }
}
