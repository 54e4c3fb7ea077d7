/*
 * Shows one colleague's profile, picked from an organization, recent-contact or approval list item
 * passed in the intent. onCreate registers broadcast listeners, wires the views and skin colour,
 * and looks the user up by the item id. onStart looks the user and department up again according
 * to the source tab, fills the header, rebuilds the detail rows held in mUserInfoList (which
 * UserInfoListAdapter reads), loads the profile image, and asks for a fresh photo unless the user
 * is logged out. Taps on the buttons and rows start a chat, a message or mail request, or a call
 * dialog. The top-right button opens a popup menu whose choice returns through onActivityResult.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;
import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.util.ArrayList;
import java.util.Map;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainLastConversation;
import kr.co.cyvotec.naonmsgr.view.customview.CPopupListMenu;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

/**
 * Handles both kinds of tap: onClick takes the header buttons and the navigation bar, and
 * onItemClick takes the detail rows.
 */
public class UIOrganizationUserInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "UIOrganizationMemberInfo";
	
	private CTopNavigationBar mLayoutTopNavi;
	
	private LinearLayout mLayoutDept;
	private LinearLayout mLayoutStatus;
	private LinearLayout mLayoutAssignment;
	private LinearLayout mLayoutHandPhone;
	private LinearLayout mLayoutPhone;
	private LinearLayout mLayoutEmail;

	private LinearLayout btnConversation;
	private LinearLayout btnMsg;
	private LinearLayout btnCallPhone;
	
	/**
	 * Read once in onCreate from the "mainTabbuttonIndex" extra. Bundle.getInt returns 0 when the
	 * extra is absent, so a missing extra gets the organization-tab lookup in onStart.
	 */
	private int mMainTabbuttonIndex;
	/*
	 * 메인화면의 버튼들로부터 전해져 오는 인덱스 값에 따라 데이터 표시.
	 * 조직도 , 연락처 화면 : 0
	 * 최근 연락처 화면 : 1
	 * gwlist : -1
	 */	
	private DataStore.User mUser;
	
	private DataStore.LoginUser mLoginUser;
	
	/**
	 * Started in onCreate and stopped in onDestroy. It stays null if onCreate returns early or the
	 * constructor throws.
	 */
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	ListView 					mListView;
	OrganizationListItem        mInfoitem;
	/**
	 * When a photo file has finished arriving, redraws the profile image, which picks up the photo
	 * requested by userPhotoGet in onStart.
	 */
	private BroadcastMessageListener mPhotoFileRecvEndReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage receivedMsg) {
			loadProfileImage();
		}
	};
	
	/**
	 * Closes this screen once logout completes, so no stale profile stays open.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage receivedMsg) {
			finish();
		}
	};
	
	UserInfoListAdapter mUserInfoListAdapter = null;
	/**
	 * The same list instance is handed to the adapter. createUserInfoList therefore refills it in
	 * place and then notifies the adapter; it never replaces the list.
	 */
	ArrayList<UserInfoListItem> mUserInfoList = new ArrayList<UserInfoListItem>();
	
	/**
	 * Kept so that loadProfileImage can recycle the previous bitmap before loading a new one.
	 */
	Bitmap mProfileImage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// On this early return, layout, listeners and the receiver are all skipped, and every view
		// field stays null.
		if ( CommonFun.isMemoryLeakStatus(this) == true ) return;
		setContentView(R.layout.ui_organization_user_info);
		
		// Any failure while registering is swallowed. The screen still works, but it may not react
		// to photo or logout broadcasts.
		try{
			mMessageReceiver = new BroadcastMessageReceiver(this);
			mMessageReceiver.addListener(mPhotoFileRecvEndReceiver);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch(Exception e){
			
		}
		
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.organization_user_info_title));
		mLayoutTopNavi.setRightImageResource(R.drawable.btn_top_menu);
		mLayoutTopNavi.setButtonOnClickListener(this);
		
		int skinIndex = PropertyDataStore.getInstance().getSkincolorindex();

		SkinColorStore skin = SkinColorStore.getInstance();
		
		int currentColor = skin.getCurrentColor(skinIndex);
		mLayoutTopNavi.setSkinBackgroundColor(currentColor);
		final Intent intent = getIntent();
		Bundle bundle  = intent.getExtras();
		
		// The extras must exist and must hold an OrganizationListItem under "item". A null bundle
		// throws here.
		mInfoitem = (OrganizationListItem) bundle.get("item");
		mMainTabbuttonIndex = bundle.getInt("mainTabbuttonIndex");

		mListView = (ListView)findViewById(R.id.listView1);
		// Opaque ARGB grey divider, one dp tall, converted to pixels for this screen's density.
		mListView.setDivider(new ColorDrawable(0xffdddddd));
		mListView.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
		mListView.setOnItemClickListener(this);
		
		mUserInfoListAdapter = new UserInfoListAdapter(mUserInfoList);
		mListView.setAdapter(mUserInfoListAdapter);
		
		mLayoutDept = (LinearLayout) findViewById(R.id.user_info_dept);
		mLayoutStatus = (LinearLayout) findViewById(R.id.user_info_status);
		mLayoutAssignment = (LinearLayout) findViewById(R.id.user_info_assignment);
		mLayoutHandPhone = (LinearLayout) findViewById(R.id.user_info_hand_phone);
		mLayoutPhone = (LinearLayout) findViewById(R.id.user_info_phone);
		mLayoutEmail = (LinearLayout) findViewById(R.id.user_info_email);
		
		btnConversation = (LinearLayout) findViewById(R.id.user_info_btn_conversation);
		btnMsg = (LinearLayout) findViewById(R.id.user_info_btn_msg);
		btnCallPhone = (LinearLayout) findViewById(R.id.user_info_btn_call_phone);
		
		LinearLayout skinLayout_1_0 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_1_0);
		LinearLayout skinLayout_2_0 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_2_0);
		LinearLayout skinLayout_3_0 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_3_0);
		
		LinearLayout skinLayout_1_1 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_1_1);
		LinearLayout skinLayout_2_1 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_2_1);
		LinearLayout skinLayout_3_1 = (LinearLayout) findViewById(R.id.ll_userinfo_btn_skin_3_1);
		
		// The six button-area layouts take the same skin colour as the navigation bar.
		skinLayout_1_0.setBackgroundColor(currentColor);
		skinLayout_2_0.setBackgroundColor(currentColor);
		skinLayout_3_0.setBackgroundColor(currentColor);
		
		skinLayout_1_1.setBackgroundColor(currentColor);
		skinLayout_2_1.setBackgroundColor(currentColor);
		skinLayout_3_1.setBackgroundColor(currentColor);
		
		registerForContextMenu(mLayoutHandPhone);
		registerForContextMenu(mLayoutPhone);
		registerForContextMenu(btnCallPhone);
		
		btnConversation.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		btnCallPhone.setOnClickListener(this);
		mLayoutHandPhone.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutEmail.setOnClickListener(this);
		mLayoutDept.setOnClickListener(this);
		mLayoutStatus.setOnClickListener(this);
		mLayoutAssignment.setOnClickListener(this);
		mLayoutHandPhone.setOnClickListener(this);
		btnCallPhone.setOnClickListener(this);
		mLayoutPhone.setOnClickListener(this);
		mLayoutEmail.setOnClickListener(this);

		mLoginUser = DataStore.getLoginUser();
		
		// A first guess using only the item id. onStart may replace it with a match that also uses
		// the department id.
		mUser = DataStore.findUser(mInfoitem.getItemId());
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
	 * Rows are added in a fixed order: department, position, assigned work, cell phone, office
	 * phone, then an optional department location, email, and optional absence status and reason.
	 * The guard checks the field mUser, not the user argument. dept must not be null, and onStart
	 * always passes at least an empty Department.
	 */
	private void createUserInfoList( DataStore.User user, DataStore.Department dept ) {
		
		if (mUser == null ) // 사용자 정보가 없다.
		{
			return;
		}
		// Clearing first keeps repeated onStart calls from adding the rows twice.
		mUserInfoList.clear();

        UserInfoListItem item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_DEPARTMENT );
        item.setIconResId( R.drawable.ico_dept );
        item.setTitle( getString(R.string.user_info_item_department ));
        item.setContent( dept.getDeptName() );
        mUserInfoList.add(item);

        item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_POSITION );
        item.setIconResId( R.drawable.ico_position );
        item.setTitle( getString(R.string.user_info_item_position) );
        item.setContent(user.getPosiName());
        mUserInfoList.add(item);           

        item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_ASSINMENT );
        item.setIconResId( R.drawable.ico_work );
        item.setTitle( getString(R.string.user_info_item_assign_work) );
        item.setContent(user.getDutyName());
        mUserInfoList.add(item);
        
        item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_CELLPHONE);
        item.setIconResId( R.drawable.ico_phone );
        item.setTitle( getString(R.string.user_info_item_phone) );
        item.setContent(user.getHPNum());
        mUserInfoList.add(item);
        
        item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_OFFICEPHONE);
        item.setIconResId( R.drawable.ico_company );
        item.setTitle( getString(R.string.user_info_item_corp_call) );
        item.setContent(user.getPhoneNum());
        mUserInfoList.add(item);
        
        // When this flag is 1, the department location row is added. The base list then has 7 rows
        // instead of 6.
        if(ConstStore.SERIVCE_CUSTOMERS == 1) { //고객사별 서비스 차이 정의
        	item = new UserInfoListItem();
        	item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_DEPARTMENT_LOCATION);
        	item.setIconResId( R.drawable.ico_depart_position );
        	item.setTitle( getString(R.string.user_info_item_department_location) );
        	item.setContent(dept.getDeptLocation());
        	mUserInfoList.add(item);
        }
        
        item = new UserInfoListItem();
        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_EMAIL);
        item.setIconResId( R.drawable.ico_email );
        item.setTitle( getString(R.string.user_info_item_email) );
        item.setContent(user.getEmail());
        mUserInfoList.add(item);
        
        // Absence types 1, 2 and 3 add two more rows, which carry no icon id. For example, type 2
        // with the location row enabled gives 9 rows, and type 0 gives 7.
        int absenceType = mUser.getAbsenceType();
        if( (absenceType == 1) || (absenceType == 2) || (absenceType == 3) ) {
        	item = new UserInfoListItem();
	        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_ABSENCE_STATUS);
	        item.setTitle( getString(R.string.org_userinfo_absence_status) );
	        item.setContent(mUser.getAbsenceStatus());
	        mUserInfoList.add(item);
	        
	        item = new UserInfoListItem();
	        item.setItemIndex( USERINFO_ITEM.USERINFO_ITEM_INDEX_ABSENCE_REASON);
	        item.setTitle( getString(R.string.org_userinfo_absence_reason) );
	        item.setContent(mUser.getAbsenceReason());
	        mUserInfoList.add(item);
        }
        
        // Without this call, the ListView keeps drawing the old rows from the shared list.
        mUserInfoListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs each time the screen becomes visible, so the user, department, rows and image are
	 * refreshed on return from another screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		TextView userInfoTitle = (TextView) findViewById(R.id.user_info_title);
		TextView userInfoDesc = (TextView) findViewById(R.id.user_info_desc);
		
		DataStore.User user = mUser;
		
		// Starts as an empty Department, so createUserInfoList never gets null. When no department
		// is found, the department row shows this empty object's name.
		DataStore.Department findedDept = new DataStore.Department();
		
		// 탭1 조직도    : mMainTabbuttonIndex == 0
		// 탭2 최근연락처 : mMainTabbuttonIndex == 1
		// 탭3 전자결재  : mMainTabbuttonIndex == -1
		if(mMainTabbuttonIndex == 0 )  {
			// Organization tab: matches both the item id and the item's department id, and the
			// department shown comes from the item.
			user  = DataStore.findUser(mInfoitem.getItemId(),mInfoitem.getDeptId());
			
			if ( user != null ) {
					findedDept = DataStore.findDepartment( mInfoitem.getDeptId() );
			}
		}else if(mMainTabbuttonIndex == 1) {
			// Recent-contact tab: the department is loaded only when the user's my-list group
			// exists. Otherwise the empty Department stays.
			user  = DataStore.findUser(mInfoitem.getItemId());
			if ( user != null ) {
				if ( DataStore.findMyListGroup( user.getMylistGroupId()) != null )
				{
					findedDept = DataStore.findDepartment( user.getDeptID() );
				}
			}
		}
		
		// Covers tab -1 and any failed lookup above with a lookup by id alone.
		if ( user == null )
			user = DataStore.findUser( mInfoitem.getItemId() );
		
		mUser = user;
		
		// If no user is found, the header and rows stay empty, and onClick ignores every tap.
		if ( mUser == null )
			return;
		String name = mUser.getUserName();
		String id = mUser.getUserID();
		String genName = "";
		String genID = "";
		
		if ( name != null ) genName = name;
		if ( id != null ) genID = id;
		
		// Null parts become empty strings. For example, a null name with id "u1" shows " (u1)".
		userInfoTitle.setText( genName + " " + "(" + genID + ")" );
		
		
		String userDesc = mUser.getNickName();
		if ( userDesc == null )
			userDesc = "";
		
		userInfoDesc.setText( userDesc );
		
		createUserInfoList(mUser, findedDept);		
		
		loadProfileImage();        
		int status =  mUser.getUserStatus();
		// 100: 로그아웃 상태
		if ( status != 100 ) {
			CommandReceiver.userPhotoGet(0, mUser.getEmpID());						
		}
	}
		@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		// mMessageReceiver is null when onCreate returned early or its constructor threw.
		if ( mMessageReceiver != null )
			mMessageReceiver.stopReceive();
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {

		// This also blocks the top-left back button while no user is resolved.
		if ( mUser == null )
			return;
		
		switch( v.getId() ) {
		case R.id.btn_top_left:
			finish();
			break;
		case R.id.btn_top_right:
			showPopupMenu();
			break;
		case R.id.user_info_btn_conversation:
			// A logged-out user (status 100) gets an alert instead of a chat. Otherwise the chat
			// room for the item's id opens and this screen closes.
			int userStatus = mUser.getUserStatus();
			if(userStatus == 100) {
				String title = getString(R.string.user_info_action_conversation);
				String msg = getString(R.string.alert_msg_this_user_not_login);
				CommonFun.showAlertMessage(mActivity, title, msg);
			} else {
				CommandReceiver.chatRoomEnter(mActivity, mInfoitem.getItemId(), null);
				finish();
			}
			break;
		case R.id.user_info_btn_msg:
			// Recipient info is pipe-joined as "id|name|email", and the employee id string goes
			// separately as "noteTo".
			String empIdsString = mUser.getUserID() + "|" + mUser.getUserName() + "|" + mUser.getEmail();
			String sendmsgUserEmpid = mUser.getEmpIDString();
			
			Map<String, String> reqParams = new ArrayMap<String, String>();
			reqParams.put("menuCd", "A1103");
			reqParams.put("noteTo", sendmsgUserEmpid);
			reqParams.put("noteToInfo", empIdsString);
			
			HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(reqParams, mActivity);
			break;
		case R.id.user_info_btn_call_phone:
			if(mUser.getHPNum() == null || mUser.getHPNum().equals("")) {
				Toast.makeText(this, getString(R.string.user_info_toast_no_number), 2000).show();
			}else {
				CommonFun.showCellphoneCallDialog(mActivity, mUser.getHPNum(), getString(R.string.user_info_item_phone));
			}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mUserInfoList directly, because the adapter shows that same list in
		// the same order.
		UserInfoListItem item = mUserInfoList.get(position);
		switch(item.getItemIndex()) {
		case USERINFO_ITEM_INDEX_CELLPHONE:
			// A row without a number does nothing.
			if(mUser.getHPNum() == null || mUser.getHPNum().equals("")) {
				return;
			}
			
			CommonFun.showCellphoneCallDialog(mActivity, mUser.getHPNum(), getString(R.string.user_info_item_phone));
			break;
		case USERINFO_ITEM_INDEX_OFFICEPHONE:
			if(mUser.getPhoneNum() == null || mUser.getPhoneNum().equals("")) {
				return;
			}
			CommonFun.showOfficeCallDialog(mActivity, mUser.getPhoneNum(), getString(R.string.user_info_item_corp_call));
			break;
		case USERINFO_ITEM_INDEX_EMAIL:
			// The mail mode is read from a per-user property key ending in
			// "CONFIGURE_EMAIL_OTHER", and it defaults to "EmailWebSend" when the property is
			// missing.
			DataStore.LoginUser loginUser = DataStore.getLoginUser();
			StringBuilder sb = new StringBuilder(loginUser.getUserPropertyKey());
			sb.append("CONFIGURE_EMAIL_OTHER");
			String mailSetStr = PropertyDataStore.getInstance().findProperty(sb.toString(), "EmailWebSend");
			if(mUser == null) {
				return;
			} else {
				// A mail count of -1 always opens the device mail app through a mailto intent,
				// whatever the mail setting says.
				if(DataStore.getGwCountInfo().getNotReadMail() == -1) {
					Uri uri = Uri.parse("mailto:" + mUser.getEmail());
					Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(mail);
					return;
				}
			}
			
			// For example, if the property was never set, the default "EmailWebSend" matches and
			// the web request with code "A1101" is sent. Any other stored value uses mailto.
			if(mailSetStr.equals("EmailWebSend")) {
				String mailToInfoStr = mUser.getUserID() + "|" + mUser.getUserName() + "|" + mUser.getEmail();
				String mailToCcEmpIdStr = mUser.getEmpIDString();
									
				Map<String, String> reqParams = new ArrayMap<String, String>();
				reqParams.put("menuCd", "A1101");
				reqParams.put("mailTo", mailToInfoStr);
				reqParams.put("mailToCc", mailToCcEmpIdStr);
				
				HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(reqParams, mActivity);
			} else {
				Uri uri = Uri.parse("mailto:" + mUser.getEmail());
				Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(mail);
			}
			break;
		}
	}
	
	/**
	 * Called from onStart and from the photo broadcast. It recycles the previous bitmap, asks the
	 * store for a 128x128 image of mUser, and falls back to the bundled placeholder when the store
	 * returns null.
	 */
	private void loadProfileImage() {
		FadeInRoundedImageView imgProfile = (FadeInRoundedImageView) findViewById(R.id.user_info_image_view_profile);
		
		if(mProfileImage != null) {
			mProfileImage.recycle();
			mProfileImage = null;
			System.gc();
		}
		
		mProfileImage = ProfileImageStore.getInstance().loadImageBitmap(mUser, 128, 128);
		if(mProfileImage == null) {
			imgProfile.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.no_img_setnickname));
		} else {
			imgProfile.setImageBitmap(mProfileImage);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 12: 팝업 메뉴 요청 코드
		if(requestCode == 12) {
			if(resultCode == RESULT_OK) {
				// The index follows the order of titles in showPopupMenu: 0 opens the chat history
				// for this employee, and 1 closes the screen. The default -1 does nothing.
				int selectedIdx = data.getIntExtra("clickIdx", -1);
				switch(selectedIdx) {
					case 0:
						Intent intent = 
								new Intent(mActivity, UIMainLastConversation.class);
						intent.putExtra("empId", mInfoitem.getItemId());
						mActivity.startActivity(intent);
						break;
					case 1:
						finish();
						break;
				}
			}
		}
	}
	
	/**
	 * The icon and title lists are parallel. A row's index in them is the "clickIdx" that comes
	 * back to onActivityResult.
	 */
	public void showPopupMenu() {
		ArrayList<Integer> iconResIdList  = new ArrayList<Integer>();
		iconResIdList.add(R.drawable.icon_org_menu_4);
		iconResIdList.add(R.drawable.icon_org_menu_5);
		
		ArrayList<String> titleNameList = new ArrayList<String>();
		titleNameList.add(getString(R.string.chat_history_view));
		titleNameList.add(getString(R.string.chat_quit));
		
		Intent intent = new Intent(mActivity, CPopupListMenu.class);
		intent.putStringArrayListExtra("titleNameArray", titleNameList);
		intent.putIntegerArrayListExtra("iconResIdArray", iconResIdList);
		mActivity.startActivityForResult(intent, 12);
	}
	
	public void MainTabbuttonIndex(){
		return;
	}
	
	/**
	 * Identifies the kind of row whatever its position. Positions shift when the location row is
	 * left out, so onItemClick switches on this value and not on the position.
	 */
	enum USERINFO_ITEM {
		USERINFO_ITEM_INDEX_DEPARTMENT,
		USERINFO_ITEM_INDEX_POSITION,
		USERINFO_ITEM_INDEX_ASSINMENT,
		USERINFO_ITEM_INDEX_CELLPHONE,
		USERINFO_ITEM_INDEX_OFFICEPHONE,
		USERINFO_ITEM_INDEX_DEPARTMENT_LOCATION,
		USERINFO_ITEM_INDEX_EMAIL,
		USERINFO_ITEM_INDEX_ABSENCE_STATUS,
		USERINFO_ITEM_INDEX_ABSENCE_REASON,
	}
}
