/*
 * Holds the app's shared constants in nested holder classes and has no behavior of its own:
 * notification IDs, activity request codes, tab indexes, broadcast action strings, login error
 * codes, property keys, groupware menu codes, HTTP service IDs and intervals, sort settings and
 * image sizes. Code that compares against these values depends on them, so changing a value
 * changes every such comparison; restartApp in CommonFun, for example, sends
 * BroadcastAction.LOGOUT_COMPLETE. Because they are static final primitives and strings, they are
 * compile-time constants copied into each class that uses them, and those classes must be
 * recompiled after a change.
 */
package kr.co.cyvotec.naonmsgr.common;

public final class ConstDefine {
	
	/**
	 * The package name in lower case; the broadcast actions below spell it with a capital M, so
	 * they are not built from this constant.
	 */
	public final static String 	PACKAGE 			= "kr.co.cyvotec.naonmsgr";
	public final static int		GW_BAN_VERSION		= 14;		// 그룹웨어 서버에서 다운로드 받는 파일의 버전
	
	public final static class LogTag {
		/**
		 * The constant name and its value differ, so search the log output for the value OP1TRACE.
		 */
		public final static String OP1					= "OP1TRACE";			// Operating Debug Info.
	}

	/** 반드시 ID값은 0이 아닌 값이 들어가야 한다. 시작은 1부터 시작. */
	public final static class NotificationID {
		/**
		 * The two IDs are kept distinct so that a simple notice and a chat notice never share an
		 * ID.
		 */
		public final static int		SIMPLE_NOTI				= 1;		// 간단한 알림창
		public final static int		CHAT_NOTI				= 2;		// 채팅 알림창
	}

	/**
	 * Request codes are plain ints compared by value, so a new code needs a number that no
	 * constant here already uses.
	 */
	public final static class RequestCode {
		/**
		 * NONE is the only code in this class with the value 0.
		 */
		public final static int NONE					= 0;
		public final static int CAPTURE					= 1;
		public final static int GALLERY_PICK			= 2;
		public final static int SECRET_EMP				= 3;
		public final static int CHAT_USER_ADD			= 4;			// ChatRoom에서 사용자 추가하는 인증키값
		public final static int USER_STATUS_CHANGE		= 5;			// 상태 변경 팝업창 처리 Request Key
		public final static int USER_NICKNAME			= 6;			// 이름 수정 팝업창 처리
		public final static int SORT_LIST				= 7;
		public final static int OTHER_LOGOUT			= 8;			// 타인이 강제로 로그인하여 로그아웃 처리요청
		public final static int SHOW_MAIN_POPUPMENU		= 10;
		public final static int SHOW_CHAT_POPUPMENU		= 11;
		public final static int SHOW_ORG_USERINFO_POPUPMENU	= 12;
		public final static int SHOW_LAST_CONVERSATION_POPUPMENU = 13;
		public final static int SHOW_SKINCOLOR_SETTING	= 14;			// 배경색 변경
		// chat
		public final static int CHAT_SCREENCAPTURE_SELECT_RESULT	= 14;
		/**
		 * This code stands apart at 40, which leaves 9 and 15 through 39 unused.
		 */
		public final static int CHAT_INVITE_USER_LIST				= 40;
	}
	
	/**
	 * Zero-based and consecutive from 0 to 3, in the order organization, my list, chat, setting.
	 */
	public final static class TabButtonIndex {
		public final static int TAB_BUTTON_ORGANIZATION	= 0;
		public final static int TAB_BUTTON_MYLIST		= 1;
		public final static int TAB_BUTTON_CHAT			= 2;
		public final static int TAB_BUTTON_SETTING		= 3;
	}

	/**
	 * Every action starts with kr.co.cyvotec.naonMsgr.intent.; intent actions match only as exact,
	 * case-sensitive strings, so senders and receivers must agree on the value, not the constant
	 * name, and each value must stay unique or one broadcast would reach receivers meant for
	 * another.
	 */
	public final static class BroadcastAction {
		/**
		 * restartApp in CommonFun sends this action just before it opens the login screen.
		 */
		public final static String LOGOUT_COMPLETE						= "kr.co.cyvotec.naonMsgr.intent.logoutComplete";
		public final static String LOGIN_COMPLETE						= "kr.co.cyvotec.naonMsgr.intent.loginComplete";
		public final static String LOGIN_OTHERLOGIN_COMPLETE			= "kr.co.cyvotec.naonMsgr.intent.loginOtherComplete";
		public final static String LOGIN_FAIL							= "kr.co.cyvotec.naonMsgr.intent.loginFail";
		public final static String APP_VER_CHECK						= "kr.co.cyvotec.naonMsgr.intent.appVerCheck";
		public final static String APP_VER_CHECK_FAIL					= "kr.co.cyvotec.naonMsgr.intent.appVerCheckFail";
		/**
		 * Some suffixes repeat the constant name in capitals and others use camel case; both forms
		 * must stay exactly as written because receivers match the exact text.
		 */
		public final static String USERLISTINFO_SECOND					= "kr.co.cyvotec.naonMsgr.intent.USERLISTINFO_SECOND";
		public final static String MYLIST_RECV							= "kr.co.cyvotec.naonMsgr.intent.myListRecv";
		public final static String SEARCHACK_RECV						= "kr.co.cyvotec.naonMsgr.intent.SearchAckRecv";
		public final static String USERINFO_RECV						= "kr.co.cyvotec.naonMsgr.intent.UserInfoRecv";
		public final static String CHATINVITE_REQUEST_SEND_ATSERVER		= "kr.co.cyvotec.naonMsgr.intent.ChatInviteRequestSendAtServer";
		public final static String CHATINVITE_ACCEPT_SEND_ATSERVER		= "kr.co.cyvotec.naonMsgr.intent.ChatInviteAcceptSendAtServer";
		public final static String CHATMESSAGE_SEND_ATSERVER			= "kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer";
		public final static String CHATMESSAGE_SEND_ATCLIENT			= "kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtClient";
		public final static String CHATROOM_CREATE_ATCLIENT				= "kr.co.cyvotec.naonMsgr.intent.ChatRoomCreateAtClient";
		public final static String CHATROOM_TERMINATE_ATCLIENT			= "kr.co.cyvotec.naonMsgr.intent.ChatRoomTerminateAtClient";
		public final static String CHATROOM_EXIT_SEND_ATSERVER			= "kr.co.cyvotec.naonMsgr.intent.ChatRoomExitAtServer";
		public final static String CHATROOM_DID_SHOW					= "kr.co.cyvotec.naonMsgr.intent.ChatRoomDidShow";
		public final static String UPDATE_NOTCHECKEDMSG					= "kr.co.cyvotec.naonMsgr.intent.updateNotCheckedMsg";
		public final static String USERSTATUS_CHANGE					= "kr.co.cyvotec.naonMsgr.intent.UserStatusChange";
		public final static String USERNICKNAME_CHANGE					= "kr.co.cyvotec.naonMsgr.intent.UserNickNameChange";
		public final static String AFFILIATESDEPT_LIST					= "kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST";
		public final static String AFFILIATESDEPT_LIST_RECV_FAIL		= "kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL";
		public final static String MSGR_SERVERINFO_LIST					= "kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_LIST";
		public final static String MSGR_SERVERINFO_RECV_FAIL			= "kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_RECV_FAIL";
		public final static String GW_COUNTINFO_UPDATE					= "kr.co.cyvotec.naonMsgr.intent.gwCountInfoUpdate";
		public final static String GET_LOGIN							= "kr.co.cyvotec.naonMsgr.intent.getLogin";
		public final static String GW_LOGIN_RESULT						= "kr.co.cyvotec.naonMsgr.intent.GW_LOGIN_RESULT";
		public final static String LABEL_CALLBACK_RECV					= "kr.co.cyvotec.naonMsgr.intent.labelCallbackRecv";
		// 채팅방이 화면에 보여지는지의 여부
		public final static String CHATROOM_IS_OPEN						= "kr.co.cyvotec.naonMsgr.intent.CHATROOM_IS_OPEN";
		public final static String FILE_TRANS_EVENT						= "kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT";
		public final static String OPENAPI_CHECK						= "kr.co.cyvotec.naonMsgr.intent.openAPICheck";
		public final static String LANGAUGE_LIST						= "kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST";
		public final static String LANGAUGE_LIST_RECV_FAIL				= "kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL";
		public final static String WEBVIEW_CREATE					 	= "kr.co.cyvotec.naonMsgr.intent.UIWebViewCreate";
		public final static String PHOTO_FILE_RECV_END					= "kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END";
		public final static String CHATSTATE_RECV						= "kr.co.cyvotec.naonMsgr.intent.CHATSTATE_RECV";
		public final static String LOGINUSER_STATUS_CHANGE				= "kr.co.cyvotec.naonMsgr.intent.loginUserStatusChange";
		public final static String CREATE_NEW_ROOM						= "kr.co.cyvotec.naonMsgr.intent.CREATE_NEW_ROOM";
		public final static String EXIT_CHAT_ROOM						= "kr.co.cyvotec.naonMsgr.intent.EXIT_CHAT_ROOM";
		public final static String REFRESH_CHATROOMINFO					= "kr.co.cyvotec.naonMsgr.intent.RefreshChatRoomInfo";
		public final static String APP_RESTART							= "kr.co.cyvotec.naonMsgr.intent.AppRestart";
		public final static String ORGANIZATION_SORT_CHANGE				= "kr.co.cyvotec.naonMsgr.intent.OrganizationSortChange";
		// 채팅 리스트 작성
		public final static String CHATLIST_CREATE						= "kr.co.cyvotec.naonMsgr.intent.CHATLIST_CREATE";
		public final static String GET_ABSENCE_AND_BIRTHDAY				= "kr.co.cyvotec.naonMsgr.intent.GET_ABSENCE_AND_BIRTHDAY";
		/**
		 * The value ends in UPDATE_SET_ABSENCE_RESULT, which differs from the constant name, so
		 * code should use the constant and never rebuild the string from the name.
		 */
		public final static String SET_ABSENCE_RESULT					= "kr.co.cyvotec.naonMsgr.intent.UPDATE_SET_ABSENCE_RESULT";
		// 조직도 탭 변경
		public final static String CHANGE_ORGLIST_TYPE					= "kr.co.cyvotec.naonMsgr.intent.ChangeOrgListType";
	}
	
	/** 로그인 에러 */
	public final static class LoginError {								// Request에서 응답코드에 따른 상태값
		public final static int LOGIN_FAILED				= 1;		// 로그인 실패
		public final static int DEPARTMENT_INFO				= 2;		// 부서정보 받아오지 못함
		public final static int USER_INFO					= 3;		// 사용자정보 받아오지 못함
		public final static int BLOCK_ACCESS_IP				= 4;		// 접속이 제한된 Client IP
		public final static int PWD_EXPIRED					= 5;		// 암호 변경 주기 초과
		public final static int UNDEFINED_DEPARTMENT_USER	= 6;		// 부서정보가 없는 사용자
		public final static int CONNECTION_ERROR			= 7;		// 서버와 접속이 되지 않음
		public final static int LICENCE_USER_NOT_VALID		= 8;		// 라이센스 사용자  미설정
		public final static int MSGR_SERVER_ERROR			= 9;		// 메신져 서버 미설정
	}

	/** 설정변수 Property Key */
	public final static class PK {
		/**
		 * MSGR_PROF is the only entry whose value differs from its name; in every other key here
		 * the string equals the constant name.
		 */
		public static final String MSGR_PROF						= "cyvotec_msgr_properties";
		/**
		 * Changing a key string would stop lookups from finding values already saved under the old
		 * string.
		 */
		public static final String LOGIN_ID							= "LOGIN_ID";					/* 로그인시 ID */
		public static final String LOGIN_PW							= "LOGIN_PW";					/* 로그인시 PW */
		public static final String LOGIN_AUTO_LOGIN					= "LOGIN_AUTO_LOGIN";			/* 자동로그인 사용여부 */
		public static final String LOGIN_SAVE_ID					= "LOGIN_SAVE_ID";				/* ID 저장 사용여부 */
		public static final String LOGIN_SERVER_IP					= "LOGIN_SERVER_IP";			/* 로그인 서버 IP */
		public static final String LOGIN_URL						= "LOGIN_URL";				/* URL */
		public static final String LOGIN_ID_ENC						= "LOGIN_ID_ENC";				/* 암호화된 ID */
		public static final String LOGIN_PW_ENC						= "LOGIN_PW_ENC";				/* 암호화된 PW */
		public static final String IS_LOGIN							= "IS_LOGIN";					/* 로그인 여부 */
		public static final String SETTING_ALARM					= "SETTING_ALARM";
		public static final String SETTING_NETWORK					= "SETTING_NETWORK";
		public static final String CHAT_ROOM_ENCRYPT				= "CHAT_ROOM_ENCRYPT";			/* 암호화 사용방식 */
		public static final String SETTING_FILE_TRANS_LIMIT			= "SETTING_FILE_TRANS_LIMIT";
		public static final String PUSH_MODE_SERVER					= "PUSH_MODE_SERVER";			/* 서버단에서 PUSH Message 처리 */
		public static final String MENU_SORT						= "MENU_SORT";					/* 돋보기 메뉴에서 좌측 트리 메뉴 정렬상태 */
		public static final String MENU_MY_STATUS					= "MENU_MY_STATUS";				/* 사용자의 상태 */
		public static final String MENU_NICKNAME					= "MENU_NICKNAME";				/* 사용자의 앱에서 표시되는 별칭 */
		public static final String C2DM_REGISTRATION_ID				= "C2DM_REGISTRATION_ID";		/* Push 등록 ID */
		public static final String IDLE_STATUS						= "IDLE_STATUS";				/* 접속중지 버튼 상태 */
		public static final String MODULE_NAME						= "MODULE_NAME";				/* 메신저 Mode명 */
		public static final String PUSH_RECV_TIME					= "PUSH_RECV_TIME";				/* Push 수신 시간 */
		public static final String FOLDER_ID						= "FOLDER_ID";
		public static final String SELECT_LANGAUGE					= "SELECT_LANGAUGE";			/* 선택된 언어타입 */
		public static final String CONFIGURE_MSG_ALARM_ARRIVE		= "CONFIGURE_MSG_ALARM_ARRIVE";	/* 메신져 기능사용 일때 설정값 */
		public static final String CONFIGURE_CHAT_ARRIVE			= "CONFIGURE_CHAT_ARRIVE";		/* 채팅 메시지 수신 사용여부 */
		public static final String CONFIGURE_ALARM_ARRIVE			= "CONFIGURE_ALARM_ARRIVE";		/* 알림 메시지 수신 사용여부 */
		public static final String CONFIGURE_ALARM_NEW_ROOM_ALARM	= "CONFIGURE_ALARM_NEW_ROOM_ALARM";	/* 새로운 채팅방 개설 알림 */
		public static final String CONFIGURE_EMAIL_OTHER			= "CONFIGURE_EMAIL_OTHER";			/* 그룹웨어 메일구분값 */
		public static final String CONFIGURE_CHAT_ARRIVE_POPUP		= "CONFIGURE_CHAT_ARRIVE_POPUP";	/* 메시지 수신 팝업 사용여부 */
		public static final String CONFIGURE_CHAT_ARRIVE_SOUND		= "CONFIGURE_CHAT_ARRIVE_SOUND";	/* 메시지 수신시 소리 사용여부 */
		public static final String CONFIGURE_CHAT_ARRIVE_VIBRATE	= "CONFIGURE_CHAT_ARRIVE_VIBRATE";	/* 메시지 수신시 진동 사용여부 */
		public static final String CONFIGURE_ALARM_PREVIEW			= "CONFIGURE_ALARM_PREVIEW";	/* 알림 동작 사용여부 */
		public static final String SETTING_INIT_CONFIG				= "SETTING_INIT_CONFIG";			/* 초기 설정값 */
	}
	
	public final static class ConfValue {
		/**
		 * Both values equal their constant names, so any check against them is an exact string
		 * match.
		 */
		public static final String EmailNativeSend					= "EmailNativeSend";
		public static final String EmailWebSend						= "EmailWebSend";
	}
	
	// Menu Code
	public final static class GwMenuCode {
		/**
		 * The home entry uses the word MAIN while the rest are letter-and-digit codes; this class
		 * treats them only as opaque strings.
		 */
		public static final String GW_MENU_HOME				= "MAIN";					// Groupware 홈
		public static final String GW_MENU_WRITE_MAIL		= "A1101";					// 메일 쓰기
		public static final String GW_MENU_READ_MAIL		= "A1102";					// 메일 읽기
		public static final String GW_MENU_WRITE_MESSAGE	= "A1103";					// 쪽지 쓰기
		public static final String GW_MENU_READ_MESSAGE		= "A1104";					// 쪽지 읽기
		public static final String GW_MENU_APPROVAL			= "A1302";					// 결재
		public static final String GW_MENU_SCHEDULE			= "A1401";					// 일정
	}
	
	/** HTTP 작업을 요청하는 Interval 값 초단위 입력 */
	public final static class HttpRequestInterval {
		/**
		 * The value is in seconds, not milliseconds: a timer that counts in milliseconds needs 300
		 * × 1000 = 300000.
		 */
		public static final int GWCOUNT_INTERVAL 		 = 300;			// 즉, 5분(300초)간격으로 그룹웨어의 Count 정보 요청.
	}
	
	// HTTP Handler로 수신된 데이터를 전달한다.
	public final static class HttpServiceID {
		public static final int HTTP_SERVICE_SERVERINFO					= 1;
		public static final int HTTP_SERVICE_GWCOUNT					= 2;
		public static final int HTTP_SERVICE_MESSAGE					= 3;
		public static final int HTTP_SERVICE_LOGIN						= 4;
		public static final int HTTP_SERVICE_LANGAUGE_LIST				= 5;
		public static final int HTTP_SERVICE_APP_VER_CHECK				= 6;
		public static final int HTTP_SERVICE_AFFILIATESDEPT_LIST		= 7;
		public static final int HTTP_SERVICE_MSGR_SERVER_INFO			= 8;
		public static final int HTTP_SERVICE_SEND_PUSH					= 9;
		public static final int HTTP_SERVICE_OPENAPI_CHECK				= 10;
		public static final int HTTP_SERVICE_GET_LOGIN					= 11;
		public static final int HTTP_SERVICE_GET_ABSENCE_AND_BIRTHDAY	= 21;
		public static final int HTTP_SERVICE_SET_ABSENCE_STAUTS			= 22;
		public static final int HTTP_SERVICE_SET_NICKNAME				= 23;
	}

	/** Preference 정렬기준 */
	public final static class USER_SORTTYPE {
		public static final int POSITION				 = 1;			// 직위
		public static final int DUTY					 = 2;			// 직책
		public static final int USER					 = 3;			// 사용자
	}

	/** 정렬 Code */
	public enum USER_SORTMODE {
		USER_SORTMODE_POSITION,				// 직위에 의한 분류
		USER_SORTMODE_NAME,					// 사용자 이름으로 Sort
		USER_SORTMODE_STATUS				// 사용자 상태 정렬
	}
	
	/** 이미지 해상도 */
	public final static class Image {
		/**
		 * Width and height are equal at 120 × 120, so the resized profile image is square.
		 */
		public static final int profile_resize_width	= 120;
		public static final int profile_resize_height	= 120;
	}
}
