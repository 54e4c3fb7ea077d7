/*
 * Lets the user pick the target of a secret message among a chat room's participants. Row 0 is
 * always an "all" entry with employee id "0", followed by one row per room user, whose employee id
 * is stored as a string. The initial highlight comes from the mLastSecretEmpClickIdx extra, and
 * each tap updates both mClickedItemPosition and the adapter's highlight. The top-right button
 * returns RESULT_OK with the chosen secretEmpId and the position, then finishes. The top-left
 * button finishes without setting a result, and a logout-complete broadcast also finishes the
 * screen.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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

/*************************************
 * 채팅방 대화상대 목록
 ************************************/
public class UIMenuSecretChatUser extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "UIMenuSecretChatUser";
    
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	private CTopNavigationBar 	mLayoutTopNavi;
	
	
	/**
	 * Adapter row index of the current choice: 0 is the "all" row, and room user i sits at i + 1.
	 * onClick reads it to build the result.
	 */
	private int mClickedItemPosition;
	

	SecretChatUserAdapter mAdapter;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i(TAG, "onItemClick click : " + position);
		// Kept in the activity as well as the adapter, because the confirm button reads this field
		// rather than the adapter.
		mClickedItemPosition = position;
		mAdapter.setmClickIdx(position);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		if(CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		
		setContentView(R.layout.ui_menu_secret_chat_user);
		
		try 
		{
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e)
		{
		}
		
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.ui_menu_secret_chat_user_title));
		mLayoutTopNavi.setButtonOnClickListener(this);
		SkinColorStore skinColorStore = SkinColorStore.getInstance();
		int selectColorIndex = PropertyDataStore.getInstance().getSkincolorindex();
		int defaultColor = skinColorStore.getCurrentColor(selectColorIndex);
		mLayoutTopNavi.setSkinBackgroundColor(defaultColor);
		
	
		
		
		// Built without items; rows are appended further down to the list returned by getItems.
		mAdapter = new SecretChatUserAdapter(this, R.layout.list_item_menu_single_choice);

		
        final Intent passedIntent = getIntent() ;
        // getIntExtra and getBooleanExtra fall back to 0 and false when the caller omits these
        // extras.
        final int    mRoomNumber     = passedIntent.getIntExtra("mRoomNumber", 0);
        final int    mLastSecretEmpClickIdx  = passedIntent.getIntExtra("mLastSecretEmpClickIdx", 0);
        final boolean   mIsServerCreate = passedIntent.getBooleanExtra("mIsServerCreate", false);
        
        // Restores the row the caller last saw chosen, so reopening the picker shows the previous
        // choice.
        mClickedItemPosition = mLastSecretEmpClickIdx;
        
        Log.i(TAG, " mRoomNumber " + mRoomNumber);
        Log.i(TAG, " mIsServerCreate " + mIsServerCreate);
		
		
		
        
        
        
		ArrayList<DataStore.User> userList = ChattingDataStore.findChattingInfo(mRoomNumber, mIsServerCreate).getChattingUserList();
        
		
		
		ArrayList<SecretChatUserListItem> adapterUserList = mAdapter.getItems();
		if(adapterUserList == null)
		{
			// This check only logs; the add calls below run regardless.
			Log.i(TAG, " adapterUserList is null ");
		}
		
		
        String allString = getString(R.string.ui_menu_secret_chat_user_all_item);
        SecretChatUserListItem  firstItem = new SecretChatUserListItem();
        
        firstItem.setName(allString);
        // The id "0" marks the "all" row so the caller can tell it apart from a real employee id.
        firstItem.setEmpId("0");
        
        adapterUserList.add(firstItem);
        
        SecretChatUserListItem secretItem ;
        // Example: users A (emp id 17) and B (emp id 42) give rows "all"/"0", A/"17", B/"42" at
        // positions 0, 1 and 2.
        for(int i=0; i<userList.size(); i++)
        {
        	DataStore.User secretUser = userList.get(i);
        	secretItem = new SecretChatUserListItem();
        	
        	secretItem.setName(secretUser.getUserName());
        	// Concatenating with "" turns the employee id into the string form the list item
        	// stores.
        	secretItem.setEmpId(secretUser.getEmpID()+"");
        	adapterUserList.add(secretItem);
        }
        
		
		
        
        
        
        
        
		
		
		ListView list = (ListView)findViewById(R.id.status_list);
		
		list.setDivider(new ColorDrawable(0xFFDDDDDD));
		list.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		
		Log.i(TAG, " mClickedItemPosition " + mClickedItemPosition);
		// Set after the adapter is attached, without notifyDataSetChanged, because the list has
		// not drawn yet and will bind with this index.
		mAdapter.setmClickIdx(mClickedItemPosition);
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
		// Finishing without setResult hands the caller RESULT_CANCELED.
		case R.id.btn_top_left:
			finish();
			break;
		case R.id.btn_top_right:
			
			// Looks up the highlighted row, e.g. position 2 in the example above yields
			// secretEmpId "42", and position 0 yields "0" for everyone.
			SecretChatUserListItem mClickedItem = mAdapter.getItem(mClickedItemPosition);
			Bundle bundle = new Bundle();
			Intent pendingIntent = new Intent();
			
			bundle.putString("secretEmpId", mClickedItem.getEmpId());
			// mLastSecretEmpClickIdx 는 마지막 클릭한 부분을 저장했다가 다시 보여주기 위해 필요하다.
			bundle.putString("mLastSecretEmpClickIdx", mClickedItemPosition+"");
			
			
			pendingIntent.putExtras(bundle);

			// The result must be set before finish for the caller to receive it.
			setResult(RESULT_OK, pendingIntent);
			finish();
            break;
		}
	}

	/***************************************************************
	 * 로그인 화면 호출시 이전 모든 화면 종료를 위한 Broadcast receiver 
	 **************************************************************/
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		// Closes this picker when logout completes.
		@Override
		public void onReceive(BroadcastMessage broadcastMessage)
		{
			finish();
		}
	};
	
}
