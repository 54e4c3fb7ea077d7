/*
 * Shows the participants of one chat room as a single-choice list. The room number and the
 * server-create flag come from the intent extras and are passed to
 * ChattingDataStore.findChattingInfo. That room's user list is handed to ChatUserListAdapter. A
 * tap stores the tapped row index in the adapter and redraws the list, and onStart moves the
 * highlight back to row 0 each time the screen becomes visible. A receiver started in onCreate
 * finishes the screen when the logout-complete broadcast arrives, and onDestroy stops that
 * receiver.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

/**************************************************************
 * 채팅방 대화상대 목록
 **************************************************************/
public class UIMenuChatUserList extends BaseActivity implements View.OnClickListener
{
	final static String Tag = "UIMenuChatUserList";
    
	/**
	 * Stays null if building the receiver throws inside onCreate's try block, which is why
	 * onDestroy checks it first.
	 */
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	private CTopNavigationBar 	mLayoutTopNavi;

	
	private ChatUserListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Returning here skips the layout and the adapter setup entirely.
		if(CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		
		setContentView(R.layout.ui_menu_chatting_user_list);
		
		// Any failure while registering the logout listener is swallowed, so the list still shows
		// but logout broadcasts will not close it.
		try 
		{
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e)
		{
		}
		
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.ui_menu_chatting_user_list_title));
		// Only the left (back) button is active, since this screen just displays members.
		mLayoutTopNavi.setRightVisibility(View.INVISIBLE);
		mLayoutTopNavi.setButtonOnClickListener(this);
		SkinColorStore skinColorStore = SkinColorStore.getInstance();
		// The stored skin index selects the colour that SkinColorStore returns for the navigation
		// bar.
		int selectColorIndex = PropertyDataStore.getInstance().getSkincolorindex();
		int defaultColor = skinColorStore.getCurrentColor(selectColorIndex);
		mLayoutTopNavi.setSkinBackgroundColor(defaultColor);

		Bundle extraData = getIntent().getExtras();
		
		// Bundle.getInt returns 0 and getBoolean returns false when a key is absent, so missing
		// extras look up room 0.
		final int        roomNumber      =    extraData.getInt("mRoomNumber");
		final boolean    isServerCreate  =   extraData.getBoolean("mIsServerCreate");
		
		ArrayList<DataStore.User> chattingUserList = ChattingDataStore.findChattingInfo(roomNumber, isServerCreate).getChattingUserList(); 
		
		mAdapter = new ChatUserListAdapter(this, R.layout.list_item_menu_single_choice, chattingUserList);
		ListView list = (ListView)findViewById(R.id.status_list);
		
		list.setDivider(new ColorDrawable(0xFFDDDDDD));
		list.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Only the adapter's click index changes, and notifyDataSetChanged makes every
				// visible row rebind so the highlight moves.
				mAdapter.setmClickIdx(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		 
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Resets the highlight to the first row whenever the activity is started again, for
		// example when it comes back from the background.
		mAdapter.setmClickIdx(0);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		if(mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// The top-left navigation button closes the screen without returning any result.
			case R.id.btn_top_left:
				finish();
				break;
		}
	}
	/***************************************************************
	 * 로그인 화면 호출시 이전 모든 화면 종료를 위한 Broadcast receiver 
	 **************************************************************/
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		// Closes this screen when logout completes so it does not stay on the back stack.
		@Override
		public void onReceive(BroadcastMessage broadcastMessage)
		{
			finish();
		}
	};
	
}
