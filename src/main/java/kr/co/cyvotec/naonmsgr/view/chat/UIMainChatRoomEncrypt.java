/*
 * Screen that toggles message encryption for one chat room. It looks up the room's ChattingInfo
 * from the room number and server-created flag in the intent extras, shows its encryption flag in
 * a checkbox, and writes the flag back to that same object when the box is tapped or the top-right
 * button is pressed. A logout-complete broadcast closes the screen; the receiver starts in
 * onCreate and stops in onDestroy. The top-left button only closes the screen, keeping whatever
 * the checkbox had already written.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.res.Configuration;
import android.os.Bundle;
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
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIMainChatRoomEncrypt extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UIMainChatRoomEncypt";
	private CTopNavigationBar mLayoutTopNavi;
	private CheckBox mEncrypt;
	private ChattingInfo mChattingInfo;
	
	private BroadcastMessageReceiver mMessageReceiver = null;
	/**
	 * Bound to the logout-complete action, so the screen closes once the session ends.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.logoutComplete",
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
				@Override
				public void onReceive(BroadcastMessage broadcastMessage) {
					UIMainChatRoomEncrypt.this.finish();
				}
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate and setContentView, because a window feature can't
		// be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// When the memory-leak check reports true, this returns before any layout or receiver is
		// set up. onDestroy's null check on the receiver covers that case.
		if(CommonFun.isMemoryLeakStatus(this) == true) return;
		
		setContentView(R.layout.ui_main_chat_room_encrypt);
		// A failure here is swallowed, and the screen then works without logout handling.
		// onDestroy still guards against a null receiver.
		try {
			mMessageReceiver = new BroadcastMessageReceiver(this.mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.menu_title_encrypt));
		mLayoutTopNavi.setButtonOnClickListener(this);
		int skincolorindex = PropertyDataStore.getInstance().getSkincolorindex();
		int currentColor = SkinColorStore.getInstance().getCurrentColor(skincolorindex);
		mLayoutTopNavi.setSkinBackgroundColor(currentColor);
		
		// The room is identified by its number together with whether the server created it, so
		// both extras are needed to find it.
		Bundle bundle = getIntent().getExtras();
		int idx = bundle.getInt("mRoomNumber");
		boolean isServer = bundle.getBoolean("mIsServerCreate");
		mChattingInfo = ChattingDataStore.findChattingInfo(idx, isServer);
		
		mEncrypt = (CheckBox)this.findViewById(R.id.checkbox_chat_room_encrypt);
		mEncrypt.setOnClickListener(this);
		// The checkbox starts from the room's current setting.
		if(mChattingInfo.isMsgEncrypt() == true) {
			mEncrypt.setChecked(true);
		} else {
			mEncrypt.setChecked(false);
		}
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
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mMessageReceiver != null)
			mMessageReceiver.stopReceive();
		
		super.onDestroy();
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_top_left: //뒤로가기
			finish();
			break;
		// Copies the checkbox state into the room once more before closing; it matches what the
		// checkbox click already stored.
		case R.id.btn_top_right: //메뉴
			if(mEncrypt.isChecked() == true) {
				mChattingInfo.setMsgEncrypt(true);
			} else {
				mChattingInfo.setMsgEncrypt(false);
			}
			finish();
			break;
		case R.id.checkbox_chat_room_encrypt: {
			CheckBox encrypt = (CheckBox)v;
			// After a click, isChecked already shows the new state, so setChecked only repeats it.
			// The room flag follows the box immediately.
			if(encrypt.isChecked() == true) {
				encrypt.setChecked(true);
				mChattingInfo.setMsgEncrypt(true);
			} else {
				encrypt.setChecked(false);
				mChattingInfo.setMsgEncrypt(false);
			}
		}
		
		}
	}
}
