/*
 * Groups app-wide constants: request codes for the contacts HTTP services, intent extra keys and
 * values that select a contacts request mode, the chat server host and port, and broadcast action
 * strings.
 */
package com.cyvotec.framework.common;

public final class ConstDefine {
    // 전역 상수
    // app 정보
    public static final String PACKAGE = "com.cyvotec.framework";

    /**
     * Three distinct ids, 1001 to 1003, whose names match the three contacts request modes in
     * ExtraValue.
     */
    public static final class HttpServiceID {
        public static final int HTTP_SERVICE_CONTACT_EXPORT = 1001;
        public static final int HTTP_SERVICE_CONTACT_EXPORT_INFO_UPDATE = 1002;
        public static final int HTTP_SERVICE_CONTACT_IMPORT = 1003;
    }

    // for intent bundle data key
    public static final class ExtraKey {
        /**
         * Key under which one of the ExtraValue strings is put into an intent bundle.
         */
        public static final String CONTACTS_REQ_MODE = "CONTACTS_REQUEST_MODE";
    }

    // for intent bundle data value
    public static final class ExtraValue {
        public static final String REQ_CONTACTS_EXPORT = "REQ_CONTACTS_EXPORT";
        public static final String REQ_CONTACTS_EXPORT_INFO_UPDATE = "REQ_CONTACTS_EXPORT_INFO_UPDATE";
        public static final String REQ_CONTACTS_IMPORT = "REQ_CONTACTS_IMPORT";
    }

    // XMPP 서버 환경 설정
    public static final String SERVER_XMPP_HOST = "chat-server.example";
    /**
     * The port is held as a String, so parse it wherever an int is needed.
     */
    public static final String SERVER_XMPP_PORT = "5222";

    // 버전 체크 Flag
    public static final int GW_BAN_VERSION = 14;

    public static final class BroadcastAction {
        /**
         * Each action is PACKAGE plus a suffix; for example, OPENFIRE_SERVER_LOGIN_SUCCESS becomes
         * "com.cyvotec.framework.OPENFIRE_SERVER_LOGIN_SUCCESS". These strings fit
         * CBroadcastReceiver's action and the message creators' actions.
         */
        public static final String OPENFIRE_SERVER_LOGIN_SUCCESS = PACKAGE + ".OPENFIRE_SERVER_LOGIN_SUCCESS";
        public static final String OPENFIRE_SERVER_LOGIN_FAIL = PACKAGE + ".OPENFIRE_SERVER_LOGIN_FAIL";
        public static final String MUC_INVITE = PACKAGE + ".MUC_INVITE";
        public static final String MUC_CHAT_MESSAGE = PACKAGE + ".MUC_CHAT_MESSAGE";
        public static final String APP_EXIT = PACKAGE + ".APP_EXIT";
        public static final String CONTACTS_EXPORT = PACKAGE + ".CONTACTS_EXPORT";
        public static final String CONTACTS_IMPORT = PACKAGE + ".CONTACTS_IMPORT";
        public static final String CONTACTS_EXPORT_INFO_UPDATE = PACKAGE + ".CONTACTS_EXPORT_INFO_UPDATE";

    }
}
