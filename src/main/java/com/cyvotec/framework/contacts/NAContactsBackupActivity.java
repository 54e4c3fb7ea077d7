/*
 * Runs a confirm-then-sync screen that loads the phone's contacts on a background task and then
 * either sends them to the groupware server (import mode) or asks the server for its contacts
 * (export mode). Requests go out through HttpServiceManager service ids 1001 to 1003, and their
 * replies come back as broadcasts that the three listeners hand to result tasks. An export reply
 * that leaves update data triggers a second request (1002), whose reply ends the flow.
 * NAContactsManager is the singleton that holds all contact data between these steps, so each step
 * works on what the step before it left there.
 */
package com.cyvotec.framework.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotec.framework.R;
import com.cyvotec.framework.activity.NABaseActivity;
import com.cyvotec.framework.broadcastmsg.BroadcastMsgManager;
import com.cyvotec.framework.net.HttpRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.network.http.HttpServiceManager;
import kr.co.cyvotec.network.http.RequestPropertyItem;
import kr.co.cyvotec.util.ThreadedAsyncTask;

public class NAContactsBackupActivity extends NABaseActivity{
	public static final String Tag = "NAContactsActivity";
	
	TextView mTxtStatusMsg;
	LinearLayout mLLStatusBody;
	/**
	 * Created once in onCreate and never replaced; an AsyncTask can run only once, so its PENDING
	 * status is how onStart tells whether the user has already confirmed.
	 */
	AsyncTaskLoadContactsData mAsyncTaskLoadContactsData;
	
	/**
	 * Singleton shared by every request and result step; the order in which the tasks chain their
	 * calls decides what each request serializes.
	 */
	NAContactsManager 		mNAContactsManager = null;
	/**
	 * Created and started in createBroadcastMessageReceiver, stopped in onDestroy.
	 */
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	
	// 그룹웨어 주소록 내보내기 결과 수신
	BroadcastMessageListener mContactsExportReceiver = new BroadcastMessageListener("com.cyvotec.framework.CONTACTS_EXPORT", 
			BroadcastMsgManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage broadcastMessage) {
			Log.i(Tag, "mContactsExportReceiver onReceive");
			BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage bcastMsg = (BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage)broadcastMessage;
			String[] strParams = bcastMsg.getParams();
			// A broadcast with fewer than three params is dropped, and the screen keeps its
			// in-progress message.
			if(strParams != null && strParams.length >= 3) {
				String retResult = strParams[0];
				String retErrorMsg = strParams[1];
				String retJsonString = strParams[2];
				// Result code, error message and response JSON are passed on in that order, so the
				// processing runs in a task rather than in this callback.
				new AsyncTaskContactExportResult().executeStart(new String[]{retResult, retErrorMsg, retJsonString});
			}
			
		}
	};
	// 그룹웨어 주소록 내보내기 결과 정보 update 결과 수신
	BroadcastMessageListener mContactsExportInfoUpdateReceiver = new BroadcastMessageListener("com.cyvotec.framework.CONTACTS_EXPORT_INFO_UPDATE", 
			BroadcastMsgManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage broadcastMessage) {
			Log.i(Tag, "mContactsExportInfoUpdateReceiver onReceive");
			BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage bcastMsg = (BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage)broadcastMessage;
			String[] strParams = bcastMsg.getParams();
			// This reply carries only a code and an error message, so two params are enough.
			if(strParams != null && strParams.length >= 2) {
				String retResultCode = strParams[0];
				String retErrorMsg = strParams[1];
				new AsyncTaskContactExportInfoUpdateResult().executeStart(new String[]{retResultCode, retErrorMsg});
			}
			
		}
	};
	
	// 그룹웨어 주소록 가져오기 결과 수신
	BroadcastMessageListener mContactsImportReceiver = new BroadcastMessageListener("com.cyvotec.framework.CONTACTS_IMPORT", 
			BroadcastMsgManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage broadcastMessage) {
			Log.i(Tag, "mContactsImportReceiver onReceive");
			BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage bcastMsg = (BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage)broadcastMessage;
			String[] strParams = bcastMsg.getParams();
			if(strParams != null && strParams.length >= 3) {
				String retResult = strParams[0];
				String retErrorMsg = strParams[1];
				String retJsonString = strParams[2];
				
				// Writes the manager's current received-contacts data to a debug file, on the
				// receiver's thread, before the import task runs.
				mNAContactsManager.saveDebugData(mNAContactsManager.getGwRecvContacts().toJSONObject(), "debug_GwRecvContacts.txt");
				
				new AsyncTaskContactImportResult().executeStart(new String[]{retResult, retErrorMsg, retJsonString});
			}
			
		}
	};
	
	String mContactReqMode = "";
	String mUserEmpId = "";
	/**
	 * Stays null when the intent has no contactsVer, and then every request leaves that parameter
	 * out.
	 */
	String mContactsVer = null;
	String mReqMobileDomain = "";
	/**
	 * Defaults to 0 when the intent has no contactsCode; it is always sent as a decimal string.
	 */
	int mContactsCode = 0;
	/**
	 * Sent verbatim as the Cookie header of all three requests.
	 */
	String mCookieString = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.na_contactsbackup_activity);
		
		// The HTTP services and the broadcast listeners are both in place before the user can
		// confirm, which is what starts the first request.
		createSerivces();
		createBroadcastMessageReceiver();
		
		mNAContactsManager = NAContactsManager.getInstance();
		// Gets the application context, which outlives this activity, because the manager is a
		// singleton.
		mNAContactsManager.setContext(getApplicationContext());

		mTxtStatusMsg = (TextView)findViewById(R.id.txt_status_msg);
		mLLStatusBody = (LinearLayout)findViewById(R.id.ll_status_body);
		// Stays hidden until the user answers Yes in the confirm dialog.
		mLLStatusBody.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// Expected to be REQ_CONTACTS_IMPORT or REQ_CONTACTS_EXPORT; any other value shows an
		// empty prompt and, after loading, sends no request.
		mContactReqMode = intent.getStringExtra("CONTACTS_REQUEST_MODE");
		mReqMobileDomain = intent.getStringExtra("mobileDomain");
		mUserEmpId = intent.getStringExtra("empId");
		mContactsVer = intent.getStringExtra("contactsVer");
		mContactsCode = intent.getIntExtra("contactsCode", 0);
		mCookieString = intent.getStringExtra("cookie");
		
		mAsyncTaskLoadContactsData = new AsyncTaskLoadContactsData();
		
	}
	
	private void    createBroadcastMessageReceiver() {
        mMessageReceiver = new BroadcastMessageReceiver(getApplicationContext());
        mMessageReceiver.addListener(mContactsExportReceiver);
        mMessageReceiver.addListener(mContactsExportInfoUpdateReceiver);
        mMessageReceiver.addListener(mContactsImportReceiver);
        // Listeners are added before startReceive, so no reply can arrive before it has a handler.
        mMessageReceiver.startReceive();
	}
	
	private void createSerivces() {
		// Set for the whole process before any service is added, steering java.net connections
		// toward IPv4.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
		
		BroadcastMsgManager.getInstance().setBroadcastContext(getApplicationContext());
		// Ids 1001 (export), 1002 (export info update) and 1003 (import) must match the ids used
		// by the request methods and by removeSerivces.
		HttpServiceManager.getInstance().addService(new HttpRequestManager.ContactsExportHttpService(1001));
		HttpServiceManager.getInstance().addService(new HttpRequestManager.ContactsExportInfoUpdateHttpService(1002));
		HttpServiceManager.getInstance().addService(new HttpRequestManager.ContactsImportHttpService(1003));
		
	}
	private void removeSerivces() {
		HttpServiceManager.getInstance().removeService(1001);
		HttpServiceManager.getInstance().removeService(1002);
		HttpServiceManager.getInstance().removeService(1003);
	}
	
	// 그룹웨어 주소록 내보내기 요청
	private void requestContactsExport() {
		// A contactsCode of 0 is still sent as "0". The reply comes back later through the
		// CONTACTS_EXPORT broadcast, not as a return value.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobileDomain", mReqMobileDomain);
		paramMap.put("empId", mUserEmpId);
		paramMap.put("contactsCode", String.valueOf(mContactsCode));
		if(mContactsVer != null) paramMap.put("contactsVer", mContactsVer);
		
		HttpRequestManager.ContactsExportHttpRequest httpReq = new HttpRequestManager.ContactsExportHttpRequest();
		
		ArrayList<RequestPropertyItem> requestPropertyList = new ArrayList<RequestPropertyItem>();
		requestPropertyList.add(new RequestPropertyItem("Cookie", mCookieString));
		requestPropertyList.add(new RequestPropertyItem("Content-Type", "text/plain;charset=UTF-8"));
		
		httpReq.setRequestPropertyList(requestPropertyList);
		httpReq.setRequestURL(paramMap);		
		HttpServiceManager.getInstance().requestMessage(1001, httpReq, 0);
	}
	
	// 그룹웨어 주소록 내보내기 결과 정보 update
	private void requestContactsExportInfoUpdate() {
		// Serializes the update data that processContactsExport left in the manager, so it is only
		// meaningful after an export reply has been processed.
		String jsonString = mNAContactsManager.getContactInfoUpdateData().toJSONObject().toString();

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobileDomain", mReqMobileDomain);
		paramMap.put("jsonString", jsonString);
		paramMap.put("empId", mUserEmpId);
		paramMap.put("contactsCode", String.valueOf(mContactsCode));
		if(mContactsVer != null) paramMap.put("contactsVer", mContactsVer);
		
		HttpRequestManager.ContactsExportInfoUpdateHttpRequest httpReq = new HttpRequestManager.ContactsExportInfoUpdateHttpRequest();
		
		ArrayList<RequestPropertyItem> requestPropertyList = new ArrayList<RequestPropertyItem>();
		requestPropertyList.add(new RequestPropertyItem("Cookie", mCookieString));
		requestPropertyList.add(new RequestPropertyItem("Content-Type", "text/plain;charset=UTF-8"));
		
		httpReq.setRequestPropertyList(requestPropertyList);
		httpReq.setRequestURL(paramMap);		
		HttpServiceManager.getInstance().requestMessage(1002, httpReq, 0);
	}
	
	// 그룹웨어 주소록 가져오기 요청
	private void requestContactsImport() {
		// The phone contacts are converted to JSON twice, once for the debug file and once for the
		// request body.
		mNAContactsManager.saveDebugData(mNAContactsManager.getMobileContacts().toJSONObject(), "debug_MobileContacts.txt");
		
		String jsonString = mNAContactsManager.getMobileContacts().toJSONObject().toString();
		
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("mobileDomain", mReqMobileDomain);
		paramMap.put("jsonString", jsonString);
		paramMap.put("empId", mUserEmpId);
		paramMap.put("contactsCode", String.valueOf(mContactsCode));
		if(mContactsVer != null) paramMap.put("contactsVer", mContactsVer);
		
		HttpRequestManager.ContactsImportHttpRequest httpReq = new HttpRequestManager.ContactsImportHttpRequest();
		ArrayList<RequestPropertyItem> requestPropertyList = new ArrayList<RequestPropertyItem>();
		requestPropertyList.add(new RequestPropertyItem("Cookie", mCookieString));
		requestPropertyList.add(new RequestPropertyItem("Content-Type", "text/plain;charset=UTF-8"));
		
		httpReq.setRequestPropertyList(requestPropertyList);		
		httpReq.setRequestURL(paramMap);	
		// The reply comes back later through the CONTACTS_IMPORT broadcast.
		HttpServiceManager.getInstance().requestMessage(1003, httpReq, 0);
	}
	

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
		// onStart runs again each time the screen comes back to the foreground; once Yes has
		// started the task it is no longer PENDING, so the prompt is not shown again.
		if(mAsyncTaskLoadContactsData.getStatus() == AsyncTask.Status.PENDING)
			showContactBackupAlertDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeSerivces();
		mMessageReceiver.stopReceive();
	}
	
	public void showContactBackupAlertDialog() {
		// Keeps a second dialog from opening when onStart runs again while the first one is still
		// on screen.
		if(mAlertDialog != null && mAlertDialog.isShowing())
			return;
		
		String contactBackupMsg = "";
		
		if(mContactReqMode.equals("REQ_CONTACTS_IMPORT")) {		// 그룹웨어로 주소록 가져오기
			contactBackupMsg = "스마트폰의 주소록을 그룹웨어로 가져오기 하시겠습니까? ";
		}
		else if(mContactReqMode.equals("REQ_CONTACTS_EXPORT")) {	// 스마트폰으로 주소록 내보내기
			contactBackupMsg = "그룹웨어 주소록을 스마트폰으로 내보내기 하시겠습니까? ";
		}
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("주소록백업");
		builder.setMessage(contactBackupMsg);
		builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				mLLStatusBody.setVisibility(View.VISIBLE);
				// doInBackground ignores the empty-string argument; a second execute on the same
				// task would throw.
				mAsyncTaskLoadContactsData.execute("");
				
			}
		});
		builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining closes the screen without calling setResult, so the caller gets the
				// default canceled result.
				dialog.dismiss();
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Back or an outside tap closes the screen the same way No does.
				dialog.dismiss();
				finish();
			}
		});
		mAlertDialog = builder.create();
		mAlertDialog.show();
	}
	
	/**
	 * Handles the reply to the export info update; code "0" applies it through
	 * processContactsExportInfoUpdate.
	 */
	private class AsyncTaskContactExportInfoUpdateResult extends ThreadedAsyncTask<String, Integer, Integer>{
		String statusMsg = "";
		public AsyncTaskContactExportInfoUpdateResult() {
			
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			String retResultCode = params[0];
			String retErrorMsg = params[1];
			
			int returnVal = 0;
			try {
				
				Thread.sleep(1000);
				
				if(retResultCode.equals("0")) {
					mNAContactsManager.processContactsExportInfoUpdate();
					// -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED, so onPostExecute passes
					// the returned value straight to setResult.
					returnVal = -1;
					statusMsg = "주소록 내보내기 성공!!";
				}
				else {
					// A null or empty server message is replaced by a generic one; for example,
					// code "9" with "" shows the failure text followed by [Server Error !!].
					statusMsg = "주소록 내보내기 실패!!\n" + "[" + (retErrorMsg != null && retErrorMsg.length() != 0 ? retErrorMsg : "Server Error !!")+ "]";
					returnVal = 0;
				}
				
				// Code 1000 makes onProgressUpdate show statusMsg; the second value is not read.
				publishProgress(new Integer[]{1000, 0});
			
				// Keeps the status message on screen for two seconds before onPostExecute finishes
				// the activity.
				Thread.sleep(2000);
				
			} catch (InterruptedException e) {
				// An interruption skips the remaining steps, but whatever returnVal holds is still
				// returned; during the first sleep that is 0.
				e.printStackTrace();
			}
			
			return returnVal;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			if(progress[0] == 1000) {
				mTxtStatusMsg.setText(statusMsg);
			}
		}

		@Override
		protected void onPostExecute(Integer retVal) {
			Log.d(Tag, "onPostExecute :: " + retVal);
			setResult(retVal);
			finish();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Handles the first export reply: it loads the server's contacts into the manager and applies
	 * them to the phone.
	 */
	private class AsyncTaskContactExportResult extends ThreadedAsyncTask<String, Integer, Integer>{
		String statusMsg = "";
		public AsyncTaskContactExportResult() {
			
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			String retResultCode = params[0];
			String retErrorMsg = params[1];
			String retJsonString = params[2];
			
			// In this task 0 means finish with RESULT_OK, 1 means a follow-up update request has
			// been sent, and -1 means failure. Unlike the other result tasks, these values are not
			// activity result codes.
			int returnVal = -1;
			try {
				
				Thread.sleep(1000);
				
				if(retResultCode.equals("0")) {
					mNAContactsManager.loadGwRecvContactsData(retJsonString);
					mNAContactsManager.processContactsExport();
					boolean bEmptyUpdateData = mNAContactsManager.getContactInfoUpdateData().isEmpty();
					// Non-empty update data is sent back to the server. Progress code 1001 makes
					// onProgressUpdate call requestContactsExportInfoUpdate; statusMsg stays empty
					// on this path.
					if(bEmptyUpdateData == false) {
						returnVal = 1;
						publishProgress(new Integer[]{1001, 0});	// 내보내기 결과 정보 update 요청
					}
					else {
						returnVal = 0;
						statusMsg = "주소록 내보내기 성공!!";
					}
				}
				else {
					statusMsg = "주소록 내보내기 실패!!\n" + "[" + (retErrorMsg != null && retErrorMsg.length() != 0 ? retErrorMsg : "Server Error !!")+ "]";
					returnVal = -1;
				}
				
				publishProgress(new Integer[]{1000, 0});
			
				Thread.sleep(2000);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return returnVal;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			switch(progress[0]) {
			case 1000:
				mTxtStatusMsg.setText(statusMsg);
				break;
			case 1001:
				requestContactsExportInfoUpdate();
				break;
			}
			
		}

		@Override
		protected void onPostExecute(Integer retVal) {
			Log.d(Tag, "onPostExecute :: " + retVal);
			// Only 0 finishes here; with 1 the screen waits for the info-update task to finish it,
			// and with -1 it stays open showing the failure message.
			if(retVal == 0) {
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Handles the import reply by loading the server's JSON into the manager and recording the
	 * import result.
	 */
	private class AsyncTaskContactImportResult extends ThreadedAsyncTask<String, Integer, Integer>{
		String statusMsg = "";
		public AsyncTaskContactImportResult() {
			
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			String retResultCode = params[0];
			String retErrorMsg = params[1];
			String retJsonString = params[2];
			
			int returnVal = 0;
			try {
				
				Thread.sleep(2000);
				
				// Codes "0" and "1" both count as success and return RESULT_OK; any other code,
				// for example "2", shows the failure message and returns RESULT_CANCELED.
				if(retResultCode.equals("0") || retResultCode.equals("1")) {
					mNAContactsManager.loadGwRecvContactsData(retJsonString);
					
					mNAContactsManager.processContactsImportInfoUpdate();
					
					statusMsg = "주소록 가져오기 성공!!";
					returnVal = -1;
				}
				else {
					statusMsg = "주소록 가져오기 실패!!\n" + "[" + (retErrorMsg != null && retErrorMsg.length() != 0 ? retErrorMsg : "Server Error !!")+ "]";
					returnVal = 0;
				}
				
				publishProgress(new Integer[]{1000, 0});
			
				Thread.sleep(2000);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return returnVal;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			if(progress[0] == 1000) {
				mTxtStatusMsg.setText(statusMsg);
			}
		}

		@Override
		protected void onPostExecute(Integer retVal) {
			Log.d(Tag, "onPostExecute :: " + retVal);
			setResult(retVal);
			finish();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Loads both contact sources off the main thread. Progress updates and onPostExecute run on
	 * the main thread, which is where the status text and the follow-up request are handled.
	 */
	private class AsyncTaskLoadContactsData extends AsyncTask<String, Integer, Integer>{

		@Override
		protected void onPreExecute() {
			mTxtStatusMsg.setText("주소록 로딩중...");
		}

		@Override
		protected Integer doInBackground(String... params) {
			
			int returnVal = 0;
			try {
				mNAContactsManager.loadMobileReferContacts();
				// The listener is set before loadNAContactsData so the load's percentage callbacks
				// are forwarded as code 1001 with the value.
				mNAContactsManager.setLoadContactDataListener(new NAContactsManager.LoadContactDataListener() {
					@Override
					public void onProgressUpdate(int progValue) {
						publishProgress(new Integer[]{1001, progValue});
					}
				});
				mNAContactsManager.loadNAContactsData();
				
				// processContactsInit runs only after both sources have been loaded.
				mNAContactsManager.processContactsInit();
				
				publishProgress(new Integer[]{1000, 0});
			
				// Leaves the completion message on screen for one second before onPostExecute
				// replaces it.
				Thread.sleep(1000);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return returnVal;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
			switch(progress[0]) {
			case 1000:
				mTxtStatusMsg.setText("주소록 로딩 완료!!");
				break;
			case 1001:
				int progressPercent = progress[1];
				mTxtStatusMsg.setText("주소록 로딩중 : " + progressPercent + "%");
				break;
			}
		}

		@Override
		protected void onPostExecute(Integer retVal) {
			Log.d(Tag, "onPostExecute :: " + retVal);
			
			// Import calls processContactsImport to prepare the phone data before
			// requestContactsImport serializes it; export sends no contact list and waits for the
			// server's contacts.
			if(mContactReqMode.equals("REQ_CONTACTS_IMPORT")) {		// 그룹웨어로 주소록 가져오기
				mTxtStatusMsg.setText("주소록 가져오기중...");
				mNAContactsManager.processContactsImport();
				requestContactsImport();
			}
			else if(mContactReqMode.equals("REQ_CONTACTS_EXPORT")) {	// 스마트폰으로 주소록 내보내기
				mTxtStatusMsg.setText("주소록 내보내기중...");
				requestContactsExport();
			}
			
			if(retVal == 0) {
				
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
