/*
 * Downloads a list of files one after another over HTTP GET, saving each into its item's folder
 * and reporting every step through a listener. startFileDownload stores the list and starts a
 * DownLoadTask for the item at downloadIndex. Each task's onPostExecute records the result on the
 * item, advances the index and starts the next task until the list runs out. The listener is
 * called at every step, so it must be set before starting. The cancel flag is static, so every
 * manager instance shares it.
 */
package kr.co.cyvotec.network.filedownload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import kr.co.cyvotec.util.ThreadedAsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadManager {
	
	
	final static String Tag = "FileDownloadManager";
	
	/**
	 * Result strings from doInBackground; onPostExecute compares against Success to set
	 * isDownloadSuccess.
	 */
	final static String Success = "Success";
	final static String Fail = "Fail";
	
	/**
	 * Status codes for onDownloadStatus: START before a file, DOWNLOADING with a percent, END
	 * after a Success or Fail result, COMPLETE after the last item, FAILED when the task returns
	 * null.
	 */
	public final static int DOWNLOADING = 0;
	public final static int START 		= 1;
	public final static int END			= 2;
	public final static int COMPLETE 	= 3;
	public final static int FAILED 		= 4;
	
	/**
	 * Static, so setting it stops the running download of any manager; it is checked after each
	 * block read.
	 */
	public static boolean isCanceled = false;
	
	/**
	 * Sent as the Cookie header of every request.
	 */
	String serverCookie;
	
	/**
	 * Item the current task works on; every task callback reads it and only onPostExecute advances
	 * it.
	 */
	private int downloadIndex = 0;
	
	private ArrayList<FileDownloadItem> mDownloadList;
	
	private OnFileDownloadListener mOnFileDownloadListener;
	
	Context mContext; 
	
	
	/**
	 * Only stored and returned here; downloads use each item's fileDownloadPath instead.
	 */
	private String mSaveDirPath;

	public FileDownloadManager(Context context){
		mContext = context;
	}

	public void setSaveDirPath(String saveDirPath){
		mSaveDirPath = saveDirPath;
	}

	public String getSaveDirPath(){
		return mSaveDirPath;
	}
	
	public void setOnFileDownloadListener(OnFileDownloadListener listener){
		mOnFileDownloadListener = listener;
	}
	
	public void startFileDownload(ArrayList<FileDownloadItem> downloadList) {
		mDownloadList = downloadList;
		
		// Restarts at the first item of the new list.
		downloadIndex = 0;
		new DownLoadTask().executeStart(new String[]{"", "", ""});
		// Clears an earlier cancellation so it does not stop this batch.
		isCanceled = false;
	}
	
	public String getServerCookie() {
		return serverCookie;
	}

	public void setServerCookie(String mServerCookie) {
		this.serverCookie = mServerCookie;
	}

	class DownLoadTask extends ThreadedAsyncTask<String, String, String> {
		
		/**
		 * Both paths are resolved canonically before comparing, so ".." and "." are applied first.
		 * The trailing separator stops a sibling such as /data/dl2/x from matching base /data/dl.
		 * Example: dir /data/dl with file /data/dl/../x.txt resolves to /data/x.txt, which lacks
		 * the prefix /data/dl/, so the result is false.
		 */
		private boolean isInsideDir(String dirPath, String filePath) throws IOException {
			String base = new File(dirPath + "/").getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		
		/**
		 * The url arguments are ignored; the item comes from downloadIndex. Returns Success, Fail,
		 * or null when there is no list or the URL cannot be parsed.
		 */
		@Override
		protected String doInBackground(String... url) {
			
			String status = Fail;
			
			if(mDownloadList == null) return null;
			
			Log.d(Tag, "----------------------------------------------------------");
			
            int count                   = 0; 
			HttpClient client = null;
			HttpGet httpGet = null;
			HttpResponse response = null;
			HttpEntity httpEntity = null;
			InputStream inputStream = null;
			long lenghtOfFile = 0;
			long total = 0;
			FileOutputStream fos = null;
			FileDownloadItem downloadItem = mDownloadList.get(downloadIndex);
			
			String fileUrl = downloadItem.fileUrl;
			String saveFilePath = downloadItem.fileDownloadPath + "/" + downloadItem.fileName;
			String fileExtention = downloadItem.extention;
			
			Log.d(Tag, "<< DownLoadTask fileUrl : " + fileUrl);
			Log.d(Tag, "<< DownLoadTask saveFilePath : " + saveFilePath);
			Log.d(Tag, "<< DownLoadTask extention : " + fileExtention);
			
			File fle = new File(downloadItem.fileDownloadPath);
			// Creates the folder and any missing parents before the output file is opened.
			if (!fle.exists())
				fle.mkdirs();
			
			try {
				if (!isInsideDir(downloadItem.fileDownloadPath, saveFilePath)) {
					Log.d(Tag, "<< DownLoadTask file name leaves download folder : " + downloadItem.fileName);
					return status;
				}

				// Opened before the request, so the file exists even when the server answers with
				// an error status.
				fos = new FileOutputStream(saveFilePath);

				client = new DefaultHttpClient();
				URI uri = new URI(fileUrl);
				
				httpGet = new HttpGet();
				httpGet.setURI(uri);

				httpGet.setHeader("Accept", "*/*");
				httpGet.setHeader("User-Agent", "mobile/android");
				httpGet.setHeader("Connection", "keep-alive");
				httpGet.setHeader("Cache-Control", "no-cache");
				httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				httpGet.setHeader("Cookie", serverCookie);

				response = client.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only 2xx answers are saved; anything else returns Fail, which onPostExecute
				// reports as END before moving on.
				if (statusCode < 200 || statusCode >= 300) {
					Log.d(Tag, "<< DownLoadTask server status : " + statusCode);
					return status;
				}
				httpEntity = response.getEntity();
				inputStream = httpEntity.getContent();

				// Size from the Content-Length header, used as the percent divisor.
				lenghtOfFile = httpEntity.getContentLength();
				total = 0;
				
				byte data[] = new byte[1024 * 4];
                
				// Reads up to 4 KB per pass; read returns -1 at end of stream.
				while ((count = inputStream.read(data)) != -1){
					total += count;
					
					// 취소여부 확인
					if(isCanceled){
						// Runs on the background thread; returning Fail lets onPostExecute mark
						// the item failed and start no further item.
						mOnFileDownloadListener.onDownloadCanceled(downloadIndex);
						return status;
					}
					
					// Long arithmetic keeps total*100 from overflowing; for example, 4096 of 16384
					// gives 409600/16384 = 25.
					int percent = (int) ((total * 100) / lenghtOfFile);
					
					Log.d(Tag, "<< total/count/lenghtOfFile/percent : " + total + "/" + count + "/" + lenghtOfFile + "/" + percent);
					
					publishProgress(String.valueOf(percent));

					// Written after the cancel check, so a cancelled pass drops its last block.
					fos.write(data, 0, count);
				}
                
				System.gc();
                
				// Reached only when the stream ends without cancellation or exception.
				status = Success;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
				// an invalid URL is reported as a failed download
				return null;
			} catch (IOException e) {
				// I/O and file errors fall through to return Fail, so the batch continues with the
				// next item.
				e.printStackTrace();
			} finally {
				// Closes whatever was opened, whether the task succeeded, returned early or threw.
				try {
					if (fos != null)
						fos.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// No list or a bad URL: FAILED is reported and no further item is started.
			if(result == null){
				mOnFileDownloadListener.onDownloadStatus(FAILED, downloadIndex, 0);
				return;
			}
			// END is reported for both Success and Fail results.
			mOnFileDownloadListener.onDownloadStatus(END, downloadIndex, 0);
			
			if(result.equals(Success)){
				mDownloadList.get(downloadIndex).isDownloadSuccess = true;
			} else {
				mDownloadList.get(downloadIndex).isDownloadSuccess = false;
			}
			
			// After a cancel the index stays on the cancelled item and no task starts.
			if(isCanceled){
				return;
			}
			
			downloadIndex++;
			
			// COMPLETE carries an index equal to the list size, one past the last item.
			if(downloadIndex >= mDownloadList.size()){
				mOnFileDownloadListener.onDownloadStatus(COMPLETE, downloadIndex, 0);
			} else {
				// Each item gets a new task, started only after this one has posted its result.
				new DownLoadTask().executeStart(new String[]{"", "", ""});
			}
						
		}

		@Override
		protected void onProgressUpdate(String... prgrs) {

			super.onProgressUpdate(prgrs);
			
			int progress = Integer.parseInt(prgrs[0]);
			
			mOnFileDownloadListener.onDownloadStatus(DOWNLOADING, downloadIndex, progress);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Announces the item about to download, using the index current when this task starts.
			mOnFileDownloadListener.onDownloadStatus(START, downloadIndex, 0);
		}
	}
}
