package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingMessage;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferManager;
import kr.co.cyvotec.naonmsgr.view.chat.ChatRoomListAdapter.OnDeleteItemListener;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

/**
 * 채팅방 리스트 화면
 */
public class LayoutChatList implements OnClickListener {
    // 상단 네비바
    private CTopNavigationBar mLayoutTopNavi;

    // 채팅방 리스트 화면을 관리하는 레이아웃
    private LinearLayout mLayoutChatting = null;
    // 채팅방 리스트
    private ListView mChattingListView = null;
    private ChatRoomListAdapter mChattingListViewAdapter = null;
    private ArrayList<ChatRoomListItem> mChattingListViewItemList = new ArrayList<ChatRoomListItem>();

    private static final String TAG = "UILayoutChat";

    private UIMain mActivity = null;
    // 채팅방 관련 브로드 캐스트 리시버
    private BroadcastMessageReceiver mMessageReceiver = null;
    // 채팅방 리스트 수정 관련 변수
    boolean mIsEditMode;

    /**
     * 생성자
     *
     * @param activity 부모 UI
     */
    public LayoutChatList(UIMain activity) {
        super();
        this.mActivity = activity;
        mChattingListViewAdapter = new ChatRoomListAdapter(mActivity.getBaseContext(), mChattingListViewItemList);
        this.mMessageReceiver = new BroadcastMessageReceiver(activity);
    }

    public BroadcastMessageReceiver getmMessageReceiver() {
        return mMessageReceiver;
    }

    /**
     * 채팅방 리스트 생성 및 채팅방 관련 리시버 등록.
     *
     * @return 항상 true
     */
    public boolean create() {
        // gather UI reference
        mLayoutTopNavi = (CTopNavigationBar) mActivity.findViewById(R.id.top_navi_chatlist);
        mLayoutChatting = (LinearLayout) mActivity.findViewById(R.id.layout_chat);
        mChattingListView = (ListView) mActivity.findViewById(R.id.chatlist);

        // 상단바 세팅
        mLayoutTopNavi.setTitle(mActivity.getString(R.string.chatting_room_title));
        mLayoutTopNavi.setLeftImageResource(R.drawable.btn_top_chatexit);
        mLayoutTopNavi.setRightImageResource(R.drawable.btn_top_chat_invite);

        // 상단바 버튼 선언
        mLayoutTopNavi.setButtonOnClickListener(this);

        // 스킨의 색상에 맞게 배경색 변경
        int color = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
        // The top bar color follows the skin index saved in the properties.
        mLayoutTopNavi.setSkinBackgroundColor(color);

        // 채팅방 리스트 세팅
        mChattingListViewAdapter.setEditable(false);
        mChattingListView.setAdapter(mChattingListViewAdapter);

        // 채팅방 리스트 백그라운드 변경
        mChattingListView.setBackgroundResource(R.drawable.chat_list_bg);

        // delete item listener.. 채팅방 삭제
        mChattingListViewAdapter.setOnDeleteItemListener(new OnDeleteItemListener() {
            public void deleteRoom(int position) {

                // position is an index into mChattingListViewItemList, the list given to the
                // adapter.
                ChatRoomListItem linkedItem = mChattingListViewItemList.get(position);

                if (linkedItem == null) return;
                // 채팅방 나가기 처리
                CommandReceiver.ChatRoomOut(linkedItem.getThisChattingInfo());
            }
        });

        // 채팅방 리스트에서 수신되는 명령을 처리하는 리시버를 설정
        try {
            // This replaces the receiver made in the constructor, so getmMessageReceiver returns a
            // different object after create().
            mMessageReceiver = new BroadcastMessageReceiver(mActivity);
            // 새로운 리스트가 생성된 경우 처리
            mMessageReceiver.addListener(mMyListRecvReceiver);
            // 사용자 상태 변화에 따른 처리
            mMessageReceiver.addListener(mUserStatusChangeReceiver);
            // Photo File 수신이 완료된 경우 리스트 갱신
            mMessageReceiver.addListener(mPhotoFileRecvEndReceiver);
            // 선택된 방을 보여야 하는경우 처리
            mMessageReceiver.addListener(mChatRoomDidShowReceiver);
            // 새로운 채팅방이 생성이 완료된 경우 처리
            mMessageReceiver.addListener(mChatRoomCreateAtClientReceiver);
            // 채팅 메시지가 전송이 완료된 경우 전송확인에 대한 처리
            mMessageReceiver.addListener(mChatMessageSendAtServerReceiver);
            // 채팅방 정보가 새로고침된 경우 발생
            mMessageReceiver.addListener(mRefreshChatroomInfoReceiver);
            // 채팅 메시지가 전송된 경우 처리
            mMessageReceiver.addListener(mChatMessageSendAtClientReceiver);
            // 채팅방 종료 처리
            mMessageReceiver.addListener(mChatRoomTerminateAtClient);
            // 채팅나가기 수신 처리
            mMessageReceiver.addListener(mChatExitReceiver);
            // Receiving starts only after every listener has been added.
            mMessageReceiver.startReceive();
        } catch (Exception e) {
        }

        // OnItemClickListener
        mChattingListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 해당 채팅방 정보 검색
                ChattingDataStore.ChattingInfo chatInfo = ChattingDataStore.getChattingInfoList().findChattingInfoListIndex(position);

                // 예외처리
                if (chatInfo == null) return;
                if (chatInfo.getChattingUserList().size() == 0) return;

                int userCnt = chatInfo.getChattingUserList().size();
                // A single partner is blocked only at status 100, while a group needs at least one
                // member at exactly 101. For example, statuses 100, 102 and 100 block a group, but
                // one partner at 102 may still be entered.
                if (userCnt == 1) {
                    // 1:1 대화시 접속 여부에 따라 대화방에 들어갈지를 결정함
                    User user = chatInfo.getChattingUserList().get(0);

                    // 100: 미접속 상태
                    if (user.getUserStatus() == 100) {
                        CommonFun.showAlertMessage(mActivity, mActivity.getString(R.string.user_info_action_conversation), mActivity.getString(R.string.alert_msg_this_user_not_login));
                        return;
                    }
                } else if (userCnt > 1) {
                    // 그룹채팅은 참가자 중 접속중인 상태가 있으면 들어갈수 있도록 함. 모두 일 경우 사용할수 없음.
                    boolean connectok = false;

                    for (User user : chatInfo.getChattingUserList()) {
                        // 101: 접속중 상태
                        if (user.getUserStatus() == 101) connectok = true;
                    }

                    if (connectok == false) {
                        CommonFun.showAlertMessage(mActivity, mActivity.getString(R.string.user_info_action_conversation), mActivity.getString(R.string.alert_msg_this_user_not_login));
                        return;
                    }
                }

                // 저장된 채팅방 정보
                ChatRoomListItem linkedItem = mChattingListViewItemList.get(position);

                // 수신 카운트 제거
                ImageView newImg = (ImageView) v.findViewById(R.id.chatNewImg);
                // The row layout must contain chatNewImg. The badge is hidden on the clicked row
                // view right away.
                newImg.setVisibility(View.GONE);

                // 대화방 생성, 기존과 다르게 구분자 추가, roomNumber, isServerCreate
                Intent intent = new Intent(mActivity, UIMainChatRoom.class);

                Bundle bundle = new Bundle();

                // The flag is forced to false before it is read into the bundle, so a room opened
                // from the list always opens as client-created. The change stays on the shared
                // ChattingInfo, which affects later lookups by room number and flag.
                chatInfo.setServerCreate(false); // 서버생성방 아님.
                // These keys carry the room identity to UIMainChatRoom, and
                // mChatRoomCreateAtClientReceiver uses the same keys.
                bundle.putInt("roomNumber", chatInfo.getRoomNumber());
                bundle.putBoolean("isServerCreate", chatInfo.isServerCreate());

                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });

        // 저장된 채팅방 리스트가 있을경우 로드
        if (ConstStore.CHATLIST_SAVE_MODE) {
            // The client room counter is reset before the saved rooms are renumbered from it. They
            // therefore do not continue from a number left over from earlier.
            ChattingDataStore.setLastClientRoomNumber(0);

            // 채팅방 정보 리스트 검색
            ArrayList<ChattingInfo> chattingInfoList = ChattingDataStore.getChattingInfoList().getChattingInfoList();
            // 목록 수
            int chatInfoListCount = chattingInfoList.size();
            for (int idx = 0; idx < chatInfoListCount; idx++) {
                ChattingInfo chatInfo = chattingInfoList.get(idx);

                // 채팅방번호 설정
                chatInfo.setRoomNumber(ChattingDataStore.getLastClientRoomNumber());
                // 채팅방 리스트에 추가
                addChattingListViewItem(chatInfo, false);
            }
        }

        // 리스트 갱신
        mChattingListViewAdapter.notifyDataSetChanged();

        return true;
    }

    /***************************************************************************
     * 방 나가기
     ***************************************************************************/
    BroadcastMessageListener mChatExitReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatRoomExitAtServer", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i(TAG, "CHATROOM_EXIT_SEND_ATSERVER onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;
            // If the room is not found, updateLastChatMessage returns false and only the list is
            // refreshed.
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 마지막 수신시간 변경
            updateLastChatMessage(chatInfo);
            // 리스트 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }
    };

    /***************************************************************************
     * 채팅방이 종료되었을 경우의 처리
     ***************************************************************************/
    private BroadcastMessageListener mChatRoomTerminateAtClient = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatRoomTerminateAtClient", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i(TAG, "CHATROOM_TERMINATE_ATCLIENT onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;

            // 리스트에서 삭제
            removeChattingListViewItem(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 파일 전송 방 제거
            FileTrasferManager.getInstance().initFileTranRoom(recvMsg.getRoomNumber());

            boolean isEmptyList = (mChattingListViewItemList.size() == 0);
            if (isEmptyList) {
                mChattingListView.setBackgroundResource(R.drawable.chat_list_bg);
            } else {
                mChattingListView.setBackgroundResource(R.drawable.bg_chat_empty);
            }

            // 수정 모드 취소
            mIsEditMode = false;
            // The list changed under any edit in progress, so edit mode is turned off and the
            // adapter is kept in step.
            setEditLayout(mIsEditMode);
            mChattingListViewAdapter.setEditable(mIsEditMode);

            // 모든 채팅방의  내용 업데이트
            ArrayList<ChattingInfo> chatList = ChattingDataStore.getChattingInfoList().getChattingInfoList();
            for (ChattingInfo chatInfo : chatList) {
                ChatRoomListItem chatinfoItem = findChattingListViewItem(chatInfo.getRoomNumber(), chatInfo.isServerCreate());
                // Rooms in the data store with no list row are skipped.
                if (chatinfoItem != null) chatinfoItem.setOtherUserName(setChatRoomTitle(chatInfo));
            }

            // 리스트 뷰 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }
    };

    /***************************************************************************
     * 채팅방 정보 변경을 위한 수신 리시버 등록
     ***************************************************************************/
    BroadcastMessageListener mRefreshChatroomInfoReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.RefreshChatRoomInfo", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i(TAG, "REFRESH_CHATROOMINFO onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;

            // 해당 채팅방 리스트 아이템 검색
            ChatRoomListItem chatinfoItem = findChattingListViewItem(recvMsg.getRoomNumber(), true);
            if (chatinfoItem == null) {
                return;
            }

            // 채팅방 정보 검색
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 채팅방 이름 설정
            chatinfoItem.setOtherUserName(setChatRoomTitle(chatInfo));

            // 리스트 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }
    };

    /***************************************************************************
     * 채팅 메시지가 클라이언트에서 전송이 완료되었을경우 해당 채팅방을 찾아서 표시한다.
     ***************************************************************************/
    private BroadcastMessageListener mChatMessageSendAtClientReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtClient", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i("OP1TRACE", "CHATMESSAGE_SEND_ATCLIENT onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;
            // 채팅방 정보 검색
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 마지막 수신시간 변경
            updateLastChatMessage(chatInfo);
            // 채팅방 리스트 목록 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }

    };

    /***************************************************************************
     * 채팅 메시지의 전송이 확인 된 경우
     ***************************************************************************/
    private BroadcastMessageListener mChatMessageSendAtServerReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i("OP1TRACE", "CHATMESSAGE_SEND_ATSERVER onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;

            // 채팅방 정보 검색
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());
            // 리스트 아이템 검색
            ChatRoomListItem chatlistItem = findChattingListViewItem(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 채팅방이 발견되지 않은경우 리스트에 추가 하여준다.
            if (chatlistItem == null) {
                // With next true, the room's stored receive stamp is kept rather than reset to
                // now.
                addChattingListViewItem(chatInfo, true);
                // 리스트 업데이트
                mChattingListViewAdapter.notifyDataSetChanged();
                // 리스트 배경 변경
                mChattingListView.setBackgroundResource(R.drawable.bg_chat_empty);
            } else {
                // 마지막 채팅 업데이트
                updateLastChatMessage(chatInfo);
                mChattingListViewAdapter.notifyDataSetChanged();
            }
            // The unread count on the tab bar is refreshed whether the room was added or only
            // updated.
            CommandReceiver.tabBarUpdateNotCheckedMsgCount();
        }
    };

    /***************************************************************************
     * 신규 채팅방 생성 확인
     ***************************************************************************/
    private BroadcastMessageListener mChatRoomCreateAtClientReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatRoomCreateAtClient", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i("OP1TRACE", "CHATROOM_CREATE_ATCLIENT onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;

            // 전송결과 저장
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());

            // 신규 생성의 경우 새로운 채팅방을 리스트에 추가하여 준다.
            if (recvMsg.isNewCreate() == true) {
                // 채팅방 리스트에 추가
                addChattingListViewItem(chatInfo, true);
                // 리스트 갱신
                mChattingListViewAdapter.notifyDataSetChanged();
            }

            // 해당방을 보여라.
            Intent intent = new Intent(mActivity, UIMainChatRoom.class);

            Bundle bundle = new Bundle();
            bundle.putInt("roomNumber", recvMsg.getRoomNumber());
            bundle.putBoolean("isServerCreate", recvMsg.isServerCreate());

            intent.putExtras(bundle);

            mActivity.startActivity(intent);
        }
    };

    /***************************************************************************
     * 선택된 방을 보여야 하는 경우
     ***************************************************************************/
    private BroadcastMessageListener mChatRoomDidShowReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.ChatRoomDidShow", BroadcastMessageManager.getInstance()
            .getChattingInfoBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            Log.i("OP1TRACE", "CHATROOM_DID_SHOW onReceive");

            ChattingInfoBroadcastMessage recvMsg = (ChattingInfoBroadcastMessage) arg1;

            // 해당 채팅방을 가져옴
            ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(recvMsg.getRoomNumber(), recvMsg.isServerCreate());
        }

    };

    /***************************************************************************
     * 사진 파일 수신이 완료되었을 경우 리스트를 다시 업데이트 하여 준다.
     ***************************************************************************/
    private BroadcastMessageListener mPhotoFileRecvEndReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END", BroadcastMessageManager.getInstance()
            .getGeneralBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {
            // 이전 비트 맵 메모리 해제
            mChattingListViewAdapter.recycleBitmap();

            // 리스트 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }
    };

    /***************************************************************************
     * 유저 상태 변경에 따른 메시지 처리
     ***************************************************************************/
    private BroadcastMessageListener mUserStatusChangeReceiver = new BroadcastMessageListener(
            "kr.co.cyvotec.naonMsgr.intent.UserStatusChange",
            BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator()) {

        @Override
        public void onReceive(BroadcastMessage arg1) {
            UserInfoBroadcastMessage recvMsg = (UserInfoBroadcastMessage) arg1;
        }
    };

    private BroadcastMessageListener mMyListRecvReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.CHATLIST_CREATE", BroadcastMessageManager.getInstance()
            .getGeneralBroadcastCreator()) {
        @Override
        public void onReceive(BroadcastMessage arg1) {

            // Nothing is restored unless saving chat lists is enabled.
            if (!ConstStore.CHATLIST_SAVE_MODE) return;

            // Loading happens only while the list is empty, so a repeated CHATLIST_CREATE adds no
            // duplicate rows.
            if (mChattingListViewItemList.size() > 0) return;
            // 저장된 채팅방 정보를 로드
            ChattingDataStore.loadChattingInfoList(mActivity);

            // 채팅방 번호를 의미없게 만들어 준다.
            ChattingDataStore.setLastClientRoomNumber(0);

            // 채팅방 정보 검색
            ArrayList<ChattingInfo> chattingInfoList = ChattingDataStore.getChattingInfoList().getChattingInfoList();
            for (int idx = 0; idx < chattingInfoList.size(); idx++) {
                // 채팅 정보
                ChattingInfo chatInfo = chattingInfoList.get(idx);

                // 백업된 채팅방 번호 설정
                chatInfo.setRoomNumber(ChattingDataStore.getLastClientRoomNumber());

                // 서버에서 생성된게 아니기 때문에 서버 채팅방이 아니다.
                chatInfo.setServerCreate(false);

                // 채팅 리스트부에 내용 추가
                addChattingListViewItem(chatInfo, false);
            }

            // 리스트에 내용 업데이트
            mChattingListViewAdapter.notifyDataSetChanged();
        }
    };


    /**
     * 수정 버튼 클릭시 채팅방 수정 리스트를 표시 하여 주게 된다.
     *
     * @param v 클릭된 상단바 버튼
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_left: {
                // 채팅방 목록에 아무것도 없는경우 나가기나 수정이 의미가 없음
                if (mChattingListViewItemList.size() == 0) return;

                // 에디트 동작 설정
                mIsEditMode = !mIsEditMode;
                // 레이아웃 수정
                setEditLayout(mIsEditMode);

                // 채팅방 리스트 에디트 가능 여부 설정
                mChattingListViewAdapter.setEditable(mIsEditMode);
                // 리스트뷰 업데이트
                mChattingListViewAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.btn_top_right: {
                Intent intent = new Intent(mActivity, UIMenuChatUserInviteEx.class);
                intent.putExtra("isChatRoomListInvite", true);
                // The result comes back to mActivity's onActivityResult with request code 40.
                mActivity.startActivityForResult(intent, 40);
            }
        }
    }

    /**
     * 수정/보기 상태에 따라 상단바의 레이아웃을 변경한다.
     *
     * @param isEditMode 수정 모드 여부
     */
    public void setEditLayout(boolean isEditMode) {
        // The back icon shows in edit mode and the exit icon otherwise. This matches the exit icon
        // set in create() while mIsEditMode starts false.
        if (isEditMode) {
            mLayoutTopNavi.setLeftImageResource(R.drawable.btn_top_back);
        } else {
            mLayoutTopNavi.setLeftImageResource(R.drawable.btn_top_chatexit);
        }
    }

    /**
     * 화면이 종료되었을 경우 메모리를 해제 한다.
     */
    public void destroy() {
        // Receiving stops here so the listeners no longer update this screen after it is closed.
        if (mMessageReceiver != null) mMessageReceiver.stopReceive();
        mChattingListViewAdapter.recycleBitmap();
    }

    public ChatRoomListAdapter getmThisAdapter() {
        return mChattingListViewAdapter;
    }

    public void setVisibility(int state) {
        mLayoutChatting.setVisibility(state);
    }

    public ViewGroup getLayout() {
        return mLayoutChatting;
    }

    /**
     * 해당 채팅방의 마지막 메시지와 시간을 리스트 항목에 반영한다.
     *
     * @param chatInfo 채팅방 정보
     * @return 반영되었으면 true
     */
    public boolean updateLastChatMessage(ChattingInfo chatInfo) {

        // 예외처리
        if (chatInfo == null) return false;
        ChatRoomListItem chatinfoItem = findChattingListViewItem(chatInfo.getRoomNumber(),
                chatInfo.isServerCreate());
        if (chatinfoItem == null) return false;
        // A room with no messages returns false before its title or times are touched.
        if (chatInfo.getmChattingMsgList().size() == 0) return false;

        // 마지막 채팅 메시지를 참조
        ChattingMessage cm = chatInfo.getmChattingMsgList().get(chatInfo.getmChattingMsgList().size() - 1);

        // This assumes the last ChattingMessage holds at least one entry; only an empty outer list
        // is checked above.
        String message = cm.getmMessageList().get(cm.getmMessageList().size() - 1);

        // 마지막 채팅을 설정하여 준다.
        chatinfoItem.setLastChat(message);

        // 채팅방 제목을 설정
        chatinfoItem.setOtherUserName(setChatRoomTitle(chatInfo));

        // 이전에 가장 최근 수신한 시간을 가져온다.
        Date beforeChatDateTime = chatInfo.getLastRecvStamp();

        // 이전 채팅 시간정보 설정
        chatinfoItem.setBeforeChatDateTime((beforeChatDateTime == null) ? new Date() : beforeChatDateTime);

        // 신규 수신시간으로 이전 최근 채팅시간을 변경한다.
        Date lastDateTime = new Date();

        // 마지막 채팅 시간정보 설정
        chatinfoItem.setLastChatDateTime(lastDateTime);

        // 수신시간 변경
        chatInfo.setLastRecvStamp(lastDateTime);

        return true;
    }

    /**
     * 채팅방 제목을 설정한다.
     *
     * @param chatInfo 채팅방 정보
     * @return 참가자 이름으로 만든 제목
     */
    public String setChatRoomTitle(ChattingInfo chatInfo) {

        // 예외처리
        if (chatInfo == null) return null;

        // 채팅 사용자 정보를 검색
        ArrayList<User> userList = chatInfo.getChattingUserList();

        // A null room gives null, no users gives an empty string, and one user gives just that
        // name without the format.
        if (userList.size() == 0) return "";

        // 첫번째 사용자 정보는 항상 존재 하여야 한다.
        User mainuser = userList.get(0);

        int userCount = userList.size();

        if (userCount == 1) {
            return mainuser.getUserName();
        }

        String chatRoomTitle = "";
        int idx = 0;

        // 참가자 이름을 쉼표로 연결
        for (User cuser : userList) {
            userCount = userList.size();

            if (cuser == null) {
                break;
            }

            chatRoomTitle += cuser.getUserName();

            if (idx < userCount - 1) {
                chatRoomTitle += ",";
            }

            idx++;
        }

        // Every name is joined with commas and no spaces, and the extra count is userCount minus
        // 3. For example, five users A to E give "A,B,C,D,E" and a count of 2.
        if (userCount > 3) {
            // Every "1$" in the resource string is removed before it is formatted with the title
            // and the count.
            String uMsg = mActivity.getString(R.string.Chat_UserCount).replace("1$", "");
            chatRoomTitle = String.format(uMsg, chatRoomTitle, (userCount - 3));
        }

        return chatRoomTitle;
    }

    /**
     * 채팅방을 추가하여 준다.
     *
     * @param chatInfo 채팅방 정보
     * @param next     false이면 마지막 수신시간을 현재 시간으로 갱신한다
     * @return 추가되었으면 true
     */
    public boolean addChattingListViewItem(ChattingInfo chatInfo, boolean next) {

        if (chatInfo == null) return false;

        ChatRoomListItem chatroomItem = new ChatRoomListItem();

        // 전체 채팅방 정보를 설정
        chatroomItem.setThisChattingInfo(chatInfo);

        // 채팅방 제목을 설정
        chatroomItem.setOtherUserName(setChatRoomTitle(chatInfo));

        // 마지막 채팅 메시지를 참조
        if (chatInfo.getmChattingMsgList().size() > 0) {
            ChattingMessage cm = chatInfo.getmChattingMsgList().get(chatInfo.getmChattingMsgList().size() - 1);

            String message = cm.getmMessageList().get(cm.getmMessageList().size() - 1);
            chatroomItem.setLastChat(message);
        }

        // 이전에 가장 최근 수신한 시간을 가져온다.
        Date beforeChatDateTime = chatInfo.getLastRecvStamp();

        // A room that has never received anything gets now as its stamp, so the previous time is
        // never null.
        if (beforeChatDateTime == null) {
            beforeChatDateTime = new Date();
            // 현재시간으로 수신시간 변경
            chatInfo.setLastRecvStamp(beforeChatDateTime);
        }

        chatroomItem.setBeforeChatDateTime(beforeChatDateTime);

        // 신규 수신시간으로 이전 최근 채팅시간을 변경한다.
        Date lastDateTime = new Date();

        chatroomItem.setLastChatDateTime(lastDateTime);

        // next ==false 의 경우 수신된 채팅방을 추가 신규로 생성된 경우 마지막 수신시간을 제어 해주는 목적
        if (next == false) {
            // 수신시간 변경
            chatInfo.setLastRecvStamp(lastDateTime);
        }

        // 채팅방 선택 시 false시 전체 선택 해제
        chatroomItem.setChecked(false);
        // New rooms go at the end of the list, and callers must call notifyDataSetChanged
        // themselves.
        mChattingListViewItemList.add(chatroomItem);
        return true;
    }

    /**
     * 방번호와 서버 채팅방 여부로 채팅방 리스트 항목을 찾는다.
     *
     * @param roomNumber   채팅방 번호
     * @param isServerSave 서버 채팅방 여부
     * @return 찾은 항목, 없으면 null
     */
    public ChatRoomListItem findChattingListViewItem(int roomNumber, boolean isServerSave) {

        int cnt = mChattingListViewItemList.size();
        for (int idx = 0; idx < cnt; idx++) {
            ChatRoomListItem obj = mChattingListViewItemList.get(idx);

            // 보낸 방번호로 부터 검색
            if (obj.getThisChattingInfo().getRoomNumber() == roomNumber) {

                if (obj.getThisChattingInfo().isServerCreate() == isServerSave) {
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * 삭제된 채팅방 정보를 리스트에서 삭제한다.
     *
     * @param roomNumber   채팅방 번호
     * @param isServerSave 서버 채팅방 여부
     * @return 삭제되었으면 true
     */
    public boolean removeChattingListViewItem(int roomNumber, boolean isServerSave) {

        // 해당 채팅방 리스트 아이템 검색
        ChatRoomListItem chatinfoItem = findChattingListViewItem(roomNumber, isServerSave);
        if (chatinfoItem == null) {
            return false;
        }

        // 해당 채팅방 정보 삭제
        mChattingListViewItemList.remove(chatinfoItem);

        return true;
    }
}
