/*
 * Holds the protocol constants the messenger exchanges with its server, grouped into nested holder
 * classes: chat delimiters and chat sub-command codes, flag codes naming request and reply kinds,
 * acknowledgement and status codes, packet sizing, and fixed field widths in bytes. Apart from a
 * package-private enum, every member is a static field. All but two are compile-time constants
 * that the compiler copies into each class that reads them, so changing a value means rebuilding
 * those classes. The two exceptions, ONM_DELIMITER_STRING and MAX_PACKET_SIZE, are read at run
 * time.
 */
package kr.co.cyvotec.naonmsgr.common;

public final class MessageDefine {
	/**
	 * Chat delimiters and chat sub-command codes. The ONM_MST_ values 0 to 7 are distinct from
	 * each other. The ONM_FILESEND_ and ONM_FILERECV_ values 1 to 6 and 12 are also distinct from
	 * each other. The two sets overlap, though, so a code only has meaning once it is known which
	 * set it was read as.
	 */
	public static final class Chat {
		/**
		 * A single byte of value 11; ONM_DELIMITER_STRING below carries the same value as a
		 * one-character string, so byte-level and string-level splitting agree.
		 */
		public static final byte ONM_DELIMITER = 11;
		public static final byte ONM_DELIMITER2 = 12;
		public static final String ONM_DELIMITER3 = "ZZOOUC_SECRET_TALK_DELIMITER";
		/**
		 * This is the four characters of the literal text, not a byte of that value, so it cannot
		 * stand in for ONM_DELIMITER or ONM_DELIMITER2 in a byte comparison.
		 */
		public static final String ONM_DELIMITER4 = "0x0E";
		public static final String ONM_DELIMITER_ALL = "ZZOOUC_SECRET_TALK_ALLMSG";
		public static final short ONM_FILERECV_ACCEPT = 3;
		public static final short ONM_FILERECV_ACCEPT_ALL = 5;
		public static final short ONM_FILERECV_ACCEPT_RENAME = 12;
		public static final short ONM_FILERECV_REFUSE = 4;
		public static final short ONM_FILERECV_REFUSE_ALL = 6;
		public static final short ONM_FILESEND_CANCEL = 1;
		public static final short ONM_FILESEND_CANCEL_ALL = 2;
		public static final int ONM_MAX_PRIVATE = 1920;
		public static final String ONM_MESSAGE_ID_TOKEN = "|";
		public static final short ONM_MST_CHAT = 0;
		public static final short ONM_MST_FILEACCEPT = 3;
		public static final short ONM_MST_FILECANCEL = 5;
		public static final short ONM_MST_FILECHECK = 6;
		public static final short ONM_MST_FILEITEM = 2;
		public static final short ONM_MST_FILEREFUSE = 4;
		public static final short ONM_MST_INVITE = 7;
		public static final short ONM_MST_KEYSTATE = 1;
		// ONM_DELIMITER 한 글자 문자열
		public static final String ONM_DELIMITER_STRING = String.format("%c", ONM_DELIMITER);
	}// chat

	/**
	 * Flag codes, all within short range; the largest, 13003, is well under 32767.
	 * F_LOGIN_CHAT_REQ and F_LOGIN_CHAT_ACK share their values with F_LOGIN_REQ and F_LOGIN_ACK. A
	 * switch may therefore name only one of each pair as a case label, because a second would be a
	 * duplicate label and fail to compile. Outside those two pairs the codes in this class are
	 * distinct.
	 */
	public static final class Flag {
		
		public static final short F_LOGIN_REQ			= 1000;
		public static final short F_LOGIN_ACK			= 1001;
		public static final short F_LOGIN_CHAT_REQ		= 1000;//(F_LOGIN_REQ)
		public static final short F_LOGIN_CHAT_ACK		= 1001;//(F_LOGIN_ACK)
		public static final short F_FMS_LOGIN_REQ		= 1004;
		public static final short F_FMS_LOGIN_ACK		= 1005;
		
		public static final short F_USERINFO_ACK = 1008; //사용자 인증정보 전송
		public static final short F_MOBILE_LOGIN_REQ = 1012; //모바일 로그인 
		public static final short F_MOBILE_HIDDEN_LOGIN_REQ = 1013; //모바일 함수 로그인 
		public static final short F_MOBILE_LOGIN_REQ_DISPRESE = 10003; //모바일 로그인 
		
		/**----------------------------------------------------------------------
		 * F_USER 
		 -----------------------------------------------------------------------*/
		public static final short F_USERLIST_THIRD_REQ   = 3002;
		public static final short F_USERLIST_SECOND_REQ   = 3000;
		public static final short F_COMPANY_INFO_ACK   	= 3003;
		public static final short F_DEPTLIST_ITEM_ENUM_ACK = 3005;
		public static final short F_USERLIST_STR_ITEM_ENUM_ACK =3021;/*첫로그인시 전체사용자리스트를 선별적으로 주기*/
		public static final short F_LOWER_USERLIST_STR_ITEM_ENUM_ACK =3023;/*하위조직 사용자리스트를 선별적으로 주기*/
		public static final short F_LOWER_USERLIST_STR_ITEM_ENUM_FIRST_ACK =3025;/*파라미터에 부서번호가 없는 하위조직 사용자리스트를 선별적으로 주기*/
		public static final short F_SEARCH_USER_STR_ENUM_ACK = 3024; /* 사용자 이름에 의한 검색 접수 */ 
		public static final short F_DEPTLIST_STR_ITEM_ENUM_ACK = 3022; /*3레벨 부서목록 접수 */
		public static final short F_COMPANY_INFO_MOBILE_ACK = 3101;   /***유저타입 추가 모바일***/
		public static final short F_DEPTLIST_ITEM_ENUM_MOBILE_ACK = 3103; /***유저타입 추가 모바일***/
		public static final short F_EACHUSER_INFO_REQ	= 3012;
		public static final short F_EACH_USER_LAST_ACK = 3013;
		public static final short F_EACH_USER_LAST_MOBILE_ACK = 3108;/*실시간 이용자 정보*/ 
		public static final short F_LOWERUSER_INFO_REQ = 3009;//하부 사용자 접수 
		
		
		
		public static final short F_RELCMPLIST_ITEM_ENUM_ACK = 3006;
		public static final short F_USERINFO_MOBILE_ACK = 3100;   /***유저타입 추가 모바일***/
		public static final short F_RELCMPLIST_ITEM_ENUM_MOBILE_ACK = 3107;/* 사용자 패킷응답 & 실시간 -> **유저타입 추가 모바일** */
		
		public static final short F_DEPT_USER_COUNT_ITEM_ENUM_ACK = 3030; //*모바일 번호표시를 위해 추가된 전체 사용자 수 */
		public static final short F_LOWER_USERLIST_ITEM_ENUM_FIRST_MOBILE_ACK = 3106; /* 하부사용자/부서 리스트 응답*/
		public static final short F_LOWER_USERLIST_ITEM_ENUM_MOBILE_ACK  = 3104; /* 하부사용자/부서 리스트 응답*/
		public static final short F_USERLIST_ITEM_ENUM_MOBILE_ACK = 3102;     /* 전체사용자/직급/부서 리스트 응답*/
		public static final short F_SEARCH_USER_ENUM_MOBILE_ACK = 3105; /* 사용자 이름에 의한 검색 접수 */
		
		public static final short F_USER_LABEL =     7000; // 태깅 라벨 
		 
		/**----------------------------------------------------------------------
		 * 사용자별 정보사용
		 -----------------------------------------------------------------------*/
		public static final short F_EACHUSER_INFO_ADD_REQ	= 9217;
		public static final short F_EACHUSER_INFO_ADD_ACK	= 9218;

		// 사용자 상태 변경 모듈 : USER
		public static final short F_USER_CHANGE_STATUS_REQ		= 4000;
		public static final short F_USER_CHANGE_STATUS_ACK		= 4001;

		public static final short F_KEEPALIVE_REQ		= 2000;
		public static final short F_KEEPALIVE_ACK		= 2001;		

		// 사진 정보 변경 모듈 : USER
		public static final short F_USER_PHOTO =    5100; // 사진 정보 변경 통보 

		// 채팅
		public static final short F_USER_CHAT		=    5000;

		// 파일 전송 모듈 : CHAT
		public static final short F_USER_FILE_TRAN = 6000;
		// 6000 안의 세부 Command
		public static final short F_SEND_FILE_DATA		= 6001;
		
		// mylist
		public static final short F_MYLIST_REQ	= 9201;
		public static final short F_MYLIST_ACK	= 9202;

		public static final short F_MYLIST_CHECKVER_REQ	= 9204;
		public static final short F_MYLIST_CHECKVER_ACK	= 9205;
		
		/*닉네임 설정관련*/
		public static final short F_SET_NICKNAME_REQ	= 9301;//<닉네임 설정 요청>
		public static final short F_SET_NICKNAME_ACK	= 9302;//<닉네임 설정 응답>
		
		public static final short F_NICKNAME_CHANGE_ACK	= 9303;//<닉네임 변경 통보(닉네임 변경시, 내 인증정보 포함 전체 사용자에). >
		
		/*채팅 참가자 검색 관련*/
		public static final short F_SEARCH_EMP_REQ	= 9305;//<채팅 참가자 검색 요청 >
		public static final short F_SEARCH_EMP_ACK	= 9306;//<채팅 참가자 검색 응답 >

		/**string 응답처리**/
		public static final short F_SEARCH_USER_ENUM_ACK = 9307;
		
		
		/*sender 시스템 관련*/
		public static final short F_SENDER_FMS_ONLY_REQ	= 9501;
		public static final short F_SENDER_FMS_ONLY_ACK	= 9502;
		public static final short F_SENDER_FMS_CHATTING_ONLY_REQ	= 9503;
		public static final short F_SENDER_FMS_CHATTING_ONLY_ACK	= 9504;
		
		/* 사용자 총원을 구하기 위해서(계급별..)   */
		public static final short F_USERLIST_ITEM_ENUM_DIVISION_FIRST_ACK = 13001;
		public static final short F_USERLIST_ITEM_ENUM_DIVISION_SECOND_ACK = 13002;
		public static final short F_USERLIST_ITEM_ENUM_DIVISION_THIRD_ACK = 13003;	
		
		/*
		 * 읽은 회수 통보에 대한 사후 처리 
		 * */
		public static final short F_UNREAD_COUNT_NOTI_ACK = 9831;
		
		
	}// flag

	/**
	 * Package-private, so only code in this package can name it. Its constants take ordinals 0 to
	 * 7 in the order listed, so inserting or reordering entries shifts every later ordinal.
	 */
	enum F_EACH_USER {
		EACH_USER_NONE,
		EACH_USER_LAST,
		EACH_USER_INFO_ADD,
		EACH_USER_INFO_ADD_WRITE,
		EACH_USER_INFO_ADD_NOACTION,
		EACH_USER_INFO_ADD_LAST,
		EACH_USER_UNKNOWN_MSG,
		EACH_USER_UNKNOWN_MSGBOX
	}

	/**
	 * Acknowledgement and status codes; every value in this class is distinct, so any of them can
	 * sit together in one switch. Small values such as 0, 1, 7, 11 and 12 sit beside the 100-range
	 * status codes, so the size of a value alone does not tell which kind of code it is.
	 */
	public static final class Ack {
		public final static short ACK_LOGOUT                  = 100;  //    LOGOUT
		public final static short ACK_LOGIN			          = 101;
		public final static short ACK_BUSINESS 		          = 102;
		public final static short ACK_SOONCOOMING		      = 103;
		public final static short ACK_TAKEMEALS	              = 104;
		public final static short ACK_EMPTYSEAT               = 105;
		public final static short ACK_CALLING                 = 106;
		public final static short ACK_MEETING				  = 107;
		public final static short ACK_WORKOUT				  = 108;
		public final static short ACK_SEND_CHATTING_CLI       = 11;
		public final static short ACK_SEND_CHATTING_P2P       = 12;
		public final static short ACK_RECV_CHATTING_CLI       = 41;
		public final static short ACK_RECV_CHATTING_P2P       = 42;
		public final static short ACK_SEND_CHATTING_ERR       = 31;
		public final static short ACK_RECV_CHATTING_ERR       = 61;
		/**
		 * Differs from ACK_LOGSUCCESS by one, so a success check that compares only against
		 * ACK_LOGSUCCESS (0) treats this code as a different outcome.
		 */
		public final static short ACK_HIDDEN_LOGSUCCESS		  = 1;		
		public final static short ACK_LOGSUCCESS               = 0;// 로그인 성공
		public final static short ACK_LOGFAILED               = 7;  //    로그인 실패
		public final static short ACK_PWD_EXPIRED               = 71;  //    비밀번호 만료
		public final static short ACK_ANOTHER_RELOGIN_ACK     = 16;
		public final static short ACK_CHAT_INVITATION_REQ = 114;
		public final static short ACK_CHAT_INVITATION_ACK = 115;
		public final static short ACK_CHAT_MSG			  = 112;
		public final static short ACK_CHAT_END_REQ        = 113;
		public final static short ACK_CHAT_REJECT_INVITATION_ACK = 116;
		public final static short ACK_FILE_SEND_DATA_START=191;
		public final static short ACK_FILE_SEND_END=155; 
		public final static short ACK_LABEL_RECV_ACK               =162; //  태깅 정보 알림 (response)
		public final static short ACK_LABEL_RECV_COUNT_ACK         =163; //  태깅 정보 갯수 알림 (response)
		public final static short ACK_LABEL_RECV_COUNT_REQ	=188; //  태깅 정보 갯수 알림
		public final static short ACK_FILE_SEND_DATA_REQ=128;
		public final static short ACK_FILE_SEND_DATA_ACK=129;
		public final static short ACK_FILE_SEND_STOP=132;
		public final static short ACK_FILE_RECV_STOP=131; 
		public final static short ACK_CHAT_MSG_ROOM_NEW	 = 199; //새로운 채팅방 개설 알림
		public final static short ACK_CHAT_MSG_ROOM_NEW_ME	 = 203; //새로운 채팅방 개설 알림(본인)
		public final static short ACK_CHAT_MSG_ROOM_EXIST = 200; //기존 채팅방 존재 알림(본인) 
		public final static short ACK_CHAT_ROOM_USER_LIST = 201; 
		public final static short ACK_SET_DEL_FILE_ROOM = 139; 
		
		/***************** 차단 **************************/
		public final static short ACK_BLOCK_ACCESS_IP			 = 19; //ip차단
		public final static short ACK_LICENCE_USER_NOT_VALID 		=213;/*라이선스 정상사용자 확인 오류시*/ 
		
		/**사진받는부분*/
		public static final short ACK_PHOTO_FILE_REQ = 300;
		public static final short ACK_PHOTO_FILE_ACK = 301;	
		public static final short ACK_PHOTO_FILE_NOCHG = 304;
		
		public static final short ACK_PHOTO_FILE_END = 302;
		public static final short ACK_PHOTO_FILE_EMPTY = 303;
		
		
		public static final short ACK_MYLIST_SHOW_CON_REQ = 215;
		public static final short ACK_MYLIST_SHOW_CON_ACK = 218;
		
	}// ack

	/**
	 * Packet sizing. Both preset limits are 2048, so picking DISPRESE_MAX_PACKET_SIZE instead of
	 * the default changes nothing unless one of them is edited.
	 */
	public static final class Packet {
		public static final short HEADER_SIZE = 4;
		public static final short DEFAULT_MAX_PACKET_SIZE = 2048;
		public static final short DISPRESE_MAX_PACKET_SIZE = 2048;
		/**
		 * The only non-final field in the class: it starts at DEFAULT_MAX_PACKET_SIZE and can be
		 * reassigned while the app runs, and every reader gets its current value rather than a
		 * compiled-in copy.
		 */
		public static short MAX_PACKET_SIZE = DEFAULT_MAX_PACKET_SIZE;
	}// packet

	/**
	 * Field widths in bytes. Most follow (n + 1) * 2, room for n + 1 two-byte units; for example
	 * USER_ID = (20 + 1) * 2 = 42 and COMPANY_DOMAIN = (100 + 1) * 2 = 202. ORG_IDENTITY_SIZE,
	 * USER_LANG_CODE_SIZE and USER_ACCEPTED_NUM_SIZE are plain counts outside that pattern. Each
	 * int expression is narrowed to short at compile time, which only compiles while the result
	 * stays at or below 32767.
	 */
	public static final class Size {
		public static final short
		              ORG_IDENTITY_SIZE = 9;
		public static final short
		              USER_LANG_CODE_SIZE = 20;
		public static final short
		              USER_ACCEPTED_NUM_SIZE = 40;	
		              
		public static final short
		              COMPANY_DOMAIN =  (100 + 1) * 2,
		              COMPANY_KEY    =  (20 + 1) * 2,
		              COMPANY_HOST   =  (20 + 1) * 2,
		              COMPANY_DBNAME =  (40 + 1) * 2,
		              COMPANY_NAME   =  (40 + 1) * 2;
		  
		  public static final short
		              USER_ID        = (20 + 1) * 2,
		              USER_PASS      = (20 + 1) * 2,
		              USER_NAME      = (40 + 1) * 2,
		              USER_POSI      = (40 + 1) * 2,
		              USER_DUTY_NAME = (40 + 1) * 2,
		              USER_DEPT      = (40 + 1) * 2,
		              USER_ENCRYPT_PASS = (40 + 1) * 2;
		  /**
		   * Short.SIZE is 16 bits, so this is 16 / 8 = 2, and the fields that multiply by it match
		   * the literal * 2 ones above; for example USER_EMAIL = (200 + 1) * 2 = 402. It must stay
		   * declared above those fields, because a simple-name forward reference in a static field
		   * initializer does not compile.
		   */
		  public static final short  
		 			  WCHAR_LEN	= Short.SIZE/8;
		  public static final short 
		 			  	USER_EMAIL = (200 + 1) * WCHAR_LEN;	//email
		  public static final short
		  				USER_HPN = (30 + 1) * WCHAR_LEN;
		  public static final short
		  				USER_PN = (30 + 1) * WCHAR_LEN;
		  /**
		   * (220 + 1) * 2 = 442, the widest field in this class, shared with COMPANY_EKP_DOMAIN.
		   */
		  public static final short
		     			COMPANY_MAIL_DOMAIN	=	(220 + 1) * WCHAR_LEN;
		  public static final short
			     		COMPANY_EKP_DOMAIN	= (220 + 1) * WCHAR_LEN;
		  public static final short
			     		USER_NICKNAME	= (200 + 1) * WCHAR_LEN;
		public static final short
		              USER_DEPT_NUM  = (20 + 1) * 2,
		              USER_DN        = (20 + 1) * 2;
	}// size
}// java
