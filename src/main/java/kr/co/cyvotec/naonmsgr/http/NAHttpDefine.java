package kr.co.cyvotec.naonmsgr.http;

/**
 * Result codes, command names and status values shared by the HTTP classes. Codes are strings and
 * must be compared with equals, since "00" and "0" are different codes.
 */
public class NAHttpDefine {
	
	
	// OPEN API에서 리턴하는 Http Result Code
	public static final String SUCCESS = "00";
	/**
	 * HttpCommandProc broadcasts this code when the domain or url it gets is null or empty.
	 */
	public static final String FALILD = "99";
	public static final String ERROR_404 = "-1";
	public static final String ERROR_500 = "-2";
	
	// 각 모듈별 결과 코드.
	public static final String ERROR_DMDINFO_ERROR = "80";		// 디바이스정보 정보에러 (HTML 리턴)
	public static final String ERROR_USER_NOT_EXIT = "01";		// 그룹웨어 계정과 폰정보가 일치하지 않음(사용자 미존재).
	public static final String ERROR_UNKNOWN_MOBILE_USER = "02";// 휴대폰 미사용자.
	public static final String ERROR_PASSWORD_EXFIRED = "03";// 비밀번호 만료.
	public static final String ERROR_NOT_FOUND = "-10";			// 아직 URL 연결안함.
	public static final String ERROR_NOT_PRINT = "-11";			// XML PARSER 실패.
	public static final String ERROR_UNKNOWN = "-12";			// 기본 에러
	public static final String ERROR_WEBPAGE_NOT_AVAILABLE = "-13";
	public static final String ERROR_ERROR_PAGE = "-14";
	public static final String ERROR_CONNECTION_ERROR = "-15";		// HTTP Connection Error
	
	//Http Service에서 명령어 ID
	public static final String CMD_VER_CHECK = "VER_CHECK";
	public static final String CMD_AFFILIATES_LIST = "AFFILIATES_LIST";
	public static final String CMD_LANG_LIST = "LANG_LIST";
	public static final String CMD_LOGIN = "LOGIN";
	public static final String CMD_MENU_LIST = "MENU_LIST";
	public static final String CMD_BADGE_COUNT = "CMD_BADGE_COUNT";
	public static final String CMD_LOGOUT = "LOGOUT";

	public static final String CMD_GWCOUNT = "CMD_GWCOUNT";
	
	public static final String CMD_OPENAPI_CHECK = "CMD_OPENAPI_CHECK";
	//통합/분리계정 프로세스
	public static final String CMD_RELOGIN = "CMD_RELOGIN";
	
	//전자결재
	public static final String CMD_SEND_PUSH = "CMD_SEND_PUSH";
	public static final String CMD_PUSH_REGISTER = "CMD_PUSH_REGISTER";
	
	
	// STATUS
	public static final int ST_NONE = 0;		// 아무것도 안한상태.
	public static final int ST_START = 1;		// 데이타를 전송하기 이전상태.
	public static final int ST_WRITE = 2;		// 데이타를 전송한 후 아직 답변이 도착하지 않은 상태.
	public static final int ST_READ = 3;		// 데이타를 읽은 상태.
	public static final int ST_STOP = 3;		// 해당 소켓을 READ 상태까지 진행시키지 않고 기능을 중단함( 수신값이 올수 없는 소켓의 상태 )
}
