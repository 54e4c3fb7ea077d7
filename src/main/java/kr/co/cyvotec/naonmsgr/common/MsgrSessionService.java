/*
 * Runs the client side of a binary messenger session on top of the Service stream base. It builds
 * request packets, dispatches incoming packets by type, and fills DataStore with companies,
 * departments, users and visible-list entries. Every outgoing packet starts with a 4-byte header
 * holding a short type and a short total length; the header is written after the body by flipping
 * the buffer and overwriting its first four bytes. A connect sends the login request and starts a
 * one-minute keep-alive timer. The login acknowledgement then asks for the visible list and the
 * second and third user-list stages, whose replies merge extra fields into users already stored.
 * Profile pictures are exchanged as subtypes inside type 5100 packets, and closing the session
 * clears DataStore and broadcasts a logout.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.MessageDefine.Packet;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Company;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Department;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.LoginUser;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.MyListGroup;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.MyListGroupList.NotFoundUser;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.network.stream.BufferReader;
import kr.co.cyvotec.network.stream.BufferWriter;
import kr.co.cyvotec.network.stream.Service;
import kr.co.cyvotec.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgrSessionService extends Service {
	static final String Tag = "MsgrSessionService";

	/**
	 * Single shared instance reached through getInstance. The constructor is private, so all
	 * session state in the fields below belongs to this one object.
	 */
	private static final MsgrSessionService INSTANCE = new MsgrSessionService(1, null, 0);

	public static int counter = 0;

	/**
	 * Timer callbacks run on the Timer's own thread. Posting an empty message here moves the
	 * keep-alive send onto the thread whose Looper this Handler was bound to when it was created.
	 */
	private Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			requestKeepAlive();
		}
	};
	/**
	 * Non-null only between keepAliveSendStart and keepAliveSendStop.
	 */
	private Timer mKeepAliveTimer = null;

	private String mTempData = new String();

	/**
	 * These flags are reset by requestLoginServer and are reported, then cleared, by
	 * responseLoginAck. The user-list handlers set the user flags when a record fails to parse or
	 * when the login user's own record is missing.
	 */
	private boolean isDepartmentInfoParseError = false;
	private boolean isUserInfoParseError = false;
	private boolean isUndefinedDepartmentUser = false;

	private ByteBuffer mDeptListBuffer = ByteBuffer.allocate(0);
	/**
	 * Accumulates the byte chunks of a string user list until the chunk marked division 2 arrives.
	 * It starts at capacity 0 and is replaced by a larger buffer whenever a chunk does not fit.
	 */
	private ByteBuffer mUserListBuffer = ByteBuffer.allocate(0);

	/**
	 * Milliseconds summed over the timed handlers in processResponse and used only in log lines;
	 * nothing shown resets it.
	 */
	long mLogicExeTime = 0;

	private MsgrSessionService(int id, String name, int port) {
		super(id, name, port);
	}

	public static MsgrSessionService getInstance() {
		return INSTANCE;
	}

	/**
	 * Sends the login request, then starts the keep-alive timer, whose first tick fires without
	 * delay.
	 */
	@Override
	public void connectedSession() {
		Log.i(Tag, "connectedSession!");
		requestLoginServer();

		keepAliveSendStart();
	}

	/**
	 * Stops the keep-alive timer first so no further keep-alive is posted for the closed session.
	 * It then drops all cached organisation data and the login flag before telling listeners the
	 * logout is complete.
	 */
	@Override
	public void closedSession() {

		Log.i(Tag, "closedSession!");
		keepAliveSendStop();

		DataStore.removeAll();

		DataStore.getLoginUser().setLogin(false);

		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
				.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.logoutComplete"));

	}

	/**
	 * Returns the short at absolute index 2, which is the length field of the header. In the
	 * packets built here that length counts the header too, so a keep-alive is type 2000 with
	 * length 4. The absolute get leaves the buffer position untouched.
	 */
	@Override
	public int getNextParsingSize(ByteBuffer byteBuffer) {
		return byteBuffer.getShort(2);
	}

	/**
	 * Parsing starts only once more than the four header bytes are readable, which covers the
	 * index-2 read in getNextParsingSize.
	 */
	@Override
	public boolean isEnableParsing(ByteBuffer byteBuffer) {
		return ((byteBuffer.remaining() > 4) ? true : false);
	}

	/**
	 * Reads the header with relative gets, so recvBuffer must be positioned at the packet start.
	 * Each handler then reads its body from just past the header and receives compSize, the total
	 * packet length including those four bytes. Several types share a handler: 1008 and 3100 both
	 * set the login user's IDs, 3003 and 3101 each add one company, and the 3021-3025 and
	 * 3102-3108 groups all go to the string user-list accumulator with their type passed on.
	 * Unknown types are only logged.
	 */
	@Override
	public void processResponse(ByteBuffer recvBuffer, int recvSize) {

		short msgType = recvBuffer.getShort();
		short compSize = recvBuffer.getShort();

		Log.i(Tag, "MsgType (" + msgType + ") , Size (" + compSize + ")");

		switch (msgType) {
		case 1001: {
			responseLoginAck(recvBuffer, compSize);
		}
			break;
		case 1008: {
			Log.i(Tag, "F_USERINFO_ACK Recv");
			responseUserInfo(recvBuffer, compSize);
		}
			break;
		case 3003: {
			Log.i(Tag, "F_COMPANY_INFO_ACK Recv");
			long before = System.currentTimeMillis();
			responseCompanyInfo(recvBuffer, compSize);
			long after = System.currentTimeMillis();
			mLogicExeTime += after - before;
		}
			break;
		case 3006: {
			Log.i(Tag, "F_RELCMPLIST_ITEM_ENUM_ACK Recv");
			responseRelationCompanyInfo(recvBuffer, compSize);
		}
			break;
		case 3021:
		case 3023:
		case 3024:
		case 3025: {
			Log.i(Tag, "F_USERLIST_STR_ITEM_ENUM_ACK Recv");
			responseUserListItemString(recvBuffer, msgType, compSize);
		}
			break;
		case 3005: {
			Log.i(Tag, "F_DEPTLIST_ITEM_ENUM_MOBILE_ACK Recv");
			long before = System.currentTimeMillis();
			responseDeptListItemString(recvBuffer, compSize);
			long after = System.currentTimeMillis();
			mLogicExeTime += after - before;
		}
			break;
		case 3100: {
			Log.i(Tag, "F_USERINFO_MOBILE_ACK Recv");
			responseUserInfo(recvBuffer, compSize);
		}
			break;
		case 3101: {
			Log.i(Tag, "F_COMPANY_INFO_MOBILE_ACK Recv");

			responseCompanyInfo(recvBuffer, compSize);
		}
			break;
		case 3107: {
			Log.i(Tag, "F_RELCMPLIST_ITEM_ENUM_MOBILE_ACK Recv");
			responseRelationCompanyInfo(recvBuffer, compSize);
		}
			break;
		case 3102:
		case 3104:
		case 3105:
		case 3106:
		case 3108: {
			Log.i(Tag, "F_USERLIST_ITEM_ENUM_MOBILE_ACK Recv");
			responseUserListItemString(recvBuffer, msgType, compSize);
		}
			break;
		case 9218: {

			responseUserListItemBinery(recvBuffer, msgType, compSize);
		}
			break;
		case 13001: {
			long before = System.currentTimeMillis();
			responseUserListInfoItemFisrt(recvBuffer, msgType, compSize);
			long after = System.currentTimeMillis();
			mLogicExeTime += after - before;
			Log.i(Tag, "mLogicExeTime : " + mLogicExeTime + ", " + (after - before));
		}
			break;
		case 13002: {
			long before = System.currentTimeMillis();
			responseUserListInfoItemSecond(recvBuffer, msgType, compSize);
			long after = System.currentTimeMillis();
			mLogicExeTime += after - before;
			Log.i(Tag, "mLogicExeTime : " + mLogicExeTime + ", " + (after - before));
		}
			break;
		case 13003: {
			Log.i(Tag, "F_USERLIST_ITEM_ENUM_DIVISION_THIRD_ACK Recv");
			responseUserListInfoItemThird(recvBuffer, msgType, compSize);
		}
			break;
		case 9202: {
			responseMyListShow(recvBuffer, compSize);
		}
			break;
		case 4001: {
			responseUserChangeStatus(recvBuffer, compSize);
		}
			break;
		case 9303: {
			responseUserNickNameChange(recvBuffer, compSize);
		}
			break;
		case 5100: {
			responseUserPhoto(recvBuffer, compSize);
		}
			break;
		case 9306: {
			responseSearchEmpAck(recvBuffer, compSize);
		}
			break;
		case 7000: {
			responseUserLabel(recvBuffer, compSize);
		}
			break;
		case 9831: {
			responseUnReadCountNoti(recvBuffer, compSize);
		}
			break;
		default: {
			Log.i(Tag, "default MsgType" + msgType + "Size" + compSize);
		}
			break;
		};
	}

	// 2000 keepAlive요청 전문처리를 하기위한 함수
	public void keepAliveSendStart() {
		// Each tick only posts to mTimerHandler. The send itself happens in requestKeepAlive on
		// the Handler's thread, so the packet is not written from the Timer thread.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					mTimerHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// A new Timer is created on each call. Its first run is after 0 ms and then every 60000
		// ms, so one keep-alive goes out right after connect and then once a minute until
		// keepAliveSendStop cancels it.
		mKeepAliveTimer = new Timer();
		// Timer에 TimerTask 객체와 update시간 등을 설정한다.
		mKeepAliveTimer.schedule(task, 0, 60000 * 1);
	}

	/**
	 * Returns at once when no timer is held, so closedSession can call it whether or not a timer
	 * was started. cancel stops further ticks, and purge drops the cancelled task from the timer's
	 * queue.
	 */
	public void keepAliveSendStop() {
		if (mKeepAliveTimer == null) {
			return;
		}
		mKeepAliveTimer.cancel();
		mKeepAliveTimer.purge();
		mKeepAliveTimer = null;
	}

	/** 2000 살아있나? 체크하는 전문을 위한 함수. */
	public void requestKeepAlive() {
		// Builds a header-only packet: the body is empty, so the length written is 4 and the whole
		// packet is type 2000, length 4. Errors while building or sending are printed and
		// swallowed.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			// Skipping four bytes reserves the header. The type and length are filled in after the
			// body, once its size is known; every request below follows the same pattern.
			writer.getBuffer().position(4);

			short length = (short) writer.getBuffer().position();
			// flip sets the limit to the end of the body and the position to 0, so the two
			// putShort calls overwrite the reserved header. rewind then returns to 0 so
			// sendMessage sees the whole packet from its first byte.
			writer.getBuffer().flip();
			writer.putShort((short) 2000);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*****************************************
	 * 메신저 서버 로그인 요청하기
	 *****************************************/
	public void requestLoginServer() {

		// Clears the three error flags, so responseLoginAck reports only failures raised after
		// this request.
		try {
			isDepartmentInfoParseError = false;
			isUserInfoParseError = false;
			isUndefinedDepartmentUser = false;

			LoginUser loginUser = DataStore.getLoginUser();

			// The password is sent only in the form returned by Util.GetSeedEncPass.
			String Seedstrpass = new String(Util.GetSeedEncPass(loginUser.getPassWord()));

			// Fields are written as UTF-16LE text into fixed-width slots sized by the second
			// argument of putString, interleaved with raw ints and shorts, so their order and
			// sizes define the login layout.
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);
			/* ID */
			writer.putString(loginUser.getUserID(), 42);
			/* PW */
			writer.putString(new String(Seedstrpass), 82);
			/* MOBILE_TYPE */
			writer.putString("0000", 82);
			/* URL */
			writer.putString(loginUser.getCmpURL(), 100 * 2);
			/* DEBUG_VALUE */
			writer.putInt(0);
			/* CONNECT_TYPE */
			writer.putShort((short) 0);
			/* UUID */
			writer.putString("123", 20 * 2);
			/* CHECK_SUM */
			writer.putString("0000", 82);
			/* COMMAND */
			writer.putShort((short) 1001);
			writer.putString("ko", 10 * 2);

			// The outer header carries type 10003, while the body carries command 1001, which is
			// the type processResponse routes to responseLoginAck.
			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 10003);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 보이는 대상 리스트 요청
	public void requestMyListShow() {
		// Asks for the visible-list entries as type 9201, with a short 215 and an int 0 in the
		// body. The answer arrives as 9202 and is handled by responseMyListShow.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);
			writer.putShort((short) 215);
			writer.putInt(0);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 9201);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 조직도 2차 요청
	public void requestSecondUserList() {

		// Header-only packet of type 3000. responseLoginAck sends it after a successful login,
		// together with the third-stage request.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 3000);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 조직도 3차 요청
	public void requestThirdUserList() {
		// Header-only packet of type 3002, sent right after requestSecondUserList by
		// responseLoginAck.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 3002);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 개별 유저 정보 요청
	public void requestEachUser(int cmpID, int empID, int last) {
		// Requests one user by company and employee ID as type 3012. responseMyListShow sends one
		// per visible-list entry it could not resolve, with last set to 1 only on the final one
		// and 0 otherwise.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);
			writer.putInt(cmpID);
			writer.putInt(empID);
			writer.putInt(last);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 3012);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 하위 직원 정보 요청
	public boolean requestLowerUser(int deptID, int userID) {
		// Sends the department and user IDs as type 3009. The return value reports only whether
		// building and sending threw: true means the packet was handed to sendMessage, not that
		// the server answered.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			writer.getBuffer().position(4);
			writer.putInt(deptID);
			writer.putInt(userID);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 3009);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Status change packet of type 4000: the requested status followed by a fixed short 139.
	 * Returns false only if an exception is thrown.
	 */
	public boolean requestStatusChange(short userStatus) {

		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);

			writer.getBuffer().position(4);
			writer.putShort(userStatus);
			writer.putShort((short) 139);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 4000);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Carries the login user's ID string, employee number and the new nickname (in a 402-size
	 * slot) as type 9301. getUser() is dereferenced, so the login user's User record must already
	 * exist. Nickname changes arriving as 9303 are applied in responseUserNickNameChange.
	 */
	public boolean requestSetNickName(String nickName) {

		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);

			writer.getBuffer().position(4);
			writer.putString(DataStore.getLoginUser().getUser().getUserID(), 42);
			writer.putInt(DataStore.getLoginUser().getUser().getEmpID());
			writer.putString(nickName, 402);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 9301);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Sends the search key in a 128-size slot as type 9305. The 9306 reply is answered in
	 * responseSearchEmpAck with a broadcast only.
	 */
	public boolean requestSearchUser(String userKey) {

		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);

			writer.getBuffer().position(4);
			writer.putString(userKey, 64 * 2);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 9305);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Requests the unread count as type 7000 with body short 188. Replies of type 7000 go to
	 * responseUserLabel.
	 */
	public boolean requestNotReadCountLabel() {
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);

			writer.getBuffer().position(4);
			writer.putShort((short) 188);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 7000);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// 프로필 사진 관련
	/** 상대방 사진을 요청한다 */
	public boolean requestYourPicture(int roomNo, int empID, int lastUpdate) {
		// Asks for another user's picture with subtype 300 inside a 5100 packet, passing the
		// version already held as FILEVER. The answering side, as responseUserPhoto does here,
		// compares that version and replies with 304 when it matches, 303 when it has no picture,
		// or 301 chunks followed by 302.
		Log.d("", "<< requestYourPicture");
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			LoginUser loginUser = DataStore.getLoginUser();

			writer.getBuffer().position(4);
			/* TYPE */
			writer.putShort((short) 300);
			/* PACKETORDER( */
			writer.putShort((short) 0);
			/* MY_CMPID */
			writer.putInt(loginUser.getUser().getCmpID());
			/* MY_USERID */
			writer.putInt(loginUser.getUser().getEmpID());
			/* ROOM_NUMBER */
			writer.putInt(roomNo);
			/* FILEVER */
			writer.putInt(lastUpdate);
			/* USERCOUNT */
			writer.putShort((short) 1);
			/* RECVUSERID */
			writer.putInt(empID);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 5100);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 사진이 없다 */
	public boolean requestMyPictureEmpty(int roomNo, int empID) {
		// Subtype 303 reply telling empID that this user has no picture; FILEVER is 0.
		// responseUserPhoto passes the employee ID it read from the requesting packet.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			LoginUser loginUser = DataStore.getLoginUser();

			writer.getBuffer().position(4);
			/* TYPE */
			writer.putShort((short) 303);
			/* PACKETORDER( 사용하지 않는 필드 ) */
			writer.putShort((short) 0);
			/* MY_CMPID */
			writer.putInt(loginUser.getUser().getCmpID());
			/* MY_USERID */
			writer.putInt(loginUser.getUser().getEmpID());
			/* ROOM_NUMBER */
			writer.putInt(roomNo);
			/* FILEVER */
			writer.putInt(0);
			/* USERCOUNT */
			writer.putShort((short) 1);
			/* RECVUSERID */
			writer.putInt(empID);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 5100);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 사진 버전이 최신이다. */
	public boolean requestMyPictureNotChange(int roomNo, int empID) {
		// Subtype 304 reply, sent when the requester's FILEVER equals the stored version. The
		// receiving responseUserPhoto does nothing for 304.
		try {
			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			LoginUser loginUser = DataStore.getLoginUser();

			writer.getBuffer().position(4);
			/* TYPE */
			writer.putShort((short) 304);
			/* PACKETORDER( 사용하지 않는 필드 ) */
			writer.putShort((short) 0);
			/* MY_CMPID */
			writer.putInt(loginUser.getUser().getCmpID());
			/* MY_USERID */
			writer.putInt(loginUser.getUser().getEmpID());
			/* ROOM_NUMBER */
			writer.putInt(roomNo);
			/* FILEVER */
			writer.putInt(0);
			/* USERCOUNT */
			writer.putShort((short) 1);
			/* RECVUSERID */
			writer.putInt(empID);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 5100);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 사진 데이터를 보낸다. */
	public boolean requestMyPictureToUser(int roomNo, int empID) {
		// Streams the login user's stored picture to empID as numbered 301 chunks, then sends a
		// 302 end packet carrying the stored version. If no image file loads, it returns false
		// with nothing sent, and responseUserPhoto then sends 303 instead. An exception during the
		// chunks also returns false before the end packet is sent.
		try {
			byte[] imgData = ProfileImageStore.getInstance().loadImageFile(DataStore.getLoginUser().getUser());
			if (imgData == null) {
				return false;
			}

			// 계속 보내야된다.
			{
				BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
				LoginUser loginUser = DataStore.getLoginUser();

				// Eight bytes are reserved here rather than four. Type, length, subtype and packet
				// order are all rewritten for each chunk, while the 22 bytes of fixed fields after
				// them are written only once.
				writer.getBuffer().position(8);
				/* MY_CMPID */
				writer.putInt(loginUser.getUser().getCmpID());
				/* MY_USERID */
				writer.putInt(loginUser.getUser().getEmpID());
				/* ROOM_NUMBER */
				writer.putInt(roomNo);
				/* FILEVER */
				writer.putInt(0);
				/* USERCOUNT */
				writer.putShort((short) 1);
				/* RECVUSERID */
				writer.putInt(empID);
				/* PROFILE_IMAGE_DATA */

				int packetOrder = 1;

				// restSize is the 30-byte prefix (8 header bytes plus 22 field bytes) repeated in
				// every chunk, so each chunk carries at most MAX_PACKET_SIZE - 30 image bytes. If
				// MAX_PACKET_SIZE were 1030, a 2500-byte image would go out as chunks of 1000,
				// 1000 and 500 bytes with packet orders 1, 2 and 3.
				short restSize = (short) writer.getBuffer().position();
				int imageSize = imgData.length;
				int sendImageDataSize = 0;
				while (sendImageDataSize < imageSize) {
					int curSendSize = imageSize - sendImageDataSize;
					if (curSendSize >= Packet.MAX_PACKET_SIZE - restSize) {
						curSendSize = Packet.MAX_PACKET_SIZE - restSize;
					}
					writer.getBuffer().put(imgData, sendImageDataSize, curSendSize);
					sendImageDataSize += curSendSize;
					// After flip the limit marks the end of this chunk, so overwriting the first
					// eight bytes leaves the prefix and image data intact. The length field is the
					// full chunk size, prefix included.
					writer.getBuffer().flip();
					/* TYPE */
					writer.putShort((short) 5100);
					/* Length */
					writer.putShort((short) (curSendSize + restSize));
					/* MSG TYPE */
					writer.putShort((short) 301);
					/* PACKETORDER */
					writer.putShort((short) packetOrder);
					writer.getBuffer().rewind();

					sendMessage(writer.getBuffer());
					// 다시 복구.
					writer.getBuffer().position(restSize);
					// Resetting the position to restSize and the limit to capacity keeps the
					// 30-byte prefix for the next chunk. That chunk's image bytes then overwrite
					// the previous ones from byte 30 onward.
					writer.getBuffer().limit(writer.getBuffer().capacity());
					packetOrder++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			// The end packet carries the stored image version, which the receiver records with
			// addImageVersion on subtype 302.
			int imgVer = ProfileImageStore.getInstance().findImageVersion(DataStore.getLoginUser().getUser());

			BufferWriter writer = new BufferWriter(false, "UTF-16LE", Packet.MAX_PACKET_SIZE);
			LoginUser loginUser = DataStore.getLoginUser();

			writer.getBuffer().position(4);
			/* TYPE */
			writer.putShort((short) 302);
			/* PACKETORDER (이것은 사용하지 않는 필드이다.) */
			writer.putShort((short) 0);
			/* MY_CMPID */
			writer.putInt(loginUser.getUser().getCmpID());
			/* MY_USERID */
			writer.putInt(loginUser.getUser().getEmpID());
			/* ROOM_NUMBER */
			writer.putInt(roomNo);
			/* FILEVER */
			writer.putInt(imgVer);
			/* USERCOUNT */
			writer.putShort((short) 1);
			/* RECVUSERID */
			writer.putInt(empID);

			short length = (short) writer.getBuffer().position();
			writer.getBuffer().flip();
			writer.putShort((short) 5100);
			writer.putShort((short) length);
			writer.getBuffer().rewind();
			sendMessage(writer.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Reads a byte result, a byte account state and two ints; the ints are narrowed to byte and
	 * stored as the organisation sort and show types.
	 */
	public void responseLoginAck(ByteBuffer recvBuffer, int requestSize) {

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16");

		LoginUser loginUser = DataStore.getLoginUser();

		byte result = reader.getByte();
		byte account_STATE = reader.getByte();
		byte SortType = (byte) reader.getInt();
		byte ShowType = (byte) reader.getInt();
		loginUser.setOrganizeSortType(SortType);
		loginUser.setOrganizeShowType(ShowType);

		//
		// + save id, password
		//
		if (result == 0) {
			// On result 0, the server IP, company URL, encrypted ID and encrypted password are
			// stored as properties; on result 7, auto-login and saved ID are turned off. This runs
			// before the parse-error checks, so a successful result is saved even when the login
			// is then reported as failed.
			String idEnc = new String(Util.GetSeedEncPass(loginUser.getUserID()));
			String pwEnc = new String(Util.GetSeedEncPass(loginUser.getPassWord()));

			PropertyDataStore.getInstance().addProperty("LOGIN_SERVER_IP", loginUser.getSessionServerIp());
			PropertyDataStore.getInstance().addProperty("LOGIN_URL", loginUser.getCmpURL());
			PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", idEnc);
			PropertyDataStore.getInstance().addProperty("LOGIN_PW_ENC", pwEnc);
		} else if (result == 7) {
			loginUser.setAutoLogin(false);
			loginUser.setSaveId(false);
		}

		// Parse errors take precedence over the server's result, in this order: department
		// (command 2), user (3), missing own department record (6). Each flag is cleared when
		// reported, and none of these branches sends the follow-up requests or marks the user
		// logged in.
		if (isDepartmentInfoParseError) {
			isDepartmentInfoParseError = false;

			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
			msg.setCommand(2);
			generalBroadcastCreator.getMessageSender().sendMessage(msg);

		} else if (isUserInfoParseError) {
			isUserInfoParseError = false;

			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
			msg.setCommand(3);
			generalBroadcastCreator.getMessageSender().sendMessage(msg);

		} else if (isUndefinedDepartmentUser) {
			isUndefinedDepartmentUser = false;

			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
			msg.setCommand(6);
			generalBroadcastCreator.getMessageSender().sendMessage(msg);

		} else {

			// Results other than 0, 7 and 16 fall through the switch with no broadcast.
			switch (result) {
			case 0: {

				// The visible-list request and the second and third user-stage requests go out
				// before the login flag is set and loginComplete is broadcast.
				requestMyListShow();
				requestSecondUserList();
				requestThirdUserList();

				DataStore.getLoginUser().setLogin(true);

				// Chat login is started with two empty strings, then the user's status is set to
				// 101 through CommandReceiver.
				CommandReceiver.chatServerLogin(PropertyDataStore.getInstance().getContext(),
						new String(""), new String(""));

				CommandReceiver.userStatusChange((byte) 101);

				BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
						.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginComplete"));
			}
				break;
			case 7:
			case 16: {
				// Account state is checked before the result code. State 19 sends command 4 and
				// state 71 sends command 5, for either result. Only otherwise does result 7 send
				// command 1 and result 16 send loginOtherComplete.
				if (account_STATE == 19) {

					BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
					GeneralBroadcastMessage msg1 = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
					msg1.setCommand(4);
					generalBroadcastCreator.getMessageSender().sendMessage(msg1);

				} else if (account_STATE == 71) {

					BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
					GeneralBroadcastMessage msg1 = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
					msg1.setCommand(5);
					generalBroadcastCreator.getMessageSender().sendMessage(msg1);

				} else if (result == 7) {

					BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
					GeneralBroadcastMessage msg1 = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
					msg1.setCommand(1);
					generalBroadcastCreator.getMessageSender().sendMessage(msg1);

				} else if (result == 16) {

					BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
							.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginOtherComplete"));
				}
			}
				break;
			}
		}
	}

	/**
	 * Reads three ints: the login user's employee ID, one skipped value, then the department ID,
	 * which is stored as the group ID.
	 */
	public void responseUserInfo(ByteBuffer recvBuffer, int requestSize) {

		Log.i(Tag, "responseUserInfo");

		int myEmpID, myDeptID;

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		// 0
		myEmpID = reader.getInt();
		// 1
		reader.getInt();
		// 2
		myDeptID = reader.getInt();

		DataStore.getLoginUser().setEmpID(myEmpID);
		DataStore.getLoginUser().setGroupID(myDeptID);
	}

	// 회사정보 리스트
	public void responseCompanyInfo(ByteBuffer recvBuffer, int requestSize) {

		Log.i(Tag, "responseCompanyInfo");

		// parseCompanyInfo reads directly from recvBuffer, which is positioned just past the
		// header.
		Company company = new Company();
		company.parseCompanyInfo(recvBuffer);

		DataStore.addCompany(company);
	}

	// 3006 회사정보 리스트
	public void responseRelationCompanyInfo(ByteBuffer recvBuffer, int requestSize) {

		Log.i(Tag, "responseRelationCompanyInfo");

		// A short count and one skipped byte come before the records. Each parseCompanyInfo call
		// continues on the same ByteBuffer from where the previous one stopped, and every company
		// added here is marked with setIsOrg(0).
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short relcmpCount = reader.getShort();
		reader.getByte();

		ByteBuffer buffer = reader.getBuffer();

		for (int i = 0; i < relcmpCount; i++) {
			Company company = new Company();
			company.parseCompanyInfo(buffer);
			company.setIsOrg(0);

			DataStore.addCompany(company);
		}
	}

	// 3005 부서 정보 리스트
	public void responseDeptListItemString(ByteBuffer recvBuffer, int requestSize) {
		Log.i(Tag, "responseDeptListItemString");

		// Same layout as the company list: a short count, one skipped byte, then deptCount binary
		// records read back to back by parseDepartmentInfoBinary.
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short deptCount = reader.getShort();
		reader.getByte();
		for (int i = 0; i < deptCount; i++) {
			Department dept = new Department();
			dept.parseDepartmentInfoBinary(reader);

			DataStore.addDepartment(dept);
		}

	}

	/**
	 * Builds new User objects from first-stage records. A false return from
	 * parseUserInfoFirstBinary sets the user parse-error flag, but the user is still added.
	 */
	public void responseUserListInfoItemFisrt(ByteBuffer recvBuffer, short msgType, int requestSize) {

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short userCount = reader.getShort();
		byte division = reader.getByte();

		for (int i = 0; i < userCount; i++) {
			User user = new User();
			boolean parseError = user.parseUserInfoFirstBinary(reader);

			if (!parseError) {
				isUserInfoParseError = true;
			}

			DataStore.addUser(user);
		}

		// The login user's record is checked only on the chunk with division 2. If getUser() is
		// still null at that point, the undefined-department flag is raised for responseLoginAck.
		if (division == 0x02) {

			LoginUser loginUser = DataStore.getLoginUser();
			if (loginUser.getUser() == null) {
				// 자신의 부서 정보를 읽어오지 못했을 때는 오류처리...
				isUndefinedDepartmentUser = true;
			}
		}

	}

	/**
	 * Second-stage records do not create users. Each record is matched by empID against the login
	 * user or DataStore, and unknown IDs are skipped field by field. loginUser.getUser() is read
	 * for every record, so the login user's record must exist before this packet arrives.
	 */
	public void responseUserListInfoItemSecond(ByteBuffer recvBuffer, short msgType, int requestSize) {

		Log.i(Tag, "<< responseUserListInfoItemSecond");

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short userCount = reader.getShort();
		byte division = reader.getByte();

		User user = null;

		LoginUser loginUser = DataStore.getLoginUser();
		for (int i = 0; i < userCount; i++) {

			int empID = reader.getInt();

			int cmpID = reader.getInt();

			if (empID == loginUser.getUser().getEmpID()) {
				user = loginUser.getUser();
			} else {
				user = DataStore.findUser(empID);
			}

			// The skip reads six ints and ten strings whose sizes sum to 1020. Its layout has to
			// stay in step with parseUserInfoSecondBinary, or every later record in the packet is
			// read from the wrong offset.
			if (user == null) {
				// 대상 사용자가 없으면 나머지 필드를 읽어서 건너뛴다.
				// 0
				reader.getInt();
				// 1
				reader.getInt();
				// 2
				reader.getInt();
				// 3
				reader.getInt();
				// 4
				reader.getInt();
				// 5
				reader.getInt();
				// 6
				reader.getString(42);
				// 7
				reader.getString(82);
				// 8
				reader.getString(82);
				// 9
				reader.getString(62);
				// 10
				reader.getString(62);
				// 11
				reader.getString(42);
				// 12
				reader.getString(402);

				// Etc
				reader.getString(82);
				reader.getString(82);
				reader.getString(82);
			} else {

				// 부서 구분이 없으므로 겸직 부서마다 같은 정보를 넣는다.
				int start = reader.getBuffer().position();
				// Every post of a user who holds several departments is parsed from the same saved
				// start, rewinding after each one. The final parse into user leaves the reader
				// past this record, ready for the next one.
				for (User post : DataStore.findUsers(empID)) {
					post.parseUserInfoSecondBinary(reader);
					reader.getBuffer().position(start);
				}
				user.parseUserInfoSecondBinary(reader);
			}
		}

		// Division 2 marks the final chunk, after which listeners are told with
		// USERLISTINFO_SECOND.
		if (division == 0x02) {
			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager
					.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.USERLISTINFO_SECOND");
			generalBroadcastCreator.getMessageSender().sendMessage(msg);

		}
	}

	/**
	 * Third-stage records are an empID followed by the fields parsed by parseUserInfoThirdBinary.
	 * They update users already stored and never add new ones.
	 */
	public void responseUserListInfoItemThird(ByteBuffer recvBuffer, short msgType, int requestSize) {
		Log.i(Tag, "<< responseUserListInfoItemThird");

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short userCount = reader.getShort();
		byte division = reader.getByte();

		LoginUser loginUser = DataStore.getLoginUser();
		for (int i = 0; i < userCount; i++) {

			int empID = reader.getInt();

			// The login user's own record is parsed straight into its User, with no lookup or
			// rewinding.
			if (empID == loginUser.getUser().getEmpID()) {
				loginUser.getUser().parseUserInfoThirdBinary(reader);
				continue;
			}

			Set<User> users = DataStore.findUsers(empID);
			// For an unknown empID, only the 402-size string that forms the rest of the record is
			// skipped.
			if (users == null) {
				reader.getString(402);
				continue;
			}

			// As in the second stage, each matching User is parsed from the same start. end
			// records where the last parse stopped and becomes the reader position for the next
			// record.
			int start = reader.getBuffer().position();
			int end = start;
			for (User child : users) {

				if (child.getEmpID() == empID) {
					reader.getBuffer().position(start);
					child.parseUserInfoThirdBinary(reader);
					end = reader.getBuffer().position();

					Log.i(Tag, "empId : " + empID + "/" + child.getUserName() + "/" + child.getUserID());
				}
			}
			reader.getBuffer().position(end);
		}

		// When division is 2, ends with the same USERLISTINFO_SECOND broadcast as the second
		// stage.
		if (division == 0x02) {
			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.USERLISTINFO_SECOND");
			generalBroadcastCreator.getMessageSender().sendMessage(msg);
		}
	}

	/**
	 * Same flow as the first stage for type 9218, using parseEachUserInfoBinary. There is no
	 * division check, so each packet's users are added as soon as it arrives.
	 */
	public void responseUserListItemBinery(ByteBuffer recvBuffer, short msgType, int requestSize) {

		Log.i(Tag, "responseUserListItemString");

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short userCount = reader.getShort();
		reader.getByte();
		for (int i = 0; i < userCount; i++) {
			User user = new User();
			boolean parseError = user.parseEachUserInfoBinary(reader);

			if (!parseError) {
				isUserInfoParseError = true;
			}

			DataStore.addUser(user);
		}

	}

	/** 사용자 정보 문자열을 모아서 사용자 목록에 추가한다 */
	public void responseUserListItemString(ByteBuffer recvBuffer, short msgType, int requestSize) {

		Log.i(Tag, "responseUserListItemString");

		BufferReader reader = new BufferReader(recvBuffer, "UTF-8");
		// The leading int is used only in the log line; the chunk length is taken from requestSize
		// instead.
		int jsonItemSize = reader.getInt();
		byte devision = reader.getByte();

		// 헤더(4) + 전체 크기(4) + division(1)을 뺀 데이터 크기
		int jsonData_Size = requestSize - 9;

		// A negative length, or one longer than what is left in recvBuffer, discards every chunk
		// gathered so far, so the whole list restarts with the next packet.
		if (jsonData_Size < 0 || jsonData_Size > recvBuffer.remaining()) {
			Log.i(Tag, "responseUserListItemString invalid size : " + jsonItemSize + ", " + requestSize);
			mUserListBuffer = ByteBuffer.allocate(0);
			return;
		}

		// Grows to double the old capacity, or to exactly the size needed if that is larger.
		// Starting from capacity 0, a first chunk of 300 bytes gives a 300-byte buffer, and a
		// second chunk of 500 gives max(800, 600) = 800.
		if (mUserListBuffer.remaining() < jsonData_Size) {
			int required = mUserListBuffer.position() + jsonData_Size;
			ByteBuffer grown = ByteBuffer.allocate(Math.max(required, mUserListBuffer.capacity() * 2));
			mUserListBuffer.flip();
			grown.put(mUserListBuffer);
			mUserListBuffer = grown;
		}
		byte[] tempArray = new byte[jsonData_Size];
		recvBuffer.get(tempArray);

		mUserListBuffer.put(tempArray);

		// The last chunk (division 2) triggers the parse. The gathered bytes are decoded with the
		// platform default charset and split on the literal separator |*|; the character classes
		// stop | and * from acting as regex operators.
		if (devision == 0x02) {
			String buffString = new String(mUserListBuffer.array(), 0, mUserListBuffer.position());
			String[] array = buffString.split("[|][*][|]");

			JSONArray userArray = new JSONArray();
			for (int i = 0; i < array.length; i++) {
				User user = new User();
				// recvIndex keeps each user's position in the order received.
				user.setRecvIndex(i);
				boolean parseError = user.parseUserInfo(array[i]);

				if (!parseError) {
					isUserInfoParseError = true;
				}

				DataStore.addUser(user);

				// The JSON object is built only for the debug log and is never read afterwards;
				// its password field is always blank.
				try {
					JSONObject userObject = new JSONObject();
					userObject.put("type", "user");
					userObject.put("empId", user.getEmpID());
					userObject.put("pmpId", user.getPmpID());
					userObject.put("userId", user.getUserID());
					userObject.put("userPass", "");
					userObject.put("userName", user.getUserName());
					userObject.put("posiID", user.getPosiID());
					userObject.put("orderList", user.getOrderList());
					userObject.put("posiName", user.getPosiName());
					userObject.put("posiClass", user.getPosiClass());
					userObject.put("dutyID", user.getDutyID());
					userObject.put("dutyOrderList", user.getDutyOrderList());
					userObject.put("dutyName", user.getDutyName());
					userObject.put("userOrderList", user.getUserOrderList());
					userObject.put("deptID", user.getDeptID());
					userObject.put("hPNum", user.getHPNum());
					userObject.put("phoneNum", user.getPhoneNum());
					userObject.put("nickName", user.getNickName());
					userObject.put("email", user.getEmail());
					userObject.put("userStatus", user.getUserStatus());
					userObject.put("mobileStatus", user.getMobileStatus());
					userObject.put("cmpID", user.getCmpID());

					Log.d("", userObject.toString() + ",");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Each user is passed to updateMyListNotFoundUser and then announced with its own
				// UserInfoRecv broadcast carrying its employee ID.
				DataStore.updateMyListNotFoundUser(user);

				BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
				UserInfoBroadcastMessage msg = new UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserInfoRecv");
				msg.setEmpID(user.getEmpID());
				userInfoBroadcastCreator.getMessageSender().sendMessage(msg);
			}
			// Replacing the buffer with a zero-capacity one drops the gathered bytes, so the next
			// list starts empty.
			mUserListBuffer.clear();
			mUserListBuffer = ByteBuffer.allocate(0);
		}

		// This broadcast depends only on msgType, not on division, so it fires for every chunk of
		// type 3013.
		if (msgType == 3013) {

			BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.myListRecv");
			generalBroadcastCreator.getMessageSender().sendMessage(msg);
		}
	}

	// 유저 상태가 바뀌었다.
	public void responseUserChangeStatus(ByteBuffer recvBuffer, int requestSize) {

		// Body layout: status short, an ignored short, mobile status short, then the employee ID.
		// Every User held for that ID gets the new values before a single UserStatusChange
		// broadcast; a null list means no one is held, and nothing is broadcast.
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		short stausID;
		stausID = reader.getShort();
		// deactivate field
		reader.getShort();

		short mobileStatus;
		mobileStatus = reader.getShort();

		int changeEmpID;
		changeEmpID = reader.getInt();

		ArrayList<User> users = DataStore.findHoldingUser(changeEmpID);
		if (users == null) {
			// 집계되지 않은 사람들의 상태가 바뀌었을 경우
			return;
		}

		for (User user : users) {
			// The status short is narrowed to a byte for setUserStatus.
			user.setUserStatus((byte) stausID);
			user.setMobileStatus(mobileStatus);
		}

		BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = 
				BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
		UserInfoBroadcastMessage msg = new UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserStatusChange");
		msg.setEmpID(changeEmpID);
		userInfoBroadcastCreator.getMessageSender().sendMessage(msg);
	}

	// 유저 닉네임 고치는 전문
	public void responseUserNickNameChange(ByteBuffer recvBuffer, int requestSize) {

		// A null nickname from the 402-size slot becomes empty. The change is applied only when
		// findUser knows the ID; then every User under that ID is updated, and one broadcast names
		// the employee.
		int empID;
		String changeNickName;
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");
		empID = reader.getInt();
		changeNickName = reader.getString(402);

		if (changeNickName == null) {
			changeNickName = new String("");
		}

		User changeUser = DataStore.findUser(empID);
		if (changeUser == null) {
			return;
		}

		for (User user : DataStore.findUsers(empID))	// 겸직자는 부서마다 한 명씩
			user.setNickName(changeNickName);

		{
			BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = BroadcastMessageManager
					.getInstance().getUserInfoBroadcastCreator();
			UserInfoBroadcastMessage msg = new UserInfoBroadcastMessage(
					"kr.co.cyvotec.naonMsgr.intent.UserNickNameChange");
			msg.setEmpID(changeUser.getEmpID());
			userInfoBroadcastCreator.getMessageSender().sendMessage(msg);
		}

	}

	/**
	 * Stores visible-list users and groups from one packet, then resolves missing users once the
	 * whole list has arrived.
	 */
	public void responseMyListShow(ByteBuffer recvBuffer, int requestSize) {

		 Log.i(Tag, "responseMyListShow");

		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		reader.getShort();

		// Each entry is 76 bytes: dept ID, employee ID and company ID ints plus a 64-byte group
		// name. This int is the byte size of the whole list, so 760 bytes means 10 entries. A
		// packet of length 390 holds (390 - 10) / 76 = 5 of them, so that list arrives in two
		// packets.
		int myListSize = reader.getInt();
		int myListItemSize = myListSize / (4 + 4 + 4 + 64);

		// An empty list returns before anything is stored, so no myListRecv is broadcast for it.
		if (myListItemSize == 0) {
			return;
		}

		// 헤더(4) + short(2) + 전체 크기(4)를 뺀 항목 수
		int packetItemSize = (requestSize - 10) / (4 + 4 + 4 + 64);
		for (int i = 0; i < packetItemSize; i++) {

			int deptID = reader.getInt();
			int empID = reader.getInt();
			int cmpID = reader.getInt();

			String listGroup = reader.getString(32 * 2);

			// Dept ID 0 marks a user entry; any other value is a group, whose depth is that value
			// and whose name is the string slot. Users not yet in DataStore are recorded by
			// company and employee ID.
			if (deptID == 0) {
				User user = DataStore.findUser(empID);
				if (user != null) {
					DataStore.addMyListUser(user);
				} else {
					DataStore.addMyListNotFoundUser(cmpID, empID);
				}

			} else {

				MyListGroup group = new MyListGroup();
				group.setDepth(deptID);
				group.setGroupName(listGroup);
				DataStore.addMyListGroup(group);
			}

		}

		// Follow-up work runs only when the stored item count reaches the announced total, that
		// is, on the packet that completes the list. Each missing user is requested, with last set
		// to 1 on the final iterator element. When none are missing, myListRecv is broadcast here.
		if (myListItemSize == DataStore.totalMyListItemCount()) {
			Collection<NotFoundUser> users = DataStore.getMyListGroupList().getNotFoundUserMap().values();
			Iterator<NotFoundUser> it = users.iterator();

			while (it.hasNext()) {
				NotFoundUser notFound = it.next();
				int last = (it.hasNext() == false) ? 1 : 0;
				requestEachUser(notFound.getCmpID(), notFound.getEmpID(), last);
			}

			if (DataStore.getMyListGroupList().getNotFoundUserMap().size() == 0) {
				BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
						.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.myListRecv"));
			}
		}
	}

	/** 사진 응답 처리를 한다. */
	public boolean responseUserPhoto(ByteBuffer recvBuffer, int requestSize) {
		// Every 5100 packet starts with subtype, packet order, company ID, employee ID, room
		// number and file version, and the subtype decides the rest. Returns false for unknown
		// subtypes and for several early exits, true otherwise.
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		// 0
		short type = reader.getShort();
		// 1
		short packetOrder = reader.getShort();
		// 2
		int myCmpID = reader.getInt();
		// 3
		int myEmpID = reader.getInt();
		// 4
		int roomNo = reader.getInt();
		// 5
		int fileVer = reader.getInt();

		switch (type) {
		// Subtype 300 asks for this user's picture. A stored version of 0 answers 303, a version
		// equal to the requester's answers 304, and otherwise the image is streamed, falling back
		// to 303 if no file loads. The reply is addressed to the employee ID read from the packet.
		case 300:
			int myImageVer = ProfileImageStore.getInstance().findImageVersion(DataStore.getLoginUser().getUser());

			if (myImageVer == 0) {
				requestMyPictureEmpty(roomNo, myEmpID);
			} else if (myImageVer == fileVer) {
				requestMyPictureNotChange(roomNo, myEmpID);
			} else {
				if (!requestMyPictureToUser(roomNo, myEmpID)) {
					requestMyPictureEmpty(roomNo, myEmpID);
				}
			}

			break;
		case 301: {
			short userCount = reader.getShort();
			// 7
			int recvUserID = reader.getInt();

			Log.d(Tag, "******** ACK_PHOTO_FILE_ACK **************");
			Log.d(Tag, "<< type : " + type);
			Log.d(Tag, "<< packetOrder : " + packetOrder);
			Log.d(Tag, "<< myCmpID : " + myCmpID);
			Log.d(Tag, "<< myEmpID : " + myEmpID);
			Log.d(Tag, "<< roomNo : " + roomNo);
			Log.d(Tag, "<< fileVer : " + fileVer);
			Log.d(Tag, "<< userCount : " + userCount);
			Log.d(Tag, "<< receiverEmpID : " + recvUserID);
			// 사진데이터를 길이를 구해서 추출한다.
			{
				User changeUser = DataStore.findUser(myEmpID);
				if (changeUser == null) {
					return false;
				}

				// The image length is requestSize minus the reader's position. When recvBuffer
				// holds this packet from index 0, that position is 30 (4 header bytes plus 26
				// read), so a 530-byte packet yields 500 image bytes.
				int sendImageDataSize = requestSize - reader.getBuffer().position();
				if (sendImageDataSize > 0) {
					Log.d(Tag, "<< imageDataSize : " + sendImageDataSize);

					byte[] imageData = new byte[sendImageDataSize];

					reader.getBuffer().get(imageData);

					// Packet order 1 calls saveImageFile with true, and every later order calls it
					// with false, matching the sender's numbering from 1.
					if (1 == packetOrder) {
						// 첫번째 데이터다.
						boolean saveState = ProfileImageStore.getInstance().saveImageFile(changeUser, imageData, true);
						if (saveState) {
							return false;
						}
					} else {
						// 데이터를 이어서 넣는다.
						boolean saveState = ProfileImageStore.getInstance().saveImageFile(changeUser, imageData, false);
						if (saveState) {
							return false;
						}
					}

				} else {
					// 사진 데이터가 없다.
					return false;
				}

			}
		}
			break;
		case 302:
			Log.d(Tag, "******** ACK_PHOTO_FILE_END **************");
			Log.d(Tag, "<< type : " + type);
			Log.d(Tag, "<< packetOrder : " + packetOrder);
			Log.d(Tag, "<< myCmpID : " + myCmpID);
			Log.d(Tag, "<< myEmpID : " + myEmpID);
			Log.d(Tag, "<< roomNo : " + roomNo);
			Log.d(Tag, "<< fileVer : " + fileVer);
			{
				// Subtype 302 closes the transfer: the version is stored for the user named in the
				// packet, and PHOTO_FILE_RECV_END is broadcast.
				User changeUser = DataStore.findUser(myEmpID);
				if (changeUser == null) {
					return false;
				}

				ProfileImageStore.getInstance().addImageVersion(changeUser, fileVer);

				BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
						.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END"));

			}
			break;
		case 303: {
			{
				// Subtype 303 means that user has no picture, so the stored file and version are
				// removed only when a nonzero version is held.
				User changeUser = DataStore.findUser(myEmpID);
				if (changeUser == null) {
					return false;
				}
				int savedFileVer = ProfileImageStore.getInstance().findImageVersion(changeUser);
				if (savedFileVer == 0) {
					// 사진이 없으므로 처리할 필요가 없다.
				} else {
					ProfileImageStore.getInstance().removeImageFile(changeUser);
					ProfileImageStore.getInstance().removeImageVersion(changeUser);
				}
			}
		}
			break;
		// Subtype 304 means the held version is current, so nothing changes.
		case 304:
			break;
		default:
			return false;
		}

		return true;
	}

	public boolean responseSearchEmpAck(ByteBuffer recvBuffer, int requestSize) {
		// Nothing is read from the 9306 reply; listeners get only the SearchAckRecv broadcast.
		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
		.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.SearchAckRecv"));

		
		return true;
	}

	/** 라벨에 대한 응답 처리를 하는 함수이다. */
	public boolean responseUserLabel(ByteBuffer recvBuffer, int requestSize) {
		// Subtype 162 reads a skipped short and a label number, then logs it and broadcasts
		// labelCallbackRecv. Subtype 163 stores an unread count in the groupware count info and
		// broadcasts gwCountInfoUpdate. Any other subtype returns false without reading further.
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");

		// 0
		short type = reader.getShort();

		switch (type) {
		case 162:
			// 1
			reader.getShort();
			// 2
			int labelNumber = reader.getInt();

			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
			.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.labelCallbackRecv"));

			Log.i(Tag, "responseUserLabel ACK_LABEL_RECV_ACK : " + labelNumber);
			break;
		case 163:
			// 1
			int logCount = reader.getInt();
			DataStore.getGwCountInfo().setNotReadMessage(logCount);
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender()
			.sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.gwCountInfoUpdate"));
			
			Log.i(Tag, "responseUserLabel ACK_LABEL_RECV_COUNT_ACK : " + logCount);
			break;
		default:
			return false;
		}

		return true;
	}


	/**
	 * 안읽은 개수 알림을 받으면 그룹웨어 카운트를 다시 조회한다.
	 * */
	public boolean responseUnReadCountNoti(ByteBuffer recvBuffer, int requestSize) {
		// count, type and code are read only for logging, and the method returns true whatever
		// they hold.
		BufferReader reader = new BufferReader(recvBuffer, "UTF-16LE");
		// 0
		int count = reader.getInt();
		// 1
		short type = reader.getShort();
		// 2
		short code = reader.getShort();

		Log.d(Tag, ">>> responseUnReadCountNoti");
		Log.d(Tag, "count : " + count);
		Log.d(Tag, "type : " + type);
		Log.d(Tag, "code : " + code);

		// 그룹웨어 카운트를 다시 조회한다.
		HttpCommandProc.getInstance().reqGetGwCount(null);

		return true;

	}



}
