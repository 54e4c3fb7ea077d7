/*
 * An older invite screen that lists the employees who can still join a chat room and lets the user
 * tick some of them, then either starts a new room with them or returns their employee IDs to the
 * caller. onCreate builds the candidate list once from the global user list, leaving out members
 * already in the room and duplicate employee IDs. Typing filters that list by display name, and
 * tapping a row toggles its check mark. When the current room was not created on the server,
 * confirming first asks for a server room and waits for the CREATE_NEW_ROOM broadcast before
 * returning the IDs.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UIMenuChatUserInvite extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

	static final String Tag = "UIMenuChatUserInvite";

	/**
	 * Rows bound to the list view. Only afterTextChanged fills this, so the list is blank until
	 * the user types.
	 */
	private ArrayList<ChatUserInviteItem> mChatUserInviteItemList = new ArrayList<ChatUserInviteItem>();
	/**
	 * Every invitable user, one item per employee ID. The confirm button reads check marks from
	 * here, so a ticked user still counts after the filter hides them.
	 */
	private ArrayList<ChatUserInviteItem> mChatUserArray = new ArrayList<ChatUserInviteItem>();
	private ChatUserInviteAdapter mChatUserInviteAdapter;

	private CTopNavigationBar mLayoutTopNavi;

	private EditText mInput;
	private ListView mList;

	private BroadcastMessageReceiver mMessageReceiver = null;

	private int roomNumber;
	private ChattingDataStore.ChattingInfo mChattingInfo;
	private boolean isChatRoomListInvite;
	private boolean isServerCreate;
	/**
	 * Employee IDs picked on confirm. onClick fills this before requesting a room, and the
	 * CREATE_NEW_ROOM listener later sends the same array back as the result.
	 */
	int[] mInvateUserArray;

	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.logoutComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
	};

	/**
	 * Second half of the invite flow for rooms not yet created on the server. It returns the
	 * picked IDs only when the broadcast params carry isInviteRequest set to true.
	 */
	BroadcastMessageListener mChatMessageCreateNewRoomReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.CREATE_NEW_ROOM", BroadcastMessageManager.getInstance()
			.getChattingInfoBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i(Tag, "CREATE_NEW_ROOM onReceive");

			String params = ((BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage) message).getParams();
			try {
				JSONObject json = new JSONObject(params);

				boolean isInviteRequest = Util.getJsonBooleanData(json, "isInviteRequest");
				if (isInviteRequest) {
					Bundle extras = new Bundle();
					Intent intent = new Intent();

					intent.putExtra("result", mInvateUserArray);
					intent.putExtras(extras);
					setResult(RESULT_OK, intent);
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
			// The screen closes whether or not a result was set, even when the params fail to
			// parse as JSON.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Returning here skips the layout and the receiver setup, which is why onDestroy checks
		// mMessageReceiver for null.
		if (CommonFun.isMemoryLeakStatus(this)) {
			return;
		}

		DataStore.getLangaugeList().setLocale(mActivity, 0);
		setContentView(R.layout.ui_menu_chat_user_invite);

		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.addListener(mChatMessageCreateNewRoomReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}

		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.ui_main_chat_invite_alert));
		mLayoutTopNavi.setButtonOnClickListener(this);

		int skinindex = PropertyDataStore.getInstance().getSkincolorindex();
		int backgroundColor = SkinColorStore.getInstance().getCurrentColor(skinindex);

		mLayoutTopNavi.setSkinBackgroundColor(backgroundColor);


		mChatUserInviteItemList = new ArrayList<ChatUserInviteItem>();
		mChatUserArray = new ArrayList<ChatUserInviteItem>();

		isChatRoomListInvite = getIntent().getBooleanExtra("isChatRoomListInvite", false);

		// getExtras() must not be null here. If the keys are missing, the room number falls back
		// to 0 and the flag to false.
		roomNumber = getIntent().getExtras().getInt("mRoomNumber");
		isServerCreate = getIntent().getExtras().getBoolean("mIsServerCreate");
		mChattingInfo = ChattingDataStore.findChattingInfo(roomNumber, isServerCreate);
		ArrayList<DataStore.User> chattingUsers = null;

		try {
			// If the room is not found or this call throws, chattingUsers stays null and no
			// current member is excluded below.
			chattingUsers = mChattingInfo.getChattingUserList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ArrayList<DataStore.User> userArray = new ArrayList<DataStore.User>();
		DataStore.getUserList().findAllUser(userArray);

		// For example, with users whose IDs are 5, 7 and 7 and a room that already holds 5, only a
		// single item for 7 is added.
		for (int i = 0; i < userArray.size(); i++) {
			DataStore.User user = userArray.get(i);

			boolean canInvite = true;

			if( chattingUsers != null ) {
				for (int j = 0; j < chattingUsers.size(); j++) {
					if (chattingUsers.get(j).getEmpID() == user.getEmpID()) {
						canInvite = false;
						break;
					}
				}
			}

			// Skips a user whose employee ID already has an item, so repeated entries in the user
			// list give one row.
			for( int j = 0 ; j < mChatUserArray.size() ; ++j ) {
				if( mChatUserArray.get(j).getEmpid() == user.getEmpID() ) {
					canInvite = false;
					break;
				}
			}

			if (canInvite) {

				DataStore.Department department = DataStore.findDepartment(user.getDeptID() );

				ChatUserInviteItem item = new ChatUserInviteItem(user.getUserName(), user.getEmpID(), "", false);

				String userName = user.getDisplayPositionName(DataStore.getLoginUser());

				item.setName( userName );
				item.setDesc(department.getDepartNaviString());
				mChatUserArray.add(item);
			}
		}

		// Bound to the filtered list, not to mChatUserArray. Filtering works by refilling that
		// same list object and notifying.
		mChatUserInviteAdapter = new ChatUserInviteAdapter(this, R.layout.ui_menu_chat_user_invite, mChatUserInviteItemList);
		mChatUserInviteAdapter.notifyDataSetChanged();

		mList = (ListView) findViewById(R.id.filter_list);
		mList.setOnItemClickListener(this);
		mList.setAdapter(mChatUserInviteAdapter);

		mInput = (EditText) findViewById(R.id.edit_seach_input);
		mInput.addTextChangedListener(this);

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
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Reads the item from the row view's tag rather than from the position. The toggle changes
		// the shared item, so it also changes what onClick collects.
		ChatUserInviteItem item = (ChatUserInviteItem) v.getTag();

		if (item.isHasChecked()) {
			item.setHasChecked(false);
		} else {
			item.setHasChecked(true);
		}

		mChatUserInviteAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {

		mChatUserInviteItemList.clear();

		// Empty text clears the view instead of showing everyone. The match is a case-sensitive
		// substring test on the display name.
		if (s.length() > 0) {

			for (int i = 0; i < mChatUserArray.size(); i++) {

				if (mChatUserArray.get(i).getName().contains(s)) {
					mChatUserInviteItemList.add(mChatUserArray.get(i));
				}
			}
		}

		mChatUserInviteAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_top_right: {
				ArrayList<Integer> arrayList = new ArrayList<Integer>();

				// Walks the full candidate list in build order, not only the rows shown at the
				// moment.
				for (int i = 0; i < mChatUserArray.size(); i++) {
					ChatUserInviteItem item = mChatUserArray.get(i);

					if (item.isHasChecked()) {
						arrayList.add(item.getEmpid());
					}
				}

				// From the room list, no room is created when nothing is ticked, and the screen
				// still closes.
				if (isChatRoomListInvite) {
					if (arrayList.size() > 0) {
						CommandReceiver.chatRoomCreate(arrayList);
					}
					finish();
					break;
				} else {
					mInvateUserArray = new int[arrayList.size()];

					for (int i = 0; i < mInvateUserArray.length; i++) {
						mInvateUserArray[i] = (int) arrayList.get(i);
					}

					// Server-created rooms return the IDs at once. Other rooms are flagged and a
					// room request is sent, and the CREATE_NEW_ROOM listener then finishes the
					// screen.
					if (mChattingInfo.isServerCreate() == true) {
						Bundle extras = new Bundle();
						Intent intent = new Intent();

						intent.putExtra("result", mInvateUserArray);
						intent.putExtras(extras);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						mChattingInfo.setInviteRequest(true);
						CommandReceiver.requestChatMsgNewRoom(mChattingInfo.getRoomNumber(),
								mChattingInfo.getChattingUserList());
					}

					break;
				}
			}

			case R.id.btn_top_left:
				finish();
				break;

		}

	}
}
