/*
 * Runs one chat room screen: it loads the room's stored messages into a paged list, sends typed
 * text in size-limited chunks, and drives file sending, receiving, cancelling and opening from the
 * chat rows. Messages from the room's ChattingInfo are pushed onto mLastMsgStack and moved into
 * the adapter list a page at a time as the user reaches the top, so an adapter index plus the
 * stack size gives the message's index in the room's full list. Broadcast listeners registered in
 * onCreate append new messages, update file progress and state, change the title or status bar, or
 * close the screen; most first drop broadcasts whose room number differs from this room's.
 * onDestroy cancels or refuses pending transfers, saves the room and stops the receiver.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;
import com.cyvotec.framework.widget.NAButton;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;
import java.util.UUID;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.ChattingInfoBroadcastCreator;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.MsgrService;
import kr.co.cyvotec.naonmsgr.datastore.ChatroomBgDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingMessage;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.EmoticonDataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferManager;
import kr.co.cyvotec.naonmsgr.view.customview.CEmoticonBoardlView;
import kr.co.cyvotec.naonmsgr.view.customview.CEmoticonBoardlView.CEmoticonBoardlViewListener;
import kr.co.cyvotec.naonmsgr.view.customview.CPopupListMenu;
import kr.co.cyvotec.naonmsgr.view.customview.SoftKeyboardDectectorView;
import kr.co.cyvotec.naonmsgr.view.customview.SoftKeyboardDectectorView.OnHiddenKeyboardListener;
import kr.co.cyvotec.naonmsgr.view.customview.SoftKeyboardDectectorView.OnShownKeyboardListener;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.naonmsgr.view.setting.UIChatroomBgSetting;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileDlg;
import kr.co.cyvotec.util.DisplayUtil;
import kr.co.cyvotec.util.NetworkUtil;
import kr.co.cyvotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one chat room; it is its own click, focus and scroll listener, and of those
 * callbacks only onClick and onScroll do any work.
 */
public class UIMainChatRoom extends BaseActivity implements
		OnClickListener,
		OnFocusChangeListener,
		OnScrollListener {

	private static final String TAG = "UIMainChatRoom";
	LinearLayout mLLChatroomMain;
	LinearLayout mLLEmoticonMain;
	/**
	 * Height in pixels recorded when the soft keyboard appears; the emoticon panel opens at this
	 * height, and it stays 0 until the keyboard has been shown once.
	 */
	int keyboardHeight = 0;
	boolean isKeyboardShown = false;
	/**
	 * Custom background bitmap currently set on the room background; it is recycled before a new
	 * one is loaded.
	 */
	Bitmap chatroomBgBitmap;
	/**
	 * Emoticon bitmaps are created from this store in onCreate and destroyed in onDestroy.
	 */
	EmoticonDataStore mEmoticonDataStore = new EmoticonDataStore(0.6f, 0.6f);

	private CTopNavigationBar mLayoutTopNavi;
	NAButton mBtnSendMsg;
	
	ArrayList<String> mArrFileList;
	ArrayList<Uri> mArrFileUriList;

	EditText mEditMessage;

	/**
	 * Room model shared with the rest of the app; its message list feeds both mLastMsgStack and
	 * the adapter rows, and file events find messages in it by key.
	 */
	ChattingInfo mChattingInfo;
	
	private InputMethodManager mImm;

	/**
	 * Rows shown by the list view, oldest first; paging inserts at index 0 and new messages are
	 * appended at the end.
	 */
	private ArrayList<ChatRoomItem> mChattingMsgListViewItemList = new ArrayList<ChatRoomItem>();
	private ListView mChattingMsgListView = null;
	private ChatMsgItemListAdapter mChattingMsgListViewAdapter = null;

	BroadcastMessageReceiver mMessageReceiver = null;
	/**
	 * Employee id applied with setSecretEmpID before every chatMessageSend; it is 0 until the
	 * picker started with request code 3 returns one.
	 */
	private int mSecretEmpId;
	private int mLastSecretEmpClickIdx;
	private int mPageIndex;
	private int mTotalPageCount;
	private static final int PAGE_MAX_LEN = 30;

	/**
	 * Closes this screen on any EXIT_CHAT_ROOM broadcast; there is no room number check here.
	 */
	private BroadcastMessageListener mExitChatRoomReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.EXIT_CHAT_ROOM",
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			UIMainChatRoom.this.finish();
		}
		
	};

	/**
	 * When a photo file finishes receiving, drops the adapter's cached bitmaps and redraws so the
	 * rows load the new image.
	 */
	private BroadcastMessageListener mPhotoFileRecvEndReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END",
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			mChattingMsgListViewAdapter.recycleBitmap();
			mChattingMsgListViewAdapter.notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Applies file transfer broadcasts for this room to both the stored ChattingMessage and its
	 * ChatRoomItem row, choosing the action by the broadcast's type.
	 */
	BroadcastMessageListener mFileTransEventReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT",
			BroadcastMessageManager.getInstance().getFileTransBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i("OP1TRACE", "FILE_TRANS_EVENT onReceive");

			FileTransBroadcastMessage fileTransMessage = (FileTransBroadcastMessage) message;

			int type = fileTransMessage.getType();
			fileTransMessage.getRoomNumber();

			String fileKeyString = fileTransMessage.getFileKeyString();

			if (mChattingInfo.getRoomNumber() != fileTransMessage.getRoomNumber()) {
				return;
			}

			StringBuilder strBuilder = new StringBuilder();
			// The builder receives the message's position in the room list as text; an empty or
			// non-numeric result leaves the position at -1 and the event is ignored.
			ChattingMessage chattingMessage = mChattingInfo.fineChattingMessageWithKey(fileKeyString, strBuilder);
			int chatmsgListPosition = -1;
			try {
				chatmsgListPosition = Integer.parseInt(strBuilder.toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (chatmsgListPosition == -1) {
				return;
			}

			// Type 31 is handled before the index mapping: the message is shown only if both the
			// mobile-network and size limits pass, otherwise it is removed from the room list, and
			// each failed check has already posted its own notice.
			if (type == 31) {
				FileTrasferItem fileTrasferItem = FileTrasferManager.getInstance().findFileTrasferItemForKeyString(fileKeyString, mChattingInfo.getRoomNumber());
				if (isLimitMobileNetwork(chattingMessage.getMessage())) {
					mChattingInfo.getmChattingMsgList().remove(chattingMessage);
					return;
				}
				if (isLimitTransferFilesize(fileTrasferItem, chattingMessage.getMessage())) {
					mChattingInfo.getmChattingMsgList().remove(chattingMessage);
					return;
				}
				addChattingMsgListViewItem(chattingMessage, false);
				scrollToBottom();
				return;
			}

			// Converts the room-list position to an adapter index, because messages still on
			// mLastMsgStack are the oldest ones and are not in the adapter. Example: 50 messages
			// with 20 left on the stack, position 45 maps to row 25.
			int chatmsgListIdx = chatmsgListPosition - mLastMsgStack.size();

			ChatRoomItem chattingMsgItem = mChattingMsgListViewAdapter.getItem(chatmsgListIdx);
			// Types 33, 34, 35 and 36 are copied unchanged to the message and the row, followed by
			// a full redraw.
			if (type == 33) {
				chattingMessage.setMsgType(type);
				chattingMsgItem.setMsgType(type);
				mChattingMsgListViewAdapter.notifyDataSetChanged();
			} else if (type == 36) {
				chattingMessage.setMsgType(type);
				chattingMsgItem.setMsgType(type);
				mChattingMsgListViewAdapter.notifyDataSetChanged();
			} else if (type == 34) {
				chattingMessage.setMsgType(type);
				chattingMsgItem.setMsgType(type);
				mChattingMsgListViewAdapter.notifyDataSetChanged();
			} else if (type == 35) {
				chattingMessage.setMsgType(type);
				chattingMsgItem.setMsgType(type);
				mChattingMsgListViewAdapter.notifyDataSetChanged();
			} else if (type == 32) {
				chattingMsgItem.progressPos = fileTransMessage.getPercent();
				chattingMsgItem.progressMax = 100;

				if (chattingMsgItem.progressPos == 100) {
					chattingMsgItem.setMsgType(34);
					chattingMessage.setMsgType(34);
					mChattingMsgListViewAdapter.notifyDataSetChanged();
				} else {
					chattingMsgItem.setMsgType(type);

					chattingMessage.setMsgType(type);

					try {

						// Child indexes count from the first visible row; getChildAt returns null
						// when the row is off-screen, and then only the model values are updated.
						final View listTouchView = mChattingMsgListView.getChildAt(chatmsgListIdx
								- mChattingMsgListView.getFirstVisiblePosition());

						if (listTouchView != null) {
							// 화면에 보이는 항목의 진행바를 직접 갱신
							final View baseView = mChattingMsgListViewAdapter.getView(chatmsgListIdx,
									listTouchView,
									mChattingMsgListView);
							final ProgressBar progressBar = (ProgressBar) baseView.findViewById(R.id.progressbar_filedn);
							progressBar.setMax(chattingMsgItem.progressMax);
							progressBar.setProgress(chattingMsgItem.progressPos);
							progressBar.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	};
	
	/**
	 * requestFileTransfer asks for a new server room and returns while the room is not
	 * server-created; this broadcast, with isFileTransferMode set in its JSON params, runs it
	 * again with the same file lists, which were not cleared on the first pass.
	 */
	BroadcastMessageListener mChatMessageCreateNewRoomReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.CREATE_NEW_ROOM",
			BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i(TAG, "CREATE_NEW_ROOM onReceive");
			ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

			String params = chattingInfoBroadcastMessage.getParams();

			try {
				JSONObject jsonObject = new JSONObject(params);
				boolean isFileTransferMode = Util.getJsonBooleanData(jsonObject, "isFileTransferMode");
				if (isFileTransferMode) {
					requestFileTransfer();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	};
	
	
	/**
	 * Server echo of a message for this room: appends the room's newest message to the list.
	 */
	BroadcastMessageListener mChatMessageSendAtServerReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer",
			BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i("OP1TRACE", "CHATMESSAGE_SEND_ATSERVER onReceive");
			ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

			if (mChattingInfo.getRoomNumber() != chattingInfoBroadcastMessage.getRoomNumber()) {
				return;
			}
			Log.e(TAG, "CHATMESSAGE_SEND_ATSERVER sequence " + chattingInfoBroadcastMessage.getSenderEmpID());

			updateLastChatMessage();
		}
		
	};
	
	
	/**
	 * Acknowledges one sent chunk: appends the newest message and sends the next queued chunk, so
	 * a long message goes out one piece per acknowledgment. It runs for this room or for any
	 * broadcast not flagged server-created.
	 */
	BroadcastMessageListener mChatMessageSendAtClientReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtClient",
			BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i("OP1TRACE", "CHATMESSAGE_SEND_ATCLIENT onReceive");
			ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

			if (mChattingInfo.getRoomNumber() == chattingInfoBroadcastMessage.getRoomNumber() ||
					!chattingInfoBroadcastMessage.isServerCreate()) {
				updateLastChatMessage();

				if (!mSendMsgQueue.isEmpty()) {
					String msg = mSendMsgQueue.poll();
					// The whisper target is read from mSecretEmpId again for each chunk, so a
					// change made between chunks applies to the rest.
					mChattingInfo.setSecretEmpID(mSecretEmpId);
					CommandReceiver.chatMessageSend(mChattingInfo, msg);
				}
				return;
			}
		}
				
	};
	
	/**
	 * Clears this room's file transfer state in the manager before closing the screen.
	 */
	BroadcastMessageListener mChatRoomTerminateAtClient = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.ChatRoomTerminateAtClient",
				BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i(TAG, "CHATROOM_TERMINATE_ATCLIENT onReceive");
			ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

			if (mChattingInfo.getRoomNumber() != chattingInfoBroadcastMessage.getRoomNumber()) {
				return;
			}

			FileTrasferManager.getInstance().initFileTranRoom(mChattingInfo.getRoomNumber());
			
			finish();
		}	
	};
	
	/**
	 * Someone accepted an invitation: the newest message is appended and the title rebuilt from
	 * the changed user list.
	 */
	BroadcastMessageListener mChatAcceptReceiver = new BroadcastMessageListener(
			"kr.co.cyvotec.naonMsgr.intent.ChatInviteAcceptSendAtServer",
				BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i(TAG, "CHATINVITE_ACCEPT_SEND_ATSERVER onReceive");
			ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

			if (mChattingInfo.getRoomNumber() != chattingInfoBroadcastMessage.getRoomNumber()) {
				return;
			}
			updateLastChatMessage();
			mLayoutTopNavi.setTitle(setChatRoomTitle(mChattingInfo));
		}
	};
	
	/**
	 * A member left: the title is rebuilt from the changed user list and the newest message
	 * appended.
	 */
	BroadcastMessageListener mChatExitReceiver = new BroadcastMessageListener(
				"kr.co.cyvotec.naonMsgr.intent.ChatRoomExitAtServer",
					BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator()) {

			@Override
			public void onReceive(BroadcastMessage message) {
				Log.i(TAG, "CHATROOM_EXIT_SEND_ATSERVER onReceive");
				ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = (ChattingInfoBroadcastMessage) message;

				if (mChattingInfo.getRoomNumber() != chattingInfoBroadcastMessage.getRoomNumber()) {
					return;
				}
				mLayoutTopNavi.setTitle(setChatRoomTitle(mChattingInfo));
				updateLastChatMessage();
			}

		};
		
	/**
	 * Recomputes the status bar for the user named in the broadcast; setStautsMessage only matches
	 * users of this room, so other users leave the bar hidden.
	 */
	private BroadcastMessageListener mUserStatusChangeReceiver = new BroadcastMessageListener(
            "kr.co.cyvotec.naonMsgr.intent.UserStatusChange",
               BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			
			
			UserInfoBroadcastMessage statusMessage = (UserInfoBroadcastMessage) message;

			setStautsMessage(statusMessage);
			
		}
		   
    };
	
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener(
            "kr.co.cyvotec.naonMsgr.intent.logoutComplete",
                BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {

		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
        
    };
	
	
	/**
	 * Order matters: the title feature is requested before super.onCreate and setContentView, the
	 * room is found before any view uses it, and the adapter exists before the listeners that read
	 * it are registered.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate ");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		// Returns before any view or room is set up; the null checks in onDestroy cover this path.
		if (CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		mEmoticonDataStore.createEmoticonsBitmap(this);
		
		// 채팅방 시작시 초기화 처리
		FileTrasferManager.getInstance().setExitChatroom(false);
		// The exit flag set by destroyFileTrasferManager and the processing flag are reset for
		// this room; the download handler starts a transfer only while processing is false.
		FileTrasferManager.getInstance().setFileSendProcessing(false);

		setContentView(R.layout.ui_main_chat_room);

		Intent intent = getIntent();
		// A missing extra gives room 0; a null result from findChattingInfo ends the screen before
		// any view is bound.
		int roomNumber = intent.getIntExtra("roomNumber", 0);
		boolean isServerCreate = intent.getBooleanExtra("isServerCreate", false);

		mChattingInfo = ChattingDataStore.findChattingInfo(roomNumber, isServerCreate);
		if (mChattingInfo == null) {
			finish();
			return;
		}

		mLayoutTopNavi = (CTopNavigationBar) findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setLeftImageResource(R.drawable.btn_top_back);
		mLayoutTopNavi.setRightImageResource(R.drawable.btn_top_menu);
		mLayoutTopNavi.setButtonOnClickListener(this);

		// The skin color chosen in settings tints the navigation bar and the send button's
		// unselected state.
		int skinBgColor = SkinColorStore.getInstance()
				.getCurrentColor(
						PropertyDataStore.getInstance().getSkincolorindex());

		mLayoutTopNavi.setSkinBackgroundColor(skinBgColor);

		mBtnSendMsg = (NAButton) findViewById(R.id.btn_input);
		mBtnSendMsg.setOnClickListener(this);
		Resources res = getResources();
		int selColor = res.getColor(R.color.skin_btn_unselect_color);
		mBtnSendMsg.setSelectColor(selColor);
		mBtnSendMsg.setUnSelectColor(skinBgColor);
		mBtnSendMsg.setSelected(false);
		mEditMessage = (EditText) findViewById(R.id.chatinput);
		mEditMessage.setTextColor(Color.BLACK);
		mEditMessage.setOnClickListener(this);

		
		
		findViewById(R.id.btn_chat_more).setOnClickListener(this);
		findViewById(R.id.btn_chat_emoticon).setOnClickListener(this);
		
		// With file sending turned off the attach button is hidden, so its click branch cannot
		// run.
		if (ConstStore.FILE_SEND_SUPPORT_MODE == false) {
			findViewById(R.id.btn_chat_more).setVisibility(View.GONE);
		}
		// Emoticons need a gateway version of 6.0 or later; with older servers the button is
		// hidden.
		if (DataStore.getMsgrServerInfoList().getFloatGwVer() < 6.0) {
			findViewById(R.id.btn_chat_emoticon).setVisibility(View.GONE);
		}

		mLayoutTopNavi.setTitle(setChatRoomTitle(mChattingInfo));
		
		Log.i(TAG,
				"CHATMESSAGE_SEND_ATSERVER onCreate mChattingInfo.getRoomNumber() "
						+ mChattingInfo.getRoomNumber());
		mSecretEmpId = 0;
		mLastSecretEmpClickIdx = 0;

		
		
 		mChattingMsgListView = (ListView)findViewById(R.id.chatItemList);
		// A transparent divider removes the line between chat rows.
		mChattingMsgListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mChattingMsgListViewAdapter = new ChatMsgItemListAdapter(UIMainChatRoom.this, mChattingMsgListViewItemList);
 		mChattingMsgListViewAdapter.setChatMsgItemOnClickListener(new ChatMsgItemOnClickListener());
 		mChattingMsgListView.setAdapter(mChattingMsgListViewAdapter);
 		mChattingMsgListView.setOnScrollListener(this);
 		

		// Any exception while building or starting the receiver is swallowed, so the screen still
		// opens but the remaining listeners are not registered.
		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mExitChatRoomReceiver);
			mMessageReceiver.addListener(mFileTransEventReceiver);
			mMessageReceiver.addListener(mPhotoFileRecvEndReceiver);
			mMessageReceiver.addListener(mChatMessageSendAtServerReceiver);
			mMessageReceiver.addListener(mChatMessageCreateNewRoomReceiver);
			mMessageReceiver.addListener(mChatMessageSendAtClientReceiver);
			mMessageReceiver.addListener(mChatRoomTerminateAtClient);
			mMessageReceiver.addListener(mChatAcceptReceiver);
			mMessageReceiver.addListener(mChatExitReceiver);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.addListener(mUserStatusChangeReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {	
		}
		
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// Only fills mLastMsgStack and requests member photos; rows appear when onScroll sees the
		// top row and loads a page.
		creatChattingMessageList();
		
		// Null tells setStautsMessage to pick the user to describe from the room itself.
		setStautsMessage(null);
		
		// Both entered flags are cleared again in onDestroy.
		DataStore.getLoginUser().setChatRoomEnter(true);
		mChattingInfo.setEnterRoom(true);
		
		
		mLLEmoticonMain = (LinearLayout) findViewById(R.id.LLEmoticonMain);
		mLLEmoticonMain.setVisibility(View.GONE);
		
		CEmoticonBoardlView cEmoticonBoardlView = (CEmoticonBoardlView) findViewById(R.id.cEmoticonBoardlView1);
		cEmoticonBoardlView.setCEmoticonBoardlViewListener(mCEmoticonBoardlViewListener);
		
		
		
		// The detector view is laid over the layout to report keyboard show and hide; the shown
		// callback records the keyboard height for the emoticon panel.
		SoftKeyboardDectectorView softKeyboardDecector = new SoftKeyboardDectectorView(this);
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		softKeyboardDecector.setOnShownKeyboard(new OnShownKeyboardListener() {
			
			@Override
			public void onShowSoftKeyboard() {
				
				isKeyboardShown = true;
				keyboardHeight = DisplayUtil.getKeyobardHeight(mActivity);
				Log.d("", "keyboardHeight : "+keyboardHeight); 
				
			}
		});
		
		softKeyboardDecector.setOnHiddenKeyboard(new OnHiddenKeyboardListener() {
			
			@Override
			public void onHiddenSoftKeyboard() {
				
				isKeyboardShown = false;
				
			}
		});
	}

	
	
	private void showKeyboard() {
		mImm.showSoftInput(mEditMessage, 0);
	}
	
	
	
	/**
	 * Back first closes an open emoticon panel, resetting its height to 0, and only a second press
	 * leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (mLLEmoticonMain.getVisibility() == View.VISIBLE) {
			
			mLLEmoticonMain.setVisibility(View.GONE);
			mLLEmoticonMain.getLayoutParams().height = 0;
			return;
		}
		super.onBackPressed();
	}

	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_input:
			String msgString = mEditMessage.getText().toString();
			
			// Each send starts a fresh queue, so chunks of an earlier long message still waiting
			// for acknowledgment are dropped.
			mSendMsgQueue.clear();
			
			StringBuilder strBuilder = new StringBuilder();
			
			// The chunk size shrinks as the room grows: userSize is members times 22, and
			// maxCharLen is (1920 - userSize - 300) / 3 / 2 in integer math. Example: one member
			// gives 22 and 1598/3 = 532, then 532/2 = 266 characters; three members give 66 and
			// 518/2 = 259.
			int userSize = (mChattingInfo.getChattingUserList().size() * 11 * 2);
			int maxCharLen = (1920 - userSize - 300) / 3 / 2;
			
			Log.d(TAG, ">>>> userSize : "+userSize);
			Log.d(TAG, ">>>> maxCharLen : "+maxCharLen);
			
			// Splits the text into maxCharLen-sized pieces plus a shorter last one; 600 characters
			// with one member become 266, 266 and 68. Empty text queues nothing.
			for (int i = 0; i < msgString.length(); i++) {
				
				strBuilder.append(msgString.charAt(i));
				
				if (strBuilder.length() == maxCharLen || i == msgString.length() -1) {

					String str = String.format("%s", strBuilder.toString());
					
				    mSendMsgQueue.offer(str);
				    
				    Log.d(TAG, ">>>> "+str.length());

				    strBuilder = new StringBuilder();
					
				}

			}
			
			// Only the first piece is sent here; the rest leave one at a time from the
			// ChatMessageSendAtClient listener. The input is cleared only when something was sent.
			if (!mSendMsgQueue.isEmpty()) {
				
				String msg = mSendMsgQueue.poll();
				mEditMessage.setText("");
				mChattingInfo.setSecretEmpID(mSecretEmpId);
				CommandReceiver.chatMessageSend(mChattingInfo, msg);
			}
			
			
			break;

		case R.id.btn_top_right:
			
			// The emoticon panel and keyboard are closed before the popup menu activity opens.
			mLLEmoticonMain.setVisibility(View.GONE);
			mLLEmoticonMain.getLayoutParams().height = 0;
			Util.CloseKeyboard(mActivity, mEditMessage);
			
			showPopupMenu();
			
			break;

		case R.id.btn_top_left:

			finish();

			break;

			case R.id.btn_chat_more:

				// File sending is offered only in a one-to-one room whose other user's status is
				// not 100; otherwise an alert is shown and nothing opens.
				ArrayList<User> userList = mChattingInfo.getChattingUserList();

				if (userList.size() > 1) {

					AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(mActivity);
					mAlertBuilder.setTitle(getString(R.string.Information));
					mAlertBuilder.setMessage("파일전송은 1:1 대화시에만 가능합니다!");
					mAlertBuilder.setIcon(R.drawable.pop_error);
					mAlertBuilder.setCancelable(false);
					mAlertBuilder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					mAlertBuilder.show();

					return;
				}

				if (userList.get(0).getUserStatus() == 100) {

					AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(mActivity);
					mAlertBuilder.setTitle(getString(R.string.Information));
					mAlertBuilder.setMessage("파일전송은 온라인 사용자에게만 가능합니다!");
					mAlertBuilder.setIcon(R.drawable.pop_error);
					mAlertBuilder.setCancelable(false);
					mAlertBuilder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					mAlertBuilder.show();

					return;
				}

				mLLEmoticonMain.setVisibility(View.GONE);
				mLLEmoticonMain.getLayoutParams().height = 0;
				Util.CloseKeyboard(mActivity, mEditMessage);

				// The picker's result returns to onActivityResult under request code 1.
				Intent intent2 = new Intent(mActivity, UIUploadFileDlg.class);

				intent2.putExtra("fileUploadMode", 1);
				mActivity.startActivityForResult(intent2, 1);

				break;
			case R.id.btn_chat_emoticon:

				// Tapping while the panel is open closes it and brings the keyboard back.
				if (mLLEmoticonMain.getVisibility() == View.VISIBLE) {

					mLLEmoticonMain.setVisibility(View.GONE);
					mLLEmoticonMain.getLayoutParams().height = 0;
					Util.ShowKeyboard(mActivity, mEditMessage);

				} else {

					// The keyboard is closed first and the panel is shown 20 ms later at the
					// recorded keyboard height, so the panel occupies the height the keyboard
					// used.
					Util.CloseKeyboard(mActivity, mEditMessage);
						
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								mLLEmoticonMain.setVisibility(View.VISIBLE);
								mLLEmoticonMain.setBackgroundColor(Color.GRAY);
								mLLEmoticonMain.getLayoutParams().height = keyboardHeight;
								
							}
						}, 20);
					
				}

				break;

		default:
			break;
		}
	}

	
	/**
	 * Sends every file in mArrFileList: each gets a transfer item in this room's receive buffer, a
	 * local chat row and a transfer request. Does nothing when the list is null or empty.
	 */
	private void requestFileTransfer() {
		if (mArrFileList == null || mArrFileList.size() == 0) {
			return;
		}
		
		// For a room the server has not created yet, only the new room is requested; the
		// CREATE_NEW_ROOM listener calls this method again afterwards.
		if (mChattingInfo.isServerCreate() == false) {
			mChattingInfo.setFileTransferMode(true);
			MsgrService.getInstance().requestChatMsgNewRoom(mChattingInfo.getRoomNumber(), mChattingInfo.getChattingUserList());
			return;
		}
		
		for (int index = 0; index < mArrFileList.size(); index++) {
			
			// Each file's index is the buffer's size before it is added, so files added in this
			// loop get consecutive indexes.
			int fileIndex = FileTrasferManager.getInstance().getFileRecvBuff(mChattingInfo.getRoomNumber()).size();

			String filename = mArrFileList.get(index);

			File infile = new File(filename);
			String fileName = infile.getName();
			int fileSize = (int) infile.length();

			
			Uri uri = null;
			// Uris are paired by position only when both lists have the same length; otherwise
			// every file gets a null uri.
			if (mArrFileUriList != null && mArrFileUriList.size() == mArrFileList.size()) {
				uri = mArrFileUriList.get(index);
			}
			
			// 버퍼에 정보 쌓기
			FileTrasferItem fileTrasferItem = new FileTrasferItem();
			fileTrasferItem.getFileMetaInfo().size = fileSize;
			fileTrasferItem.getFileMetaInfo().uri = uri;
			fileTrasferItem.getFileMetaInfo().name = fileName;
			fileTrasferItem.getFileMetaInfo().fullName = filename;
			fileTrasferItem.getFileMetaInfo().fileIndex = fileIndex;
			fileTrasferItem.setSenderMode(true);
			fileTrasferItem.setMsgType(30);
			// The random key ties the transfer item to its chat message; later file events and row
			// clicks find the message by this key.
			String fileKeyString = UUID.randomUUID().toString();
			fileTrasferItem.setFileKeyString(fileKeyString);

			
			// A mobile-network block stops the whole loop and skips the remaining files, while a
			// size block skips only this file; both checks post a notice to the room.
			if (isLimitMobileNetwork(fileName)) {
				break;
			}
			
			if (isLimitTransferFilesize(fileTrasferItem, fileName)) {
				continue;
			}
			
			FileTrasferManager.getInstance().addFileRecvBuff(fileTrasferItem, mChattingInfo.getRoomNumber());
			FileTrasferManager.getInstance().resetFileRecvBuffInex(mChattingInfo.getRoomNumber());

			Log.i(TAG, "" + fileTrasferItem);

			// Local row for the sent file: item resource id 4, no sender user, sender mode on, and
			// the file name as the message text.
			ChattingMessage chattingMessage = new ChattingMessage();
			chattingMessage.setMsgType(fileTrasferItem.getMsgType());
			chattingMessage.setItemResId(4);
			chattingMessage.setSenderUser(null);
			chattingMessage.setDate(new Date());
			chattingMessage.setSenderMode(true);
			chattingMessage.addMessage(fileName);
			chattingMessage.setRoomNumber(mChattingInfo.getRoomNumber());
			chattingMessage.setFileTrasferItem(fileTrasferItem);

			mChattingInfo.setCheckedMessage(chattingMessage);

			mChattingInfo.addChattingMesage(chattingMessage);

			addChattingMsgListViewItem(chattingMessage, false);

			// The total picked count is sent with each request, including files skipped by the
			// size limit.
			CommandReceiver.fmsFileTransferMessageReqSend(mChattingInfo, fileTrasferItem, mArrFileList.size());
			
		}
		
		// The lists are cleared after the loop, so a later CREATE_NEW_ROOM broadcast finds nothing
		// left to send.
		scrollToBottom();
		
		if (mArrFileList != null) {
			mArrFileList.clear();
		}
		if (mArrFileUriList != null) {
			mArrFileUriList.clear();
		}

	}
	
	// 팝업 메뉴 생성 메소드
	public void showPopupMenu() {
		
		// Icons and titles are parallel lists; the tapped position comes back as clickIdx under
		// request code 11, and its order must match the cases in onActivityResult: 0 whisper, 1
		// user list, 2 invite, 3 background, 4 end chat.
		ArrayList<Integer> iconIds = new ArrayList<Integer>();
		iconIds.add(R.drawable.icon_chat_menu_1);
		iconIds.add(R.drawable.icon_chat_menu_3);
		iconIds.add(R.drawable.icon_chat_menu_4);
		iconIds.add(R.drawable.icon_org_menu_6);
		iconIds.add(R.drawable.icon_org_menu_5);
		

		ArrayList<String> items = new ArrayList<String>();
		
		items.add(mActivity.getResources().getString(R.string.menu_title_whisper));
		items.add(mActivity.getResources().getString(R.string.menu_title_chat_list));
		items.add(mActivity.getResources().getString(R.string.menu_title_chat_invite));
		items.add(mActivity.getResources().getString(R.string.menu_title_chatroom_bg_set));
		items.add(mActivity.getResources().getString(R.string.menu_title_chat_end));


		Intent intent = new Intent(mActivity, CPopupListMenu.class);
		intent.putStringArrayListExtra("titleNameArray", items);
		intent.putIntegerArrayListExtra("iconResIdArray", iconIds);
		mActivity.startActivityForResult(intent, 11);
	}

	@Override
	protected void onStart() {
		// Marks the room visible with every message checked, refreshes the tab bar's unchecked
		// count, then broadcasts CHATROOM_IS_OPEN with this room's number and server flag.
		Log.i(TAG, "onStart ");
		super.onStart();
		mEditMessage.setFocusable(true);
		mChattingInfo.setLastMsgConfirm(true);
		mChattingInfo.setVisible(true);
		mChattingInfo.setCheckedMsgAll();
		CommandReceiver.tabBarUpdateNotCheckedMsgCount();
		
		Log.i(TAG, "CHATMESSAGE_SEND_ATSERVER onStart mChattingInfo.getRoomNumber() " + mChattingInfo.getRoomNumber());

		ChattingInfoBroadcastCreator broadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
		ChattingInfoBroadcastMessage message = new ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.CHATROOM_IS_OPEN");
		message.setRoomNumber(mChattingInfo.getRoomNumber());
		message.setServerCreate(mChattingInfo.isServerCreate());
		broadcastCreator.getMessageSender().sendMessage(message);

		
		scrollToBottom();
	}

	
	/**
	 * Each time the system prepares the options menu, the popup activity opens instead.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		showPopupMenu();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {

				// A missing extra gives -1, which matches no case.
				int clickIdx = data.getIntExtra("clickIdx", -1);

				switch (clickIdx)
				{

					case 0:
						{
							Intent	intent = new Intent(UIMainChatRoom.this,
									UIMenuSecretChatUser.class);
							intent.putExtra("mRoomNumber",
									mChattingInfo.getRoomNumber());
							intent.putExtra("mIsServerCreate",
									mChattingInfo.isServerCreate());
							// The current whisper choice is passed in so the picker can show it;
							// its result returns under request code 3.
							intent.putExtra("mSecretEmpId", mSecretEmpId);
							intent.putExtra("mLastSecretEmpClickIdx", mLastSecretEmpClickIdx);
							startActivityForResult(intent, 3);
							break;
						}

					case 1:
						{
							Intent	intent = new Intent(UIMainChatRoom.this,
									UIMenuChatUserList.class);
							intent.putExtra("mRoomNumber",
									mChattingInfo.getRoomNumber());
							intent.putExtra("mIsServerCreate",
									mChattingInfo.isServerCreate());
							startActivity(intent);
							break;
						}

					case 2:
						{
							Intent	intent = new Intent(UIMainChatRoom.this,
									UIMenuChatUserInviteEx.class);
							intent.putExtra("mRoomNumber",
									mChattingInfo.getRoomNumber());
							intent.putExtra("mIsServerCreate",
									mChattingInfo.isServerCreate());
							startActivityForResult(intent, 4);
							return;
						}

					case 3:
						{
							Intent intent = new Intent(mActivity, UIChatroomBgSetting.class);
							mActivity.startActivity(intent);
							mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							break;
						}

					case 4:
						{
							// Ending the chat sends the leave command; this screen closes when the
							// resulting broadcast arrives.
							CommandReceiver.ChatRoomOut(mChattingInfo);
							break;
						}
				}
			}

		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// Both values return as strings and are parsed to ints; a non-numeric value throws
				// NumberFormatException.
				String secretEmpId = data.getExtras()
						.getString("secretEmpId");

				mSecretEmpId = Integer.parseInt(secretEmpId);
				
				mLastSecretEmpClickIdx = Integer.parseInt(data.getExtras()
						.getString("mLastSecretEmpClickIdx"));
			}
		} else if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				ArrayList<Integer> empids = null;
				empids = data
						.getIntegerArrayListExtra("selectUserList");

				if (empids == null || empids.size() == 0) {
					Log.d(TAG, "초대한 사용자 목록이 없습니다~");
					return;
				}

				ArrayList<User> userList = new ArrayList<User>();
				// Each selected id is resolved through DataStore.findUser and the whole list goes
				// out as one invitation.
				for (Integer empID : empids) {
					User findedUser = DataStore
							.findUser(empID.intValue());
					userList.add(findedUser);
				}
				CommandReceiver.ChatInvitaionSend(mChattingInfo,
						userList);

			}

		} else if (requestCode == 1) {
			// The picker can return no data, for example when cancelled, so the check comes before
			// reading any extras.
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				
				// The lists are stored in fields because requestFileTransfer may have to run a
				// second time after the server creates the room.
				mArrFileList = data.getStringArrayListExtra("filenames");
				mArrFileUriList = data.getExtras().getParcelableArrayList("uris");
				
				requestFileTransfer();
				
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hidden rooms are marked not visible, matching onStop and onDestroy.
		mChattingInfo.setVisible(false);
	}

	@Override
	protected void onResume() {

		Log.i(TAG, "onResume ");
		Log.i(TAG,
				"CHATMESSAGE_SEND_ATSERVER onResume mChattingInfo.getRoomNumber() "
						+ mChattingInfo.getRoomNumber());
		
		super.onResume();

		mChattingInfo.setVisible(true);
		mChattingInfo.setCheckedMsgAll();
		CommandReceiver.tabBarUpdateNotCheckedMsgCount();

		// Asks the window to show the soft keyboard whenever this screen resumes.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		// The background is reloaded on each resume so a change made in the background settings
		// screen shows at once.
		updateChatroomBgImage();
		
		scrollToBottom();
	}
	
	
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop ");
		
		mChattingInfo.setVisible(false);
		super.onStop();
		
	}
	

	
	/**
	 * Cleanup order: pending transfers are cancelled before the room list is saved, so the saved
	 * messages carry their updated types; then the receiver stops, the room flags clear and the
	 * bitmaps are released.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy ");
		
		super.onDestroy();

		if (ConstStore.FILE_SEND_SUPPORT_MODE && mChattingInfo != null) {
			destroyFileTrasferManager();
		}
		if (ConstStore.CHATLIST_SAVE_MODE) {
			ChattingDataStore.saveChattingInfoList(mActivity);
		}
		
		if (mChattingInfo != null) {
			FileTrasferManager.getInstance().initFileTranRoom(mChattingInfo.getRoomNumber());
		}
		
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}

		if (mChattingInfo != null) {

			mChattingInfo.saveLastChattingMessage(this);
			mChattingInfo.setVisible(false);
			mChattingInfo.setEnterRoom(false);
			
		}
		
		mEmoticonDataStore.destroyEmoticonsBitmap();
		
		DataStore.getLoginUser().setChatRoomEnter(false);
		
		if (mChattingMsgListViewAdapter != null) {
			mChattingMsgListViewAdapter.recycleBitmap();
		}
		
		
	}
	
	
	/**
	 * Sets the room background after a short delay so ll_chatroombg has been laid out and reports
	 * the width and height used to size the bitmap; the delay is 100 ms when a bitmap was already
	 * shown and 10 ms otherwise.
	 */
	private void updateChatroomBgImage() {
		
		View baseView = findViewById(R.id.LLChatroomMain);

		int delay = 10;
		if (chatroomBgBitmap != null) {
			delay = 100;
		}
		
		baseView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				View llChatroombg = findViewById(R.id.ll_chatroombg);

				boolean isPatternImage = ChatroomBgDataStore.getInstance().isPatternImage();
				
				if (isPatternImage) {
					int bgResId = ChatroomBgDataStore.getInstance().getCurrentPatternImagResId();
					llChatroombg.setBackgroundResource(bgResId);
				} else {
					
					try {
						recycleImageView();
						chatroomBgBitmap = ChatroomBgDataStore.getInstance().loadChatroomBgSelectImage(llChatroombg.getWidth(), llChatroombg.getHeight());
						// A null result, meaning no image could be loaded, falls back to
						// chatroom_pattern_0.
						if (chatroomBgBitmap != null) {
							llChatroombg.setBackground(new BitmapDrawable(getResources(), chatroomBgBitmap));
						} else {
							llChatroombg.setBackgroundResource(R.drawable.chatroom_pattern_0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				
			}
		}, delay);
		
		
	}

	/**
	 * Recycles the current background bitmap; the field keeps the recycled reference until
	 * updateChatroomBgImage replaces it on the next line.
	 */
	private void recycleImageView() {
		if (chatroomBgBitmap != null) {
			chatroomBgBitmap.recycle();
		}
	}
	
	
	/**
	 * Drains this room's transfer buffer from the front: each entry whose message is still in type
	 * 30, 31 or 32 is cancelled with the message set to 33 when sending, or refused with 36 when
	 * receiving. The loop also stops when item 0 cannot be found, so it cannot spin on a count
	 * that stays above zero.
	 */
	public void destroyFileTrasferManager() {
		FileTrasferManager fileTrasferManager = FileTrasferManager.getInstance();
		while (fileTrasferManager.fileTrasferItemCount(mChattingInfo.getRoomNumber()) > 0) {

			FileTrasferItem fileTrasferItem = fileTrasferManager.findFileTrasferItem(0, mChattingInfo.getRoomNumber());
			if (fileTrasferItem == null) {
				break;
			}

			StringBuilder strBuilder = new StringBuilder();
			ChattingMessage chattingMessage = mChattingInfo.fineChattingMessageWithKey(fileTrasferItem.getFileKeyString(), strBuilder);

			if (chattingMessage != null && (chattingMessage.getMsgType() == 30 ||
					chattingMessage.getMsgType() == 31 ||
					chattingMessage.getMsgType() == 32)) {

				if (fileTrasferItem.isSenderMode()) {
					CommandReceiver.fmsFileSendCancel(mChattingInfo, fileTrasferItem, (short) 1);
					chattingMessage.setMsgType(33);	
				} else {
					CommandReceiver.fmsFileRecvRefuse(mChattingInfo, fileTrasferItem);
					chattingMessage.setMsgType(36);
				}
			}

			fileTrasferManager.removeFileRecvBuff(0, mChattingInfo.getRoomNumber());
			fileTrasferManager.resetFileRecvBuffInex(mChattingInfo.getRoomNumber());
		}
		
		// 현재 전송중인 아이템을 해체 상태로 변경처리해야함.
		fileTrasferManager.setExitChatroom(true);
		// The item in flight is marked 5 when sending or 4 when receiving, the same pair the
		// reject button uses.
		FileTrasferItem currentFileTransItem = fileTrasferManager.getCurrentFileTransItem();
		if (currentFileTransItem != null) {
			if (currentFileTransItem.isSenderMode()) {
				currentFileTransItem.setMsgType(5);
			} else {
				currentFileTransItem.setMsgType(4);
			}
		}
	}

	
	/**
	 * Messages not yet shown; creatChattingMessageList pushes them oldest first, so pops return
	 * newest first and the remaining stack holds the oldest messages, whose count is the offset
	 * between room-list and adapter indexes.
	 */
	private Stack<ChattingMessage> mLastMsgStack = new Stack<ChattingMessage>();
	/**
	 * The first page keeps the transcript mode set by scrollToBottom so the view starts at the
	 * bottom; later pages disable it so prepending does not jump to the end.
	 */
	private boolean isFirstMoreList = true;
	
	/**
	 * Moves up to PAGE_MAX_LEN (30) messages from the stack to the top of the list and returns how
	 * many moved, or 0 when the stack is empty. Example: 75 stored messages load as 30, 30, then
	 * 15.
	 */
	public int moreCreateChattingMessageList() {
		
		
		if (mLastMsgStack.isEmpty()) {
			return 0;
		}
		
		if (!isFirstMoreList) {
			mChattingMsgListView.setTranscriptMode(mChattingMsgListView.TRANSCRIPT_MODE_DISABLED);
		}
		
		int selectIndex = 0;
		
		int i = 0;
		
		while (i < PAGE_MAX_LEN) {
			
			if (mLastMsgStack.isEmpty()) {
				break;
			}
			
			selectIndex ++;
			ChattingMessage chattingmessage = mLastMsgStack.pop();
			
			// Inserting each popped message at index 0 keeps the list in order, because pops run
			// from newest to oldest.
			addChattingMsgListViewItem(chattingmessage, true);
			
			i++;
		}		
		mChattingMsgListViewAdapter.notifyDataSetChanged();
		
		isFirstMoreList = false;
		
		return selectIndex;
	}
	
	private void scrollToBottom() {
		// ALWAYS_SCROLL makes the list follow to the last row on this and later data changes,
		// until paging disables it.
		mChattingMsgListView.setTranscriptMode(mChattingMsgListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mChattingMsgListViewAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Always returns true. Messages with item resource 3 or 4 still in type 32 are set to 33
	 * before stacking, then a photo is requested for every non-null member.
	 */
	public boolean creatChattingMessageList() {

		ArrayList<ChattingMessage> msgList = mChattingInfo.getmChattingMsgList();
		for (int i = 0; i < msgList.size(); i++) {
			
			ChattingMessage chattingmessage = msgList.get(i);
			if (chattingmessage.getItemResId() == 3
					|| chattingmessage.getItemResId() == 4) {
				
				// 로컬의 경우 채팅웨애 남아있단 파일 수신 다운로더에 대한 예외처리
				if (chattingmessage.getMsgType() == 32) {
					chattingmessage.setMsgType(33);
				}
			}
			mLastMsgStack.push(chattingmessage);
		}

		ArrayList<User> userList = mChattingInfo.getChattingUserList();

		for (int j = 0; j < userList.size(); j++) {
			User user = userList.get(j);
			if (user == null) {
				continue;
			}
			CommandReceiver.userPhotoGet(mChattingInfo.getRoomNumber(), user.getEmpID());

		}

		return true;
	}

	/**
	 * The limit is the SETTING_FILE_TRANS_LIMIT property used as an index into
	 * set_filetransfer_list and read as megabytes; index 0 means no limit. Example: an entry of 10
	 * allows 10*1024*1024 = 10485760 bytes, so a 12 MB file posts a notice with its name and the
	 * limit and returns true. An entry that does not parse leaves the limit at 0, so any non-empty
	 * file is over it.
	 */
	private boolean isLimitTransferFilesize(FileTrasferItem fileTrasferItem, String fileName) {

		int fileSize = (int) fileTrasferItem.getFileMetaInfo().size;

		// 셋팅값 설정.

		int prosettingFileTranIdx = PropertyDataStore.getInstance().findIntProperty("SETTING_FILE_TRANS_LIMIT",
				0);

		if (prosettingFileTranIdx > 0) {
			
			String[] filetransfer_list = PropertyDataStore.getInstance().getContext().getResources().getStringArray(R.array.set_filetransfer_list);

			int settingFileTranSize = 0;
			try {
				settingFileTranSize = Integer.parseInt(filetransfer_list[prosettingFileTranIdx]);
			} catch (Exception e) {
			}

			if (fileSize > settingFileTranSize * 1024 * 1024) {
				String strResult = String.format("%s\r\n[모바일시스템메시지] %dMbyte 이상의 파일을 전송할 수 없습니다!!('설정>파일전송설정'에서 설정 변경)", fileName,
						settingFileTranSize);
				CommandReceiver.chatMessageSend(mChattingInfo, strResult);

				return true;
			}

		}
		return false;

	}

	/**
	 * Blocks only while SETTING_NETWORK is 0 and the device is on a mobile connection; the notice
	 * naming the file is sent to the room before returning true.
	 */
	private boolean isLimitMobileNetwork(String fileName) {

		int netWorkSettingValue = PropertyDataStore.getInstance().findIntProperty("SETTING_NETWORK", 0);
		if (netWorkSettingValue == 0) {

			if (NetworkUtil.isConnectedMobile(getBaseContext())) {
				String strResult = String.format("%s\n[모바일시스템메시지] 3G/4G에서는 파일 전송이 제한되었습니다!!('설정>파일전송설정'에서 설정 변경)", fileName);
				CommandReceiver.chatMessageSend(mChattingInfo, strResult);
				return true;
			}
		}
		return false;
	}

	/**
	 * Any name containing ".ncf" anywhere is refused: a notice is posted to the room and true
	 * returned.
	 */
	private boolean isFolderReceive(String fileName) {
		
		if (fileName.contains(".ncf")) {
			String strResult = String.format("%s\n[모바일시스템메시지]모바일에서는 폴더 수신을 지원하지 않습니다!!", fileName);
			CommandReceiver.chatMessageSend(mChattingInfo, strResult);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Builds the title from the member list: one member gives that name; more give the names
	 * joined by commas, stopping at the first null member. Example: members A, B and C give
	 * "A,B,C".
	 */
	public String setChatRoomTitle(ChattingDataStore.ChattingInfo chattingInfoItem) {

		User midUser = chattingInfoItem.getChattingUserList().get(0);
		String strTitle = "";
		int userListCount = chattingInfoItem.getChattingUserList().size();

		if (userListCount == 1) {
			strTitle = midUser.getUserName();
		} else {
			int i = 0;
			for (User u : chattingInfoItem.getChattingUserList()) {

				userListCount = chattingInfoItem.getChattingUserList().size();
				if (u == null) {
					break;
				}
				strTitle += u.getUserName();

				if (i < userListCount - 1) {
					strTitle += ",";
				}
				i++;
			}
			// Over three members, the Chat_UserCount resource with "1$" removed becomes a format
			// for the joined names and the count beyond three; five members pass all five names
			// and 2.
			if (userListCount > 3) {
				
				String frontTitle = mActivity.getString(R.string.Chat_UserCount).replace("1$", "");
				strTitle = String.format(frontTitle, strTitle, (userListCount - 3));
			}
		}

		return strTitle;
	}

	
	/**
	 * Shows or hides the status bar under the title for one chosen member; the bar starts hidden
	 * on every call, so each call decides again.
	 */
	private void setStautsMessage(UserInfoBroadcastMessage messageBroadcastMessage) {
		
		
		View llStatusMsg = (View)findViewById(R.id.LLStatus);
		TextView txtStatus = (TextView)findViewById(R.id.txt_status_msg);
		
		llStatusMsg.setVisibility(View.GONE);
		
		User user = null;
		if (messageBroadcastMessage != null) {

			for (User chattingUser : mChattingInfo.getChattingUserList()) {

				if (chattingUser.getEmpID() == messageBroadcastMessage.getEmpID()) {
					user = chattingUser;
					break;
				}
			}
			
		} else if (mChattingInfo.getChattingUserList().size() != 1) {
			
			// Several members and no broadcast: the first member whose status is not 101 is
			// described.
			for (User chattingUser : mChattingInfo.getChattingUserList()) {

				if (chattingUser.getUserStatus() != 101) {
					user = chattingUser;
					break;
				}
			}
			
		} else {
			user = mChattingInfo.getChattingUserList().get(0);
		}
		
		// Status 101 keeps the bar hidden; any other status fills Chat_User_Offline_Status with
		// the name, id and status text. With no matching user the bar stays hidden.
		if (user != null) {
			if (user.getUserStatus() == 101) {
				llStatusMsg.setVisibility(View.GONE);
			} else {
				String statustring = String.format(getString(R.string.Chat_User_Offline_Status).replace("1$", ""), user.getUserName(), user.getUserID(),
						user.userStatusByString(mActivity));
				txtStatus.setText(statustring);
				
				llStatusMsg.setVisibility(View.VISIBLE);
			}	
		}
		
	}
	
	
	/**
	 * Builds one row from a message and inserts it at the top (isMore, used by paging) or appends
	 * it; it never notifies the adapter, so callers redraw afterwards. Always returns true.
	 */
	public boolean addChattingMsgListViewItem(ChattingMessage messageItem, boolean isMore) {
		ChatRoomItem mailSenderIn = new ChatRoomItem();

		if (messageItem.getSenderUser() != null) {
			mailSenderIn.setSender(String.format("%s(%s)", messageItem.getSenderUser().getUserName(), messageItem.getSenderUser().getUserID()));
		}
		
		FileTrasferItem fileTrasferItem = messageItem.getFileTrasferItem();
		if (fileTrasferItem != null) {
			mailSenderIn.setImageFile(fileTrasferItem.isImageFile(fileTrasferItem.getFileMetaInfo().name));
			mailSenderIn.setFileSize(fileTrasferItem.getFileMetaInfo().size);
			
			if (messageItem.isSenderMode()) {
				mailSenderIn.setImageFilePath(fileTrasferItem.getFileMetaInfo().fullName);
			} else {
				// Received files are looked up under download_root by bare name; sent files use
				// the full path they were picked from.
				mailSenderIn.setImageFilePath(ConstStore.download_root + "/" + fileTrasferItem.getFileMetaInfo().name);
			}
		} else {
			mailSenderIn.setImageFile(false);
		}

		mailSenderIn.setMsgType(messageItem.getMsgType());
		mailSenderIn.setItemResId(messageItem.getItemResId());
		mailSenderIn.setSenderMode(messageItem.isSenderMode());
		// "aa hh:mm" gives the AM/PM marker and 12-hour time; a message at 14:05 shows as PM 02:05
		// in an English locale.
		mailSenderIn.setTime(new SimpleDateFormat("aa hh:mm").format(messageItem.getDate()));
		mailSenderIn.setSendUser(messageItem.getSenderUser());
		mailSenderIn.setMessage(messageItem.getMessage());
		mailSenderIn.setChattingMessage(messageItem);

		mailSenderIn.setLastMessageIndex(0);

		if (isMore) {
			mChattingMsgListViewItemList.add(0, mailSenderIn);
		} else {
			mChattingMsgListViewItemList.add(mailSenderIn);
		}
		return true;
	}

	/**
	 * Appends the room's newest message as a row and scrolls to it; returns false for an empty
	 * room or when that message is type 31.
	 */
	public boolean updateLastChatMessage() {

		if (mChattingInfo.getmChattingMsgList().size() == 0) {
			return false;
		}
		ChattingMessage chattingmessage = mChattingInfo.getmChattingMsgList().get(mChattingInfo.getmChattingMsgList().size() - 1);
		
		// Type 31 rows are added by the FILE_TRANS_EVENT listener once the network and size checks
		// pass, not here.
		if (chattingmessage.getMsgType() == 31) {
			return false;
		}
		
		addChattingMsgListViewItem(chattingmessage, false);

		scrollToBottom();
		return true;

	}

	/**
	 * Walks the room's messages and requests member photos like creatChattingMessageList, but adds
	 * rows directly instead of stacking them.
	 */
	public class AsyncTaskCreatChattingMessageList extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			
			ArrayList<ChattingMessage> msgList = mChattingInfo.getmChattingMsgList();
			for (int i = 0; i < msgList.size(); i++) {
				ChattingMessage chattingmessage = msgList.get(i);
				publishProgress(chattingmessage);
			}

			ArrayList<User> userList = mChattingInfo.getChattingUserList();

			for (int j = 0; j < userList.size(); j++) {
				User user = userList.get(j);
				if (user == null) {
					continue;
				}
				CommandReceiver.userPhotoGet(mChattingInfo.getRoomNumber(), user.getEmpID());

			}

			return "SUCCESS";
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * This overload takes a ChattingMessage, so it is not AsyncTask's varargs publishProgress
		 * and runs addChattingMsgListViewItem on the calling thread.
		 */
		protected void publishProgress(ChattingMessage chattingmessage) {

			addChattingMsgListViewItem(chattingmessage, false);
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * Pending chunks of the current outgoing text; filled by the send button and drained one per
	 * ChatMessageSendAtClient broadcast.
	 */
	Queue<String> mSendMsgQueue = new LinkedList<String>();
	ArrayList<String> mSendMsgList = new ArrayList<String>();

	int fIndex = 0;

	/**
	 * Handles taps on the file parts of a chat row: opening a file, accepting a download, or
	 * rejecting or cancelling a transfer.
	 */
	private class ChatMsgItemOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Row views carry their adapter position as a tag string; adding the stack size gives
			// the index in the room's message list, the inverse of the mapping in the file event
			// listener.
			final int position = Integer.parseInt(v.getTag().toString());
			int chatmsgListPosition = mLastMsgStack.size() + position;

			final ChatRoomItem chatRoomItem = mChattingMsgListViewAdapter.getItem(position);
			if (chatRoomItem == null) {
				return;
			}
			
			
			// Positions past the end of the room list are ignored.
			if (chatmsgListPosition >= mChattingInfo.getmChattingMsgList().size()) {
				return;
			}
			
			
			final ChattingMessage chattingMessage = mChattingInfo.getmChattingMsgList().get(chatmsgListPosition);
			FileTrasferItem fileTrasferItem = null;
			String fileKeyString = null;
			if (chattingMessage.getFileTrasferItem() != null) {
				fileKeyString = chattingMessage.getFileTrasferItem().getFileKeyString();
				fileTrasferItem = FileTrasferManager.getInstance().findFileTrasferItemForKeyString(fileKeyString, mChattingInfo.getRoomNumber());
			}

			switch (v.getId()) {
			case R.id.txt_file_name:
			case R.id.img_thumbnail:

				Log.i(TAG, "chatmsgListPosition : " + chatmsgListPosition);
				Log.i(TAG, "fileName :  " + chattingMessage.getMessage());

				// Only rows in type 34 open a file; other types ignore the tap.
				if (chatRoomItem.getMsgType() != 34) {
					break;
				}

				FileTrasferItem findFileTrasferItem = chattingMessage.getFileTrasferItem();
				if (findFileTrasferItem == null) {
					return;
				}

				String destName = null;
				if (chattingMessage.isSenderMode()) {
					destName = findFileTrasferItem.getFileMetaInfo().fullName;
				} else {
					destName = ConstStore.download_root + "/" + findFileTrasferItem.getFileMetaInfo().name;
				}
				
				// A file missing from disk is ignored without a message.
				boolean isFile = Util.IsFileExist(null, destName);
				if (isFile == false) {
					return;
				}

				Uri uri = Uri.parse("file://" + destName);
				if (uri == null) {
					return;
				}
				
				// The MIME type is looked up from the URL-encoded uri string; with no type, no
				// viewer is launched.
				String type = Util.getMimeType(URLEncoder.encode(uri.toString()));
				if (type == null) {
					return;
				}
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(uri,type);
				try {
					// When no app handles the type, the exception is logged instead of ending the
					// screen.
					startActivity(intent);
				} catch (Exception e) {
					Log.e(TAG, "cannot open file : " + e.toString());
				}

				break;
				
			case R.id.btn_file_download:

				Log.i(TAG, "btn_file_download " + position);

				int msgType = chatRoomItem.getMsgType();
				// Types 30, 33, 34, 35 and 37 ignore the download button, as do items no longer in
				// the manager and items this side is sending.
				if (msgType == 30 || msgType == 37 ||
						msgType == 33 || msgType == 34 || msgType == 35) {
					return;
				}

				if (fileTrasferItem == null) {
					return;
				}

				if (fileTrasferItem.isSenderMode()) {
					break;
				}

				int fileIndex = fileTrasferItem.getFileIndex();

				// All three checks run and each can post its own notice; the flag ends true only
				// when the size check passes, the network is not limited and isFolderReceive is
				// false.
				boolean isLimitMobileNetwork = isLimitMobileNetwork(chatRoomItem.getMessage());

				boolean isLimitFilesize = isLimitTransferFilesize(fileTrasferItem, chatRoomItem.getMessage());
				if (isLimitFilesize) {
					isLimitFilesize = false;
				} else {
					isLimitFilesize = true;
				}

				if (isLimitMobileNetwork) {
					isLimitFilesize = false;
				}
				
				boolean isFolderReceive = isFolderReceive(chatRoomItem.getMessage());
				if (isFolderReceive) {
					isLimitFilesize = false;
				}

				// Any failed check refuses the file, removes it from the receive buffer and marks
				// the row and message 36.
				if (!isLimitFilesize) {

					CommandReceiver.fmsFileRecvRefuse(mChattingInfo, fileTrasferItem);

					FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, mChattingInfo.getRoomNumber());
					FileTrasferManager.getInstance().resetFileRecvBuffInex(mChattingInfo.getRoomNumber());

					chatRoomItem.setMsgType(36);
					chattingMessage.setMsgType(chatRoomItem.getMsgType());
					mChattingMsgListViewAdapter.notifyDataSetChanged();
					return;
				}

				// Accepting moves the item from the receive buffer to the transfer queue and marks
				// it 37; a transfer starts here only when none is already processing.
				CommandReceiver.fmsFileRecvAccept(mChattingInfo, fileTrasferItem);

				FileTrasferManager.getInstance().putFileTransQueue(fileIndex, mChattingInfo.getRoomNumber());
				FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, mChattingInfo.getRoomNumber());
				FileTrasferManager.getInstance().resetFileRecvBuffInex(mChattingInfo.getRoomNumber());

				chatRoomItem.setMsgType(37);
				chattingMessage.setMsgType(chatRoomItem.getMsgType());
				mChattingMsgListViewAdapter.notifyDataSetChanged();

				if (!FileTrasferManager.getInstance().isFileSendProcessing()) {
					FileTrasferManager.getInstance().setCurrentFileTransItem(mChattingInfo.getRoomNumber());
					CommandReceiver.fmsFileCheckMessage(mChattingInfo,
							FileTrasferManager.getInstance().getCurrentFileTransItem());
				}

				break;
			case R.id.btn_file_download_reject:
			case R.id.btn_file_download_reject_text:

				Log.i(TAG, "btn_file_download_reject " + chatmsgListPosition);

				// When the tapped file is the one in flight, only its state changes (5 sending, 4
				// receiving) and it leaves the buffer; no cancel or refuse command is sent from
				// this branch.
				if (FileTrasferManager.getInstance().isCurrntSendingFile(fileKeyString)) {

					FileTrasferItem currentItem = FileTrasferManager.getInstance().getCurrentFileTransItem();

					if (currentItem.isSenderMode()) {
						currentItem.setMsgType(5);
						chatRoomItem.setMsgType(33);
					} else {
						currentItem.setMsgType(4);
						chatRoomItem.setMsgType(36);
					}
					chattingMessage.setMsgType(chatRoomItem.getMsgType());
					mChattingMsgListViewAdapter.notifyDataSetChanged();

					fileIndex = currentItem.getFileIndex();
					FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, mChattingInfo.getRoomNumber());
					FileTrasferManager.getInstance().resetFileRecvBuffInex(mChattingInfo.getRoomNumber());

					return;

				}

				// Item already gone from the manager: only the row and the message are marked, 33
				// for sent and 36 for received.
				if (fileTrasferItem == null) {

					if (chatRoomItem.isSenderMode()) {
						chatRoomItem.setMsgType(33);
					} else {
						chatRoomItem.setMsgType(36);
					}
					chattingMessage.setMsgType(chatRoomItem.getMsgType());
					mChattingMsgListViewAdapter.notifyDataSetChanged();
					return;
				}

				fileIndex = fileTrasferItem.getFileIndex();

				// Otherwise a sent file is cancelled and a received one refused before it leaves
				// the buffer.
				if (fileTrasferItem.isSenderMode()) {
					CommandReceiver.fmsFileSendCancel(mChattingInfo, fileTrasferItem, (short) 1);
					chatRoomItem.setMsgType(33);
				} else {
					CommandReceiver.fmsFileRecvRefuse(mChattingInfo, fileTrasferItem);
					chatRoomItem.setMsgType(36);
				}

				FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, mChattingInfo.getRoomNumber());
				FileTrasferManager.getInstance().resetFileRecvBuffInex(mChattingInfo.getRoomNumber());

				chattingMessage.setMsgType(chatRoomItem.getMsgType());
				mChattingMsgListViewAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The background is reloaded so the bitmap is sized to the new layout.
		updateChatroomBgImage();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	
	/**
	 * Stores the scroll values and loads another page whenever the shown list has its top row
	 * visible, which is also how the first page arrives on an empty list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		
		if (view.isShown()) {
			if (firstVisibleItem == 0) {
				
				int viewSelectionIndex = moreCreateChattingMessageList();
				
				Log.d(TAG, "onScroll : "+totalItemCount +","+firstVisibleItem +","+visibleItemCount);
				
				Log.d(TAG, "viewSelectionIndex : "+viewSelectionIndex);
				// Selecting one past the number of inserted rows keeps roughly the same messages
				// on screen; 30 new rows select row 31.
				if (viewSelectionIndex > 0) {
					viewSelectionIndex++;
					view.setSelection(viewSelectionIndex);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
		
	
	/**
	 * Appends the tapped emoticon as the spannable built from its pattern string, at the end of
	 * the input rather than at the cursor.
	 */
	private CEmoticonBoardlViewListener mCEmoticonBoardlViewListener = new CEmoticonBoardlViewListener() {
		
		@Override
		public void onClickEmoticonCell(int index) {
			
			String pattern = mEmoticonDataStore.getPatternString(index);
			
			Log.d(TAG, "Emoticon index : "+index+" / "+pattern);
			
			Spannable spanned = mEmoticonDataStore.getSmiledText(getBaseContext(), pattern);
			mEditMessage.append(spanned);
		}
	};
	
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
