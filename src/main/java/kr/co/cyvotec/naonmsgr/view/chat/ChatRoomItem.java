/*
 * Holds one chat row for ChatMsgItemListAdapter. Two separate codes drive it: itemResId picks one
 * of five row layouts, and mMsgType picks the content and, for file rows, the transfer state. A
 * new item starts as a left text row with both codes at 0. The file state codes 30 to 37 are the
 * values the adapter's file pass switches on.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;

public class ChatRoomItem {
    // 파일
    public static final int FILE_SEND_REQ_MESSAGE = 30;
    /**
     * Sent file: the name is shown underlined in blue, or as a thumbnail when isImageFile is set.
     */
    public static final int FILE_SEND_COMPLATE_MESSAGE = 34;
    /**
     * Refused file: the name is shown in grey inside the refusal text.
     */
    public static final int FILE_SEND_REFUSE_MESSAGE = 36;

    /**
     * Incoming file: shows download and reject controls.
     */
    public static final int FILE_RECV_MESSAGE = 31;
    public static final int FILE_RECV_ACCEPT_MESSAGE = 37;

    /**
     * Transfer in progress: shows the bar and a cancel control.
     */
    public static final int FILE_PROGRESS_MESSAGE = 32;
    public static final int FILE_DOWNLOAD_CANCEL = 33;

    // 이미지
    public static final int FILE_IMAGE_SEND_COMPLATE_MESSAGE = 35;

    // 좌측 텍스트 메세지
    public static final int LEFT_MESSAGE = 0;
    // 우측 텍스트 메세지
    public static final int RIGHT_MESSAGE = 1;
    // 내부 상태 메세지
    public static final int STATUS_MESSAGE = 2;
    // 좌측 파일 메세지
    public static final int LEFT_FILE_MESSAGE = 3;
    // 우측 파일 메세지
    public static final int RIGHT_FILE_MESSAGE = 4;

	private String mMessage;
	private String mTime;
	private ChattingDataStore.ChattingMessage mChattingMessage;
	private DataStore.User mSendUser;
	private String mSender;
	
	private int mLastMessageIndex;

	private boolean isSenderMode;

	private int mMsgType = 0;
	/**
	 * Must stay in 0..4, the range the adapter reports as view types.
	 */
	private int itemResId = LEFT_MESSAGE;
	
	/**
	 * Stored in bytes; the adapter shows whole kilobytes and shows zero or less as 0.
	 */
	private long fileSize = 0;
	
	/**
	 * The adapter reads these directly as the progress bar maximum and position on every bind.
	 */
	public int progressMax;
	public int progressPos;
	
	/**
	 * The adapter loads thumbnails from this path and caches them per path, so a changed file at
	 * the same path keeps showing the old thumbnail until recycleBitmap runs.
	 */
	private String mImageFilePath;
	private boolean isImageFile;
	

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isImageFile() {
		return isImageFile;
	}

	public String getImageFilePath() {
		return mImageFilePath;
	}

	public void setImageFilePath(String imagePath) {
		this.mImageFilePath = imagePath;
	}

	public void setImageFile(boolean isImage) {
		this.isImageFile = isImage;
	}

	public int getItemResId() {
		return itemResId;
	}

	public void setItemResId(int itemId) {
		this.itemResId = itemId;
	}

	public boolean isSenderMode() {
		return isSenderMode;
	}

	public void setSenderMode(boolean isSenderMode) {
		this.isSenderMode = isSenderMode;
	}

	public int getMsgType() {
		return mMsgType;
	}

	public void setMsgType(int msgType) {
		this.mMsgType = msgType;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}

	public String getSender() {
		return mSender;
	}

	public void setSender(String sender) {
		this.mSender = sender;
	}

	public DataStore.User getSendUser() {
		return mSendUser;
	}

	public void setSendUser(DataStore.User sendUser) {
		this.mSendUser = sendUser;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}

	public ChattingDataStore.ChattingMessage getChattingMessage() {
		return mChattingMessage;
	}

	public void setChattingMessage(ChattingDataStore.ChattingMessage chattingMessage) {
		this.mChattingMessage = chattingMessage;
	}

	public int getLastMessageIndex() {
		return mLastMessageIndex;
	}

	public void setLastMessageIndex(int lastMessageIndex) {
		this.mLastMessageIndex = lastMessageIndex;
	}
	
	
}
