/*
 * A screen for picking users to invite to a chat. It lists online colleagues sorted by user name,
 * keeps the ticked ones in a horizontal strip, and on confirm either creates a room or returns the
 * IDs. onCreate builds mChatUserArray once and shows all of it through mFilteredUserItemList,
 * which the search box refills. Ticking a row or tapping a strip entry calls addInviteUser or
 * deleteInviteUser, and these keep the strip's contents and visibility in step. The strip decides
 * what is sent on confirm, and onDestroy recycles the profile bitmaps loaded for every candidate.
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
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.customview.HorizontalListView;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIMenuChatUserInviteEx extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {

	static final String Tag = "UIMenuChatUserInvite";

	private ChatInviteUserListAdapter mChatInviteUserListAdapter;
	private ChatInviteAddUserListAdapter mChatInviteAddUserListAdapter = null;

	private CTopNavigationBar mLayoutTopNavi;

	private EditText mInput;
	private ListView mChatUserList;
	private HorizontalListView mChatAddUserList = null;

	/**
	 * Rows shown in the vertical list. onCreate fills it with all candidates, and it holds the
	 * same item objects as mChatUserArray.
	 */
	private ArrayList<ChatInviteUserItem> mFilteredUserItemList = new ArrayList<ChatInviteUserItem>();
	/**
	 * All candidates in name order. Search filters against this list, and onDestroy recycles the
	 * bitmaps held by its items.
	 */
	private ArrayList<ChatInviteUserItem> mChatUserArray = new ArrayList<ChatInviteUserItem>();
	/**
	 * Users picked so far, newest first. This list, not the check marks, decides which IDs are
	 * sent on confirm.
	 */
	private ArrayList<ChatInviteUserItem> mInviteAddUserList = new ArrayList<ChatInviteUserItem>();

	private BroadcastMessageReceiver mMessageReceiver = null;

	private int roomNumber;
	private ChattingDataStore.ChattingInfo mChattingInfo;
	private boolean isChatRoomListInvite;
	private boolean isServerCreate;

	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.logoutComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if (CommonFun.isMemoryLeakStatus(this)) {
			return;
		}

		DataStore.getLangaugeList().setLocale(mActivity, 0);
		setContentView(R.layout.ui_menu_chat_user_invite_ex);

		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}

		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.ui_main_chat_invite_alert));
		mLayoutTopNavi.setButtonOnClickListener(this);

		int skinindex = PropertyDataStore.getInstance().getSkincolorindex();
		int backgroundColor = SkinColorStore.getInstance().getCurrentColor(skinindex);

		mLayoutTopNavi.setSkinBackgroundColor(backgroundColor);

		mFilteredUserItemList = new ArrayList<ChatInviteUserItem>();
		mChatUserArray = new ArrayList<ChatInviteUserItem>();

		isChatRoomListInvite = getIntent().getBooleanExtra("isChatRoomListInvite", false);

		roomNumber = getIntent().getExtras().getInt("mRoomNumber");
		isServerCreate = getIntent().getExtras().getBoolean("mIsServerCreate");
		// The intent must carry extras. Missing keys give room 0 and false.
		mChattingInfo = ChattingDataStore.findChattingInfo(roomNumber, isServerCreate);

		try {
			ChattingDataStore.getChattingInfoList().findChattingInfo(roomNumber, isServerCreate).getChattingUserList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		ArrayList<DataStore.User> userArray = new ArrayList<DataStore.User>();
		// Candidates come from the online users only, and are sorted before items are built, so
		// both lists start in user-name order.
		DataStore.findOnlineUser(userArray);
		// 이름순으로 정렬
		Collections.sort(userArray, mUserNameComparator);

		Log.i(Tag, "@>>>" + loginUser.getUser().getUserName() + "," + loginUser.getUser().getPsnID() );
		for (int i = 0; i < userArray.size(); i++) {
			DataStore.User user = userArray.get(i);
			Log.i(Tag, "@>>>" + user.getUserName() + "," + user.getEmpID());

			// Users with status 100 and the logged-in user are left out of the candidates.
			if( user.getUserStatus() == 100 ) {
				continue;
			}

			if( loginUser.getUser().getEmpID() == user.getEmpID() ) {
				continue;
			}

			DataStore.Department department = DataStore.findDepartment(user.getDeptID() );

			ChatInviteUserItem item = new ChatInviteUserItem(user.getUserName(), user.getEmpID(), "", false);

			String displayName = user.getDisplayPositionName(DataStore.getLoginUser());

			item.setName( displayName );
			item.setRealName(user.getUserName());
			// Each item gets its own 128x128 bitmap. These are recycled in onDestroy, so they must
			// not be shared outside this screen.
			item.setProfileImage(ProfileImageStore.getInstance().loadImageBitmap(user, 128, 128));
			item.setDesc(department.getDepartNaviString());

			mChatUserArray.add(item);
			mFilteredUserItemList.add(item);
		}

		mChatUserList = (ListView) findViewById(R.id.filter_list);
		mChatInviteUserListAdapter = new ChatInviteUserListAdapter(this, R.layout.ui_menu_chat_user_invite, mFilteredUserItemList);
		mChatInviteUserListAdapter.notifyDataSetChanged();

		mChatUserList.setOnItemClickListener(this);
		mChatUserList.setAdapter(mChatInviteUserListAdapter);

		mChatAddUserList = (HorizontalListView)findViewById(R.id.invite_add_user_list);
		mChatInviteAddUserListAdapter = new ChatInviteAddUserListAdapter(this, R.layout.ui_menu_chat_user_invite, mInviteAddUserList);
		mChatInviteAddUserListAdapter.notifyDataSetChanged();

		// Tapping a strip entry un-ticks the first candidate equal to it, removes it from the
		// strip, and refreshes the main list.
		mChatAddUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 삭제 처리
				ChatInviteUserItem item = mInviteAddUserList.get(position);
				for( ChatInviteUserItem userItem : mChatUserArray ) {
					if( userItem.equals(item)) {
						userItem.setHasChecked(false);
						break;
					}
				}
				deleteInviteUser(item);
				mChatInviteUserListAdapter.notifyDataSetChanged();
			}
		});
		mChatAddUserList.setAdapter(mChatInviteAddUserListAdapter);
		mChatAddUserList.setVisibility(View.GONE);

		mInput = (EditText) findViewById(R.id.edit_seach_input);
		mInput.addTextChangedListener(this);
	}

	/**
	 * The strip becomes visible when the first user is added. A user already present is ignored,
	 * since contains uses equals.
	 */
	void addInviteUser(ChatInviteUserItem item) {
		if( mInviteAddUserList.size() == 0 ) {
			mChatAddUserList.setVisibility(View.VISIBLE);
		}

		if (mInviteAddUserList.contains(item)) {
			return;
		} else {
			// Inserting at index 0 shows the latest pick first, and that is also the order of the
			// IDs sent on confirm.
			mInviteAddUserList.add(0, item);
		}

		mChatInviteAddUserListAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing for a user not in the strip, and hides the strip once the last user is removed.
	 */
	void deleteInviteUser(ChatInviteUserItem item) {
		if (mInviteAddUserList.contains(item) == false) {
			return;
		} else {
			mInviteAddUserList.remove(item);
		}

		mChatInviteAddUserListAdapter.notifyDataSetChanged();

		if( mInviteAddUserList.size() == 0 ) {
			mChatAddUserList.setVisibility(View.GONE);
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
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}

		// Recycling frees each profile bitmap's pixels. The filtered and strip lists hold the same
		// items, so nothing may draw them after this.
		for( int i = 0 ; i < mChatUserArray.size() ; ++i ) {
			ChatInviteUserItem item = mChatUserArray.get(i);
			if( item.getProfileImage() != null ) {
				item.getProfileImage().recycle();
			}
		}

		mChatUserArray.clear();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ChatInviteUserItem item = (ChatInviteUserItem) v.getTag();

		if (item.isHasChecked()) {
			item.setHasChecked(false);
		} else {
			item.setHasChecked(true);
		}

		mChatInviteUserListAdapter.notifyDataSetChanged();

		// Strip membership follows the row's new check state: a user already in the strip is
		// removed, and anyone else is added.
		if (mInviteAddUserList.contains(item)) {
			deleteInviteUser(item);
		} else {
			addInviteUser(item);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		mFilteredUserItemList.clear();

		// Empty text restores the full candidate list. Other text keeps the users whose real name
		// contains it, with case counted, even though rows show the display name.
		if (s.length() == 0) {
			for (int i = 0; i < mChatUserArray.size(); i++) {
				mFilteredUserItemList.add(mChatUserArray.get(i));
			}
		} else {
			for (int i = 0; i < mChatUserArray.size(); i++) {
				if (mChatUserArray.get(i).getRealName().contains(s)) {
					mFilteredUserItemList.add(mChatUserArray.get(i));
				}
			}
		}

		mChatInviteUserListAdapter.notifyDataSetChanged();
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

				for (int i = 0; i < mInviteAddUserList.size(); i++) {
					arrayList.add(mInviteAddUserList.get(i).getEmpid());
				}

				// With nobody picked, the confirm button does nothing and the screen stays open.
				if( arrayList.size() == 0 ) {
					break;
				}

				if (isChatRoomListInvite) {
					if (arrayList.size() > 0) {
						CommandReceiver.chatRoomCreate(arrayList);
					}
				} else {
					Intent intent = new Intent();
					// The caller reads the picked IDs under selectUserList, in strip order.
					intent.putIntegerArrayListExtra("selectUserList", arrayList);
					setResult(RESULT_OK, intent);
				}
				finish();

				break;
			}

			case R.id.btn_top_left: {
				// The back button reports a cancel to the caller and sends no data.
				setResult(RESULT_CANCELED, null);
				finish();
				break;
			}
		}
	}

	private final Comparator<DataStore.User> mUserNameComparator = new UserNameComparator();

	/**
	 * Orders users by String.compareTo on the user name, folded to -1, 0 or 1. For example, "Kim"
	 * against "Lee" gives a negative compareTo and so -1.
	 */
	private class UserNameComparator implements Comparator<DataStore.User> {
		@Override
		public int compare(DataStore.User lhs, DataStore.User rhs) {
			if( lhs.getUserName().compareTo(rhs.getUserName()) > 0) {
				return 1;
			} else if( lhs.getUserName().compareTo(rhs.getUserName()) < 0 ) {
				return -1;
			}

			return 0;
		}
	}

}
