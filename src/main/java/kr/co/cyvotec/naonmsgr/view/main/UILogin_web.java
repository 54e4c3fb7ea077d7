/*
 * Runs the login screen as a WebView page backed by a JavaScript bridge. onCreate shows an intro
 * panel, and after a short delay initWebView loads the bundled login.html and registers
 * JavaScriptInterface as JSInterface. Bridge calls from the page post onto the main thread, where
 * they store login fields in DataStore, request the language list, push stored settings back
 * through javascript: URLs, and start a login that shows a progress dialog. The outcome arrives as
 * broadcasts on listeners registered in onCreate: success opens UIMain and finishes this screen,
 * and failure logs out and shows an alert chosen by command code.
 */
package kr.co.cyvotec.naonmsgr.view.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.AppSessionManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UILogin_web extends BaseActivity{
	private static final String TAG = "UILogin_web";
	/**
	 * Created and started in onCreate and stopped in onDestroy; it stays null when onCreate
	 * returns early, which is why onDestroy checks it.
	 */
	BroadcastMessageReceiver mMessageReceiver		= null;

	private Context mContext;
	WebView mWebView;
	/**
	 * Set only in onRestoreInstanceState; when true, webLoadComplete reports isLogoutStatus as
	 * true to the page whatever the intent extra says.
	 */
	boolean isSaveInstanceState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Either check finishes the activity and returns before the layout, receivers and WebView
		// are set up, so nothing below may be assumed to exist in that case.
		if( checkAppProcessKiledMode() ){
			return;
		}
		if( checkPushRecvTime() ){
			return;
		}
		// Locale 설정, Language 무조건 설정
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		setContentView(R.layout.ui_login_web);
		
		mContext = getApplicationContext();
		
		try
		{
			// All listeners are added before startReceive; any exception is swallowed so the intro
			// and WebView still load.
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLoginSuccessReceiver);
			mMessageReceiver.addListener(mLoginFailReceiver);
			mMessageReceiver.addListener(mLangaugeListReceiver);
			mMessageReceiver.startReceive();
		}
		catch (Exception e)
		{
		}
				
		// The intro panel covers the screen until the page calls webLoadComplete, which hides it
		// and shows the login panel.
		findViewById(R.id.LLIntro).setVisibility(View.VISIBLE);
		findViewById(R.id.LLLogin).setVisibility(View.INVISIBLE);
		// Delay before the WebView is built: 1500 ms normally, 500 ms when the intent carries
		// isLogoutStatus true, as the restart from selectLangaugeRestart does.
		int loginDelayTime = 1500;
		if( getIntent().getBooleanExtra("isLogoutStatus", false) )
		{
			loginDelayTime = 500;
		}
		
		mLoginHandler.postDelayed( new Runnable() 
			{
				public void run() {
					initWebView();
				}
			},loginDelayTime);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onRestoreInstanceState to mark that this instance is being recreated.
		outState.putBoolean("isSaveInstanceState", true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onRestoreInstanceState : " + savedInstanceState.toString() );
		// getBoolean yields false when the key is absent.
		isSaveInstanceState = savedInstanceState.getBoolean("isSaveInstanceState");
	}

	@Override
	protected void onStart() 
	{
		 super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Set true on stop and reset to false in onDestroy; if the activity is stopped and never
		// destroyed, the flag stays true and the next onCreate finishes at once through
		// checkAppProcessKiledMode.
		PropertyDataStore.getInstance().addBooleanProperty("isAppProcessKiledMode", true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mMessageReceiver != null )
		{
			mMessageReceiver.stopReceive();
		}
		PropertyDataStore.getInstance().addBooleanProperty("isAppProcessKiledMode", false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Handles the login-complete broadcast: dismisses the progress dialog, opens UIMain, sets the
	 * session handler flag, fires the follow-up requests, and finishes this screen last.
	 */
	BroadcastMessageListener mLoginSuccessReceiver = 
		new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.loginComplete", 
				 BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
		{
			@Override
			public void onReceive(BroadcastMessage receiveMessage) {
				Log.i(TAG, "mLoginSuccessReceiver onReceive");
				if( mLoginProgressBar != null ){
					mLoginProgressBar.dismiss();
				}
				Intent intent = new Intent(mActivity, UIMain.class);
				startActivity(intent);
				
				AppSessionManager.getInstance().setIsNotExeHandler(true);
				
				HttpCommandProc.getInstance().reqGwLogin(null, null, null, null, null, mActivity);  // GW 정보를 요청한다.
				HttpCommandProc.getInstance().reqGetGwCount(null); // GW Count 정보를 요청한다.
				
				finish();
			}			
		};
		
		/** 로그인 실패 리시버 */
		BroadcastMessageListener mLoginFailReceiver = 
			new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.loginFail", 
					 BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
			{
				@Override
				public void onReceive(BroadcastMessage receiveMessage) {
					Log.i(TAG, "mLoginFailReceiver onReceive");
					// The cast relies on the message coming from the general broadcast creator
					// this listener was built with.
					BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage gMsg = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage)receiveMessage;
					// The session is logged out before any message is shown, so a failed attempt
					// leaves no half-open login.
					CommandReceiver.serverLogout(mContext, false);
					// 로그인 요청중 다이얼로그가 나오는것을 방지한다.
					if( mLoginProgressBar != null ){
						mLoginProgressBar.dismiss();
					}
					
					// Command codes pick the message: 1 general failure, 2 department data, 3 user
					// data, 4 blocked IP; any other code only dismisses the dialog.
					switch(gMsg.getCommand())
					{
						case 3:
							alertMsg( getString(R.string.login_user_data_error) );
							break;
						case 1:
							alertMsg( getString(R.string.login_fail_message) );
							break;
						case 2:
							alertMsg( getString(R.string.login_department_data_error) );
							break;
						case 4:
							alertMsg( getString(R.string.login_block_access_ip) );
							break;
						default:
					}
				}			
			};
			
			/**
			 * Turns DataStore's language list into a JSON array of name/code objects and hands it
			 * to the page's onRecvLangauageList; an empty list sends "[]". It needs mWebView,
			 * which initWebView sets before the page can request the list.
			 */
			private BroadcastMessageListener mLangaugeListReceiver = 
				new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST", 
						 BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
				{
					@Override
					public void onReceive(BroadcastMessage receiveMessage) {
						Log.i(TAG, "LANGAUGE_LIST onReceive");
						try{
							JSONArray jArray = new JSONArray();
							ArrayList<Langauge> mLangauges = DataStore.getLangaugeList().getLangaugeList();
							for( int i=0; i<mLangauges.size(); i++ ){
								Langauge langauge = mLangauges.get(i);
								JSONObject jObject = new JSONObject();
								jObject.put("name", langauge.getName());
								jObject.put("code", langauge.getCode());
								jArray.put(jObject);
							}
							// The array's JSON text is placed directly as the argument of the
							// script call, so the page receives it as a JavaScript array literal.
							mWebView.loadUrl("javascript:onRecvLangauageList(" + jArray.toString()+")");
						}catch(JSONException e ){
							e.printStackTrace();
						}
						
					}			
				};
	
	/**
	 * Shared by DialogProgress and both login receivers; DialogProgress replaces it only when the
	 * current one is not showing.
	 */
	private ProgressDialog mLoginProgressBar;
	/**
	 * Sends page console output to logcat and replaces JavaScript alert() with a native dialog;
	 * the other callbacks keep default behaviour.
	 */
	WebChromeClient mWebChromeClient = new WebChromeClient()
	{
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Builds one log line from the console message, its source line and its source id.
            String message = consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId();

            ConsoleMessage.MessageLevel messageLevel = consoleMessage.messageLevel();
            Log.d(TAG, message + "\n\n" + messageLevel.name()+"," + messageLevel.ordinal());
            Log.d(TAG, messageLevel.toString());
            return super.onConsoleMessage(consoleMessage);
		}
		
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg ){
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The JsResult must be confirmed or cancelled or the page stays blocked in alert(), so
			// both the OK button and cancelling resolve it; returning true tells the WebView the
			// dialog is handled here.
			new AlertDialog.Builder(view.getContext())
				.setTitle(getString(R.string.Information))
				.setMessage(message)
				.setPositiveButton(getString(R.string.Ok), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
				}).setCancelable(true).create().show();
			return true;
		}
		
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}
		
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
		public boolean onJsTimeout() {
			return super.onJsTimeout();
		}
		
	};
	
	/**
	 * Only logs navigation and load events; returning the superclass value leaves URL loading to
	 * the WebView itself.
	 */
	WebViewClient mWebViewClient = new WebViewClient()
	{
		/** 페이지 이동 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading " + url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		/** 페이지 로딩 이벤트 리스너 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "onPageStarted " + url);
		}
		
		/** 페이지 로딩 이벤트 리스너 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "onPageFinished " + url);
		}
		
	};
	
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView(){
		mWebView = (WebView)findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        // javascript 에서 접근 객체 이름으로 사용된다.
        mWebView.addJavascriptInterface(mJavaScriptInterface, "JSInterface");
        mWebView.getSettings().setLightTouchEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.loadUrl("file:///android_asset/www/login.html");
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
	}
	
	/**
	 * Created on the main thread with the activity, so the delayed initWebView runs on the UI
	 * thread.
	 */
	Handler mLoginHandler = new Handler();
	
	JavaScriptInterface mJavaScriptInterface = new JavaScriptInterface();
	
	class JavaScriptInterface{
		
		/**
		 * Built during field initialisation on the main thread, so every posted Runnable runs on
		 * the UI thread.
		 */
		private Handler mHandler = new Handler();
		public JavaScriptInterface(){
		}
		
		@JavascriptInterface
		public void setIsAutoLogin(final boolean value){
			Log.d(TAG, "setIsAutoLogin : " + value );
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					DataStore.getLoginUser().setAutoLogin( value );
				}
			});
		}
		
		@JavascriptInterface
		public void setIsSaveId(final boolean value){
			Log.d(TAG, "setIsSaveId : " + value );
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					DataStore.getLoginUser().setSaveId( value );
				}
			});
		}
		
		@JavascriptInterface
		public void setUserId( final String value ){
			Log.d(TAG, "setIsSaveId : " + value );
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					// Keeps the plain ID in DataStore and stores the output of Util.GetSeedEncPass
					// under LOGIN_ID_ENC.
					DataStore.getLoginUser().setUserID( value );
					// 로그인 ID 저장
					String encPass = new String(Util.GetSeedEncPass( value ));
					PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", encPass);
				}
			});
		}
		
		@JavascriptInterface
		public void setUserPw( final String value ){
			Log.d(TAG, "setUserPw" );
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					// As with the ID: the plain value goes to DataStore, and the
					// Util.GetSeedEncPass output is stored under LOGIN_PW_ENC.
					DataStore.getLoginUser().setPassWord( value );
					// PassWord 저장
					String encPass = new String(Util.GetSeedEncPass( value ));
					PropertyDataStore.getInstance().addProperty("LOGIN_PW_ENC", encPass);
				}
			});
		}
		
		/** 웹에서 application 설정값과 현재 로그인 값을 요청시 */
		@JavascriptInterface
		public void loadPropertyData(){
			// Not posted, so it runs on the bridge thread.
			DataStore.getLoginUser().loadPropertyData();
		}
		
		@JavascriptInterface
		public void requestLangaugeList( final String cmpURL ){
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					DataStore.LoginUser loginUser = DataStore.getLoginUser();
					loginUser.setCmpURL(cmpURL);
					if( !getIntent().getBooleanExtra("isLogoutStatus", false)){
						if( loginUser.isAutoLogin() ){
							DialogProgress();
						}
					}
					HttpCommandProc.getInstance().reqLangaugeList(null, null);
				}
			});
		}
		
		@JavascriptInterface
		public boolean showAlert(final String title, final String message)
		{
			// The dialog is posted, so the method returns true before the dialog appears; the OK
			// button only closes it.
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					new AlertDialog.Builder(mActivity)
						.setTitle(title)
				        .setMessage(message)
				        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				                public void onClick(DialogInterface dialog, int which) {
				                }
				            })
				        .setCancelable(true)
				        .create().show();
				}
			});
			return true;
		}
		
		/**
		 * Asks for confirmation in a non-cancelable dialog; Yes saves the language code and
		 * broadcasts loginOtherComplete with command 1000, and No just closes the dialog.
		 */
		public void showLangaugeDialog( final String lang ){
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle(mActivity.getString(R.string.Information));
					builder.setMessage(mActivity.getString(R.string.Login_LanguageApplay));
					builder.setIcon(R.drawable.ico_logout);
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							PropertyDataStore.getInstance().setLoginSelectLangCode(lang);
							BroadcastMessageManager.GeneralBroadcastCreator broadcastCreator =  BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
							BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage newMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginOtherComplete");
							newMessage.setCommand(1000);
							broadcastCreator.getMessageSender().sendMessage(newMessage);
						}
					});
					
					builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
		}
		
		@JavascriptInterface
		public void selectLangaugeRestart(final String lang ){
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					PropertyDataStore.getInstance().setLoginSelectLangCode(lang);
					Intent intent = new Intent(mActivity, UILogin.class);
					intent.putExtra("isLogoutStatus", true);
					startActivity(intent);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		}
		
		@JavascriptInterface
		public void webLoadComplete(){
			mHandler.post( new Runnable(){

				@Override
				public void run() {
					String serverIp = DataStore.getLoginUser().getSessionServerIp();
					String serverUrl = DataStore.getLoginUser().getCmpURL();
					String userId = DataStore.getLoginUser().getUserID();
					String userPW = DataStore.getLoginUser().getPassWord();
					boolean isAutoLogin = DataStore.getLoginUser().isAutoLogin();
					boolean isSaveId = DataStore.getLoginUser().isSaveId();
					String lang = PropertyDataStore.getInstance().getLoginSelectLangCode();
					boolean isLogoutStatus = getIntent().getBooleanExtra("isLogoutStatus", false);
					// A recreated instance is reported as logout status even when the intent lacks
					// the flag.
					if( isSaveInstanceState ) isLogoutStatus = true;
					
					// With a version name of 2.1 this gives "Ver.2.1".
					String appVer = "Ver." + String.format("%s", Util.GetVersionName(mActivity));
					
					try{
						if( serverIp == null ) serverIp = "";
						if( serverUrl == null ) serverUrl = "";
						if( userId == null ) userId = "";
						if( userPW == null ) userPW = "";
						if( lang == null ) lang = "ko";
						JSONObject jObj = new JSONObject();
						jObj.put("serverIp", serverIp);
						jObj.put("serverUrl", serverUrl);
						jObj.put("userId", userId);
						jObj.put("userPw", userPW);
						jObj.put("isAutoLogin", isAutoLogin);
						jObj.put("isSaveId", isSaveId);
						jObj.put("lang", lang);
						jObj.put("isLogoutStatus", isLogoutStatus);
						jObj.put("appVer", appVer);
						mWebView.loadUrl("javascript:loadAppPropertyData(" + jObj.toString()+")");
					}catch(JSONException e ){
						e.printStackTrace();
					}
					
					// Runs after the script call is queued, so the login panel appears as the page
					// receives its data.
					findViewById(R.id.LLIntro).setVisibility(View.GONE);
					findViewById(R.id.LLLogin).setVisibility(View.VISIBLE);
				}
			});
		}
		
		@JavascriptInterface
		public void clickBtnLogin( final String server, final String serverUrl, final String userID, final String userPw, final boolean isAutoLogin, final boolean isSaveId, final String lang ){
			mHandler.post( new Runnable(){
				@Override
				public void run() {
					progressLogin(server, serverUrl, userID, userPw, isAutoLogin, isSaveId, lang);
				}
			});
		}
		
		/**
		 * Not annotated and not posted; it logs out through CommandReceiver using the base context
		 * on the caller's thread.
		 */
		public void webLogout(){
			CommandReceiver.serverLogout(getBaseContext(), false);
		}
		
	}
	
	/**
	 * Shows the progress dialog, then starts the login; isLoginSaveId and selectLanguage are not
	 * passed to serverLogin, and the result comes back through the success or failure receiver,
	 * which dismisses the dialog.
	 */
	private void progressLogin( String sessionServerIp, String cmpURL, String userID, String passWord , boolean isAutoLogin, boolean isLoginSaveId, String selectLanguage ){
		DialogProgress();
		CommandReceiver.serverLogin( mActivity, sessionServerIp, cmpURL, userID, passWord, isAutoLogin);
	}
	
	// 자동 로그인 실행
	private void processAutoLogin(){
        DataStore.LoginUser loginUser = DataStore.getLoginUser();
		DialogProgress();
		CommandReceiver.serverLogin(mActivity, loginUser.getSessionServerIp(), loginUser.getCmpURL(), loginUser.getUserID(), loginUser.getPassWord(), true);
	}
	
	
	/**
	 * Shows msg in a dialog whose Close button only dismisses it.
	 */
	private void alertMsg( String msg )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle( getString(R.string.Information) );
		builder.setMessage( msg );
		builder.setPositiveButton(getString(R.string.Close), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick( DialogInterface dialog, int which ) 
			{
				dialog.dismiss();
			}
		});		
		builder.show();
	}
	
	/**
	 * Returns early while a dialog is showing, so calling it from requestLangaugeList and again
	 * from login does not stack dialogs.
	 */
	private void DialogProgress() {
		if( mLoginProgressBar != null && mLoginProgressBar.isShowing() )
		{
			return;
		}
		
		// The final false makes the dialog non-cancelable, so only the key listener or a receiver
		// can close it.
		mLoginProgressBar = ProgressDialog.show(mActivity, "", getString(R.string.Login_Process), false);
		mLoginProgressBar.setOnKeyListener(new DialogInterface.OnKeyListener() 
		{	
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			{
				// Back stops the AppSessionManager handler and closes the dialog; returning false
				// leaves the key event unconsumed.
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					AppSessionManager.getInstance().stopHandler();
					mLoginProgressBar.dismiss();
				}
				return false;
			}
		});
	}
	
	/**
	 * Finishes the activity and returns true when the isAppProcessKiledMode property, written in
	 * onStop and onDestroy, is true.
	 */
	private boolean checkAppProcessKiledMode(){
		boolean isAppProcessKiledMode = PropertyDataStore.getInstance().findBooleanProperty("isAppProcessKiledMode", false);
		if( isAppProcessKiledMode ){
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Finishes and returns true when the intent carries isOtherLogin true.
	 */
	private boolean checkOtherLogin(){
		boolean isOtherLogin = getIntent().getBooleanExtra("isOtherLogin", false);
		if( isOtherLogin ){
			finish();
			return true;
		}
		return false;
	}
	
	/**
	 * With PUSH_RECV_TIME 10000 and a current time of 10400, the difference is 400, under 1000, so
	 * the screen finishes; with the default 0 the difference is the full epoch time and startup
	 * continues. A stored time in the future gives a negative difference and also finishes.
	 */
	private boolean checkPushRecvTime(){
		long time = PropertyDataStore.getInstance().findLongProperty("PUSH_RECV_TIME", 0);
		long currentTime = System.currentTimeMillis();
		if( (currentTime-time) < 1000){
			// 푸쉬 수신 후 1초 이내이면 처리를 하지 않는다.
			finish();
			return true;
		}
		return false;
	}
	
}
