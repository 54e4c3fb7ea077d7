package kr.co.cyvotec.naonmsgr.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Department;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferManager;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.network.stream.Service;
import kr.co.cyvotec.network.stream.ServiceManagerEx;
import kr.co.cyvotec.util.Util;

/**
 * 화면에서 메신저 서버로 보내는 명령을 모아둔 곳.
 * 서버 모드(ConstStore.SERVER_MODE)에 따라 단일 서버(MsgrService) 또는
 * 세션(MsgrSessionService) + 채팅(MsgrChatService) 서버로 보내고, 파일은 MsgrFmsService 로 주고받는다.
 */
public class CommandReceiver {

	// ServiceManagerEx 서비스 ID
	private static final int SERVICE_SESSION = 1;
	private static final int SERVICE_CHAT = 2;
	private static final int SERVICE_FMS = 3;

	private static boolean isSplitMode() {
		return ConstStore.SERVER_MODE == 2;
	}

	// 이전 연결을 정리하고 서비스를 등록, 시작한 뒤 서버로 접속한다. 로그인 요청은 각 서비스의 connectedSession 에서 보낸다.
	private static boolean connectService(int serviceId, Service service, String ip, int port) {
		ServiceManagerEx manager = ServiceManagerEx.getInstance();
		manager.stopService(serviceId);
		manager.addService(serviceId, service);
		manager.start(serviceId);

		if(!manager.startService(serviceId, ip, port, MessageDefine.Packet.MAX_PACKET_SIZE)) {
			// 소켓이 열리지 않았으므로 다음 stopService 가 닫을 것이 없도록 한다.
			manager.stop(serviceId);
			service.setSocket(null);
			return false;
		}
		return true;
	}

	//region LOGIN / LOGOUT
	public static void serverLogin(Context context, String ip, String url, String id, String pw, boolean isAutoLogin) {
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		loginUser.setSessionServerIp(ip);
		loginUser.setCmpURL(url);
		loginUser.setUserID(id);
		loginUser.setPassWord(pw);
		loginUser.setAutoLogin(isAutoLogin);

		// 소켓 서비스는 NetworkService 가 멈출 때 함께 닫힌다. (언어 변경 시 UISelectLanguageDlg 가 멈춘다)
		context.startService(new Intent(context, NetworkService.class));
		Service service = isSplitMode() ? MsgrSessionService.getInstance() : MsgrService.getInstance();
		if(!connectService(SERVICE_SESSION, service, ip, ConstStore.SESSTION_SERVER_PORT)) {
			service.connectionError();
		}
	}

	// 분리 모드에서 세션 로그인 후(또는 채팅 연결이 끊겼을 때) 채팅 서버로 접속한다.
	public static void chatServerLogin(Context context, String ip, String port) {
		connectService(SERVICE_CHAT, MsgrChatService.getInstance(), DataStore.getLoginUser().getChattingServerIp(), ConstStore.CHAT_SERVER_PORT);
	}

	// 파일 전송 시작 시 파일 중계 서버로 접속한다.
	public static void fmsServerLogin(Context context, String ip, String port) {
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		String fmsIp = isSplitMode() ? loginUser.getFmsServerIp() : loginUser.getSessionServerIp();
		connectService(SERVICE_FMS, MsgrFmsService.getInstance(), fmsIp, ConstStore.FMS_SERVER_PORT);
	}

	public static void fmsServerLogout() {
		ServiceManagerEx.getInstance().stopService(SERVICE_FMS);
	}

	/**
	 * 모든 서버 연결을 닫는다. 연결이 닫히면 서비스가 logoutComplete 를 보내 화면들이 닫힌다.
	 * isUserLogout 이면 (사용자가 로그아웃한 경우) 로그인 화면을 새로 띄운다.
	 */
	public static void serverLogout(Context context, boolean isUserLogout) {
		ServiceManagerEx manager = ServiceManagerEx.getInstance();
		manager.stopService(SERVICE_FMS);
		manager.stopService(SERVICE_SESSION); // 세션이 먼저 닫혀야 채팅 서비스가 다시 접속하지 않는다.
		manager.stopService(SERVICE_CHAT);

		if(isUserLogout) {
			showLogin(context, 0);
		}
	}

	// 앱 세션 시간 초과 : 로그아웃 후 로그인 화면에서 안내한다.
	public static void serverLogoutForAppSessionTimeout(Activity activity) {
		serverLogout(activity, false);
		showLogin(activity, 2);
	}

	// logoutResult : 0 로그아웃 (비밀번호, 자동 로그인 해제), 2 앱 세션 시간 초과
	private static void showLogin(Context context, int logoutResult) {
		Intent intent = new Intent(context, UILogin.class);
		intent.putExtra("isLogoutStatus", true);
		intent.putExtra("logoutResult", logoutResult);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
	//endregion


	//region USER
	public static void userStatusChange(byte status) {
		if(isSplitMode()) {
			MsgrSessionService.getInstance().requestStatusChange(status);
		} else {
			MsgrService.getInstance().requestStatusChange(status);
		}
	}

	public static void lowerUserRequest(Department department) {
		if(isSplitMode()) {
			MsgrSessionService.getInstance().requestLowerUser(department.getDeptID(), DataStore.getLoginUser().getUser().getEmpID());
		} else {
			MsgrService.getInstance().requestLowerUser(department.getCmpID(), department.getDeptID());
		}
	}

	// 가지고 있는 사진 버전과 함께 사진을 요청한다. (단일 서버는 회사 ID, 분리 모드는 대화방 번호를 보낸다)
	public static void userPhotoGet(int roomNumber, int empID) {
		User user = DataStore.findUser(empID);
		if(user == null) {
			return;
		}

		int version = ProfileImageStore.getInstance().findImageVersion(user);
		if(isSplitMode()) {
			MsgrSessionService.getInstance().requestYourPicture(roomNumber, empID, version);
		} else {
			MsgrService.getInstance().requestYourPicture(user.getCmpID(), empID, version);
		}
	}
	//endregion


	//region CHAT ROOM
	public static void chatRoomCreate(ArrayList<Integer> empIDs) {
		ChattingInfo chattingInfo = ChattingDataStore.isRoomExist(empIDs);
		openChatRoom(chattingInfo, empIDs, (chattingInfo == null) ? ChattingDataStore.getLastClientRoomNumber() : 0, false);
	}

	// 초대를 수락한 서버 대화방
	public static void chatRoomCreate(ArrayList<Integer> empIDs, int roomNumber) {
		openChatRoom(ChattingDataStore.findChattingInfo(roomNumber, true), empIDs, roomNumber, true);
	}

	// 사용자와의 1:1 대화방으로 들어간다.
	public static void chatRoomEnter(Activity activity, int empID, ChattingInfo chattingInfo) {
		ArrayList<Integer> empIDs = new ArrayList<Integer>();
		empIDs.add(empID);
		chatRoomCreate(empIDs);
	}

	// 대화방이 없으면 만들고, 대화방 목록에 방을 열도록 알린다.
	private static void openChatRoom(ChattingInfo chattingInfo, ArrayList<Integer> empIDs, int roomNumber, boolean isServerCreate) {
		boolean isNewCreate = (chattingInfo == null);
		if(isNewCreate) {
			chattingInfo = new ChattingInfo();
			chattingInfo.setRoomNumber(roomNumber);
			chattingInfo.setServerCreate(isServerCreate);
			for(int empID : empIDs) {
				User user = DataStore.findUser(empID);
				if(user != null) {
					chattingInfo.addChattingUser(user);
				}
			}
			ChattingDataStore.addChattingInfo(chattingInfo);
		}

		ChattingInfoBroadcastMessage message = new ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatRoomCreateAtClient");
		message.setRoomNumber(chattingInfo.getRoomNumber());
		message.setServerCreate(chattingInfo.isServerCreate());
		message.setNewCreate(isNewCreate);
		BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator().getMessageSender().sendMessage(message);
	}

	public static void chatRoomUserList(int roomNumber) {
		if(isSplitMode()) {
			MsgrChatService.getInstance().requestChatRoomUserList(roomNumber);
		} else {
			MsgrService.getInstance().requestChatRoomUserList(roomNumber);
		}
	}

	public static void requestChatMsgNewRoom(int roomNumber, ArrayList<User> userList) {
		if(isSplitMode()) {
			MsgrChatService.getInstance().requestChatMsgNewRoom(roomNumber, userList);
		} else {
			MsgrService.getInstance().requestChatMsgNewRoom(roomNumber, userList);
		}
	}

	// 대화방 나가기
	public static void ChatRoomOut(ChattingInfo chattingInfo) {
		int roomNumber = chattingInfo.getRoomNumber();
		if(chattingInfo.isServerCreate()) {
			if(isSplitMode()) {
				MsgrChatService.getInstance().requestChatEnd(roomNumber);
			} else {
				MsgrService.getInstance().requestChatEnd(roomNumber);
			}
		}
		ChattingDataStore.removeChattingInfo(roomNumber, chattingInfo.isServerCreate());

		ChattingInfoBroadcastMessage message = new ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatRoomTerminateAtClient");
		message.setRoomNumber(roomNumber);
		message.setServerCreate(chattingInfo.isServerCreate());
		BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator().getMessageSender().sendMessage(message);
	}

	// 아직 서버에 없는 방이면 참여자로만 넣어 둔다. (첫 메시지로 방을 만들 때 함께 들어간다)
	public static void ChatInvitaionSend(ChattingInfo chattingInfo, ArrayList<User> userList) {
		if(!chattingInfo.isServerCreate()) {
			for(User user : userList) {
				chattingInfo.addChattingUser(user);
			}
		} else if(isSplitMode()) {
			MsgrChatService.getInstance().requestChatInvitation(chattingInfo.getRoomNumber(), userList);
		} else {
			MsgrService.getInstance().requestChatInvitation(chattingInfo.getRoomNumber(), userList);
		}
	}

	public static void ChatInvitaionAckSend(int roomNumber, int fromEmpID, boolean isAccept) {
		if(isSplitMode()) {
			MsgrChatService.getInstance().requestChatInvitationAck(roomNumber, fromEmpID, isAccept);
		} else {
			MsgrService.getInstance().requestChatInvitationAck(roomNumber, fromEmpID, isAccept);
		}
	}

	// 메인 탭의 읽지 않은 메시지 수를 갱신하도록 알린다.
	public static void tabBarUpdateNotCheckedMsgCount() {
		GeneralBroadcastMessage message = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.updateNotCheckedMsg");
		message.setCommand(ChattingDataStore.getChattingInfoList().getNotCheckedMsgCount());
		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(message);
	}
	//endregion


	//region CHAT MESSAGE
	/**
	 * 대화 내용 : ONM_DELIMITER 로 나뉜 5개 항목 중 마지막 항목에
	 * 본문 + ZZOOUC_SECRET_TALK_DELIMITER + 귓속말 상대, 또는 본문 + ZZOOUC_SECRET_TALK_ALLMSG + 받는 사람들(id|id..)을 담는다.
	 * 암호화 대화방이면 이 항목을 SEED 로 암호화하고 끝에 0x0E 표식을 붙인다.
	 * 서버에 아직 없는 방이면 대기 큐에 넣고 방 생성을 요청한다. (방 번호가 오면 서비스가 큐를 보낸다)
	 */
	public static void chatMessageSend(ChattingInfo chattingInfo, String message) {
		StringBuilder content = new StringBuilder(message);
		if(chattingInfo.isSecretMessageMode()) {
			content.append(MessageDefine.Chat.ONM_DELIMITER3).append(chattingInfo.getSecretEmpID());
		} else {
			content.append(MessageDefine.Chat.ONM_DELIMITER_ALL);
			for(int i = 0; i < chattingInfo.getChattingUserList().size(); i++) {
				if(i > 0) {
					content.append(MessageDefine.Chat.ONM_MESSAGE_ID_TOKEN);
				}
				content.append(chattingInfo.getChattingUserList().get(i).getEmpID());
			}
		}

		String body = content.toString();
		if(chattingInfo.isMsgEncrypt()) {
			body = new String(Util.GetSeedEncPass(body)) + MessageDefine.Chat.ONM_DELIMITER4;
		}

		String delimiter = MessageDefine.Chat.ONM_DELIMITER_STRING;
		String totalMessage = delimiter + delimiter + delimiter + delimiter + body;

		chattingInfo.addChattingMesage(DataStore.getLoginUser().getUser(), message);

		int roomNumber = chattingInfo.getRoomNumber();
		if(chattingInfo.isServerCreate()) {
			if(isSplitMode()) {
				MsgrChatService.getInstance().requestChatMsgExistRoom(totalMessage, roomNumber);
			} else {
				MsgrService.getInstance().requestChatMsgExistRoom(totalMessage, roomNumber);
			}
		} else {
			chattingInfo.getSendWaitQueue().offer(totalMessage);
			if(chattingInfo.getSendWaitQueue().size() == 1) {
				requestChatMsgNewRoom(roomNumber, chattingInfo.getChattingUserList());
			}
		}

		ChattingInfoBroadcastMessage broadcastMessage = new ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtClient");
		broadcastMessage.setRoomNumber(roomNumber);
		broadcastMessage.setServerCreate(chattingInfo.isServerCreate());
		BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator().getMessageSender().sendMessage(broadcastMessage);
	}
	//endregion


	//region FILE TRANSFER (단일 서버의 MsgrService 가 제어 메시지를, MsgrFmsService 가 파일 데이터를 보낸다)
	public static void fmsUserFileTran(short fmsCmd, int roomNumber, int opPort) {
		MsgrService.getInstance().requestFmsUserFileTran(fmsCmd, roomNumber, opPort);
	}

	public static void fmsSendFileData(short type, int roomNumber) {
		MsgrFmsService.getInstance().requestFmsSendFileData(type, roomNumber, null);
	}

	// 파일 항목 알림 : 크기 + ONM_DELIMITER + 경로?파일 수?파일 번호
	public static void fmsFileTransferMessageReqSend(ChattingInfo chattingInfo, FileTrasferItem item, int fileCount) {
		FileTrasferManager.getInstance().setSenderMode(true);
		String message = (int) item.getFileMetaInfo().size + MessageDefine.Chat.ONM_DELIMITER_STRING
				+ item.getFileMetaInfo().fullName + "?" + fileCount + "?" + item.getFileIndex();
		MsgrService.getInstance().requestFmsFileTransferReq(message, chattingInfo.getRoomNumber());
	}

	// 받을 준비가 되었음을 알린다. (상대가 보낼 파일이 있으면 같은 메시지로 답하고, 받는 쪽이 9501 로 전송을 시작한다)
	public static void fmsFileCheckMessage(ChattingInfo chattingInfo, FileTrasferItem item) {
		MsgrService.getInstance().requestFmsChatMsgRoomExistCmds(MessageDefine.Chat.ONM_MST_FILECHECK, "N", chattingInfo.getRoomNumber());
	}

	public static void fmsFileRecvAccept(ChattingInfo chattingInfo, FileTrasferItem item) {
		sendFileCommand(chattingInfo, MessageDefine.Chat.ONM_MST_FILEACCEPT, MessageDefine.Chat.ONM_FILERECV_ACCEPT, item);
	}

	public static void fmsFileRecvRefuse(ChattingInfo chattingInfo, FileTrasferItem item) {
		sendFileCommand(chattingInfo, MessageDefine.Chat.ONM_MST_FILEREFUSE, (short) 0, item);
	}

	public static void fmsFileSendCancel(ChattingInfo chattingInfo, FileTrasferItem item, short cancelType) {
		sendFileCommand(chattingInfo, MessageDefine.Chat.ONM_MST_FILECANCEL, cancelType, item);
	}

	// 파일 제어 메시지 : 내 사번|종류|파일 번호
	private static void sendFileCommand(ChattingInfo chattingInfo, short mode, short type, FileTrasferItem item) {
		if(DataStore.getLoginUser().getUser() == null) {	// 연결이 끊겨 닫히는 대화방 : 보낼 곳이 없다
			return;
		}
		String message = DataStore.getLoginUser().getUser().getEmpID() + MessageDefine.Chat.ONM_MESSAGE_ID_TOKEN + type
				+ MessageDefine.Chat.ONM_MESSAGE_ID_TOKEN + item.getFileIndex();
		MsgrService.getInstance().requestFmsChatMsgRoomExistCmds(mode, message, chattingInfo.getRoomNumber());
	}
	//endregion
}
