/*
 * Uploads one or more local files one after another and shows each file's path, size, upload
 * percentage and state in a list. onCreate reads the paths from the launching intent, builds one
 * FileUploadItem row per path and starts a FileUploadThread for the first file. Each task's
 * onPostExecute starts the task for the next file, so only one upload runs at a time. The shared
 * nowNum index links the running task to its row. When every file succeeds, the per-file results
 * are joined into one bracketed, comma-separated string and returned as the "upload_result" extra
 * with RESULT_OK. Logout or application-exit broadcasts, a failed upload, or a confirmed back
 * press finish the activity early.
 */
package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfoList;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIUploadProcessList extends BaseActivity {


    private static final String Tag = "UIFileUploadList";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_CANCEL = 3;
    public static final int RESULT_NOT_FOUND = 4;
    ListView mListView;
    ArrayList<FileUploadItem> mUploadFileList;
    MyListAdapter adapter;
    private Activity mContext;

    /**
     * Index of the file being uploaded. onPreExecute and onPostExecute read it, FileUploader
     * receives it as the upload index, and it advances only after a successful upload.
     */
    public int nowNum = 0;
    private String filename = "";

    /**
     * Collects the per-file upload results. The first result is prefixed with "[", later ones with
     * ",", and "]" closes the string after the last file, so results a and b become "[a,b]".
     */
    StringBuilder mUploadFileInfoList = new StringBuilder();

    /**
     * Holds the task that is currently running so the back-press dialog can cancel it. It is
     * replaced each time the next file's task starts.
     */
    private AsyncTask<String, Integer, String> uploadTask;

    private TextView mTitleLeftText;
    private TextView mTitleRightText;

    private BroadcastMessageReceiver mMessageReceiver = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Closes this screen when the logout broadcast arrives. The listener is registered with the
     * receiver in onCreate.
     */
    private BroadcastMessageListener mLogoutReceiver = new BroadcastMessageListener("UILoginLogout", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage msg) {
           UIUploadProcessList.this.finish();
        }
    };

    /**
     * Closes this screen when the application-exit broadcast arrives.
     */
    private BroadcastMessageListener mApplicationExitReceiver = new BroadcastMessageListener("ApplicationExit", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage msg) {
           UIUploadProcessList.this.finish();
        }
    };

    /**
     * Bound to the thread that creates the activity, so notifyDataSetChanged runs there. Code 1001
     * (sent after a successful upload) only adds a log line, and any message refreshes the list,
     * including the 0 sent from onPreExecute.
     */
    private final Handler SetDataHandler = new Handler() {
        public void handleMessage(Message msg) {

            // 1001: upload complete
            if (msg.what == 1001) {
                Log.d(Tag, "handleMessage Const.MSG.UPLOAD_COMPLETE :: ");
            }

            adapter.notifyDataSetChanged();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // When this check is true, onCreate returns before the layout is set and before any upload
        // starts.
        if ( CommonFun.isMemoryLeakStatus( this ) )
        {
           return;
        }
               DataStore.getLangaugeList().setLocale(mActivity, 0);
        mContext = this;

        // Errors while registering the broadcast listeners are swallowed. The screen then does not
        // close on logout or exit, but uploading still proceeds.
        try {
            mMessageReceiver = new BroadcastMessageReceiver(mActivity);
            mMessageReceiver.addListener(mLogoutReceiver);
            mMessageReceiver.addListener(mApplicationExitReceiver);
            mMessageReceiver.startReceive();
        }catch (Exception e){

        }

        // The screen follows the orientation of the activity beneath it in the stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        setContentView(R.layout.ui_upload_process_list);

        Log.e(Tag, "==============================================");
        Log.e(Tag, "============ FIle Upload  ====================");
        Log.e(Tag, "==============================================");

        mTitleLeftText = (TextView) findViewById(R.id.title_left_text);
        mTitleRightText = (TextView) findViewById(R.id.title_right_text);

        ArrayList<String> arrFilePathList = new ArrayList<String>();
        mUploadFileList = new ArrayList<FileUploadItem>();

        try {
            // A single "filename" extra takes precedence over the "filenames" list. If both are
            // absent, size() is called on a null list and the exception is caught below, leaving
            // the upload list empty.
            filename = getIntent().getStringExtra("filename");
            if (filename == null) {

                arrFilePathList = getIntent().getStringArrayListExtra("filenames");

                for (int i = 0; i < arrFilePathList.size(); i++) {
                }

            } else {
                arrFilePathList.add(filename);
            }

            for (int i = 0; i < arrFilePathList.size(); i++) {
                File f = new File(arrFilePathList.get(i));
                // Each row starts in the waiting state with the size read from File.length(),
                // which is 0 for a path that does not exist.
                mUploadFileList.add(new FileUploadItem(arrFilePathList.get(i), getResources().getString(R.string.Upload_Waiting), f.length()));
                Log.e(Tag, "Add List : " + arrFilePathList.get(i) + ":\ub300\uae30\uc911:" + f.length());

            }
            // The title shows the label followed by the number of files, for example the label
            // plus "3" for three paths.
            mTitleRightText.setText(getResources().getString(R.string.Upload_FileQty)+ arrFilePathList.size());
        } catch (Exception e) {
            Log.e(Tag, "" + e);
        }



        mListView = (ListView) findViewById(R.id.list);

        adapter = new MyListAdapter(mActivity, R.layout.file_down_custom, mUploadFileList);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(1);
        mListView.setItemsCanFocus(false);

        // At least one path must have been loaded here, because get(0) on an empty list throws
        // outside the try block.
        String strtPath = mUploadFileList.get(0).PATH;

        Log.e(Tag, "==============================================");
        Log.e(Tag, "============ check URL + " + strtPath + " ");
        Log.e(Tag, "==============================================");

        // Only the first upload starts here; each later one is started from onPostExecute.
        // onPreExecute runs inside execute, where nowNum already holds its initial 0.
        uploadTask = new FileUploadThread();
        uploadTask.execute(strtPath);
        nowNum = 0;


    }

    protected void onStop() {
        Log.i(Tag, "onStop ");

        super.onStop();
    }

    protected void onDestroy() {
        // Stops broadcast delivery so the listeners no longer call finish once the activity is
        // being destroyed.
        if ( mMessageReceiver != null ) {
            mMessageReceiver.stopReceive();
        }

        super.onDestroy();

    }

    /**
     * Asks for confirmation before stopping. Yes cancels the running upload and finishes with
     * RESULT_OK and the launching intent, which carries no "upload_result" extra. No only closes
     * the dialog.
     */
    public void onBackPressed() {
        try {
            new AlertDialog.Builder(mActivity).setIcon(R.drawable.pop_confirm)
                    .setTitle(getResources().getString(R.string.Information))
                    .setMessage(getResources().getString(R.string.Upload_StopUploadConfirm))
                    .setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                if(uploadTask != null) {
                                    // cancel(true) may interrupt the background upload. The task's
                                    // onCancelled then also calls finish.
                                    uploadTask.cancel(true);
                                }
                                dialog.dismiss();

                                try {

                                    Intent intent = getIntent();

                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } catch (Exception e) {
                                    Log.e(Tag, e.getLocalizedMessage());
                                }




                            } catch (Exception e) {
                                Log.e(Tag, e.getLocalizedMessage());
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();


        } catch (Exception e) {

        }
    }

    /**
     * Formats a byte count using 1024-based thresholds: 512 gives "512 bytes", 1536 gives "1.5
     * KB", and 2097152 gives "2.0 MB". String.format uses the default locale, so the decimal
     * separator can vary.
     */
    public static String printSize(int size) {
        try {


            if (size >= 1024 * 1024) {

                return String.format("%.1f MB", (double)size / (1024 * 1024));
            }
            if (size >= 1024) {
                 return String.format("%.1f KB", (double)size / 1024);
            }

        } catch (Exception e) {
            Log.e(Tag, e.getLocalizedMessage());
        }
        return String.format("%d bytes", size);
    }

    /**
     * Same thresholds and formats as the int version, for long byte counts.
     */
    public static String printSize(long size) {
        try {


            if (size >= 1024 * 1024) {
                return String.format("%.1f MB", (double)size / (1024 * 1024));
            }
            if (size >= 1024) {
                return String.format("%.1f KB", (double)size / 1024);
            }

        } catch (Exception e) {
            Log.e(Tag, e.getLocalizedMessage());
        }
        return String.format("%d bytes", size);
    }


    /**
     * Builds rows by position from the activity's mUploadFileList, the same list handed to the
     * super constructor. notifyDataSetChanged and invalidateViews therefore show state and
     * percentage changes made directly on its items.
     */
    class MyListAdapter extends ArrayAdapter<FileUploadItem> {
        Activity context;
        LayoutInflater mInflater;
        Bitmap bitmap;
        Drawable drawable;

        public MyListAdapter(Context context, int textViewResourceId, ArrayList<FileUploadItem> object) {
            super(context, textViewResourceId, object);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                ViewHolderS vh;
                // Inflates a row and caches its child views in a ViewHolderS the first time.
                // Recycled rows reuse the holder stored in the view's tag.
                if (convertView == null) {
                    vh = new ViewHolderS();
                    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = mInflater.inflate(R.layout.file_down_custom, null);

                    vh.relative = (RelativeLayout) convertView.findViewById(R.id.relative);
                    vh.img = (ImageView) convertView.findViewById(R.id.image);
                    vh.pathT = (TextView) convertView.findViewById(R.id.path);
                    vh.date = (TextView) convertView.findViewById(R.id.date);
                    vh.size = (TextView) convertView.findViewById(R.id.size);
                    vh.state = (TextView) convertView.findViewById(R.id.state);



                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderS) convertView.getTag();
                }

                // The date column is always blanked. The size column joins the formatted size with
                // the current percentage, for example "1.5 KB (40%)".
                vh.pathT.setText(mUploadFileList.get(position).PATH);
                vh.date.setText("");
                vh.size.setText(printSize(mUploadFileList.get(position).SIZE) + " (" + mUploadFileList.get(position).PER_DOWNLOAD + "%)");
                vh.state.setText(mUploadFileList.get(position).STATE);

                // A click on the row does nothing. The long-click handler returns false, leaving
                // the event unconsumed.
                vh.relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                vh.relative.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });


            } catch (Exception e) {
            }
            return convertView;
        }


    }

    /**
     * Uploads a single file in the background and, on the main thread, either records failure and
     * closes the screen or records success and moves on to the next file. A fresh instance is
     * created for each file.
     */
    private class FileUploadThread extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... path) {
            String sURL = "";
            File file = new File(path[0]);

            // Only consulted when the groupware version is below 6, to decide between the email
            // upload endpoint and the default one.
            String moduleName = PropertyDataStore.getInstance().findProperty("MODULE_NAME","");

            Log.d(Tag, "MyAppInfo.NC().uploadFileModuleName filebox");

            DataStore.LoginUser loginUser = DataStore.getLoginUser();
            DataStore.Company cmp = DataStore.findCompany(loginUser.getUser().getCmpID());

            Log.d(Tag, "strEmailUrl  : " + loginUser.getMobileMailURL());

            MsgrServerInfoList serverList = DataStore.getMsgrServerInfoList();

            String strCompanyURL = "";

            // Chooses the host by groupware version: 6.0 or higher uses the login user's company
            // mobile URL, and anything lower uses the URL from the user's company record.
            if(serverList.getFloatGwVer() >= 6.0f)
            {
                strCompanyURL = loginUser.getCompanyMobileUrl();
            }
            else
            {
                strCompanyURL = cmp.getCompanyURL();
            }

            // Chooses the endpoint: 7.0 or higher uses moblAppsUpload. From 6.0 up to 7.0 it uses
            // nfuUpload, so 6.5 gives HTTP_TYPE + company URL + Port + "/ekp/nfuUpload". Below 6.0
            // it uses the mobile-domain PHP script with the user's email for the "email" module,
            // otherwise nfuUpload.
            if(serverList.getFloatGwVer() >= 7.0f)
            {
                sURL = String.format("%s%s%s/ekp/service/file/moblAppsUpload", DataStore.URL.HTTP_TYPE, strCompanyURL, DataStore.URL.Port);
            }
            else if(serverList.getFloatGwVer() >= 6.0f && serverList.getFloatGwVer() < 7.0f)
            {
                sURL = String.format("%s%s%s/ekp/nfuUpload", DataStore.URL.HTTP_TYPE, strCompanyURL, DataStore.URL.Port);
            }
            else
            {
                if (moduleName.equals("email")) {
                    String strUserEmailName = loginUser.getUserID() + "@" + cmp.getCompanyURL();
                    sURL = String.format("%s%s%s/module/uploadfile.php?useremail=%s", DataStore.URL.HTTP_TYPE, DataStore.MobileDomain, DataStore.URL.Port, strUserEmailName);
                } else {
                    sURL = String.format("%s%s%s/ekp/nfuUpload", DataStore.URL.HTTP_TYPE, strCompanyURL, DataStore.URL.Port);

                }
            }

            Log.d(Tag, "FileUploadThread  :: sURL " + sURL);

            // nowNum is passed as the upload index and comes back as uploadIndex in the progress
            // callback, so progress lands on the matching row.
            FileUploader fu = new FileUploader(mActivity, sURL, nowNum);

            fu.SetOnUploadProcessListener(new OnUploadProcessListener() {    @Override
                public void onUploadStatus(final int uploadIndex, final int nPercent) {
                    // The progress callback may arrive off the main thread, so the row update and
                    // list redraw are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mUploadFileList.get(uploadIndex).PER_DOWNLOAD = nPercent;
                            mListView.invalidateViews();
                        }
                    });
                }
            });

            // The string returned by sendFile goes to onPostExecute, where null and "FAIL" are
            // treated as failures and any other value is kept as that file's result.
            String uploadFileInfo = fu.sendFile(file);

            return uploadFileInfo;
        }


        protected void onPostExecute(String result) {
            // A null result shows a toast and closes the screen without setting any result.
            if (result == null) {

                Toast.makeText(mActivity, "result is null", Toast.LENGTH_LONG).show();
                finish();
            } else {
                // On "FAIL" the current row is marked with the error text and the screen closes,
                // so the remaining files are not uploaded.
                if (result.equals("FAIL")) {
                    mUploadFileList.get(nowNum).STATE = getString(R.string.Upload_Error_99);
                    Toast.makeText(mActivity, getString(R.string.Upload_Error_99), Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    mUploadFileList.get(nowNum).STATE = getString(R.string.Upload_SendComplete);

                    Message msg = SetDataHandler.obtainMessage(1001);
                    SetDataHandler.sendMessage(msg);

                    // The first result opens the bracket and later ones are comma-separated.
                    if (nowNum == 0) {
                        mUploadFileInfoList.append("[" + result);
                    } else {
                        mUploadFileInfoList.append("," + result);
                    }

                    // After the increment, nowNum equal to the list size means the last file has
                    // finished. With two files, the second success moves nowNum from 1 to 2.
                    nowNum++;
                    if (nowNum == mUploadFileList.size()) {
                        Log.e(Tag, "==============================================");
                        Log.e(Tag, "============ UpLoad Complete   ===============");
                        Log.e(Tag, "==============================================");

                        mUploadFileInfoList.append("]");

                        Log.d(Tag, "handleMessage Const.MSG.nowNum==arItem.size() " + mUploadFileInfoList.toString());

                        Intent intent = new Intent();
                        intent.putExtra("upload_result", mUploadFileInfoList.toString());

                        setResult(RESULT_OK, intent);

                        finish();
                    } else {
                        // Starts the task for the next file. Its onPreExecute marks that row as
                        // sending.
                        String strtPath2 = mUploadFileList.get(nowNum).PATH;
                        uploadTask = new FileUploadThread();
                        uploadTask.execute(strtPath2);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Marks the current row as sending and asks the handler to redraw the list.
            mUploadFileList.get(nowNum).STATE = getString(R.string.Upload_Sending);
            SetDataHandler.sendEmptyMessage(0);
        }

        @Override
        protected void onCancelled() {
            try {
                Log.d(Tag, "onCancelled");
               finish();
            } catch (Exception e) {
                Log.e(Tag, e.getLocalizedMessage());
            }
            super.onCancelled();
        }
    }


    /**
     * Caches a row's child views so getView skips repeated findViewById lookups on recycled rows.
     */
    public static class ViewHolderS {
        public RelativeLayout relative;
        public TextView pathT;
        public TextView date;
        public TextView size;
        public ImageView img;
        public TextView state;
    }
}
