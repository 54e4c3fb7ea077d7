package kr.co.cyvotec.naonmsgr.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.ConstDefine;
import kr.co.cyvotec.naonmsgr.common.MsgrService;
import kr.co.cyvotec.naonmsgr.common.MsgrSessionService;
import kr.co.cyvotec.naonmsgr.common.NetworkService;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.dialog.ChatInviteReqDlg;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.chat.LayoutChatList;
import kr.co.cyvotec.naonmsgr.view.customview.CPopupListMenu;
import kr.co.cyvotec.naonmsgr.view.organization.LayoutMyStatus;
import kr.co.cyvotec.naonmsgr.view.organization.LayoutOrganization;
import kr.co.cyvotec.naonmsgr.view.organization.LayoutSearchBar;
import kr.co.cyvotec.naonmsgr.view.organization.OrganizationListItem;
import kr.co.cyvotec.naonmsgr.view.organization.OrganizationListItemCreator;
import kr.co.cyvotec.naonmsgr.view.organization.UIMenuMyStatus;
import kr.co.cyvotec.naonmsgr.view.organization.UIMenuSort;
import kr.co.cyvotec.naonmsgr.view.organization.UIOrganizationListView;
import kr.co.cyvotec.naonmsgr.view.setting.LayoutSettings;

/**
 * 메인 화면: 내 상태바, 검색바, 탭(조직도 / 마이리스트 / 채팅 / 설정)
 */
public class UIMain extends BaseActivity {
	
	// ConstDefine.TabButtonIndex 순서
	static final int[] TAB_BUTTON_IDS = { R.id.tab_btn_organi, R.id.tab_btn_mylist, R.id.tab_btn_chat, R.id.tab_btn_settings };
	static final int[][] TAB_VIEW_IDS = { { R.id.search_bar, R.id.layout_organi }, { R.id.search_bar, R.id.layout_mylist }, { R.id.layout_chat }, { R.id.layout_settings } };
	static final int[] ALL_VIEW_IDS = { R.id.search_bar, R.id.layout_search, R.id.layout_organi, R.id.layout_mylist, R.id.layout_chat, R.id.layout_settings };
	
	// status_list 순서의 사용자 상태값 (DataStore.User.userStatusByString 참고)
	static final byte[] USER_STATUS_LIST = { 101, 102, 103, 105, 106, 104, 107, 108, 100 };
	
	private LayoutMyStatus			mLayoutMyStatus;
	private LayoutSearchBar			mLayoutSearchBar;
	private LayoutOrganization		mLayoutOrganization;
	private LayoutChatList			mLayoutChatList;
	private LayoutSettings			mLayoutSettings;
	private MyListDelegate			mMyList;
	private TabButtonController		mTabButtonController;
	
	private BroadcastMessageReceiver	mMessageReceiver;
	
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(ConstDefine.BroadcastAction.LOGOUT_COMPLETE,
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
	};
	
	// 설정에서 언어를 바꾸면(command 1000) 그 언어로 앱을 다시 시작한다.
	private BroadcastMessageListener mLoginOtherCompleteReceiver = new BroadcastMessageListener(ConstDefine.BroadcastAction.LOGIN_OTHERLOGIN_COMPLETE,
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			if (((BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message).getCommand() == BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage.CMD_APP_RESTART) {
				stopService(new Intent(mActivity, NetworkService.class));
				CommonFun.restartApp(mActivity);
			}
		}
	};
	
	// 대화 초대를 받으면 수락/거절 창을 띄운다.
	private BroadcastMessageListener mChatInviteRequestReceiver = new BroadcastMessageListener(ConstDefine.BroadcastAction.CHATINVITE_REQUEST_SEND_ATSERVER,
			BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage inviteMessage = (BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage) message;
			Intent intent = new Intent(mActivity, ChatInviteReqDlg.class);
			intent.putExtra("empId", inviteMessage.getSenderEmpID());
			intent.putExtra("roomNumber", inviteMessage.getRoomNumber());
			startActivity(intent);
		}
	};
	
	// 읽지 않은 대화 수(command)를 채팅 탭에 보인다 (CommandReceiver.tabBarUpdateNotCheckedMsgCount).
	private BroadcastMessageListener mUpdateNotCheckedMsgReceiver = new BroadcastMessageListener(ConstDefine.BroadcastAction.UPDATE_NOTCHECKEDMSG,
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			int count = ((BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message).getCommand();
			String title = getString(R.string.chatting_room_title);
			((TextView) findViewById(R.id.tab_btn_chat)).setText(count > 0 ? title + " (" + count + ")" : title);
		}
	};
	
	private BroadcastMessageListener mMyListRecvReceiver = new BroadcastMessageListener(ConstDefine.BroadcastAction.MYLIST_RECV,
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			mMyList.update();
		}
	};
	
	public TabButtonController getTabButtonController() {
		return mTabButtonController;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		setContentView(R.layout.ui_main);
		
		(mLayoutMyStatus = new LayoutMyStatus(this)).create();
		(mLayoutSearchBar = new LayoutSearchBar(this)).create();
		(mLayoutOrganization = new LayoutOrganization(this)).create();
		(mLayoutChatList = new LayoutChatList(this)).create();
		(mLayoutSettings = new LayoutSettings(this)).create();
		mMyList = new MyListDelegate();
		
		// 첫 화면 설정: 0 조직도, 1 마이리스트
		mTabButtonController = new TabButtonController(Integer.parseInt(PropertyDataStore.getInstance().findProperty("SETTING_INIT_CONFIG", "0")));
		
		mMessageReceiver = new BroadcastMessageReceiver(mActivity);
		mMessageReceiver.addListener(mLogoutCompleteReceiver);
		mMessageReceiver.addListener(mLoginOtherCompleteReceiver);
		mMessageReceiver.addListener(mChatInviteRequestReceiver);
		mMessageReceiver.addListener(mMyListRecvReceiver);
		mMessageReceiver.addListener(mUpdateNotCheckedMsgReceiver);
		mMessageReceiver.startReceive();
		CommandReceiver.tabBarUpdateNotCheckedMsgCount();
	}
	
	@Override
	protected void onDestroy() {
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
			mLayoutMyStatus.destroy();
			mLayoutSearchBar.destroy();
			mLayoutOrganization.destroy();
			mLayoutChatList.destroy();
		}
		super.onDestroy();
	}
	
	// 내 상태바의 메뉴: 0 상태 변경, 1 정렬
	public void showPopupMenu() {
		ArrayList<Integer> iconIds = new ArrayList<Integer>();
		iconIds.add(DataStore.getLoginUser().getUser().userStatusByIconResID());
		iconIds.add(R.drawable.ico_depth_down);
		
		ArrayList<String> items = new ArrayList<String>();
		items.add(getString(R.string.menu_title_my_status));
		items.add(getString(R.string.menu_title_sort));
		
		Intent intent = new Intent(mActivity, CPopupListMenu.class);
		intent.putStringArrayListExtra("titleNameArray", items);
		intent.putIntegerArrayListExtra("iconResIdArray", iconIds);
		startActivityForResult(intent, ConstDefine.RequestCode.SHOW_MAIN_POPUPMENU);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case ConstDefine.RequestCode.SHOW_MAIN_POPUPMENU:
			if (data.getIntExtra("clickIdx", 0) == 0) {
				startActivityForResult(new Intent(mActivity, UIMenuMyStatus.class), ConstDefine.RequestCode.USER_STATUS_CHANGE);
			} else {
				startActivityForResult(new Intent(mActivity, UIMenuSort.class), ConstDefine.RequestCode.SORT_LIST);
			}
			break;
			
		case ConstDefine.RequestCode.USER_STATUS_CHANGE:
			byte status = USER_STATUS_LIST[Integer.parseInt(data.getStringExtra("clickIdx"))];
			CommandReceiver.userStatusChange(status);
			DataStore.getLoginUser().getUser().setUserStatus(status);
			mLayoutMyStatus.updateProfileImage();
			break;
			
		case ConstDefine.RequestCode.USER_NICKNAME:
			changeNickname(data.getStringExtra("MENU_NICKNAME"));
			changeProfileImage(data.getParcelableExtra("PROFILE_IMAGE"));
			break;
			
		case ConstDefine.RequestCode.SORT_LIST:
			DataStore.getLoginUser().setSelectSortType(ConstDefine.USER_SORTMODE.values()[Integer.parseInt(data.getStringExtra("clickIdx"))]);
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(
					new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage(ConstDefine.BroadcastAction.ORGANIZATION_SORT_CHANGE));
			mMyList.mListView.sortingUserItem();
			mMyList.mListView.updateListView();
			break;
			
		case ConstDefine.RequestCode.SHOW_SKINCOLOR_SETTING:
			PropertyDataStore.getInstance().setSkincolorindex(data.getIntExtra("selectedIndex", 0));
			int color = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
			mLayoutMyStatus.getLayout().setBackgroundColor(color);
			((CTopNavigationBar) findViewById(R.id.top_navi_chatlist)).setSkinBackgroundColor(color);
			((CTopNavigationBar) findViewById(R.id.top_navi_settings)).setSkinBackgroundColor(color);
			mTabButtonController.updateTabButtonColor();
			break;
		}
	}
	
	// 대화명 변경: 메신저 서버와 그룹웨어에 알린다.
	private void changeNickname(String nickName) {
		DataStore.User user = DataStore.getLoginUser().getUser();
		if (nickName.equals(user.getNickName())) {
			return;
		}
		user.setNickName(nickName);
		if (ConstStore.SERVER_MODE == 2) {
			MsgrSessionService.getInstance().requestSetNickName(nickName);
		} else {
			MsgrService.getInstance().requestSetNickName(nickName);
		}
		HttpCommandProc.getInstance().reqSetNickName();
		mLayoutMyStatus.updateNickname();
	}
	
	// 프로필 사진 저장(없으면 삭제). 새 버전 번호로 다른 사용자가 요청할 때(5100) 새 사진을 보낸다.
	private void changeProfileImage(Bitmap image) {
		DataStore.User user = DataStore.getLoginUser().getUser();
		ProfileImageStore store = ProfileImageStore.getInstance();
		if (image == null) {
			store.removeImageFile(user);
			store.removeImageVersion(user);
		} else {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			store.saveImageFile(user, out.toByteArray(), true);
			store.addImageVersion(user, store.generateVersionNumber());
		}
		mLayoutMyStatus.updateProfileImage();
	}
	
	/**
	 * 탭 버튼과 탭마다 보여줄 화면. 검색 중에는 모든 탭 화면을 감춘다.
	 */
	public class TabButtonController implements View.OnClickListener {
		
		private int mSelectButtonIndex;
		
		TabButtonController(int selectButtonIndex) {
			for (int id : TAB_BUTTON_IDS) {
				findViewById(id).setOnClickListener(this);
			}
			selectButton(selectButtonIndex);
		}
		
		public int getSelectButtonIndex() {
			return mSelectButtonIndex;
		}
		
		public void selectedViewGroupBecomeShow() {
			allViewGroupBecomeHide();
			for (int id : TAB_VIEW_IDS[mSelectButtonIndex]) {
				findViewById(id).setVisibility(View.VISIBLE);
			}
		}
		
		public void allViewGroupBecomeHide() {
			for (int id : ALL_VIEW_IDS) {
				findViewById(id).setVisibility(View.GONE);
			}
		}
		
		void updateTabButtonColor() {
			int selectColor = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
			int unSelectColor = getResources().getColor(R.color.skin_btn_unselect_color);
			for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
				findViewById(TAB_BUTTON_IDS[i]).setBackgroundColor(i == mSelectButtonIndex ? selectColor : unSelectColor);
			}
		}
		
		private void selectButton(int index) {
			mSelectButtonIndex = index;
			updateTabButtonColor();
			selectedViewGroupBecomeShow();
		}
		
		@Override
		public void onClick(View view) {
			for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
				if (view.getId() == TAB_BUTTON_IDS[i]) {
					selectButton(i);
				}
			}
		}
	}
	
	/**
	 * 마이리스트 탭: 조직도 리스트뷰에 마이리스트 그룹과 사용자를 보여준다.
	 */
	private class MyListDelegate implements UIOrganizationListView.Delegate {
		
		UIOrganizationListView mListView = new UIOrganizationListView(this, mActivity, (ListView) findViewById(R.id.mylist_list));
		OrganizationListItemCreator.MyListGroupItemCreator mGroupItemCreator = new OrganizationListItemCreator.MyListGroupItemCreator();
		OrganizationListItemCreator.UserItemCreator mUserItemCreator = new OrganizationListItemCreator.UserItemCreator();
		
		MyListDelegate() {
			mListView.setListType(1);	// UIOrganizationListView.TYPE_MYLIST
			update();
		}
		
		// 최상위 그룹부터 다시 구성
		void update() {
			mListView.removeAllVisibleItem();
			int location = 0;
			for (DataStore.MyListGroup group : DataStore.getMyListGroupList().getmMyListGroupArray()) {
				if (group.getDepth() <= 1) {
					mListView.addVisibleItem(location++, mGroupItemCreator.createItem(group));
				}
			}
			mListView.updateListView();
		}
		
		@Override
		public void onListItemClick(OrganizationListItem item) {
			// 마이리스트 사용자는 로그인 때 모두 받아 두었으므로 서버에 더 요청하지 않는다.
		}
		
		@Override
		public OrganizationListItem createCategoryItem(int groupID) {
			return mGroupItemCreator.createItem(DataStore.findMyListGroup(groupID));
		}
		
		@Override
		public OrganizationListItem createUserItem(int empID) {
			return mUserItemCreator.createItemForMylist(DataStore.findUser(empID));
		}
		
		@Override
		public OrganizationListItem createUserItem(int empID, int groupID) {
			return mUserItemCreator.createItemForMylist(DataStore.findMyListGroup(groupID).findChildUser(empID), groupID);
		}
		
		@Override
		public void getChildCategory(int groupID, ArrayList<Integer> ids) {
			for (DataStore.MyListGroup child : DataStore.findMyListGroup(groupID).getChildMyListGroupArray()) {
				ids.add(child.getGroupID());
			}
		}
		
		@Override
		public void getChildUser(int groupID, ArrayList<Integer> ids) {
			ArrayList<DataStore.User> users = new ArrayList<DataStore.User>();
			DataStore.findMyListGroup(groupID).sortingChlidUser(DataStore.getLoginUser().getSelectSortType(), users);
			for (DataStore.User user : users) {
				ids.add(user.getEmpID());
			}
		}
	}
}
