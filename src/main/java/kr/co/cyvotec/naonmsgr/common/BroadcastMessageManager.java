/*
 * Keeps one shared set of four message codecs for broadcasts between the service and activities:
 * general commands, user info, chat info and file transfer. Each codec rebuilds its message from a
 * received Intent for listeners and writes a message into an Intent for its own sender, so the
 * extra keys must match in both directions. setBroadcastContext must be called before any codec's
 * getMessageSender returns a sender; until then it returns null. Calling it again replaces all
 * four senders with senders bound to the new context.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.content.Context;
import android.content.Intent;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageSender;

public final class BroadcastMessageManager {

	private static final BroadcastMessageManager INSTANCE = new BroadcastMessageManager();

	private BroadcastMessageManager() {

	}

	public static BroadcastMessageManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The codecs exist as soon as the singleton does; only their senders depend on a context.
	 */
	private GeneralBroadcastCreator mGeneralBroadcastCreator = new GeneralBroadcastCreator();
	private UserInfoBroadcastCreator mUserInfoBroadcastCreator = new UserInfoBroadcastCreator();
	private ChattingInfoBroadcastCreator mChattingInfoBroadcastCreator = new ChattingInfoBroadcastCreator();
	private FileTransBroadcastCreator mFileTransBroadcastCreator = new FileTransBroadcastCreator();
	
	public void setBroadcastContext(Context broadcastContext) {
		mGeneralBroadcastCreator.createMessageSender(broadcastContext);
		mUserInfoBroadcastCreator.createMessageSender(broadcastContext);
		mChattingInfoBroadcastCreator.createMessageSender(broadcastContext);
		mFileTransBroadcastCreator.createMessageSender(broadcastContext);
	}

	public GeneralBroadcastCreator getGeneralBroadcastCreator() {
		return mGeneralBroadcastCreator;
	}

	public UserInfoBroadcastCreator getUserInfoBroadcastCreator() {
		return mUserInfoBroadcastCreator;
	}

	public ChattingInfoBroadcastCreator getChattingInfoBroadcastCreator() {
		return mChattingInfoBroadcastCreator;
	}
	
	public FileTransBroadcastCreator getFileTransBroadcastCreator() {
		return mFileTransBroadcastCreator;
	}

	/**
	 * 공통 프로토콜 서비스스 -> Activity간의 전송
	 *
	 */
	public static class GeneralBroadcastCreator implements
			BroadcastMessageListener.MessageCreator,
			BroadcastMessageSender.IntentCreator {

		private BroadcastMessageSender mMessageSender;

		/**
		 * Private, so only the outer manager's setBroadcastContext can create or replace this
		 * sender.
		 */
		private void createMessageSender(Context context) {
			mMessageSender = new BroadcastMessageSender(context, this);
		}

		public BroadcastMessageSender getMessageSender() {
			return mMessageSender;
		}

		/**
		 * Missing extras fall back to command 0 and null params.
		 */
		@Override
		public BroadcastMessage createMessage(Intent intent) {

			GeneralBroadcastMessage retvalue = new GeneralBroadcastMessage(
					intent.getAction());

			retvalue.setCommand(intent.getIntExtra("command", 0));
			retvalue.setParams(intent.getStringArrayExtra("params"));

			return retvalue;
		}

		@Override
		public Intent createIntent(BroadcastMessage message) {

			// The cast requires a GeneralBroadcastMessage; any other message type throws
			// ClassCastException here.
			GeneralBroadcastMessage in = (GeneralBroadcastMessage) message;

			// For example, action A with command CMD_APP_RESTART (1000) and params {"x"} becomes
			// an intent with action A, a command extra of 1000 and a params extra of {"x"}.
			// createMessage reads these back into a message with the same fields.
			Intent retvalue = new Intent(in.getAction());

			retvalue.putExtra("command", in.getCommand());
			retvalue.putExtra("params", in.getParams());

			return retvalue;
		}

		/**
		 * 공통 프로토콜 서비스 -> Activity간의 전송
		 * 
		 *
		 */
		public static class GeneralBroadcastMessage extends BroadcastMessage {

			// 앱종료/재시작
			public static final int CMD_APP_RESTART = 1000;

			int mCommand = 0;
			String[] mParams;

			/**
			 * This intent stays on the object; createIntent and createMessage do not carry it
			 * across a broadcast.
			 */
			Intent mIntent;

			public GeneralBroadcastMessage(String action) {
				super(action);
			}

			public void setIntent(Intent intent) {
				mIntent = intent;
			}

			public Intent getIntent() {
				return mIntent;
			}

			public void setParams(String[] params) {
				mParams = params;
			}

			public String[] getParams() {
				return mParams;
			}

			public void setCommand(int command) {
				mCommand = command;
			}

			public int getCommand() {
				return mCommand;
			}
		}
	}



	/**
	 * 공통 프로토콜 서비스 -> Activity간의 전송
	 * UserInfo
	 *
	 */
	@SuppressWarnings("ALL")
	public static class UserInfoBroadcastCreator implements
			BroadcastMessageListener.MessageCreator,
			BroadcastMessageSender.IntentCreator {

		private BroadcastMessageSender mMessageSender;

		/**
		 * Private, so only the outer manager's setBroadcastContext can create or replace this
		 * sender.
		 */
		private void createMessageSender(Context context) {
			mMessageSender = new BroadcastMessageSender(context, this);
		}

		public BroadcastMessageSender getMessageSender() {
			return mMessageSender;
		}

		@Override
		public BroadcastMessage createMessage(Intent intent) {

			UserInfoBroadcastMessage retvalue = new UserInfoBroadcastMessage(
					intent.getAction());

			// A missing empID extra reads as 0.
			retvalue.setEmpID(intent.getIntExtra("empID", 0));

			return retvalue;
		}

		@Override
		public Intent createIntent(BroadcastMessage message) {

			// Passing any message type other than UserInfoBroadcastMessage throws
			// ClassCastException at this cast.
			UserInfoBroadcastMessage in = (UserInfoBroadcastMessage) message;

			Intent retvalue = new Intent(in.getAction());

			retvalue.putExtra("empID", in.getEmpID());

			return retvalue;
		}

		/**
		 * Carries a single employee ID besides the action.
		 */
		public static class UserInfoBroadcastMessage extends BroadcastMessage {

			int mEmpID;

			public UserInfoBroadcastMessage(String action) {
				super(action);
			}

			public int getEmpID() {
				return mEmpID;
			}

			public void setEmpID(int empID) {
				mEmpID = empID;
			}

		}

	}
	
	

	/**
	 * 공통 프로토콜 서비스 -> Activity간의 전송
	 * ChattingInfo
	 *
	 */
	@SuppressWarnings("ALL")
	public static class ChattingInfoBroadcastCreator implements
			BroadcastMessageListener.MessageCreator,
			BroadcastMessageSender.IntentCreator {

		private BroadcastMessageSender mMessageSender;

		/**
		 * Private, so only the outer manager's setBroadcastContext can create or replace this
		 * sender.
		 */
		private void createMessageSender(Context context) {
			mMessageSender = new BroadcastMessageSender(context, this);
		}

		public BroadcastMessageSender getMessageSender() {
			return mMessageSender;
		}

		@Override
		public BroadcastMessage createMessage(Intent intent) {

			ChattingInfoBroadcastMessage retvalue = new ChattingInfoBroadcastMessage(
					intent.getAction());

			// Missing extras default to room 0, sender 0, both flags true and null params.
			retvalue.setRoomNumber(intent.getIntExtra("RoomNumber", 0));
			retvalue.setServerCreate(intent.getBooleanExtra("ServerCreate", true));
			retvalue.setNewCreate(intent.getBooleanExtra("NewCreate", true));
			retvalue.setSenderEmpID(intent.getIntExtra("SenderEmpID", 0));
			retvalue.setParams(intent.getStringExtra("Params"));
			
			return retvalue;
		}

		@Override
		public Intent createIntent(BroadcastMessage message) {

			// Passing any message type other than ChattingInfoBroadcastMessage throws
			// ClassCastException at this cast.
			ChattingInfoBroadcastMessage in = (ChattingInfoBroadcastMessage) message;

			Intent retvalue = new Intent(in.getAction());

			// These keys, capitalization included, must match the ones read in createMessage, or
			// the receiving side gets the defaults.
			retvalue.putExtra("RoomNumber", in.getRoomNumber());
			retvalue.putExtra("ServerCreate", in.isServerCreate());
			retvalue.putExtra("NewCreate", in.isNewCreate());
			retvalue.putExtra("SenderEmpID", in.getSenderEmpID());
			retvalue.putExtra("Params", in.getParams());

			return retvalue;
		}

		/**
		 * Carries a room number, two creation flags, the sender's employee ID and one params
		 * string.
		 */
		public static class ChattingInfoBroadcastMessage extends BroadcastMessage {

			int mRoomNumber;
			boolean mServerCreate;
			boolean mNewCreate;
			int mSenderEmpID;
			String mParams;

			public ChattingInfoBroadcastMessage(String action) {
				super(action);
			}

			public void setParams(String params) {
				mParams = params;
			}
			public String getParams() {
				return mParams;
			}

			public int getRoomNumber() {
				return mRoomNumber;
			}

			public void setRoomNumber(int roomNumber) {
				mRoomNumber = roomNumber;
			}

			public boolean isServerCreate() {
				return mServerCreate;
			}

			public void setServerCreate(boolean serverCreate) {
				mServerCreate = serverCreate;
			}

			public boolean isNewCreate() {
				return mNewCreate;
			}

			public void setNewCreate(boolean newCreate) {
				mNewCreate = newCreate;
			}

			public int getSenderEmpID() {
				return mSenderEmpID;
			}

			public void setSenderEmpID(int senderEmpID) {
				mSenderEmpID = senderEmpID;
			}

		}

	}

	
	/**
	 * 공통 프로토콜 서비스 -> Activity간의 전송
	 * 파일전송
	 *
	 */
	public static class FileTransBroadcastCreator implements
			BroadcastMessageListener.MessageCreator,
			BroadcastMessageSender.IntentCreator {

		private BroadcastMessageSender mMessageSender;

		/**
		 * Private, so only the outer manager's setBroadcastContext can create or replace this
		 * sender.
		 */
		private void createMessageSender(Context context) {
			mMessageSender = new BroadcastMessageSender(context, this);
		}

		public BroadcastMessageSender getMessageSender() {
			return mMessageSender;
		}

		@Override
		public BroadcastMessage createMessage(Intent intent) {

			FileTransBroadcastMessage retvalue = new FileTransBroadcastMessage(
					intent.getAction());

			// Missing int extras read as 0 and missing string extras as null.
			retvalue.setType(intent.getIntExtra("type", 0));			
			retvalue.setPercent(intent.getIntExtra("percent", 0));	
			retvalue.setFileIndex(intent.getIntExtra("fileIndex", 0));
			retvalue.setRoomNumber(intent.getIntExtra("roomNumber", 0));
			retvalue.setFileKeyString(intent.getStringExtra("fileKeyString"));
			retvalue.setFileName(intent.getStringExtra("fileName"));
			retvalue.setMsgBuff(intent.getStringExtra("msgBuff"));

			return retvalue;
		}

		@Override
		public Intent createIntent(BroadcastMessage message) {

			// Passing any message type other than FileTransBroadcastMessage throws
			// ClassCastException at this cast.
			FileTransBroadcastMessage in = (FileTransBroadcastMessage) message;

			Intent retvalue = new Intent(in.getAction());

			// Seven extras are written, one per message field, under the same lowercase-initial
			// keys that createMessage reads back.
			retvalue.putExtra("type", in.getType());
			retvalue.putExtra("percent", in.getPercent());
			retvalue.putExtra("fileIndex", in.getFileIndex());
			retvalue.putExtra("roomNumber", in.getRoomNumber());
			retvalue.putExtra("fileKeyString", in.getFileKeyString());
			retvalue.putExtra("fileName", in.getFileName());
			retvalue.putExtra("msgBuff", in.getMsgBuff());

			return retvalue;
		}

		/**
		 * Carries one file-transfer update: type, progress percent, file index, room, file key,
		 * file name and a data string.
		 */
		@SuppressWarnings("ALL")
        public static class FileTransBroadcastMessage extends BroadcastMessage {

			int mType;
			
			String mMsgBuff;	// 전송관련 데이터,
			
			int mPercent;
			int mFileIndex;
			String fileKeyString;
			int roomNumber;
			String mFileName;
			
			
			
			public int getPercent() {
				return mPercent;
			}

			public void setPercent(int percent) {
				this.mPercent = percent;
			}

			public String getMsgBuff() {
				return mMsgBuff;
			}

			public void setMsgBuff(String msgBuff) {
				this.mMsgBuff = msgBuff;
			}

			public void setType(int type) {
				this.mType = type;
			}

			public int getType() {
				return mType;
			}


			public String getFileName() {
				return mFileName;
			}

			public void setFileName(String fileName) {
				this.mFileName = fileName;
			}
			
			public int getRoomNumber() {
				return roomNumber;
			}

			public void setRoomNumber(int roomNumber) {
				this.roomNumber = roomNumber;
			}

			public String getFileKeyString() {
				return fileKeyString;
			}

			public void setFileKeyString(String fileKeyString) {
				this.fileKeyString = fileKeyString;
			}
			public FileTransBroadcastMessage(String action) {
				super(action);
			}


			public int getFileIndex() {
				return mFileIndex;
			}

			public void setFileIndex(int fileIndex) {
				this.mFileIndex = fileIndex;
			}

		}

	}
	
	
}
