/*
 * Shows a file-transfer settings screen with two rows, network and transfer limit, and stores each
 * choice as an int index in PropertyDataStore. onCreate builds the navigation bar, starts a
 * broadcast receiver that closes the screen on a logout-complete message, and finds the two row
 * views. onStart titles the rows, attaches this class as their click listener and fills each row's
 * value from the stored index and a string-array resource. Tapping a row opens a single-choice
 * dialog; choosing an item saves its index under the same key, redraws that row and dismisses the
 * dialog.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

/**
 * 메뉴 - 설정 - 파일전송 설정
 */
public class UIConfigureFileTransfer extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "UIConfigureFileTransfer";
		
	CTopNavigationBar mLayoutTopNavi;

	CheckBox mArrive, mAlarmSound, mAlarmVibrate; 
	CheckBox mChatArrivePopup, mchatArriveSound,  mChatArriveVibrate;
	ListItemSettingLayout mLLSetNetworkItem;
	ListItemSettingLayout mLLSetTransferSizeItem;//환경설정 > 파일전송크기
	
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	/**
	 * Closes this screen when the logout-complete broadcast arrives, so the settings screen does
	 * not stay open after logout.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete"
			,BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before setContentView, so it runs first, ahead of
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// When CommonFun reports the leak state, creation stops here with no layout, receiver or
		// row views set up.
		if(CommonFun.isMemoryLeakStatus(this)){
			return;
		}

		setContentView(R.layout.ui_configure_file_transfer);

		try
		{
			// The listener is added before startReceive so it is active once receiving starts; any
			// exception during setup is ignored and the screen still opens.
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		}
		catch(Exception e)
		{

		}
		
		// ActionBar 설정.
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.filetrans_file_transfer_settings));
		mLayoutTopNavi.setRightVisibility(View.INVISIBLE);
		mLayoutTopNavi.setButtonOnClickListener(this);
		// The stored skin index is mapped by SkinColorStore to the color used as the bar
		// background.
		int backgroundColorIndex = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
		mLayoutTopNavi.setSkinBackgroundColor(backgroundColorIndex);
	

		mLLSetNetworkItem = (ListItemSettingLayout) findViewById(R.id.llSetNetworkItem);
		mLLSetTransferSizeItem = (ListItemSettingLayout)findViewById(R.id.llSetTransferSize);
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		String sConfigureMsgAlarm = PropertyDataStore.getInstance().findProperty("CONFIGURE_MSG_ALARM_ARRIVE", "true");
		String sConfigureChatPopupAlarm = PropertyDataStore.getInstance().findProperty("CONFIGURE_CHAT_ARRIVE_POPUP", "true");
		String sConfigureChatAlarmVibrate = PropertyDataStore.getInstance().findProperty("CONFIGURE_CHAT_ARRIVE_VIBRATE", "true");
		String sConfigureChatAlarmSound = PropertyDataStore.getInstance().findProperty("CONFIGURE_CHAT_ARRIVE_SOUND", "true");
		
		// Titles, listeners and values are set in onStart, so the rows are refreshed from the
		// store each time the screen becomes visible.
		mLLSetTransferSizeItem.setTxtTitle(getString(R.string.filetrans_file_transfer_limit));
		mLLSetNetworkItem.setTxtTitle(getString(R.string.filetrans_network_settings));
		mLLSetTransferSizeItem.setOnClickListener(this);
		mLLSetNetworkItem.setOnClickListener(this);
		
		updateSetFileTransfer();//파일용량 설정
		updateSetNetwork();
	}

	/**
	 * Dispatches on view id: the two row ids open their dialogs and the top-left navigation button
	 * closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSetNetworkItem://네트워크 설정
			showSetNetworkDlg();
			break;
		case R.id.llSetTransferSize://파일용량 설정
			showSetFileTransferDlg();
			break;
		case R.id.btn_top_left://뒤로가기
			finish();
			break;
		}
	}
		
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop ");
		super.onStop();
	}

	// 종료 처리
	@Override
	protected void onDestroy() {

		if(mMessageReceiver != null)
		{
			mMessageReceiver.stopReceive();
		}
		super.onDestroy();
	}
	
	/**
	 * Every finish call in this class, including the logout broadcast and the back button, plays
	 * the push-right animation.
	 */
	public void finish() {
		super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	
	//네트워크에 대한 설정 리스트 업데이트
	private void updateSetNetwork(){
		
		 String[] items = getResources().getStringArray (R.array.set_network_list);
		 // The stored index is used directly as the array position and must be within the array's
		 // length; with nothing saved, the default 0 selects the first entry.
		 int selectedIndex = PropertyDataStore.getInstance().findIntProperty("SETTING_NETWORK", 0);
		 mLLSetNetworkItem.setTxtValue(items[selectedIndex]);		
	}
	
	/**
	 * 파일용량 설정 리스트 업데이트
	 * 
	 */
	private void updateSetFileTransfer(){
		 String[] items = getResources().getStringArray (R.array.set_filetransfer_list);
		 int selectedIndex = PropertyDataStore.getInstance().findIntProperty("SETTING_FILE_TRANS_LIMIT", 0);
		 // Index 0 is shown as is; any other entry gets an "MB" suffix, so an entry "10" at index
		 // 2 would display as "10MB".
		 if(selectedIndex==0)//무제한 선택한 경우
			 mLLSetTransferSizeItem.setTxtValue(items[selectedIndex]);		
		 else
			 mLLSetTransferSizeItem.setTxtValue(items[selectedIndex]+"MB");		
	}
	
	
	//네트워크에 대한 설정 다이얼로그
	private void showSetNetworkDlg(){
		 String[] items = getResources().getStringArray (R.array.set_network_list);
		 // The dialog preselects the stored index, so the current setting appears checked.
		 int selectedIndex = PropertyDataStore.getInstance().findIntProperty("SETTING_NETWORK", 0);
		 
		new AlertDialog.Builder(this)
			.setTitle("네트웍설정")
			.setSingleChoiceItems(items,selectedIndex, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					Log.i(TAG, " setSingleChoiceItems onclick : "+ which);
					// A tap saves the index at once with no confirm step, then redraws the row and
					// closes the dialog.
					PropertyDataStore.getInstance().addIntProperty("SETTING_NETWORK",which);
					updateSetNetwork();
					dialog.dismiss();
				}
			})		
			.setCancelable(true)
			.setNegativeButton(R.string.common_cancel,
					new DialogInterface.OnClickListener() {
						// Cancel does nothing of its own; the dialog closes on the button press
						// and the stored value stays unchanged.
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
			})
			.show();		
	}
	
	private void showSetFileTransferDlg(){
		 String[] items = getResources().getStringArray (R.array.set_filetransfer_list);
		 // Builds the labels the same way as updateSetFileTransfer, with item 0 unsuffixed, so the
		 // dialog text matches the row text.
		 String[] itemsWithMB = new String[items.length];
		 
		 for(int i=0;i<items.length;i++){
			 itemsWithMB[i] = items[i];
			 if(i>0) 
				 itemsWithMB[i] += "MB";
		 }
		 
		 int selectedIndex = PropertyDataStore.getInstance().findIntProperty("SETTING_FILE_TRANS_LIMIT", 0);

		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.filetrans_file_transfer_limit))
		.setSingleChoiceItems(itemsWithMB,selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				// The saved value is the list position, not a size in megabytes; position 0 is the
				// unlimited entry.
				Log.i(TAG, " setSingleChoiceItems onclick : "+ which);
				/**
				 * 0번째 아이템이 무제한이기 때문에 제한값 0으로 넣어줌.
				 */
				PropertyDataStore.getInstance().addIntProperty("SETTING_FILE_TRANS_LIMIT", which);
				// The row is redrawn before dismissing, so it shows the new value as soon as the
				// dialog closes.
				updateSetFileTransfer();
				dialog.dismiss();
			}
		})		
		.setCancelable(true)
		.setNegativeButton(R.string.common_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
		})
		.show();		
	}

	
}
