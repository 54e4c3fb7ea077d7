package kr.co.cyvotec.naonmsgr.datastore;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import kr.co.cyvotec.naonmsgr.common.C2DMReceiver;

// 실행 중에 바뀌는 설정값
public class ConstStore {

	// 고객사 코드 (0 : 일반, app_configrations.xml 의 service_code 또는 접속 도메인으로 정해진다)
	public static int SERIVCE_CUSTOMERS = 0;
	public static boolean CONST_STATIC_CUSTOMIZE_MODE = false;
	public static boolean AFFILIATES_SELECT_MODE = false;

	// 다운로드 폴더 (MsgrApplication 에서 설정)
	public static String download_root;

	// 그룹웨어에 보내는 User-Agent 및 웹뷰 추가 헤더
	public static String UserAgent = "mobile/android";
	public static Map<String, String> HttpHeaders = new HashMap<String, String>();

	// 메신저 서버 (1 : 단일 서버, 2 : 세션/채팅/파일 서버 분리)
	public static int SERVER_MODE = 1;
	public static int SESSTION_SERVER_PORT = 12001;
	public static int CHAT_SERVER_PORT = 12004;
	public static int FMS_SERVER_PORT = 12002;

	public static boolean FILE_SEND_SUPPORT_MODE = false;
	public static boolean CHATLIST_SAVE_MODE = true;
	public static boolean SKIN_SUPPORT_MODE = true;

	public static float GW_VER_6_0 = 6.0f;

	public static class PATH {
		public static String Main = "/ekp/mobile/mobile.do";
	}

	// C2DMReceiver 에 보내는 푸시 등록/해지 요청
	public static class GCMAction {
		public static String RegisterGCM = "kr.co.cyvotec.naonMsgr.intent.RegisterGCM";
		public static String UnregisterGCM = "kr.co.cyvotec.naonMsgr.intent.UnregisterGCM";
		public static String MobilePushServerOnlyUnregister = "kr.co.cyvotec.naonMsgr.intent.MobilePushServerOnlyUnregister";

		public static void SetGCMRegister(Context context, boolean isArrive) {
			Intent intent = new Intent(context, C2DMReceiver.class);
			intent.setAction(isArrive ? RegisterGCM : UnregisterGCM);
			context.sendBroadcast(intent);
		}

		public static void SetPushServerOnlyUnregister(Context context, String domain, String empID, String regID) {
			Intent intent = new Intent(context, C2DMReceiver.class);
			intent.setAction(MobilePushServerOnlyUnregister);
			intent.putExtra("domain", domain);
			intent.putExtra("empID", empID);
			intent.putExtra("registrationID", regID);
			context.sendBroadcast(intent);
		}
	}
}
