/*
 * Hosts a full-screen in-app browser launched with the intent extras "url", "pushContentUrl",
 * "initPostPage" and "webViewMode". onCreate styles the footer buttons, registers broadcast
 * listeners and prepares the history store, then initWebView configures the WebView, loads the
 * first page and attaches the clients. The footer's previous and next buttons walk the WebView
 * back-forward list, skipping URLs that WebHistoryStore excludes, and home broadcasts a reload to
 * the main web view before finishing. Page script reaches native code through JSInterface; results
 * from the upload and address-picker screens come back in onActivityResult and are passed into the
 * page as javascript: calls. Downloads ask for confirmation first, then go through
 * FileDownloadManager, and the saved file is opened with a view intent.
 */
package kr.co.cyvotec.naonmsgr.view.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.widget.NAImageButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.MyCookieManager;
import kr.co.cyvotec.naonmsgr.common.PermissionsCheck;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.datastore.WebHistoryStore;
import kr.co.cyvotec.naonmsgr.dialog.UISelectCellPhoneActionDlg;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileDlg;
import kr.co.cyvotec.network.filedownload.FileDownloadItem;
import kr.co.cyvotec.network.filedownload.FileDownloadManager;
import kr.co.cyvotec.network.filedownload.OnFileDownloadListener;
import kr.co.cyvotec.util.NAURLDecoder;
import kr.co.cyvotec.util.Util;

/**
 * mActivity, used throughout for dialogs and intents, is not declared here and comes from the base
 * class.
 */
public class UIMainWebView extends BaseActivity {

	private static final String Tag = "UIMainWebView";
	WebView mWebView;
    /**
     * onCreate replaces this default with the "url" extra. initWebView calls contains on the
     * value, so the launching intent must supply "url".
     */
    String mFromUrl = "";
	/**
	 * Loaded once, after the first page finishes, and then set to null so that later page loads do
	 * not load it again.
	 */
	String mPushContentUrl;

	/**
	 * Kept so onDownloadStart can ignore a new download request while this confirmation dialog is
	 * still showing.
	 */
	AlertDialog mFileDownloadAlertDlg;

	/**
	 * Shown and updated only by DownLoadTask. The horizontal bar below tracks page-load progress
	 * instead.
	 */
	ProgressDialog mProgressDialog;
	ProgressBar  mProgressHorizontal;

	boolean isNewPageMode;
	/**
	 * Read from the "webViewMode" extra. This activity passes NEW_PAGE when it opens another
	 * instance of itself for address-picker URLs. In that mode gotoHome sends no reload broadcast,
	 * and those URLs load in place instead of opening a third screen.
	 */
	int mWebViewMode = WebViewMode.DEFAULT;
	public static class WebViewMode {
		public static final int DEFAULT = 0;
		public static final int NEW_PAGE = 1;
		public static final int DEVICE_REGISTER = 2;
	}
	
	/**
	 * Records each finished URL. It decides which history entries the prev and next buttons skip,
	 * and whether back goes to a page or home.
	 */
	WebHistoryStore mWebHistoryStore;
	
	/* 하단 푸터 메뉴 설정 */
	NAImageButton btnFooterHome;
	NAImageButton btnFooterPrev;
	NAImageButton btnFooterNext;
	NAImageButton btnFooterReload;
	NAImageButton btnFooterMore;
	/* 하단 푸터 메뉴 설정 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested and the locale is set before setContentView. Android
		// accepts window features only before content is added, and the locale has to be in place
		// before the layout's strings are inflated.
		super.onCreate(savedInstanceState);
		
		/* 타이틀바 제거 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* 언어 설정 */
		DataStore.getLangaugeList().setLocale(getBaseContext(), 0);
        /* 언어 설정 */
		
		setContentView(R.layout.ui_web_view);

		/* 하단 푸터 설정 */
        btnFooterHome   = (NAImageButton)findViewById(R.id.web_footer_btn_home);
        btnFooterPrev   = (NAImageButton)findViewById(R.id.web_footer_btn_prev);
        btnFooterNext   = (NAImageButton)findViewById(R.id.web_footer_btn_next);
        btnFooterReload = (NAImageButton)findViewById(R.id.web_footer_btn_reload);
        btnFooterMore   = (NAImageButton)findViewById(R.id.web_footer_btn_more);
        
        // Each footer button gets its own listener field. Those fields are built by field
        // initializers, so they already exist when onCreate runs.
        btnFooterHome.setOnClickListener(mBtnHomeListener);
        btnFooterPrev.setOnClickListener(mBtnPrevListener);
        btnFooterNext.setOnClickListener(mBtnNextListener);
        btnFooterReload.setOnClickListener(mBtnReloadListener);
        btnFooterMore.setOnClickListener(mBtnMoreListener);
        
        btnFooterHome.setImageResource(R.drawable.btn_webview_home_on);
        btnFooterPrev.setImageResource(R.drawable.btn_webview_prev_on);
        btnFooterNext.setImageResource(R.drawable.btn_webview_next_on);
        btnFooterReload.setImageResource(R.drawable.btn_webview_reload_on);
        btnFooterMore.setImageResource(R.drawable.btn_webview_more_on);

        // The selected colour comes from the user's skin index and the unselected colour from a
        // resource. Each NAImageButton is tinted with one of the two according to its selected
        // state.
        int selectColor = SkinColorStore.getInstance().getCurrentColor( PropertyDataStore.getInstance().getSkincolorindex() );
        int unSelectColor = getResources().getColor(R.color.skin_btn_unselect_color);
        
        btnFooterHome.setSelectColor(selectColor);
        btnFooterHome.setUnSelectColor(unSelectColor);
        btnFooterPrev.setSelectColor(selectColor);
        btnFooterPrev.setUnSelectColor(unSelectColor);
        btnFooterNext.setSelectColor(selectColor);
        btnFooterNext.setUnSelectColor(unSelectColor);
        btnFooterReload.setSelectColor(selectColor);
        btnFooterReload.setUnSelectColor(unSelectColor);
        btnFooterMore.setSelectColor(selectColor);
        btnFooterMore.setUnSelectColor(unSelectColor);
        
        // Home and reload start highlighted and prev and next start dimmed. initWebView then
        // highlights prev, and onPageFinished updates next from canGoForward.
        btnFooterHome.setSelected(true);
        btnFooterPrev.setSelected(false);
        btnFooterNext.setSelected(false);
        btnFooterReload.setSelected(true);
        btnFooterMore.setSelected(false);
		/* 하단 푸터 설정 */

        /* 로그아웃 리시버 */
		mMessageReceiver.addListener(mLogoutReceiver);	
		// All three listeners are added before startReceive. onDestroy calls stopReceive, so
		// messages are handled only while this screen exists.
		mMessageReceiver.addListener(mGotoConfigMenu);	
		mMessageReceiver.addListener(mLoadWebviewReceiver);	
		mMessageReceiver.startReceive();
        /* 로그아웃 리시버 */

        /* 웹 히스토리 추가하도록 하고 */
        mWebHistoryStore = new WebHistoryStore();
        // The store is initialised before initWebView starts loading, because onPageFinished calls
        // addUrl on it.
        mWebHistoryStore.init();
        /* 웹 히스토리 추가하도록 하고 */

        //url정보를 받아온다.
        mFromUrl =  getIntent().getStringExtra("url");
        // Optional. When it is null or empty, nothing extra is loaded after the first page.
        mPushContentUrl =  getIntent().getStringExtra("pushContentUrl");

        /* WebView 초기화 */
		initWebView();
	}

	/**
	 * When the "initPostPage" extra is present, its HTML string is shown with loadData instead of
	 * loading mFromUrl.
	 */
	private void initWebView(){
		String postData = getIntent().getStringExtra("initPostPage");

		// For HorizontalProgressbar
		mProgressHorizontal = (ProgressBar) findViewById(R.id.progress_horizontal);

		// Webview
    	mWebView = (WebView) findViewById(R.id.webview1);
    	// Read here rather than in onCreate. It still happens before any page callback, which is
    	// where shouldOverrideUrlLoading first reads the mode.
    	mWebViewMode = getIntent().getIntExtra("webViewMode", WebViewMode.DEFAULT);
    	
        /* 하단 푸터 설정 */
        this.btnFooterHome.setSelected(true);
        this.btnFooterPrev.setSelected(true);
        /* 하단 푸터 설정 */

    	//기본 UserAgent 설정
    	mWebView.getSettings().setUserAgentString(ConstStore.UserAgent);    	
		
		// JavaScript must be enabled for pages to call JSInterface and to open windows. DOM
		// storage is turned on for pages that use localStorage.
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled( true ); 
		mWebView.getSettings().setDomStorageEnabled(true);

		// setDisplayZoomControls exists only from API 11, hence the version guard. With built-in
		// zoom on and the on-screen controls hidden, pages zoom by pinch gesture only.
		if( Build.VERSION.SDK_INT >= 11 )
	         mWebView.getSettings().setDisplayZoomControls(false);

		mWebView.getSettings().setBuiltInZoomControls( true );
		mWebView.getSettings().setSupportZoom(true);

    	// The wide viewport together with an initial scale of 1 percent makes each page open at
    	// the smallest allowed scale, fitted to its own width.
    	mWebView.getSettings().setUseWideViewPort(true);
    	mWebView.setInitialScale(1);
		
    	// Exposes the object to page script as window.JSInterface. From API 17 on, only methods
    	// marked @JavascriptInterface can be called from script.
    	mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");

		
		//다운로드 구현
    	mWebView.setDownloadListener(new NADownloadListener());
		    	
		// Clears remembered SSL decisions whenever the start URL contains "https" anywhere in it,
		// not only in the scheme.
		if(mFromUrl.contains("https")){
			mWebView.clearSslPreferences();			
		}
    	// A null postData means a normal URL load. Otherwise the extra is treated as a complete
    	// HTML document encoded in UTF-8.
    	if(postData==null){
    		mWebView.loadUrl(mFromUrl);
    	}else{
    		mWebView.loadData(postData, "text/html", "utf-8");     		
    	}
    	

    	// A horizontal bar running from 0 to 100. DownLoadTask shows it in onPreExecute, feeds it
    	// whole percentages and dismisses it when the task finishes.
    	mProgressDialog = new ProgressDialog( mActivity );
    	mProgressDialog.setMessage("download progress ");
    	mProgressDialog.setIndeterminate( false );
    	mProgressDialog.setMax( 100 );
    	mProgressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );

        mWebView.setClickable( true );
        mWebView.setFocusable( true );
    	// The WebViewClient routes special URLs and tracks page state; the chrome client turns
    	// script dialogs into native ones and reports progress.
    	mWebView.setWebViewClient(new NAWebViewClient());
    	mWebView.setWebChromeClient(new NAWebChromeClient());

	}


    /* 웹뷰 베이스 내브 이벤트 */
	View.OnClickListener mBtnHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			gotoHome();
		}
	};

	/**
	 * Outside NEW_PAGE mode this broadcasts "MainWebviewReload" so the main web view refreshes,
	 * then finishes. In NEW_PAGE mode it only finishes and sets no result, so the opening screen's
	 * onActivityResult skips it.
	 */
	public void gotoHome(){
		if( mWebViewMode != WebViewMode.NEW_PAGE ){
	        BroadcastMessageManager.getInstance().setBroadcastContext(UIMainWebView.this);
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().
				sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("MainWebviewReload"));
		}
		finish(); // MainWebview로 Return
	}
	
	/**
	 * Starts at the current index and moves back over entries the history store excludes. For
	 * example, at index 4 with entries 3 and 2 excluded and entry 1 kept, pos ends at 1 and the
	 * WebView moves by -3. Running past index 0, or reaching a null entry, calls gotoHome.
	 */
	View.OnClickListener mBtnPrevListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WebBackForwardList list = mWebView.copyBackForwardList();
        	int startPos = list.getCurrentIndex();
        	int pos = startPos;
        	
        	//History list가 없을경우는 Main웹뷰로 이동
    		while( true ){
    			pos--;
    			
    			if( pos == -1 ){
    				gotoHome();
    				break;
    			}
    			
    			WebHistoryItem item = list.getItemAtIndex(pos);

    			if( item == null ){
    				gotoHome();
    				break;
    			}

    			if(item.getUrl().equals("https://mail.google.com/mail/mu/mp/151/")){
    				gotoHome();
    			}
    			if(mWebHistoryStore.isExceptURL(item.getUrl()))
    				continue;

    			break;
    		}

			// Converts the target index into the relative step that goBackOrForward expects, which
			// is negative here.
			pos = pos - startPos;
			mWebView.goBackOrForward(pos);
		}
	};
	
	/**
	 * Mirrors the prev listener going forward. Running off the end clamps pos to the last index,
	 * so at the newest entry of a five-entry list (index 4) pos becomes 5, is clamped back to 4,
	 * and the step is 0.
	 */
	View.OnClickListener mBtnNextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			WebBackForwardList list = mWebView.copyBackForwardList();
        	int startPos = list.getCurrentIndex();
        	int pos = startPos;
        	
    		while( true ){
    			pos++;
    			
    			if( pos == list.getSize() ){
    				pos = list.getSize() - 1;
    				break;
    			}
    			
    			WebHistoryItem item = list.getItemAtIndex(pos);
    			
    			if(mWebHistoryStore.isExceptURL(item.getUrl()) )
    				continue;

    			break;
    		}

			pos = pos - startPos;
			mWebView.goBackOrForward(pos);
		}
	};
	
	View.OnClickListener mBtnReloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mWebView.reload();
		}
	};
	
	View.OnClickListener mBtnMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	/**
	 * Takes (file URL, file name, MIME type) in that order and streams the file into
	 * ConstStore.download_root on a background thread, reporting percentages to mProgressDialog.
	 * It then tries to open the saved file with a view intent chosen by its MIME type.
	 */
	class DownLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... aurl) {
            String fileUrl = aurl[0]; // -> http://somewhere/myfile.pdf
            String filename = aurl[1]; //-> myfile.pdf
            String mimetype = aurl[2]; //application/pdf
            
        	Log.d(Tag, "* DownLoadTask downloadFile fileUrl : " + fileUrl );
        	Log.d(Tag, "* DownLoadTask downloadFile filename : " + filename );
        	Log.d(Tag, "* DownLoadTask downloadFile mimetype : " + mimetype );

        	// Creates the download folder, including any missing parents, before the output stream
        	// is opened in it.
        	File root = new File(ConstStore.download_root);
    		if(!root.exists())
    			root.mkdirs();

            //한글에 대한 인코딩 처리
            try {
				// Re-reads the name's characters as ISO-8859-1 bytes and decodes them as UTF-8, so
				// a Korean name that arrived byte-for-byte as Latin-1 characters comes out
				// readable.
				filename = new String( aurl[1].getBytes("ISO-8859-1"), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        	
            // If the UTF-8 decode produced a "?", the code falls back to the raw name's bytes
            // decoded with the platform default charset.
            if(filename.contains("?")) {
            	//한글에 대한 인코딩 처리
                try {
    				filename = new String( aurl[1].getBytes() );
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
            	
            // Uses the WebView's cookies for this URL so the plain URLConnection request carries
            // the same session as the page.
            String cookies = mCookieManager.getCookie(fileUrl);
                	
            FileOutputStream f = null;

            InputStream in = null;

            try
            {                		
        		Log.d(Tag, ConstStore.download_root + "/" + filename );
                f = new FileOutputStream( ConstStore.download_root + "/" + filename );
                URL u = new URL(fileUrl);
                		
                URLConnection c = u.openConnection();
                c.setRequestProperty("Cookie", cookies);
                // Progress is total * 100 / content length. For example, after 10,240 of 40,960
                // bytes it publishes "25".
                int len1 = c.getContentLength();
                in = c.getInputStream();

                // Reads in 5 KB chunks and publishes progress once per chunk, before writing that
                // chunk to the file.
                byte[] buffer = new byte[5*1024]; //5kb buffer
                int len2 = 0;
                long total = 0;
                while( (len2 = in.read(buffer)) != -1 ) {
                	total += len2;
                	publishProgress(""+(int)((total*100)/len1));
                	f.write(buffer, 0, len2);
                }
            }catch( FileNotFoundException e ) {
                e.printStackTrace();
            }catch( MalformedURLException e ) {
                e.printStackTrace();
            }catch( IOException e ) {
                e.printStackTrace();
            }
            finally{
                // Closes both streams in finally, so the file handle is released whichever catch
                // branch ran.
                try {
                	if( f != null ) f.close();
                	if( in != null ) in.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            	
            // The opening step runs even if the download failed. Util.getMimeType works from the
            // URL-encoded file URI, and a null type returns without starting any viewer.
            try {
                //Local SDCard 경로 만들기 
            	Uri path; 
            	path = Uri.fromFile(new File(ConstStore.download_root + "/" + filename)); 
            	String URI = URLEncoder.encode(path.toString()); 

            	String strMimetype = Util.getMimeType(URI); 

            	if(strMimetype == null) return null; 

            	Intent intent = new Intent(Intent.ACTION_VIEW); 
            	intent.setDataAndType(path, strMimetype); 
            	startActivity(intent); 
                
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            
            return null;
        }

        /**
         * Runs on the UI thread. It parses the percentage string sent by publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... values) {
        	super.onProgressUpdate(values);
        	mProgressDialog.setProgress( Integer.parseInt(values[0]) );
        }
        
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	mProgressDialog.show();
        }
        
        @Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
        	mProgressDialog.dismiss();
        }
    }
	
	/**
	 * Argument order must match the aurl indices read in doInBackground: URL, then name, then MIME
	 * type.
	 */
	private void downloadFile( String url, String filename, String mimetype ){
		
		DownLoadTask task = new DownLoadTask();
		task.execute(url, filename, mimetype);
	}
	
	/**
	 * WebView calls these methods on its own background thread. Methods that touch the UI or start
	 * activities therefore post a Runnable to mHandler, which belongs to the UI thread because
	 * initWebView creates this object there.
	 */
	class JavaScriptInterface {

		private Handler mHandler = new Handler();

		public JavaScriptInterface(){
			
		}

		@JavascriptInterface
		public void showHTML(String html) {
			Log.d(Tag, "showHTML : "+html+", " );
		}
		
		@JavascriptInterface
		/* 주소록에서의 결과값 리턴 */
		public void adressbookAttachUsers(String strReturnTabSort, String strUserList) {
			
			Intent intent = new Intent();
			intent.putExtra("attachTabSort", strReturnTabSort);
			intent.putExtra("attachUserList", strUserList);
			
			setResult(RESULT_OK, intent);
			finish();
		}

		@JavascriptInterface
		public void adressbookClose() {
			finish();
		}
		
		@JavascriptInterface
		public void upLoadFile( String folderID ) {			
			Log.d(Tag, "JavaScriptInterface upLoadFile,folderID : " + folderID +", " );
			// The single argument is passed as the module name, and an empty string is passed as
			// the folder ID.
			upLoadFile(folderID, "");
		}
		
		@JavascriptInterface
		public void upLoadFile( final String modulename, final String folderID ) {
			Log.d(Tag, "JavaScriptInterface upLoadFile,folderID : " + modulename + ", " + folderID );
			
            // The module and folder values go into PropertyDataStore before UIUploadFileDlg opens
            // with request code 0. onActivityResult maps code 0 to callUploadJS.
            mHandler.post(new Runnable(){
                public void run(){
        			PropertyDataStore.getInstance().addProperty("MODULE_NAME", modulename);
        			PropertyDataStore.getInstance().addProperty("FOLDER_ID", folderID);

        			Intent infoIntent;
        			infoIntent = new Intent(mActivity, UIUploadFileDlg.class);
        			mActivity.startActivityForResult(infoIntent, 0 );
                }
            });

		}
	
		@JavascriptInterface
		public void webSessionTimeout(){
            mHandler.post(new Runnable(){
                public void run(){
                	// Starts the app-level logout path for a web session timeout, on the UI
                	// thread.
                	CommandReceiver.serverLogoutForAppSessionTimeout(mActivity);
                }
            });			
		}
		
		@JavascriptInterface
		public void webLogout(){
            mHandler.post(new Runnable(){
                public void run(){
                	// Shows the app's logout dialog instead of logging out right away.
                	CommonFun.showAppLogoutDlg(mActivity);
                }
            });
		}

		public void writeEmail( String userList ){
		}
		
		@JavascriptInterface
		public void callPhone( final String phoneSum ){
		}		
		
		@JavascriptInterface
		public void onWindowClose(){
			Log.d(Tag, "onWindowClose ");
            mHandler.post(new Runnable(){
                public void run(){
                	finish();
                }
            });
		}
		
		/**
		 * Reuses the prev button's logic. Passing null is harmless because the listener never
		 * reads its view argument.
		 */
		public void onFileViewerClose(){
            mHandler.post(new Runnable(){
                public void run(){

                	mBtnPrevListener.onClick(null);
                
                }
            });			
		}

		@JavascriptInterface
		public void gotoMainHome(){
			Log.d(Tag, "gotoMainHome ");
			mHandler.post(new Runnable(){
                public void run(){
                	gotoHome();
                }
            });
		}
	}
	
	/**
	 * The WebView's process-wide cookie store. Both download paths read session cookies from it
	 * for the file URL.
	 */
	private CookieManager mCookieManager = CookieManager.getInstance();
	class NAWebViewClient extends WebViewClient {
 		public NAWebViewClient( ) {

		}

 		@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(Tag, "shouldOverrideUrlLoading url : " + url );
			
 			// Address-picker pages open in a new instance in NEW_PAGE mode with request code 3010.
 			// A screen that is already in NEW_PAGE mode skips this branch and loads them in place.
 			if( ( url.contains("/moMailDept.do?cmd=searchUser") || url.contains("/mocmm/orgSharePopup") ) && mWebViewMode != WebViewMode.NEW_PAGE ){

 				Intent intent = new Intent(mActivity, UIMainWebView.class);
				intent.putExtra("url", url);
				intent.putExtra("webViewMode", WebViewMode.NEW_PAGE);
				
				startActivityForResult(intent, 3010 );
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				
				return true;
 			} 
 			/* 전화 관련 */
 			else if (url.startsWith("tel:")) {
                
				// Keeps the text between the first and second colon and strips single quotes. For
				// example, "tel:'1234'" becomes "1234", which the action dialog receives.
				String phone = url.split(":")[1].replace( "'", "");
				
				new UISelectCellPhoneActionDlg( mActivity, phone );
				
				return true;
            }
			/* 전화 관련 */
			/* Google Mail 발송 관련 */
			else if (   url.startsWith("mailto:")) {

				Intent intent = null;
				
				// Takes the text after "mailto:" with single quotes removed and puts it in a
				// one-element recipient array. The loop below runs exactly once, for index 0.
				String email = url.split(":")[1].replace( "'", "");
				
				String[] addr = new String[1];
				
				for( int i = 0; i < 1; i++ ){
					
					switch( i ){
						case 0 :
							addr[i] = email;
							break;
					}
				}
				
				// Sends through a chooser with request code 1. onActivityResult has branches only
				// for 0 and 3010, so the return from this one is ignored.
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/csv");
			    intent.putExtra(Intent.EXTRA_EMAIL, addr);
			    intent.putExtra(Intent.EXTRA_SUBJECT, "");
			    intent.putExtra(Intent.EXTRA_TEXT, "");
			    startActivityForResult( Intent.createChooser(intent, "메일보내기"), 1 );
				
				return true;
			}	
			/* Google Mail 발송 관련 */
			
 			return false;
 		}
 

 		@Override
 		public void onPageStarted(WebView view, String url, Bitmap favicon) {
 			Log.d(Tag, "onPageStarted : " + url );
 			
 			super.onPageStarted(view, url, favicon);

 			mProgressHorizontal.setVisibility(View.VISIBLE);
 			mProgressHorizontal.setProgress(0);
 		}
 	

 		@Override
		//쿠키 값이 있음으로 전체 쿠키에 다시 한번 더 넣어준다.
 		public void onPageFinished(WebView view, String url) {
 			super.onPageFinished(view, url);

 			Log.d(Tag, "onPageFinished url : " + url );
 			
			MyCookieManager.SetCookie(url);

			mProgressHorizontal.setVisibility(View.INVISIBLE);
			mWebHistoryStore.addUrl(url);
			UIMainWebView.this.btnFooterNext.setSelected( view.canGoForward() );
			UIMainWebView.this.btnFooterPrev.setSelected(true);            	
        	
        	CommonFun.closeProgressBar();
        	
        	// Any push URL is loaded with the app's HTTP headers after the first page completes,
        	// then cleared. An empty string is just cleared, and later page finishes find null and
        	// skip this block.
        	if( mPushContentUrl != null ){
        		if( !mPushContentUrl.equals("")){
        			mWebView.loadUrl(mPushContentUrl, ConstStore.HttpHeaders);
        		}
        		
        		mPushContentUrl = null;
        	}
 		}

 		@Override
 		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
 			Log.d(Tag, "onReceivedSslError ");
 			
 			handler.cancel(); 			
 		}
 		
 		@Override
 		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 			Log.d(Tag, "onReceivedError :" + description );

 			super.onReceivedError(view, errorCode, description, failingUrl);
 		}
 		
 		@Override
 		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
 			
 			super.onReceivedHttpAuthRequest(view, handler, host, realm);
 		}

 		public void onProgressChanged(WebView view, int newProgress) {
 			mProgressHorizontal.setProgress(newProgress);
 		}
 		
 		@Override
 		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
 			resend.sendToTarget();
 		}

 	}
	
	/**
	 * Replaces the browser's script alert and confirm boxes with native dialogs. Returning true
	 * means the result is handled here, and script waits until confirm or cancel is called on the
	 * JsResult.
	 */
	class NAWebChromeClient extends WebChromeClient {
 		public NAWebChromeClient() {

		}
 		
 		@Override
 		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
 			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
 		}
 		
 		@Override
 		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
 			Log.d(Tag, ">>>> onConsoleMessage : <<<< " );
 			Log.d(Tag, "message : " + consoleMessage.message() );
 			Log.d(Tag, "lineNumber : " + consoleMessage.lineNumber() );
 			Log.d(Tag, "sourceId : " + consoleMessage.sourceId() );
 			Log.d(Tag, "messageLevel().name : " + consoleMessage.messageLevel().name() );
 			
 			return super.onConsoleMessage(consoleMessage);
 		}

 		@Override
 		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
 			Log.d(Tag, "onJsAlert " );
 			
			// setCancelable(false) leaves the OK button as the only way out, so result.confirm
			// always runs and the page's script is released.
			AlertDialog mAlertDlg =  new AlertDialog.Builder(view.getContext())
				.setTitle(getString(R.string.Information))
				.setMessage(message)
				.setPositiveButton(R.string.Ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						result.confirm();
					}
				}).setCancelable(false)
				.create();
			
			mAlertDlg.show();
 			
 			return true;
 		}
 		
 		@Override
 		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
 			Log.d(Tag, "onJsBeforeUnload " );
 			
 			return super.onJsBeforeUnload(view, url, message, result);
 		}
 		
 		@Override
 		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
 			Log.d(Tag, "onJsConfirm " );
 			
			// Not cancelable, so the user must press Yes (confirm) or No (cancel), and the page's
			// confirm() receives a definite true or false.
			AlertDialog mAlertDlg =  new AlertDialog.Builder(view.getContext())
				.setTitle(getString(R.string.Information))
				.setMessage(message)
				.setPositiveButton(getString(R.string.Yes), new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						result.confirm();
					}
				})
				.setNegativeButton(getString(R.string.No), new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						result.cancel();
					}
				}).setCancelable(false)
				.create();
			
			mAlertDlg.show();

 			return true;
 		}
 		
 		@Override
 		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
 			return super.onJsPrompt(view, url, message, defaultValue, result);
 		}
 		
 		@Override
 		public boolean onJsTimeout() {
 			return super.onJsTimeout();
 		}
 		
 		@Override
 		public void onProgressChanged(WebView view, int newProgress) {
 			mProgressHorizontal.setProgress(newProgress);
 		}
 	}

	/**
	 * Each download first asks the user to confirm. On Yes it checks the storage permission, takes
	 * the file name from the Content-Disposition header and hands a single item to
	 * FileDownloadManager.
	 */
	class NADownloadListener implements DownloadListener{

		@Override
		public void onDownloadStart(final String url, String userAgent, final String contentDisposition, 
									final String mimetype, long contentLength) {
			// A download request that arrives while the previous confirmation dialog is still
			// showing is dropped.
			if( mFileDownloadAlertDlg != null ){
				if(mFileDownloadAlertDlg.isShowing() ) return;
			}
			
			AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(mActivity);
			alertDlgBuilder.setIcon(R.drawable.pop_confirm);
			alertDlgBuilder.setTitle(getString(R.string.Information));
			alertDlgBuilder.setMessage(getString(R.string.Download_FileDownload));
			alertDlgBuilder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {		
						//필요한 권한취득
						if( !PermissionsCheck.storage(mActivity)) return ;
						// 약식 파일 이름 추출법
						String[] fileinfo = contentDisposition.split("filename=");
						// For example, attachment; filename="a%20b.pdf" splits into two parts.
						// Removing the double quotes gives a%20b.pdf, and URL-decoding gives "a
						// b.pdf". A header without "filename=" yields one part, and nothing is
						// downloaded.
						String strFileName = null;
						Log.d(Tag, "contentDisposition : " + contentDisposition);
						if (fileinfo != null && fileinfo.length > 1){
							strFileName = fileinfo[1].replace("\"", "");
							
							try {
								if(strFileName.contains("%")){
									String strRet = NAURLDecoder.decode(strFileName, "UTF-8");
									
									if(strRet != null)
										strFileName = strRet;
								}					
							} catch (Exception e) {
								e.printStackTrace();
							}

							Log.d(Tag, "strFileName : " + strFileName);
							Log.d(Tag, "mimetype : " + mimetype);
							for( int i = 0; i < fileinfo.length; i++ ){
								Log.d(Tag, "fileinfo["+i+"] : " + fileinfo[i]);
							}
							
							// One item, saved under download_root/download. The status callback
							// reads it back by index 0 to find the saved path.
							final ArrayList<FileDownloadItem> downloadList = new ArrayList<FileDownloadItem>();
							FileDownloadItem item = new FileDownloadItem();
							
							item.fileUrl = url;
							item.fileName = strFileName;
							item.mimeType = mimetype;
							item.fileDownloadPath = ConstStore.download_root + "/" + "download";
							downloadList.add(item);

					        // The download manager is given the WebView's cookies for this URL so
					        // the server sees the logged-in session.
					        String cookies = mCookieManager.getCookie(url);
					        FileDownloadManager downloader = new FileDownloadManager( mActivity );
					        downloader.setServerCookie( cookies );
					        downloader.setSaveDirPath(ConstStore.download_root + "/" + "download");
					        downloader.setOnFileDownloadListener( new OnFileDownloadListener() {
								
					        	@Override
								public void onDownloadStatus(int status, int completeFileCount, int errorFileCount) {
									
									// 다운로드 완료 상태일 때 파일을 연다
									if( status == 3 && downloadList.get(0).isDownloadSuccess ) {
										FileDownloadItem saveItem = downloadList.get(0);
										File file = new File( saveItem.fileDownloadPath + "/" + saveItem.fileName );
										
				            			Intent intent = new Intent(Intent.ACTION_VIEW);
				            			Uri path2;

				        				if (Build.VERSION.SDK_INT >= 24) {
				        		            path2 = FileProvider.getUriForFile(mActivity,getApplicationContext().getPackageName() + ".provider", file);
				        		        } else {
				        		            path2 = Uri.fromFile(file);
				        		        }
				        				
				        				String ext = null;
				        				try {
				        					ext = Util.getMimeType( URLEncoder.encode(path2.toString(), "UTF-8") );
				        				} catch (UnsupportedEncodingException e1) {
				        					e1.printStackTrace();
				        				}
										
										if(ext == null) return;

				                        // NEW_TASK is set because the start comes from a download
				                        // callback. The read grant lets the viewer open the
				                        // content URI.
				                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				                        intent.setDataAndType(path2, ext);
				            			try {
											startActivity(intent);
										} catch (ActivityNotFoundException e) {
											Toast.makeText(UIMainWebView.this, "실행 가능한 앱 설치를 위해 스토어로 이동합니다.", Toast.LENGTH_SHORT).show();
											//스토어는 확장자랑 관련이 없는것이다.
											startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + ext))); 
										}
									}
								}
								
								@Override
								public void onDownloadCanceled(int downloadSeq) {
								}
							});
					        	
					        downloader.startFileDownload(downloadList);
						}
			    	}catch (Exception e) {
			    		e.printStackTrace();
		    		}
				}
			});
			
			alertDlgBuilder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			// Kept in the field so the check at the top of onDownloadStart can see whether it is
			// still showing.
			mFileDownloadAlertDlg =  alertDlgBuilder.create();
			mFileDownloadAlertDlg.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode는 startActivityForResult(Intent, int) 메서드를 호출할 때 전달했던 요청 코드이다.
		if (resultCode == RESULT_OK) { //응답코드값이 성공일 경우 수행한다.
			if (requestCode == 0) {
				callUploadJS(data.getExtras().getString("upload_result"));
			} else if( requestCode == 3010){
				String strReturnTabSort = data.getStringExtra("attachTabSort");
				String strUserList = data.getStringExtra("attachUserList");

				Log.d(Tag, "attachTabSort : " + strReturnTabSort );
				Log.d(Tag, "attachUserList : " + strUserList );
				
				// Both values are placed in the script text inside double quotes, user list first,
				// as string arguments to the page's fnSetAddr.
				mWebView.loadUrl("javascript:fnSetAddr(\""+strUserList+"\",\""+strReturnTabSort+"\")");
				
			}
		}
	}
	//파일 업로드 끝내기
	private void callUploadJS(String successYN) {
				
		// The upload result is inserted without quotes, so the page's fnUploadComplete receives it
		// as a script expression and not as a string.
		mWebView	
			.loadUrl("javascript:fnUploadComplete(" + successYN + ");", ConstStore.HttpHeaders);
	}

	@Override
	protected void onDestroy() {
		
		// Stops broadcast delivery first, so no listener calls finish or loadUrl on a WebView that
		// is being destroyed.
		if( mMessageReceiver != null )
			mMessageReceiver.stopReceive();
         
        if( mWebView != null ) {
        	
			// The WebView is detached from its parent before destroy, and the field is then set to
			// null.
			final ViewGroup parentViewGroup = (ViewGroup) mWebView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeView(mWebView);
			}
			
			mWebView.destroy();
			mWebView = null;

        }
		
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Asks the runtime for a garbage collection each time the screen pauses. The runtime may
		// ignore the request.
		System.gc();
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /* 로그아웃시 로그아웃에 대한 리시버 */
	private BroadcastMessageReceiver mMessageReceiver = new BroadcastMessageReceiver(this);
    /**
     * Field initializers run before onCreate, so this receiver and its listeners already exist
     * when onCreate registers them. The logout-complete message closes this screen.
     */
    private BroadcastMessageListener mLogoutReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.logoutComplete",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()){
    	
    	@Override
    	public void onReceive(BroadcastMessage message) {

    		finish();  		
    	}
    };	
    /* 로그아웃시 로그아웃에 대한 리시버 */
    
    /* 환경 설정의 메뉴를 클릭시 날라오는 메세지 */
    private BroadcastMessageListener mGotoConfigMenu = new BroadcastMessageListener(
    		"GotoConfigMenu",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()){
    	
    	// A settings-menu click elsewhere in the app closes this screen so the settings screen can
    	// come forward.
    	@Override
    	public void onReceive(BroadcastMessage message) {
    		finish();
    	}
    };
    /* 환경 설정의 메뉴를 클릭시 날라오는 메세지 */

    
    // 웹뷰를 loadURL 하도록하는 반송 메세지를 설정한다.
    private BroadcastMessageListener mLoadWebviewReceiver = new BroadcastMessageListener(
    		"LoadWebviewReceiver",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()){
    	
    	@Override
    	public void onReceive(BroadcastMessage message) {
    		// Casts the message to GeneralBroadcastMessage, treats its first parameter as a URL
    		// and loads it with the app's HTTP headers.
    		BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg =
    				(BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
    		String url = msg.getParams()[0];
    		mWebView.loadUrl(url, ConstStore.HttpHeaders);
    	}
    };
    
    @Override
    public void onBackPressed() {
    	
    	// When the history store reports a page to go back to, the prev button's skipping logic
    	// runs; otherwise the screen goes home.
    	if( mWebHistoryStore != null && mWebHistoryStore.canGoBack() ){
    		
        	Log.d(Tag, "onBackPressed : " + mWebHistoryStore.canGoBack() );
        	mBtnPrevListener.onClick(mWebView);
    		
    	} else 
    		gotoHome();
    }

}
