/*
 * Holds the data for one row of a chat room list: whether the row is checked, the other user's
 * name, the last message and when it arrived, the ChattingInfo the row stands for, and an earlier
 * chat time. It has no logic beyond getters, setters and two constructors.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import java.util.Date;

import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;

/**
 * Every field is package-visible, so code in this package can read or write the fields directly
 * instead of using the accessors.
 */
public class ChatRoomListItem {

	// 체크 되어있는 상태인지
	boolean mIsChecked = false;	
	/**
	 * Starts false for both constructors, so a new row is unchecked until setChecked is called.
	 */
	public boolean isChecked() { return mIsChecked; }
	public void setChecked(boolean mIsChecked) { this.mIsChecked = mIsChecked; }
	
	// 상대방 이름
	String mOtherUserName;
	public String getOtherUserName() { return mOtherUserName; }
	public void setOtherUserName(String mOtherUserName) { this.mOtherUserName = mOtherUserName; }

	// 마지막 채팅 메시지
	String mLastChat;
	public String getLastChat() { return mLastChat; }
	public void setLastChat(String mLastChat) { this.mLastChat = mLastChat; }

	// 마지막 채팅 받은 시기
	Date mLastChatDateTime;
	public Date getLastChatDateTime() { return mLastChatDateTime; }
	public void setLastChatDateTime(Date mLastChatDateTime) { this.mLastChatDateTime = mLastChatDateTime; }

	// 이 채팅방을 나타내는 ChattingInfo 객체
	ChattingDataStore.ChattingInfo mThisChattingInfo = null;	
	public ChattingDataStore.ChattingInfo getThisChattingInfo() { return mThisChattingInfo; }
	public void setThisChattingInfo(ChattingDataStore.ChattingInfo mThisInfo) { 
		this.mThisChattingInfo = mThisInfo;
	}
	
	// 이전 대화 시간
	Date mBeforeChatDateTime = null;
	public Date getBeforeChatDateTime() {
		return mBeforeChatDateTime;
	}
	public void setBeforeChatDateTime(Date mBeforeChatDateTime) {
		this.mBeforeChatDateTime = mBeforeChatDateTime;
	}

	public ChatRoomListItem() {
		super();
	}

	/**
	 * Fills the name, last message, its time and the ChattingInfo; the checked flag and the
	 * earlier chat time keep their defaults.
	 */
	public ChatRoomListItem(String mOtherUserName, String mLastChat,
			Date mLastChatDateTime, ChattingDataStore.ChattingInfo mThisChattingInfo) {
		super();
		this.mOtherUserName = mOtherUserName;
		this.mLastChat = mLastChat;
		this.mLastChatDateTime = mLastChatDateTime;
		this.mThisChattingInfo = mThisChattingInfo;
	}
	
	
	
	
}
