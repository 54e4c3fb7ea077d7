/*
 * Read-only history screen for the last conversation with one user, chosen by the empId extra.
 * creatChattingMessageList loads the saved JSON message array, turns the kept message types into
 * ChattingMessage objects in the room's list, requests timeline entries where the day changes, and
 * sets the page count; it does not fill the list view. Pages of 30 reach the view through
 * moreChattingMsgList, which onScroll drives while the top row is the first visible one, and each
 * page is inserted at the top. The top-right menu opens a popup activity whose choice returns in
 * onActivityResult and either deletes the history or restarts the screen.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingMessage;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.naonmsgr.view.customview.CPopupListMenu;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIMainLastConversation extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, View.OnLongClickListener
{
	private static final String TAG = "UIMainLastConversation";
	
	/**
	 * Messages per page, used both for counting pages and for slicing them in moreChattingMsgList.
	 */
	private static final int PAGE_MAX_LEN = 30;
	
	private CTopNavigationBar mLayoutTopNavi;
	private ArrayList<ChatRoomItem> mChattingMsgListViewItemList = new ArrayList<ChatRoomItem>();
	private ListView	mChattingMsgListView = null;
	private ChatMsgItemListAdapter mChattingMsgListViewAdapter = null; 

	BroadcastMessageReceiver mMessageReceiver = null;
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.logoutComplete",
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
				@Override
				public void onReceive(BroadcastMessage broadcastMessage) {
					UIMainLastConversation.this.finish();
				}
			};
	
	/**
	 * mPageIndex is the next page to load, starting at 0. mTotalPageCount is at least 1, and
	 * loading stops once mPageIndex reaches it.
	 */
	private int mPageIndex;
	private int mTotalPageCount;
	
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	TextView txtStatusMsg;
	ChattingInfo mChattingInfo;
	JSONArray mJMsgArray;
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG ,">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onRestoreInstanceState : " + savedInstanceState.toString());
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
		Log.i(TAG, "onCreate ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if(CommonFun.isMemoryLeakStatus(this) == true) return;
        
        DataStore.getLangaugeList().setLocale(mActivity, 0);
        
        setContentView(R.layout.ui_main_last_conversation);
		
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.chat_history_view));
		
		mLayoutTopNavi.setLeftImageResource(R.drawable.btn_top_back);
		mLayoutTopNavi.setRightImageResource(R.drawable.btn_top_menu);
		mLayoutTopNavi.setButtonOnClickListener(this);
		
		
		int skincolorindex = PropertyDataStore.getInstance().getSkincolorindex();
		int currentColor = SkinColorStore.getInstance().getCurrentColor(skincolorindex);
		mLayoutTopNavi.setSkinBackgroundColor(currentColor);
		
		mChattingMsgListView = (ListView)findViewById(R.id.chatItemList);
		// A transparent divider hides the line between rows.
		mChattingMsgListView.setDivider(new ColorDrawable(0x00000000));
		mChattingMsgListView.setOnScrollListener(this);
		mChattingMsgListViewAdapter = new ChatMsgItemListAdapter(this, mChattingMsgListViewItemList);
		mChattingMsgListViewAdapter.setChatMsgItemLongClickListener(this);
		mChattingMsgListViewAdapter.setChatMsgItemOnClickListener(new ChatMsgItemOnClickListener());
		mChattingMsgListView.setAdapter(mChattingMsgListViewAdapter);
		
		try {
			mMessageReceiver = new BroadcastMessageReceiver(this.mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}
		
		txtStatusMsg = (TextView)findViewById(R.id.txt_status_msg);
		findViewById(R.id.LLStatus).setOnClickListener(this);
		
		// This only prepares the room's message list; rows reach the view later through onScroll
		// paging.
		creatChattingMessageList();
		mChattingMsgListView.setSelection(mChattingMsgListViewItemList.size() - 1);
    }
    public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_top_left: //뒤로가기
			finish();
			break;
		case R.id.btn_top_right: //메뉴
			showPopupMenu();
		}
	}
	
	@Override
	public boolean onLongClick(View view) {
		TextView tvMenuTitle = (TextView)view;
		String menuTitle = tvMenuTitle.getText().toString();
		
		showDeleteGroupDialog();	
		return false;
	}
	
	@Override
	protected void onStart()
	{
		Log.i(TAG, "onStart ");
		super.onStart();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// 13 is the request code used by showPopupMenu. clickIdx is the chosen row, in the order
		// the menu names were added.
		if(requestCode == 13) {
			if(resultCode == RESULT_OK) {
				int clickIdx = data.getIntExtra("clickIdx", -1);
				
				switch(clickIdx) {
				case 0: //대화 내용 삭제
					showDeleteGroupDialog();
					break;
				// Refresh starts a new copy of this screen with the same empId and finishes this
				// one, so everything reloads from storage.
				case 1: { //새로고침
					int empId = getIntent().getExtras().getInt("empId");
					Intent intent = new Intent(mActivity, UIMainLastConversation.class);
					intent.putExtra("empId", empId);
					mActivity.startActivity(intent);
					finish();
					} break;
				}
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.i(TAG, "onResume ");
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		Log.i(TAG, "onStop ");
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		Log.i(TAG, "onDestroy ");
		if(mChattingMsgListViewAdapter != null)
			mChattingMsgListViewAdapter.recycleBitmap();

		if (mMessageReceiver != null)
			mMessageReceiver.stopReceive();

		super.onDestroy();
	}
	
	public boolean creatChattingMessageList()
	{
		// Everything is cleared first, so a reload after a delete starts empty.
		mChattingMsgListViewItemList.clear();

		// The ChattingInfo here is a new holder and loader, not one taken from ChattingDataStore.
		if(mChattingInfo == null)
			mChattingInfo = new ChattingDataStore.ChattingInfo();

		mChattingInfo.getmChattingMsgList().clear();
		mChattingInfo.getChattingUserList().clear();


		mChattingMsgListViewAdapter.itemClear();
		
		Bundle bundle = getIntent().getExtras();
		int empId = bundle.getInt("empId");
		
		try{
			mJMsgArray = mChattingInfo.loadLastConversationArray(mActivity, DataStore.findUser(empId), DataStore.getLoginUser());//json형식 메세지가 적용된 마지막 메세지 json array한개 불러오기
	        mPageIndex = 0;
	        
	        
	        // The first page count comes from the raw JSON length. For example, 65 entries give
	        // 65/30 = 2, and the remainder 5 adds one for 3; 30 or fewer gives 1. The count is
	        // redone below from the kept messages.
	        mTotalPageCount = mJMsgArray.length() / PAGE_MAX_LEN;
	        if(mJMsgArray.length() <= PAGE_MAX_LEN) mTotalPageCount = 1;
	        else if(mJMsgArray.length() % PAGE_MAX_LEN != 0) mTotalPageCount++;
	        
	        
			int messageCount = mJMsgArray.length();
			Date oldDate = null;
			// Walks from the last JSON entry to the first and appends each kept message to the
			// room's list.
			for(int i = messageCount - 1; i >= 0;i--) {
				JSONObject jSonObj = mJMsgArray.getJSONObject(i);				
				ChattingMessage chattingMessage = new ChattingMessage();
				chattingMessage.jsonParser(jSonObj);
				
				// Only types 0, 1, 2 and 34 are kept; other types are dropped and don't count
				// toward pages.
				switch(chattingMessage.getMsgType()) {
				case 0:
				case 1:
				case 2:
				case 34: 
					// Type 2 gets no sender, so its row shows no sender label. Other types replace
					// the parsed sender with the full user record from DataStore.
					if(chattingMessage.getMsgType() == 2) {
						chattingMessage.setSenderUser(null);
					} else {
						chattingMessage.setSenderUser(DataStore.findUser(chattingMessage.getSenderUser().getEmpID()));
					}
					
					// getDay() is the day of the week, so a change of weekday between consecutive
					// kept messages requests a timeline entry dated with the earlier message's
					// date before the later message is added.
					if(oldDate == null) {
						oldDate = chattingMessage.getDate();					
					}
					if(oldDate.getDay() != chattingMessage.getDate().getDay()) {
						mChattingInfo.addChattingMesageForTimeLine(oldDate);					
					}
					oldDate = chattingMessage.getDate();
					
					mChattingInfo.getmChattingMsgList().add(chattingMessage);
						
					break;
		
					}
			}
			
			// Entry 0, the last one walked, gets a closing timeline entry with its own date.
			if(messageCount > 0)
			{
				JSONObject jSonObj = mJMsgArray.getJSONObject(0);
				ChattingMessage chattingMessage = new ChattingMessage();
				chattingMessage.jsonParser(jSonObj);
				
				mChattingInfo.addChattingMesageForTimeLine(chattingMessage.getDate());
			}
			
			// The page count is redone with the same formula from the room's list size after
			// filtering.
			int listCount = mChattingInfo.getmChattingMsgList().size();
			mTotalPageCount = listCount / PAGE_MAX_LEN;
			if(listCount <= PAGE_MAX_LEN) mTotalPageCount = 1;
			else if(listCount % PAGE_MAX_LEN != 0) mTotalPageCount++;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		System.gc();
		return true;
	}
	
	public void moreChattingMsgList()
	{
		ArrayList<ChattingDataStore.ChattingMessage> chattingMessageList = mChattingInfo.getmChattingMsgList();
		int msgCount = chattingMessageList.size();
		// Page p covers list indexes p*30 up to p*30+29, clipped to the list size. For example,
		// with 65 entries page 2 gives 60 to 64.
		int startIndex = mPageIndex * PAGE_MAX_LEN;
		int endIndex = startIndex + PAGE_MAX_LEN;
		
		Log.d(TAG,"startIndex/endIndex : " + startIndex + "/" + endIndex);
		
		if(endIndex < msgCount) msgCount = endIndex;
		// Each item is inserted at index 0 of the view list. Within a page, later list entries
		// therefore end up higher, and each new page sits above the earlier ones.
		for(int i = startIndex;i < msgCount;i++) {
			addChattingMsgListViewItem(chattingMessageList.get(i));
		}
		
		String strMsg = getString(R.string.chat_history_more_view);
		// The status line shows the page just loaded over the total, for example (1/3).
		strMsg += "(" + (mPageIndex + 1) + "/" + mTotalPageCount + ")";
		txtStatusMsg.setText(strMsg);
		
		mChattingMsgListViewAdapter.notifyDataSetChanged();
	}

	public boolean addChattingMsgListViewItem(ChattingMessage msgInfo)
	{
		ChatRoomItem item = new ChatRoomItem();
		
		// The sender label is name(userID); messages without a sender leave it unset.
		if(msgInfo.getSenderUser() != null) {
			String strSendMsg = String.format("%s(%s)", msgInfo.getSenderUser().getUserName(), msgInfo.getSenderUser().getUserID());
			item.setSender(strSendMsg);
		}
		FileTrasferItem fileTrasferItem = msgInfo.getFileTrasferItem();
		if(fileTrasferItem != null) {
			item.setImageFile(fileTrasferItem.isImageFile(fileTrasferItem.getFileMetaInfo().name));
			item.setFileSize(fileTrasferItem.getFileMetaInfo().size);
			// Files this user sent are referenced by their original full path, and received ones
			// by name in the download folder. The click handler below builds the path the same
			// way.
			if(msgInfo.isSenderMode() == true) {
				item.setImageFilePath(fileTrasferItem.getFileMetaInfo().fullName);
			} else {
				item.setImageFilePath(ConstStore.download_root + "/" + fileTrasferItem.getFileMetaInfo().name);
			}
		} else {
			item.setImageFile(false);
		}
		item.setMsgType(msgInfo.getMsgType());
		item.setItemResId(msgInfo.getItemResId());
		item.setSenderMode(msgInfo.isSenderMode());
		
		// The formatter uses the default locale: AM/PM marker, 12-hour time, then the date.
		SimpleDateFormat dayFormatter = new SimpleDateFormat("aa hh:mm yyyy-MM-dd");
		item.setTime(dayFormatter.format(msgInfo.getDate()));
		
		item.setSendUser(msgInfo.getSenderUser());
		item.setMessage(msgInfo.getMessage());
		item.setChattingMessage(msgInfo);
		item.setLastMessageIndex(0);
		
		mChattingMsgListViewItemList.add(0, item);

		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}
	
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		
		// Pages load only while the list is shown and row 0 is the first visible row, until every
		// page is in.
		if(!arg0.isShown()) return;
		if(firstVisibleItem != 0) return;
		if(mPageIndex >= mTotalPageCount) return;
		
		Log.d("","mPageIndex/mTotalPageCount : " + (mPageIndex + 1) + "/" + mTotalPageCount + "(" + totalItemCount + "/" + firstVisibleItem + ")");
		moreChattingMsgList();
		
		// Moves the view past the rows just inserted at the top, so the next onScroll call doesn't
		// find row 0 first and load another page at once.
		arg0.setSelection(31);
		
		// The index is incremented after loading, so moreChattingMsgList sees the index of the
		// page it is loading.
		mPageIndex++;
	}
			
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	
	public void showPopupMenu() {
		// The icon list must line up with the name list, one entry for each name.
		ArrayList<Integer> iconResIdArray = new ArrayList<Integer>();
		iconResIdArray.add(-1);
		iconResIdArray.add(-1);
		
		ArrayList<String> nameArray = new ArrayList<String>();
		nameArray.add(getString(R.string.chat_history_content_delete));
		nameArray.add(getString(R.string.chat_history_content_refresh));
		
		Intent intent = new Intent(mActivity, CPopupListMenu.class);
		intent.putStringArrayListExtra("titleNameArray", nameArray);
		intent.putIntegerArrayListExtra("iconResIdArray", iconResIdArray);
		
		// The result arrives in onActivityResult with request code 13.
		mActivity.startActivityForResult(intent, 13);		
	}
	
	public void showDeleteGroupDialog(){
		AlertDialog.Builder alt = null;
		alt = new AlertDialog.Builder(mActivity)
		.setTitle(getString(R.string.Delete))
		.setMessage(getString(R.string.Confirm_DeleteOK))
		.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				Bundle bundle = getIntent().getExtras();
				int empId = bundle.getInt("empId");
				
				// On a successful delete, the reload empties the view list and resets mPageIndex
				// to 0, so paging starts again from the first page.
				boolean bChk = mChattingInfo.deleteLastConversation(mActivity, DataStore.findUser(empId), DataStore.getLoginUser());
				if(bChk) {
					creatChattingMessageList();
					mChattingMsgListViewAdapter.notifyDataSetChanged();
				}
			}
		});
		alt.setNeutralButton(getString(R.string.No), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
			}
		});
		Dialog dialog = alt.create();
		dialog.show();
	}
	
	private class ChatMsgItemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			// Row views carry their adapter position as a tag, which picks the clicked
			// ChatRoomItem.
			int pos = Integer.parseInt(v.getTag().toString());
			ChatRoomItem item = mChattingMsgListViewAdapter.getItem(pos);
			if(item == null) return;
			ChattingMessage msgInfo = item.getChattingMessage();
			int id = v.getId();
			 switch(id)
		        {
		            case R.id.img_thumbnail:
		            case R.id.txt_file_name:
		            {
		            	Log.i(TAG, "fileName :  " + msgInfo.getMessage());
		            	
						// Only file messages, type 34, open a viewer; every other type stops here.
						if(item.getMsgType() != 34) return;
						
						FileTrasferItem trasferItem = msgInfo.getFileTrasferItem();
						if(trasferItem == null) return;
						
						String fullPath = "";
						if(msgInfo.isSenderMode() == true) {
							fullPath = trasferItem.getFileMetaInfo().fullName;
						} else {
							fullPath = ConstStore.download_root + "/" + trasferItem.getFileMetaInfo().name;
						}
						// The file must exist on disk before a viewer is asked to open it.
						if(Util.IsFileExist(null, fullPath) == false) return;
						
						Uri uri = Uri.parse("file://" + fullPath); 
						if(uri == null) return;
						
						// The MIME type is looked up from the URL-encoded file URI, and without
						// one no view intent is sent.
						String strMimeType = Util.getMimeType(URLEncoder.encode(uri.toString())); 
						if(strMimeType == null) return;
						
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(uri, strMimeType); 
						// startActivity is caught, so a file type with no installed viewer only
						// logs an error.
						try {
							startActivity(it);
						} catch (Exception e) {
							Log.e(TAG, "cannot open file : " + e.toString());
						}
						
		            }break;
		            
		        }
		}
	}

}
