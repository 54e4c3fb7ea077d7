/*
 * Downloads a list of files one after another on Android, each in its own AsyncTask, and reports
 * each step through a listener. startFileDownload resets the shared index and starts the first
 * task. Each task reads the item at downloadIndex and streams it to disk; when it finishes, it
 * marks the item and starts the next task, so only one download runs at a time. The list, index
 * and listener are shared by all chained tasks, and the static cancel flag is shared by every
 * manager.
 */
package kr.co.cyvotec.naonmsgr.filedownload;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FileDownloadManager {

    static final String Tag = "FileDownloadManager";
    /**
     * Static, so setting it stops downloads in every manager instance; it is checked on each read
     * chunk and again before the next file is chained.
     */
    public static boolean isCanceled = false;
    Context mContext;
    private OnFileDownloadListener mOnFileDownloadListener;
    private ArrayList<FileDownloadItem> mDownloadList;
    /**
     * Position in mDownloadList of the file the current task handles; it is reset by
     * startFileDownload and advanced only in onPostExecute.
     */
    private int downloadIndex = 0;
    private String mSaveDirPath;

    /**
     * State codes passed as the first argument of onDownloadStatus.
     */
    public static final int DOWNLOADING = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int COMPLETE = 3;
    public static final int FAILED = 4;


    public FileDownloadManager(Context context){
        mContext = context;
    }

    public void setSaveDirPath(String path){
        mSaveDirPath = path;
    }
    public String getSaveDirPath(){
        return mSaveDirPath;
    }
    /**
     * Every task stage calls the listener without a null check, so it must be set before
     * startFileDownload.
     */
    public void setOnFileDownloadListener(OnFileDownloadListener listener){
        mOnFileDownloadListener = listener;
    }

    /**
     * The caller's list is kept by reference, and each item's isDownloadSuccess is written back
     * into it as files finish.
     */
    public void startFileDownload(ArrayList<FileDownloadItem> list){
        mDownloadList = list;
        downloadIndex = 0;

        // doInBackground ignores the three string arguments and reads its work from downloadIndex.
        new DownLoadTask().execute("", "", "");
        isCanceled = false;
    }


    class DownLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... urls) {
            InputStream input = null;
            FileOutputStream output = null;
            String result = "FAIL";

            // A null list yields null, which onPostExecute reports as FAILED without starting
            // another task.
            if(mDownloadList == null){
                return null;
            }

            Log.d(Tag, "----------------------------------------------------------");

            FileDownloadItem item = mDownloadList.get(downloadIndex);
            String fileUrl = item.fileUrl;
            // The saved path is the item's fileName under its fileDownloadPath; neither the URL
            // nor the extension affects it.
            String saveFilePath = item.fileDownloadPath + "/" + item.fileName;
            String extention = item.extention;

            Log.d(Tag, "<< DownLoadTask fileUrl : " + fileUrl);
            Log.d(Tag, "<< DownLoadTask saveFilePath : " + saveFilePath);
            Log.d(Tag, "<< DownLoadTask extention : " + extention);

            File dir = new File(item.fileDownloadPath);
            if(!dir.exists()){
                dir.mkdirs();
            }

            try {
                // Rejects names that resolve outside the download folder, such as a fileName of
                // ../x. The thrown FileNotFoundException is caught below, and the item ends as
                // FAIL.
                if (!isInsideDir(new File(item.fileDownloadPath + "/"), new File(saveFilePath))) {
                    throw new FileNotFoundException(saveFilePath);
                }
                output = new FileOutputStream(saveFilePath);
                URL url = new URL(fileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // Size in bytes reported by the server, used as the denominator of the progress
                // percentage.
                int lenghtOfFile = connection.getContentLength();
                long total = 0;
                int count = 0;
                input = connection.getInputStream();
                byte data[] = new byte[4096];

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // On cancel, the listener hears onDownloadCanceled from this background thread
                    // and the item returns FAIL; the finally block still closes both streams.
                    if(isCanceled){
                        mOnFileDownloadListener.onDownloadCanceled(downloadIndex);
                        return result;
                    }

                    // total is a long, so the product does not overflow int; for example, 2048 of
                    // 8192 bytes gives 2048*100/8192 = 25.
                    int percent = (int) (total * 100 / lenghtOfFile);
                    Log.d(Tag, "<< total/count/lenghtOfFile/percent : " + total + "/" + count + "/" + lenghtOfFile + "/" + percent);
                    // Sent as text because the task's progress type is String; onProgressUpdate
                    // parses it back.
                    publishProgress("" + percent);

                    output.write(data, 0, count);
                }
                System.gc();
                result = "SUCCESS";


            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }finally {
                // Closes both streams whether the copy finished, failed or returned early on
                // cancel.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e0) {
                    e0.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Compares canonical paths, which resolve .. and symbolic links. The added trailing
         * separator keeps a sibling such as /a/bc from matching base /a/b.
         */
        private boolean isInsideDir(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(s == null) {
                mOnFileDownloadListener.onDownloadStatus(FAILED, downloadIndex, 0);
                return;
            }

            // Every non-null result, success or failure, reports END and records the outcome on
            // the item before moving on.
            mOnFileDownloadListener.onDownloadStatus(END, downloadIndex, 0);

            if(s.equals("SUCCESS")){
                mDownloadList.get(downloadIndex).isDownloadSuccess = true;
            }
            else{
                mDownloadList.get(downloadIndex).isDownloadSuccess = false;
            }

            // Moves to the next item and starts a fresh task, since an AsyncTask instance runs
            // only once. It stops with COMPLETE after the last item or once canceled; when all
            // items ran, the reported index equals the list size.
            downloadIndex++;
            if(downloadIndex >= mDownloadList.size() || isCanceled){
                mOnFileDownloadListener.onDownloadStatus(COMPLETE, downloadIndex, 0);
                return;
            }

            new DownLoadTask().execute("", "", "");

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Reports the percent for the item at downloadIndex on the UI thread.
            int percent = Integer.parseInt(values[0]);
            mOnFileDownloadListener.onDownloadStatus(DOWNLOADING, downloadIndex, percent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before each file's download, so every item gets a START.
            mOnFileDownloadListener.onDownloadStatus(START, downloadIndex, 0);
        }
    }

}
