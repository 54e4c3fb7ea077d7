package kr.co.cyvotec.naonmsgr.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PropertyDataStore {
	public static final String LOGIN_ID = "LOGIN_ID";
	public static final String LOGIN_PW = "LOGIN_PW";
	public static final String LOGIN_ID_ENC = "LOGIN_ID_ENC";
	public static final String LOGIN_PW_ENC = "LOGIN_PW_ENC";
	public static final String LOGIN_URL = "LOGIN_URL";
	public static final String LOGIN_SAVE_ID = "LOGIN_SAVE_ID";
	public static final String LOGIN_AUTO_LOGIN = "LOGIN_AUTO_LOGIN";
	public static final String LOGIN_SERVER_IP = "LOGIN_SERVER_IP";
	public static final String SKIN_COLOR_INDEX = "SKIN_COLOR_INDEX";
	/**
	 * The private key constants below are reachable only through the typed accessors of this
	 * class.
	 */
	private static final String LoginEmpId = "LoginEmpId";
	private static final String pushRegVersionCode = "pushRegVersionCode";
	public static final String IsSessionExfired = "IsSessionExfired";
	private static final String LoginSelectLangCode = "LoginSelectLangCode";
	private static final String DeptID = "DeptID";
	private static final String DeptName = "DeptName";
	private static final String SETTING_ORGLIST_TYPE = "SETTING_ORGLIST_TYPE";
	private static final String PushRegistrationID = "C2DM_REGISTRATION_ID";
	private static final String pushModeServer = "PUSH_MODE_SERVER";
	private static final String pushData = "pushData";
	private static final String pushMsgReceived = "pushMsgReceived";
	private static final String isNewOpenAPI = "isNewOpenAPI";
	private static final String sslSupport = "sslSupport";
	private static final String sslPort = "sslPort";
	/**
	 * This is the key that getSkincolorindex and setSkincolorindex use, and it differs from the
	 * public SKIN_COLOR_INDEX string, so the two hold separate values.
	 */
	private static final String skinColorIndex = "skinColorIndex";
	private static final PropertyDataStore INSTANCE = new PropertyDataStore();
	private Context mContext = null;
	
	public int getSkincolorindex(){
		return findIntProperty(skinColorIndex, 0);
	}
	
	public void setSkincolorindex(int skincolorindex){
		addIntProperty(skinColorIndex, skincolorindex);
	}

	public static PropertyDataStore getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	private PropertyDataStore() {

	}

	public boolean isSslSupport() {
		return findBooleanProperty(sslSupport, false);
	}

	public void setSslSupport(boolean sslsupport) {
		addBooleanProperty(sslSupport, sslsupport);
	}

	/**
	 * Falls back to "443" both when no port has been stored and when an empty string was stored.
	 */
	public String getSslPort() {
		String port = findProperty(sslPort, "443");
		if (port == null || port.length() == 0) {
			port = "443";
		}
		return port;
	}

	public void setSslPort(String port) {
		if (port == null || port.length() == 0) {
		}
		addProperty(sslPort, port);
	}

	public String getLoginEmpId() {
		return findProperty(LoginEmpId, "");
	}

	public void setLoginEmpId(String empID) {
		addProperty(LoginEmpId, empID);
	}

	/**
	 * Integer.MIN_VALUE is returned when no code has ever been saved, which lets callers tell
	 * "never registered" apart from any real version code.
	 */
	public int getPushRegVersionCode() {
		return findIntProperty(pushRegVersionCode, Integer.MIN_VALUE);
	}

	public void setPushRegVersionCode(int code) {
		addIntProperty(pushRegVersionCode, code);
	}

	public void setIsSessionExfired(boolean isFired) {
		addBooleanProperty(IsSessionExfired, isFired);
	}

	public boolean getIsSessionExfired() {
		return findBooleanProperty(IsSessionExfired, false);
	}

	public String getLoginSelectLangCode() {
		return findProperty(LoginSelectLangCode, "");
	}

	public void setLoginSelectLangCode(String LangCode) {
		addProperty(LoginSelectLangCode, LangCode);
	}

	public String getDeptID() {
		return findProperty(DeptID, "");
	}

	public void setDeptID(String deptID) {
		addProperty(DeptID, deptID);
	}

	public String getDeptName() {
		return findProperty(DeptName, "");
	}

	public void setDeptName(String deptName) {
		addProperty(DeptName, deptName);
	}

	public int getOrgListType() {
		return findIntProperty(SETTING_ORGLIST_TYPE, 0);
	}

	public void setOrgListType(int type) {
		addIntProperty(SETTING_ORGLIST_TYPE, type);
	}
	
	public String getPushRegistrationID() {
		return findProperty(PushRegistrationID, "");
	}
	
	public void setPushRegistrationID(String PushRegistratioID) {
		addProperty(PushRegistrationID, PushRegistratioID);
	}
	
	/**
	 * Defaults to "GCM" until a server name has been stored.
	 */
	public String getPushModeServer() {
		return findProperty(pushModeServer, "GCM");
	}
	public void setPushModeServer(String serverName) {
		addProperty(pushModeServer, serverName);
	}

	public void setPushdata(String _pushdata) {
		addProperty(pushData, _pushdata);
	}
	
	/**
	 * Returns null, not an empty string, when no push data is stored.
	 */
	public String getPushdata() {
		return findProperty(pushData, null);
	}
	public boolean getPushMsgReceived(){
		return findBooleanProperty(pushMsgReceived, false);
	}
	
	public void setPushMsgReceived(boolean isPushReceived){
		addBooleanProperty(pushMsgReceived, isPushReceived);
	}
		
	public String getLoginDataInfo() {
		return findProperty("loginDataInfo", null);
	}

	/**
	 * Passing null deletes the key, so a later getLoginDataInfo returns its null default.
	 */
	public void setLoginDataInfo(String logindataInfo) {
		if (logindataInfo == null) {
			removeProperty("loginDataInfo");
		} else {
			addProperty("loginDataInfo", logindataInfo);
		}
	}
	/**
	 * The key is prefixed with the logged-in user's property key, so each account has its own
	 * value; the argument is returned only when nothing is stored for that account.
	 */
	public String getConfigureEmailOther(String propertyString) {
		return findProperty(DataStore.getLoginUser().getUserPropertyKey() + "CONFIGURE_EMAIL_OTHER", propertyString);
	}

	public void setConfigureEmailOther(String configureEmailOther) {
		if (configureEmailOther == null) {
			removeProperty(DataStore.getLoginUser().getUserPropertyKey() + "CONFIGURE_EMAIL_OTHER");
		} else {
			addProperty(DataStore.getLoginUser().getUserPropertyKey() + "CONFIGURE_EMAIL_OTHER",
					configureEmailOther);
		}
	}
	
	
	/**
	 * Every add* method commits synchronously and returns true regardless of the commit result.
	 */
	public boolean addProperty(String key, String value) {
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();
		edit.putString(key, value);
		edit.commit();
		return true;
	}
		
	public boolean addBooleanProperty(String key, boolean value) {
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();		
		edit.putBoolean(key, value);
		edit.commit();
		return true;
	}

	public boolean addIntProperty(String key, int value) {
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();		
		edit.putInt(key, value);
		edit.commit();
		return true;
	}

	public boolean addLongProperty(String key, long value) {
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();		
		edit.putLong(key, value);
		edit.commit();
		return true;
	}

		
	/**
	 * SharedPreferences throws ClassCastException if the key holds a value of another type, so
	 * each key must be read with the same type it was written with.
	 */
	public String findProperty(String key, String defaultValue) {
		SharedPreferences pref = createSharedPreferences();		
		String value = pref.getString(key, defaultValue);
		return value;
	}
	
	public int findIntProperty(String key, int defaultValue) {
		SharedPreferences pref = createSharedPreferences();		
		int value = pref.getInt(key, defaultValue);
		return value;
	}
	
	public long findLongProperty(String key, long defaultValue) {
		SharedPreferences pref = createSharedPreferences();		
		long value = pref.getLong(key, defaultValue);
		return value;
	}
		
	public boolean findBooleanProperty(String key, boolean defaultValue) {
		SharedPreferences pref = createSharedPreferences();		
		boolean value = pref.getBoolean(key, defaultValue);
		return value;
	}
	
	/**
	 * Removing a missing key has no effect.
	 */
	public void removeProperty(String key){
		SharedPreferences pref = createSharedPreferences();
		Editor edit = pref.edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * Called on every access and needs mContext to be set already.
	 */
	private SharedPreferences createSharedPreferences() {
		SharedPreferences pref = mContext
			.getSharedPreferences("cyvotec_msgr_properties", Context.MODE_PRIVATE);
		return pref;
		
	}
}
