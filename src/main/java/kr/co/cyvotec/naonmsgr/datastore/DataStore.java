/*
 * Holds the messenger's in-memory directory and session state in process-wide static objects:
 * companies, a flat department index, a multimap of users keyed by employee ID, the logged-in
 * user, my-list groups, groupware counters and languages. It also holds the endpoint URLs, built
 * from the current domains and SSL settings. Loading has an order: addCompany creates a root
 * department per company, addDepartment needs its company and links parents and children by ID
 * whichever arrives first, and addUser needs both its company and its department before wiring the
 * user into all three. Parse methods fill single objects from binary records or "|_|"-delimited
 * text before those objects are added. removeAll clears the directory but leaves URLs, counters
 * and languages in place.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.google.common.collect.HashMultimap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.ConstDefine;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.network.stream.BufferReader;
import kr.co.cyvotec.util.Util;

public final class DataStore
{
	private static final String Tag = "DataStore";
	/**
	 * Each store is created once when the class initializes and lives for the whole process, and
	 * the getters hand out these same instances, so every caller reads and changes shared state.
	 * Creating mLoginUser runs its constructor, which reads saved login properties, so
	 * PropertyDataStore must be usable before DataStore is first touched.
	 */
	private static final CompanyList       mCompanyList      = new CompanyList();
	private static final DepartmentList    mDepartmentList   = new DepartmentList();
	private static final UserList          mUserList         = new UserList();
	private static final LoginUser         mLoginUser        = new LoginUser();
	private static final MyListGroupList   mMyListGroupList  = new MyListGroupList();
	private static final GwCountInfo       mGwCountInfo      = new GwCountInfo();
	private static final LangaugeList      mLangaugeList     = new LangaugeList();
	private static final AffiliatesDeptList mAffiliatesDeptList = new AffiliatesDeptList();
	private static final MsgrServerInfoList mMsgrServerInfoList = new MsgrServerInfoList();

	/**
	 * These hosts are what UpdateUrl builds URLs from, so Domain and MobileDomain must be set
	 * before it is called.
	 */
	public static String Domain;
	public static String MobileDomain;
	public static String MobileEmailDomain;
	/**
	 * Every endpoint field starts null and is filled only by UpdateUrl. Anything read before that
	 * call, or not assigned by the branch it took, stays null or keeps its earlier value.
	 */
	public static class URL 
	{
		public final static String HTTP  = "http://";
		public final static String HTTPS = "https://";
		/**
		 * The scheme prefix that UpdateUrl puts in front of each host; SetHttps switches it
		 * between the two constants above.
		 */
		public static String HTTP_TYPE   = "http://";
		/**
		 * Holds either an empty string or a colon followed by a port number, so it can be appended
		 * directly after a host name.
		 */
		public static String Port = "";
		
		public static String GwMobileHome;

        public static String OpenAPICheck;
        public static String MsgrServerInfo;
        public static String GetLogin;
        public static String AffiliatesList;
        public static String LangList;
        public static String AppVersion;
        public static String Login;
        public static String ReLogin;
        public static String Logout;
        public static String MenuList;
        public static String SendPush;
        public static String C2DMRegist;
        public static String C2DMUnRegist;

        public static String GetGwCount;
        public static String FromMobileMessengerLogin;

        public static String GetAbsenceAndBirthdayList;
        public static String SetAbsenceStatus;

        public static String SetNickName;
	
	    public static void SetHttps(boolean use)
	    {
		    if(use)
		    {
			    HTTP_TYPE = HTTPS;
		    }
		    else
		    {
			    HTTP_TYPE = HTTP;
		    }
	    }
	
	    public static void SetPort(String port)
	    {
	    	// Ports 80 and 443, and a null or empty value, all give an empty suffix. Any other
	    	// value gets a colon in front, so for example "8443" becomes ":8443".
	    	if(port == null || port.length() == 0 || port.equals("80") || port.equals("443"))
	    	{
	    		Port = "";
	    	}
	    	else
	    	{
	    		Port = ":" + port;
	    	}
	    }

        /**
         * Rebuilds every endpoint from the SSL flag, the SSL port, Domain, MobileDomain and the
         * open-API switch. The fields are plain strings that keep their last value, so this must
         * be called again whenever any of those inputs change.
         */
        public static void UpdateUrl()
	    {
	    	boolean https = PropertyDataStore.getInstance().isSslSupport();
	    	String  port =  PropertyDataStore.getInstance().getSslPort();
	    	// Without SSL the configured SSL port is dropped, so plain HTTP URLs never carry a
	    	// port suffix.
	    	if(https == false)
	    		port = "";

	    	DataStore.URL.SetHttps(https);
	    	DataStore.URL.SetPort(port);

	    	// Base address for the mobile groupware home: scheme, mobile host, then the optional
	    	// port. For example, with SSL on port 8443 the host is followed by ":8443".
	    	DataStore.URL.GwMobileHome = DataStore.URL.HTTP_TYPE + DataStore.MobileDomain + DataStore.URL.Port;

	    	// There are two bases here. Calls to the main domain use domainUrl, while logout,
	    	// counters and push use mobileUrl; both share the same scheme and port.
	    	String domainUrl = DataStore.URL.HTTP_TYPE + DataStore.Domain + DataStore.URL.Port;
            String mobileUrl = DataStore.URL.HTTP_TYPE + DataStore.MobileDomain + DataStore.URL.Port;

            // These two endpoints are set the same way whichever API style is chosen below.
            DataStore.URL.OpenAPICheck = domainUrl + "/ekp/service/openapi/IF_HAPP_008_openApiCheck";
            DataStore.URL.MsgrServerInfo = domainUrl + "/ekp/service/openapi/IF_MMSG_001_GetMsgSvrInfo";
	        // The open-API style gives each call its own endpoint. GetLogin is assigned only in
	        // this branch, and ReLogin and MenuList only in the else branch, so after a switch of
	        // style those fields keep whatever value they had before.
	        if( HttpCommandProc.getInstance().isNewOpenAPI())
            {
                // 신규 openAPI URL
                DataStore.URL.GetLogin = domainUrl + "/ekp/service/openapi/IF_HAPP_001_getLogin";
                DataStore.URL.AffiliatesList = domainUrl + "/ekp/service/openapi/IF_HAPP_005_mobileAdditionalCheck";
                DataStore.URL.LangList = domainUrl + "/ekp/service/openapi/IF_HAPP_007_getLangList";
                // In this style AppVersion points at the same endpoint as GetLogin.
                DataStore.URL.AppVersion = domainUrl + "/ekp/service/openapi/IF_HAPP_001_getLogin";
                DataStore.URL.Login = domainUrl + "/ekp/service/openapi/IF_HAPP_002_mobileAppsLogin";
                DataStore.URL.Logout
                        = mobileUrl + "/ekp/service/openapi/IF_HAPP_003_mobileAppsLogout";
                DataStore.URL.GetGwCount = mobileUrl + "/ekp/service/openapi/IF_MMSG_003_getCount";
                DataStore.URL.FromMobileMessengerLogin
                        = mobileUrl + "/ekp/service/openapi/IF_MMSG_002_fromMobileMessengerLogin";

                DataStore.URL.GetAbsenceAndBirthdayList  = domainUrl + "/ekp/service/openapi/IF_MSG_037_SelectIndictList";
                DataStore.URL.SetAbsenceStatus           = domainUrl + "/ekp/service/openapi/IF_MSG_038_updateAbsenceMsgInqYn";

                DataStore.URL.SetNickName           = domainUrl + "/ekp/service/openapi/IF_MSG_011_SetNickName";
            }
            else
	        {
                // 기존 URL
                DataStore.URL.AffiliatesList = domainUrl + "/ekp/login.do?cmd=mobileAdditionalCheck";
                DataStore.URL.LangList = domainUrl + "/ekp/mobile/apps.do?cmd=getLangList";
                DataStore.URL.AppVersion = domainUrl + "/ekp/mobile/apps.do?cmd=getAppVer";
                DataStore.URL.Login = domainUrl + "/ekp/user.do?cmd=mobileAppsLogin";
                DataStore.URL.ReLogin = mobileUrl + "/ekp/mobile/apps.do?cmd=reLogin";
                DataStore.URL.Logout 
                	= mobileUrl	+ "/ekp/user.do?cmd=mobileAppsLogout";
                DataStore.URL.MenuList = mobileUrl + "/ekp/mobile/apps.do?cmd=getMenuList";

                DataStore.URL.GetGwCount = String.valueOf(mobileUrl
                        + "/ekp/link/mMessengerCounter.do");
                DataStore.URL.FromMobileMessengerLogin= mobileUrl+"/ekp/user.do";
            }
            // SendPush uses the mobile base, including the port, in both styles.
            DataStore.URL.SendPush = mobileUrl + "/MobilePush/broadcast/sendPush.do";

            // Unlike SendPush, the push register and unregister URLs are built without Port, and
            // both end with a question mark.
            DataStore.URL.C2DMRegist = DataStore.URL.HTTP_TYPE + DataStore.MobileDomain +  "/MobilePush/broadcast/login.do?";
            DataStore.URL.C2DMUnRegist = DataStore.URL.HTTP_TYPE + DataStore.MobileDomain + "/MobilePush/broadcast/deny.do?";
	    }
	}
	
	/**
	 * These getters return the live store objects rather than copies, so any change made through
	 * them is seen by every other caller.
	 */
	public static LoginUser getLoginUser()
	{
		return mLoginUser;
	}
	
	public static CompanyList getCompanyList()
	{
		return mCompanyList;
	}
	public static LangaugeList getLangaugeList()
	{
		return mLangaugeList;
	}
	public static AffiliatesDeptList getAffiliatesDeptList()
	{
		return mAffiliatesDeptList;
	}
	public static MsgrServerInfoList getMsgrServerInfoList() {return mMsgrServerInfoList; }

	public static DepartmentList getDepartmentList()
	{
		return mDepartmentList;
	}
	
	public static UserList getUserList()
	{
		return mUserList;
	}
	
	public static MyListGroupList getMyListGroupList()
	{
		return mMyListGroupList;
	}
	
	public static GwCountInfo getGwCountInfo()
	{
		return mGwCountInfo;
	}
	
	/**
	 * Registers a company and gives it a root department whose deptID equals its cmpID. That makes
	 * Department.isCompany true for the root, and departments whose topID is the company ID then
	 * attach to it as their parent. CompanyList.addCompany replaces any company already stored
	 * under the same ID.
	 */
	public static boolean addCompany(Company company)
	{
		boolean result;
		
		mCompanyList.addCompany(company);
		
		Department department = new Department();
		department.setCmpID(company.getCmpID());
		department.setDeptID(company.getCmpID());
		department.setParentCompany(company);
		
		// If a department with this ID is already stored, DepartmentList keeps the old one and
		// returns true. The new root is still added to this company's child list below.
		result = mDepartmentList.addDepartment(department);
		if(result == false)
			return false;
		
		result = company.addChildDepartment(department);
		if(result == false)
			return false;
		

		return true;
	}
	
	/**
	 * Adds one parsed department. ID 0 is rejected, and the company must already be present, so
	 * companies have to load first. When the parent is still missing, the department stays in the
	 * flat index but this returns false before the company's child list is updated. The parent
	 * adopts it later through its child scan.
	 */
	public static boolean addDepartment(Department department)
	{	
		boolean result;
		
		if(department.getDeptID() == 0)
			return false;
		
		Company company = DataStore.findCompany(department.getCmpID());
		if(company == null)
			return false;		
		// The parent company is set before storing, so getParentCompany works for every department
		// that has been registered.
		department.setParentCompany(company);
		
		result = mDepartmentList.addDepartment(department);
		if(result == false)
			return false;
		
		result = company.addChildDepartment(department);
		if(result == false)
			return false;

		return true;
	}
	
	/**
	 * Adds one user entry. The company and the department must already be loaded, or this returns
	 * false without storing anything. Ordinary users go into the global multimap first. The stored
	 * instance is then looked up again and linked into the department's user map and the company's
	 * user map.
	 */
	public static boolean addUser(User user)
	{	
		boolean result;
		
		Company company = DataStore.findCompany(user.getCmpID());
		if(company == null)
			return false;
		
		Department department = DataStore.findDepartment(user.getDeptID());
		if(department == null)
			return false;
		
		// addUser never puts the logged-in employee into UserList. The first entry seen becomes
		// LoginUser.mUser. For later entries with the same empID, only their department is added
		// to that existing user, so a person listed under several departments keeps one object
		// with several parent departments.
		if(user.getEmpID() == DataStore.getLoginUser().getEmpID())
		{
			if(mLoginUser.mUser == null)
				mLoginUser.mUser = user;
			
				result = mLoginUser.mUser.addParentDepartment(department);
				if(result == false)
					return false;
			
				return true;
		}
		
		result = mUserList.addUser(user, department);
		if(result == false)
			return false;
		
		// The entry is fetched again by empID and deptID instead of using the argument, so the
		// department and the company link to the instance that UserList returns for this
		// department.
		User tmpUser = mUserList.findUser(user.getEmpID(), department.getDeptID());
		if(tmpUser == null)
			return false;
		
		result = department.addChildUser(tmpUser);
		if(result == false)
			return false;

		
		// Company.addChildUser keeps the first user per empID, so the company map holds one entry
		// per employee even when that employee sits in several departments.
		result = company.addChildUser(tmpUser);
		if(result == false)
			return false;

		return true;
	}

	public static Company findCompany(int cmpID)
	{
		return mCompanyList.findCompany(cmpID);
	}
	
	public static Department findDepartment(int deptID)
	{
		return mDepartmentList.findDepartment(deptID);
	}
	
	/**
	 * Returns a matching entry from the multimap, or null when the ID is absent. If the employee
	 * has several entries, which one comes back depends on set iteration order.
	 */
	public static User findUser(int empID)
	{
		return mUserList.findUser(empID);
	}

    /**
     * Returns a new list of every entry stored under empID, one per distinct User object added for
     * that employee; the list is empty when there are none.
     */
    public static ArrayList<User> findHoldingUser(int empID)
    {
        return mUserList.findHoldingUser(empID);
    }
	
	/**
	 * Scans the entries stored for empID. With exactly one entry, that entry is returned without
	 * checking deptID, so a caller asking for a different department still gets that user. An
	 * absent empID gives an empty set, and then null is returned.
	 */
	public static User findUser(int empID, int deptID)
	{
		User user = null;
		HashMultimap<Integer, User> userMap = mUserList.getUserMap();
		
		Set<User> userSet = userMap.get(empID);
		Iterator<User> iterator = userSet.iterator();
		
		if(userSet.size() == 1)
		{
			user = iterator.next();
			return user;
		}
		
		while(iterator.hasNext()) 
		{
			user = iterator.next();
			if(user.getEmpID() == empID && user.getDeptID() == deptID)
				break;
        }
		
		return user;
	}
	
	/**
	 * Returns the multimap's live view for empID. It is empty, never null, when the ID is absent,
	 * and it changes as users are added or removed.
	 */
	public static Set<User> findUsers(int empID)
	{
		HashMultimap<Integer, User> userMap = mUserList.getUserMap();
		return userMap.get(empID);
	}
	
	/**
	 * Both search helpers append to the caller's list rather than replacing its contents.
	 */
	public static boolean findOnlineUser(ArrayList<User> result)
	{
		return mUserList.findOnlineUser(result);
	}
	
	public static boolean searchUser(String name, ArrayList<User> result)
	{
		return mUserList.searchUser(name, result);
	}
	
	public static boolean addMyListGroup(MyListGroup myListGroup)
	{
		return mMyListGroupList.addMyListGroup(myListGroup);
	}
	
	public static MyListGroup findMyListGroup(int groupID)
	{
		return mMyListGroupList.findMyListGroup(groupID);
	}
	
	public static boolean addMyListUser(User user)
	{
		return mMyListGroupList.addMyListUser(user);
	}
	
	/**
	 * Records an employee that a my-list group refers to before that employee's User object
	 * exists. updateMyListNotFoundUser later attaches the real User to every group recorded here.
	 */
	public static boolean addMyListNotFoundUser(int cmpID, int empID)
	{
		return mMyListGroupList.addNotFoundUser(cmpID, empID);
	}
	
	public static boolean updateMyListNotFoundUser(User user)
	{
		return mMyListGroupList.updateNotFoundUser(user);
	}
	
	public static boolean searchMyListUser(String name, ArrayList<User> result)
	{
		return mMyListGroupList.searchMyListUser(name, result);
	}


	/**
	 * Counts the groups, users and not-found entries added since the last removeAll, including a
	 * skipped entry for the logged-in user.
	 */
	public static int totalMyListItemCount()
	{
		return mMyListGroupList.getTotalItemCount();
	}
	
	/**
	 * Clears companies, departments, users and the my-list data, and drops LoginUser.mUser. All
	 * other LoginUser fields are kept, as are GwCountInfo, the language, affiliate and server-info
	 * lists and every URL.
	 */
	public static void removeAll()
	{
		mMyListGroupList.removeAll();
		mCompanyList.removeAll();
		mDepartmentList.removeAll();
		mUserList.removeAll();
		mLoginUser.removeAll();
	}

	// -------------------------------------------------------------------------------------------------------------------
	// 그룹웨어 카운트 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class GwCountInfo
	{
		/**
		 * A plain holder of four counters. They start at zero, and removeAll does not reset them.
		 */
		private int mApproval;
		private int mNotReadMail;
		private int mNotReadMessage;
		private int mSchedule;

		public int getNotReadMail() {
			return mNotReadMail;
		}

		public void setNotReadMail(int value) {
			this.mNotReadMail = value;
		}

		public int getNotReadMessage() {
			return mNotReadMessage;
		}

		public void setNotReadMessage(int value) {
			this.mNotReadMessage = value;
		}

		public int getApproval() {
			return mApproval;
		}

		public void setApproval(int value) {
			this.mApproval = value;
		}

		public int getSchedule() {
			return mSchedule;
		}

		public void setSchedule(int value) {
			this.mSchedule = value;
		}
	}

	// -------------------------------------------------------------------------------------------------------------------
	// 로그인 유저 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class LoginUser
	{
		/**
		 * Login state, read through both isLogin and getIsLogin; the two setter pairs write this
		 * same field.
		 */
		private boolean mIsLogin;
		private boolean mIsChatRoomEnter;
		private String mSessionServerIp;
		private String mCmpURL;
		private String mMobileMailURL;
		private String mCompanyMobileUrl;
		private String mUserID;
		private String mPassWord;
		private boolean mAutoLogin;
		private boolean mSaveId;
		private int mEmpID;
		private int mGroupID;
		/**
		 * getDisplayPositionName treats a sort type of 2 differently from every other value.
		 */
		private byte mOrganizeSortType;
		private byte mOrganizeShowType;
		private int  orgTreeAllYN;
		
		private User mUser;
		private int cmpID;
		private String chattingServerIp;
		private String fmsServerIp;

		private boolean approvalHidden;
		private String  gwHomeUrl = "";

		
		/**
		 * Stored only in memory by its setter. loadPropertyData restores it from MENU_SORT, whose
		 * accepted text matches what getSelectSortTypeByString returns.
		 */
		ConstDefine.USER_SORTMODE mSelectSortType = ConstDefine.USER_SORTMODE.USER_SORTMODE_POSITION;

        public String getGwHomeUrl() {
            return gwHomeUrl;
        }

        public void setGwHomeUrl(String gwHomeUrl) {
            this.gwHomeUrl = gwHomeUrl;
        }

        public boolean isApprovalHidden() {
            return approvalHidden;
        }

        public void setApprovalHidden(boolean approvalHidden) {
            this.approvalHidden = approvalHidden;
        }
		
		/**
		 * The constructor is private, so the static field in DataStore holds the only instance.
		 * Construction immediately loads the saved login settings.
		 */
		private LoginUser()
		{
			loadPropertyData();
		}
		
		public int getCmpID() {
			return cmpID;
		}
		public void setCmpID(int cmpID) {
			this.cmpID = cmpID;
		}
		public String getChattingServerIp() {
			return chattingServerIp;
		}
		public void setChattingServerIp(String chattingServerIp) {
			this.chattingServerIp = chattingServerIp;
		}
		public String getFmsServerIp() {
			return fmsServerIp;
		}
		public void setFmsServerIp(String fmsServerIp) {
			this.fmsServerIp = fmsServerIp;
		}
		public boolean isLogin()
		{
			return mIsLogin;
		}
		
		public void setLogin(boolean isLogin)
		{
			this.mIsLogin = isLogin;
		}

        public boolean isChatRoomEnter()
		{
			return mIsChatRoomEnter;
		}
		public void setChatRoomEnter(boolean isChatRoomEnter)
		{
			this.mIsChatRoomEnter = isChatRoomEnter;
		}
		
		public boolean getIsLogin()
		{
			return mIsLogin;
		}
		
		public void setIsLogin(boolean isLogin)
		{
			this.mIsLogin = isLogin;
		}
		
		public String getSessionServerIp()
		{
			return mSessionServerIp;
		}
		
		public void setSessionServerIp(String value)
		{
			this.mSessionServerIp = value;
			// Saved under LOGIN_SERVER_IP right away, so loadPropertyData can restore it on a
			// later run. setCmpURL, setAutoLogin and setSaveId save their values the same way.
			PropertyDataStore.getInstance().addProperty("LOGIN_SERVER_IP", mSessionServerIp);
		}
		
		public String getCmpURL()
		{
			return mCmpURL;
		}
		
		public String getMobileMailURL()
		{
			return mMobileMailURL;
		}
		
		public String getCompanyMobileUrl()
		{
			return mCompanyMobileUrl;
		}
		
		public void setCmpURL(String value)
		{
			this.mCmpURL = value;
			PropertyDataStore.getInstance().addProperty("LOGIN_URL", mCmpURL);
		}
		
		public void setMobileMailURL(String value)
		{
			this.mMobileMailURL = value;
		}
		
		public void setCompanyMobileUrl(String value)
		{
			this.mCompanyMobileUrl = value;
		}
		
		public String getUserID()
		{
			return mUserID;
		}
		
		public String getUserPropertyKey()
		{
			// Builds userID + "_" + empID + "_". For example, user ID "u1" with empID 42 gives
			// "u1_42_". If userID was never set, the text starts with "null".
			return (mUserID +  "_" + mEmpID + "_");
		}
		
		/**
		 * Unlike the URL and flag setters, user ID and password are kept only in memory.
		 * loadPropertyData reads them from the LOGIN_ID_ENC and LOGIN_PW_ENC keys instead.
		 */
		public void setUserID(String value)
		{
			this.mUserID = value;
		}
		
		public String getPassWord()
		{
			return mPassWord;
		}
		
		public void setPassWord(String value)
		{
			this.mPassWord = value;
		}
		
		public byte getOrganizeSortType()
		{
			return mOrganizeSortType;
		}
		
		public void setOrganizeSortType(byte value)
		{
			this.mOrganizeSortType = value;
		}
		
		public byte getOrganizeShowType()
		{
			return mOrganizeShowType;
		}
		
		public void setOrganizeShowType(byte value)
		{
			this.mOrganizeShowType = value;
		}
		
		public int getOrgTreeAllYN()
		{
			return orgTreeAllYN;
		}
		
		public void setOrgTreeAllYN(int value)
		{
			this.orgTreeAllYN = value;
		}
		
		public boolean isAutoLogin()
		{
			return mAutoLogin;
		}
		
		public void setAutoLogin(boolean value)
		{
			this.mAutoLogin = value;
			PropertyDataStore.getInstance().addBooleanProperty("LOGIN_AUTO_LOGIN", mAutoLogin);
		}
		
		public boolean isSaveId()
		{
			return mSaveId;
		}
		
		public void setSaveId(boolean value)
		{
			this.mSaveId = value;
			PropertyDataStore.getInstance().addBooleanProperty("LOGIN_SAVE_ID", mSaveId);
		}

        public ConstDefine.USER_SORTMODE getSelectSortType() {
            return this.mSelectSortType;
        }
		
		/**
		 * Returns the constant's name for the three known modes and null for any other mode. The
		 * text matches what loadPropertyData accepts from MENU_SORT.
		 */
		public String getSelectSortTypeByString()
		{
			String type = null;
			
			if(this.mSelectSortType == ConstDefine.USER_SORTMODE.USER_SORTMODE_POSITION)
			{
				type = "USER_SORTMODE_POSITION";
			}
			else if(this.mSelectSortType == ConstDefine.USER_SORTMODE.USER_SORTMODE_NAME)
			{
				type = "USER_SORTMODE_NAME";
			}
			else if(this.mSelectSortType == ConstDefine.USER_SORTMODE.USER_SORTMODE_STATUS)
			{
				type = "USER_SORTMODE_STATUS";
			}
			
			return type;
		}
		
		public void setSelectSortType(ConstDefine.USER_SORTMODE type)
		{
			this.mSelectSortType = type;
		}
		
		public int getEmpID()
		{
			return mEmpID;
		}
		
		public void setEmpID(int empID)
		{
			mEmpID = empID;
		}
		
		public int getGroupID()
		{
			return mGroupID;
		}
		
		public void setGroupID(int value)
		{
			mGroupID = value;
		}
		
		public User getUser()
		{
			return mUser;
		}
		
		public void setUser(User user)
		{
			this.mUser = user;
		}
		
		/**
		 * Resets the login fields to null or false, then fills each one that has a non-empty saved
		 * value. A missing key therefore leaves its field null rather than empty.
		 */
		public void loadPropertyData()
		{
			mSessionServerIp = null;
			mCmpURL = null;
			mUserID = null;
			mPassWord = null;
            mAutoLogin = false;
            mSaveId = false;
			
			PropertyDataStore store = PropertyDataStore.getInstance();
			
			String s = store.findProperty("LOGIN_SERVER_IP", "");
			if(s.equals("") == false)
				mSessionServerIp = s;
			s = store.findProperty("LOGIN_URL", "");
			if(s.equals("") == false)
				mCmpURL = s;
			
			s = store.findProperty("LOGIN_ID_ENC", ""); 
			// The stored ID goes through Util.GetSeedDecPass before the emptiness test, but the
			// result is kept only when the stored text was non-empty. The password below follows
			// the same pattern.
			String enc =  Util.GetSeedDecPass(s);
			if(s.equals("") == false)
				mUserID = enc;
			
			s = store.findProperty("LOGIN_PW_ENC", ""); 
			enc =  Util.GetSeedDecPass(s);
			if(s.equals("") == false)
				mPassWord = enc;
			
			// Defaults to the position mode. A stored value that matches none of the three names
			// leaves mSelectSortType unchanged.
			s = store.findProperty("MENU_SORT", "USER_SORTMODE_POSITION"); 
			if(s.equals("USER_SORTMODE_POSITION") == true)
				mSelectSortType = ConstDefine.USER_SORTMODE.USER_SORTMODE_POSITION;
			else if(s.equals("USER_SORTMODE_NAME") == true)
				mSelectSortType = ConstDefine.USER_SORTMODE.USER_SORTMODE_NAME;
			else if(s.equals("USER_SORTMODE_STATUS") == true)
				mSelectSortType = ConstDefine.USER_SORTMODE.USER_SORTMODE_STATUS;
			
			mAutoLogin  = store.findBooleanProperty("LOGIN_AUTO_LOGIN", false);
			mSaveId     = store.findBooleanProperty("LOGIN_SAVE_ID", false);
		}
		
		public void removeAll()
		{
			// Only the User object is dropped. Credentials, flags and IDs survive, so the next
			// login can reuse them.
			mUser = null;
		}
	}
	
	
	// -------------------------------------------------------------------------------------------------------------------
	// 전체 회사 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class CompanyList
	{
		/**
		 * Keyed by cmpID; a second company with the same ID replaces the first. getCompanyMap
		 * returns this live map.
		 */
		HashMap<Integer, Company> mCompanyMap;
		
		public CompanyList()
		{
			mCompanyMap = new HashMap<Integer, Company>();
		}
		
		public HashMap<Integer, Company> getCompanyMap()
		{
			return mCompanyMap;
		}
		
		public void addCompany(Company company)
		{
			mCompanyMap.put(company.mCmpID, company);
		}
		
		public Company findCompany(int cmpID)
		{
			return mCompanyMap.get(new Integer(cmpID));
		}
		
		public void removeAll()
		{
			mCompanyMap.clear();
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 회사 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class  Company
	{
		private int mGroupID;
		private int mCmpID;
		private String mCmpName;		// 회사명
		private String mCmpEnName;		// 회사명 (영문)
		private String mHost;
		private String mDomain;
		private String mCmpKey;
		private String mDbName;
		private String mMailDomain;
		private String mEkpDomain;
		private int mStatus;			// 상태
		private int mAccount;
		private int mGubun;				// 구분
		private int mIsCo;
		private int mIsOrg;				// 조직도 사용여부
		private String mSIPIP;
		
		/**
		 * Child departments are indexed two ways: by deptID for lookups and in insertion order for
		 * display. Users are keyed by empID, so the map holds one entry per employee.
		 */
		HashMap<Integer, Department> mDepartmentMap = new HashMap<Integer, Department>();
		ArrayList<Department> mDepartmentList = new ArrayList<Department>();
		HashMap<Integer, User> mUserMap = new HashMap<Integer, User>();
		
		public Company()
		{

		}

		
		public ArrayList<Department> getDepartmentList()
		{
			return mDepartmentList;
		}
		
		public HashMap<Integer, User> getUserMap()
		{
			return mUserMap;
		}
		
		public int getGroupID()
		{
			return mGroupID;
		}
		
		public int getCmpID()
		{
			return mCmpID;
		}
		
		public String getCmpName()
		{
			return mCmpName;
		}
		
		public int getIsOrg()
		{
			return mIsOrg;
		}
		
		public void setIsOrg(int value)
		{
			mIsOrg = value;
		}
		
		/**
		 * Decodes one fixed-layout record whose text is UTF-16LE. Each read advances the reader,
		 * so the field order and the widths passed to getString must match the record exactly;
		 * changing one width shifts every later field.
		 */
		public void parseCompanyInfo(ByteBuffer buffer)
		{
			BufferReader reader = new BufferReader(buffer, "UTF-16LE");

			mGroupID       = reader.getInt();
			mCmpID         = reader.getInt();
			mHost          = reader.getString(42);			// W 20
			mDomain        = reader.getString(202);			// W 100
			mCmpKey        = reader.getString(42);			// W 20
			mCmpName       = reader.getString(82);        	// W 40
			mCmpEnName     = reader.getString(82); 			// W 40
			mDbName        = reader.getString(82);    		// W 40
			mIsOrg         = reader.getInt();
			mMailDomain    = reader.getString(442);   		// W 221
			mEkpDomain   = reader.getString(442);
		}
		
		public String getHost()
		{
			return mHost;
		}
		
		public String getDomain()
		{
			return mDomain;
		}
		
		/**
		 * A department whose ID is already a child is ignored, and the method still returns true,
		 * so repeated loads never duplicate list entries.
		 */
		public  boolean addChildDepartment(Department department)
		{
			
			Department tmpDepart = findChildDepartment(department.getDeptID());
			if(tmpDepart != null)
				return true;
			
			mDepartmentMap.put(department.mDeptID, department);
				
			mDepartmentList.add(department);
			
			return true;
		}
		
		public Department findChildDepartment(int deptID)
		{
			return mDepartmentMap.get(new Integer(deptID));
		}
		
		/**
		 * The first user per empID wins. Later entries for the same employee are ignored but still
		 * report success.
		 */
		public boolean addChildUser(User user)
		{
			User tmpUser = findChildUser(user.getEmpID());
			if(tmpUser != null)
				return true;
			
			mUserMap.put(user.mEmpID, user);
			return true;
		}
		
		public User findChildUser(int empID)
		{
			return mUserMap.get(new Integer(empID));
		}
		
		/**
		 * Counts the distinct employees in this company's own map; it is not a sum over
		 * departments.
		 */
		public int childTotalUserCount()
		{
			return mUserMap.size();
		}
		
		/**
		 * Counts the employees whose status is anything other than 100.
		 */
		public int childLoginUserCount()
		{
			int count =0; 
			
			for (User u : mUserMap.values())
			{
				if(u.getUserStatus() != 100)
					count++;
			}
			
			return count;
		}
		
		public String getCompanyURL()
		{
			// Joins host and domain with a dot, so host "a" and domain "b" give "a.b".
			return (mHost + "." + mDomain);
		}
		
		public String getMailURL()
		{
			return mMailDomain;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 조직 목록
	// -------------------------------------------------------------------------------------------------------------------
	public static class DepartmentList
	{
		/**
		 * A flat index of every department by deptID, company roots included. Parent and child
		 * links are built from topID as departments arrive.
		 */
		HashMap<Integer, Department> mDepartmentMap;
		
		public DepartmentList()
		{
			mDepartmentMap = new HashMap<Integer, Department>(); 
		}
		
		public HashMap<Integer, Department> getDepartmentMap()
		{
			return mDepartmentMap;
		}
		
		/**
		 * A duplicate ID returns true without replacing the stored object. Otherwise the
		 * department is stored first and then, unless it is a company root, linked under the
		 * department whose ID equals its topID. A missing parent returns false but leaves the
		 * entry stored.
		 */
		public boolean addDepartment(Department department)
		{
			boolean result;
			
			Department tmp = findDepartment(department.getDeptID());
			if(tmp != null)
				return true;
			
			mDepartmentMap.put(department.mDeptID, department);

			if(department.isCompany() == false)
			{
				// 부모 부서 정보 맵핑
				Department parentDepartment = findDepartment(department.getTopID());
				if(parentDepartment == null)
					return false;
				
				department.setParentDepartment(parentDepartment);
				
			    parentDepartment.addChildDepartment(department);
			}
			
			// 자식 부서 정보 맵핑 - 자식 부서를 현 부서 자식으로 맵핑
			ArrayList<Department> list = new ArrayList<Department>();
			
			// Any stored department whose topID is this department's ID is adopted as a child,
			// which lets children arrive before their parent. Example: B with topID 5 is added,
			// finds no department 5 and stays unlinked. When department 5 arrives, this scan finds
			// B, sets its parent and adds it as a child.
			result = findAllChildDepartment(department.getDeptID(), list);
			if(result == false)
				return true;

			
			for(Department d : list)
			{
				d.setParentDepartment(department);
				department.addChildDepartment(d);
			}

			return true;
		}
		
		/**
		 * Appends every stored department whose topID equals deptID. This is a full scan, so
		 * loading n departments costs on the order of n squared comparisons.
		 */
		public boolean findAllChildDepartment(int deptID, ArrayList<Department> result)
		{	
			for(Department dept : mDepartmentMap.values()) 
			{
				if(dept.getTopID() == deptID)
					result.add(dept);
			}
			
			return true;
		}
		
		public Department findDepartment(int deptID)
		{
			return mDepartmentMap.get(new Integer(deptID));
		}
		
		public void removeAll()
		{
			mDepartmentMap.clear();
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 조직 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class Department
	{
		private int mDeptID;            // 부서 ID
		private int mTopID;             // 부모 ID
		private int mCmpID;               // 회사 ID
		private String mDeptName;        // 부서명
		private String mDeptEnName;     // 부서명 (영문)
		private String mDeptLocation;	// 부서위치
		private int mDepth;           	// 레벨
		private int mLeftID;  			// left id
		private int mRightID; 			// right id

		/**
		 * These links are filled in by DataStore and DepartmentList. The parent is null for a
		 * company root or an unlinked department. Child departments keep insertion order, and
		 * direct users are keyed by empID.
		 */
		private Department mParentDepartment;
		private Company mParentCompany;
		private ArrayList<Department> mChildDepartmentList;
		private HashMap<Integer, User> mUserMap;
		
		public Department()
		{
			mChildDepartmentList = new ArrayList<Department>();
			mUserMap = new HashMap<Integer, User>();
		}

		public ArrayList<Department> getChildDepartmentList()
		{
			return mChildDepartmentList;
		}
		
		public HashMap<Integer, User> getUserMap()
		{
			return mUserMap;
		}
		
		public String getDeptName()
		{
			return mDeptName;
		}
		
		public void setDeptName(String deptName)
		{
			mDeptName = deptName;
		}
		
		public int getTopID()
		{
			return mTopID;
		}
		
		public void setTopID(int id)
		{
			this.mTopID = id;
		}
		
		public int getCmpID()
		{
			return mCmpID;
		}
		
		public void setCmpID(int cmpID)
		{
			mCmpID = cmpID;
		}
		
		public int getDeptID()
		{
			return mDeptID;
		}
		
		public void setDeptID(int deptID)
		{
			mDeptID = deptID;
		}
		
		public Department getParentDepartment()
		{
			return mParentDepartment;
		}
		
		public void setParentDepartment(Department department)
		{
			mParentDepartment = department;
		}
		
		public Company getParentCompany()
		{
			return mParentCompany;
		}
		
		public void setParentCompany(Company company)
		{
			mParentCompany = company;
		}
		
		public String getDeptLocation()
		{
			return			mDeptLocation;
		}
		
		public void setDeptLocation(String deptLocation)
		{
			mDeptLocation	= deptLocation;
		}
	
		/**
		 * Counts ancestors by following parent links. A company root gives 0, a department two
		 * levels below it gives 2, and an unlinked department also gives 0.
		 */
		public int getNodeDepth()
		{
			Department department = this.getParentDepartment();
			int depth = 0; 
			
			while(department != null)
			{
				depth++;
				department = department.getParentDepartment();
			}
			
			return depth;
		}
		
		/**
		 * Builds "company > ... > parent" from the registered copy of this department. Ancestors
		 * come back nearest first. The loop starts at size-2 to skip the topmost ancestor, then
		 * walks toward the parent and leaves out this department itself. Example: for C under B
		 * under root R, the list is [B, R], size-2 is 0, and the result is the company name + " >
		 * B". Both lookups must succeed, or the calls made on their results throw
		 * NullPointerException.
		 */
		public String getDepartNaviString()
		{
			ArrayList<Department> list = new ArrayList<Department>();
			
			Department department = DataStore.findDepartment(this.getDeptID());
			department.findAllParentDepartment(list);	
			
			Company company = DataStore.findCompany(this.getCmpID());
				
			StringBuilder sb = new StringBuilder();
			sb.append(company.getCmpName());
			
			int size = list.size()-2;
			for(int i = size; i >= 0; i--) 
			{
				Department loopDepart = list.get(i);
				sb.append(" > ");
				sb.append(loopDepart.getDeptName());
			}
			
			return sb.toString();	
		}
		
		// 구조체를 Java 객체로 변환 - Binary(D-Link용)
		public boolean parseDepartmentInfoBinary(BufferReader reader)
		{
			// Reads ID, the two names, depth, parent ID and company ID, in that order, into
			// locals. The fields are assigned only after every read has succeeded, so a failed
			// read leaves the object untouched and returns false. Null names become empty strings.
			boolean result = false;
			int deptID   = 0;
			int cmpID    = 0;
			int depth    = 0;
			int parentID = 0;
			String deptName = null;
			String deptEnName = null;
			
			try
			{
				deptID = reader.getInt();
				
				deptName   = reader.getString(82); // W 40
				deptEnName = reader.getString(82); // W 40
				depth      = reader.getInt();
				parentID   = reader.getInt();
				cmpID      = reader.getInt();

				if(deptName == null)
					deptName = "";
				if(deptEnName == null)
					deptEnName = "";

				this.mDeptID     = deptID;
				this.mDeptName   = deptName;
				this.mDeptEnName = deptEnName;
				this.mDepth      = depth;
				this.mTopID      = parentID;
				this.mCmpID      = cmpID;
				
				Log.i("Department", "---------------------------------------");
				Log.i("Department", "deptId : " + deptID);
				Log.i("Department", "deptName : " + deptName);
				Log.i("Department", "deptEnName : " + deptEnName);
				Log.i("Department", "depth : " + depth);
				Log.i("Department", "parentId : " + parentID);
				Log.i("Department", "cmpId : " + cmpID);
				
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return result;
		}
		
		// 구조체를 Java 객체로 변환 - D_Link /messageName/s 패킷
		public boolean parseDepartmentInfo(String packet)
		{
			// Splits on the literal "|_|"; each bar sits in a character class because | is a regex
			// operator. The fields are, in order: ID, name, English name, location (only when
			// ConstStore.SERIVCE_CUSTOMERS is 1), depth, parent ID, left ID, right ID and company
			// ID. A field past the end of the array, or a number that cannot be parsed, throws
			// inside the try and yields false, with the fields read so far already assigned.
			boolean result = false;
			String[] splitData = null; 
			
			int idx = 0;
			try
			{
				splitData = packet.split("[|][_][|]");
				if(splitData == null)
					return false;
				
				String str = splitData[idx++];
				// Numbers are parsed only when they are 1 to 9 characters long, which keeps them
				// below Integer.MAX_VALUE. An empty or longer field leaves the old value in place.
				if(str.length() > 0 && str.length() <=9)
					mDeptID = Integer.parseInt(str);

				
				mDeptName = splitData[idx++];
				mDeptEnName = splitData[idx++];
				
				
				// 서비스 고객 유형 1은 부서위치 필드를 추가로 포함
				if(ConstStore.SERIVCE_CUSTOMERS == 1)
				{
					// Reading this extra field shifts every later index by one, so the sender's
					// layout must agree with this setting.
					mDeptLocation = splitData[idx++];
				}
				
				str = splitData[idx++];				
				if(str.length() > 0 && str.length() <=9)
					mDepth = Integer.parseInt(str);
				
				str = splitData[idx++];
				if(str.length() > 0 && str.length() <=9)
					mTopID = Integer.parseInt(str);
				
				str = splitData[idx++];
				if(str.length() > 0 && str.length() <=9)
					mLeftID = Integer.parseInt(str);
				
				str = splitData[idx++];
				if(str.length() > 0 && str.length() <=9)
					mRightID = Integer.parseInt(str);
				
				str = splitData[idx++];
				if(str.length() > 0 && str.length() <=9)
					mCmpID = Integer.parseInt(str);
				
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return result;
		}
		
		public void addChildDepartment(Department department)
		{				
			// A linear check by ID ensures the same child is never listed twice.
			Department tmpDepart = findChildDepartment(department.getDeptID());
			if(tmpDepart != null)
				return;
			
			mChildDepartmentList.add(department);
		}
		
		public Department findChildDepartment(int deptID)
		{
			Department department = null;
			
			int childCount = mChildDepartmentList.size();
			for(int i = 0; i < childCount; i++)
			{
				department = mChildDepartmentList.get(i);
				if(department.getDeptID() == deptID)
					return department;
			}
			
			return null;
		}
		
		public void findAllParentDepartment(ArrayList<Department> list)
		{
			// Appends ancestors from the direct parent upward, so the last element is the topmost
			// ancestor that can be reached.
			Department department = this.mParentDepartment;
			
			while(department != null)
			{
				list.add(department);
				department = department.getParentDepartment();
				
			}
		}
		
		public boolean addChildUser(User user)
		{	
			// Holds direct users only, one per empID; for a duplicate the first entry is kept.
			User tmpUser = findChildUser(user.getEmpID());
			if(tmpUser != null)
				return true;
			
			mUserMap.put(user.mEmpID, user);
			
			return true;
		}
		
		public User findChildUser(int empID)
		{
			return (User)mUserMap.get(new Integer(empID));
		}
	
		public  boolean sortingChildUser(ConstDefine.USER_SORTMODE type, ArrayList<User> result)
		{
			// Appends this department's direct users to result, then sorts the whole list with
			// UserSort. Entries already in result are sorted in along with them.
			boolean ok;
			Collection<User> values = mUserMap.values();
			result.addAll(values);
			ok = UserSort.sort(result, type);
			return ok;
		}
		
		/*
		 * 이 부서에 속한 사용자 중 상태가 100이 아닌 사용자 목록을 가져다 준다.
		 */
		public boolean childLoginUser(ArrayList<User> result)
		{
			// Appends to result rather than clearing it, and skips null map values.
			for (User u : mUserMap.values())
			{
				if(u == null)
					continue;
				
				if(u.getUserStatus() == 100)
					continue;
				
				result.add(u);
			}
			
			return true;
		}
		
		/**
		 * Covers direct users only; sub-departments are not visited.
		 */
		public boolean childAllUser(ArrayList<User> result)
		{
			for (User u : mUserMap.values())
			{
				if(u == null)
					continue;
				result.add(u);
			}
			
			return true;
		}
		
		/**
		 * A recursive sum of direct users over the whole subtree. Unlike
		 * Company.childTotalUserCount, an employee stored in two departments of the subtree is
		 * counted twice.
		 */
		public int childTotalUserCount()
		{
			int totalCount = mUserMap.size();
			
			int childCount = mChildDepartmentList.size();
			for(int i = 0; i < childCount; i++)
			{
				totalCount += mChildDepartmentList.get(i).childTotalUserCount();
			}
			
			return totalCount;
		}
		
		public int childLoginUserCount()
		{
			// Uses the same recursion, counting only users whose status is not 100.
			int count =0; 
			
			for (User u : mUserMap.values())
			{
				if(u.getUserStatus() != 100)
					count++;
			}
			
			int childCount = mChildDepartmentList.size();
			for (int i = 0; i < childCount; i++)
			{
				count += mChildDepartmentList.get(i).childLoginUserCount();
			}

			return count;
		}

		public boolean  isCompany()
		{
			// True for the root department that addCompany creates, whose deptID is set to the
			// company ID.
			boolean ret = false; 
			if(mCmpID == mDeptID)
				ret = true;
			
			return ret;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 사용자 목록
	// -------------------------------------------------------------------------------------------------------------------
	public static class UserList
	{
		/**
		 * Maps empID to User entries, one per distinct User object added for that ID. Guava's
		 * HashMultimap keeps a set per key, and its get returns an empty set, never null, for
		 * unknown IDs.
		 */
		HashMultimap<Integer, User> mUserMap;
		
		public UserList()
		{
			mUserMap = HashMultimap.create();		
		}
		
		public HashMultimap<Integer, User> getUserMap()
		{
			return mUserMap;
		}
		
		/**
		 * Stores the user and records the department on that user. The department's own user map
		 * is updated by DataStore.addUser.
		 */
		public boolean addUser(User user, Department department)
		{
			boolean result;
			
			mUserMap.put(user.mEmpID, user);

			result = user.addParentDepartment(department);
			if(result == false)
				return false;

			return true;
		}
		
		/**
		 * Returns an entry for empID in set iteration order, which is unspecified, or null when
		 * none is stored.
		 */
		public User findUser(int empID)
		{
			Set<User> userSet = mUserMap.get(empID);
			Iterator<User> iterator = userSet.iterator();
			
			while(iterator.hasNext()) 
			{
				User user = iterator.next();
				if(user.getEmpID() == empID)
					return user;		
			}
			
			return null;
		}


        public ArrayList<User> findHoldingUser(int empID)
		{
			ArrayList<User> userArrayList = new ArrayList<User>();
			Set<User> userSet = mUserMap.get(empID);
			Iterator<User> iterator = userSet.iterator();
			while(iterator.hasNext())
			{
				User user = iterator.next();
				userArrayList.add(user);
			}

            return userArrayList;
		}
		/**
		 * Requires an exact match on both IDs and returns null when there is none.
		 */
		public User findUser(int empID, int deptID)
		{	
			Set<User> userSet = mUserMap.get(empID);
			Iterator<User> iterator = userSet.iterator();
			
			while(iterator.hasNext()) 
			{
				User user = iterator.next();
				if(user.getEmpID() == empID && user.getDeptID() == deptID)
					return user;		
			}
			
			return null;
		}
		
		
		/**
		 * Adds at most one entry per employee: the first entry found whose status is not 100. An
		 * employee listed in several departments therefore appears only once.
		 */
		public boolean findOnlineUser(ArrayList<User> result)
		{
			Set<Integer> userIDSet = mUserMap.keySet();
			
			for( Integer userID : userIDSet )
			{
				Set<User> userSet = mUserMap.get(userID);
				
				for( User user : userSet )
				{
					if(user.getUserStatus() != 100)
					{
						result.add(user);
						break;
					}
				}
			}
				
			return true;
		}

		/**
		 * Adds every entry, so an employee with several entries appears several times.
		 */
		public boolean findAllUser(ArrayList<User> result)
		{
			for (User u : mUserMap.values())
			{
				result.add(u);
			}
			return true;
		}

		/**
		 * A case-sensitive substring match on the user name over all entries. An empty name
		 * matches everyone, and duplicates across an employee's entries are kept.
		 */
		public boolean searchUser(String name, ArrayList<User> result)
		{
			for (User u : mUserMap.values())
			{
				String lname = u.getUserName();
				if(lname.contains(name))
					result.add(u);
			}
			
			return true;
		}
		
		public void removeAll()
		{
			mUserMap.clear();
		}
		
		public boolean test()
		{
			// Logs the name, department ID and duty ID of every entry, then returns true.
			for (User u : mUserMap.values())
			{
				String s = u.getUserName() + ", " + u.getDeptID() + ", " + u.getDutyID() + ", ";
				Log.i("UserList.test", s);
			}
			
			return true;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 사용자 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class User
	{
		private int mCmpID;					// 회사ID
		private int mDeptID;				// 부서ID
		private int mEmpID;                 // 사용자ID
		private int mPsnID;
		private String mUserID;				// 영문ID
        private String mUserPass;			// sha256 패스워드
        private String mUserName;           // 사용자명
		private int mPmpID;					// 겸직 ID
		private int mPosiID;
		private String mPosiName;			// 직급 이름
		private  String mPosiEnName;			// 임시 영문 직급
		private int mPosiClass;				// 직급 구분
		private int mDutyID;				// 직책 코드
		private String mDutyName;			// 직책명
		private  String mDutyEnName;			// 임시 영문직책
		private  String mUserEnName;			// 임시 영문 이름
		private int mOrderList;				// 직급 정렬 순서
		private int mUserOrderList;			// 사용자 정렬 순서
		private int mDutyOrderList;			// 직책 정렬 순서
		private int mRepDeptID;				// 대표부서ID
		/**
		 * Holds the departments this user belongs to, added without duplicates by
		 * addParentDepartment, and the my-list groups the user was added to, which may repeat.
		 */
		private ArrayList<Department> mDepartmentList = new ArrayList<Department>();
		private ArrayList<MyListGroup> mMyListGroupList = new ArrayList<MyListGroup>();
		private String mEmail;				// 전자우편
		private String mHPNum;				// 휴대전화번호
        private String mPhoneNum;			// 전화번호
		private String mDeptNum;
        private String mNickName;			// 닉네임
		/**
		 * Status code. The login counts exclude only 100, and codes 100 to 108 have text and icons
		 * below.
		 */
		private byte mUserStatus;			// 사용자 상태 정보
		private int mLocalIP;				// P2P IP
		private int mGateIP;				// 	인터넷공유기에 할당된 IP
		private int mRecvIndex;
		private int mNewOrNotRead;          // 새 쪽지 여부 또는 안읽은 쪽지 갯수
		private  int absenceType;           // 부재 유형
		private  String absenceStatus;      // 부재 상태
		private  String absenceReason;      // 부재 사유
		private  boolean birthday;          // 생일
		private int mUserP2pIp;
		private int mMylistGroupId;         // 마이 리스트(북마크)에서 해당 사용자가 소속된 마이리스트 그룹 아이디
		/**
		 * These are boxed Shorts, so they stay null until a parser sets them.
		 */
		private java.lang.Short mFileRoomStatus;	// 파일룸 상태 플래그
		private java.lang.Short mMobileStatus;			// 모바일 로그인 플래그

        public String getSha256Password() {
			return mUserPass;
		}

		public void setSha256Password(String mSha256Password) {
			mUserPass = mSha256Password;
		}

        public int getAbsenceType() {
            return absenceType;
        }

        public void setAbsenceType(int value)
        {
            this.absenceType = value;
        }

        public String getAbsenceStatus() {
            return absenceStatus;
        }

        public void setAbsenceStatus(String value)
        {
            this.absenceStatus = value;
        }

        public String getAbsenceReason() {
            return absenceReason;
        }

        public void setAbsenceReason(String value)
        {
            this.absenceReason = value;
        }

        public boolean isBirthday() {
            return birthday;
        }

        public void setBirthday(boolean value)
        {
            this.birthday = value;
        }

		public int getMylistGroupId() {
			return mMylistGroupId;
		}

		public void setMylistGroupId(int value) {
			mMylistGroupId = value;
		}

		public ArrayList<Department> getDepartmentList()
		{
			return mDepartmentList;
		}

		public ArrayList<MyListGroup> getMyListGroupList()
		{
			return mMyListGroupList;
		}
		
		public Department findLoginDepartment()
		{
			// Looks for the entry whose ID equals mRepDeptID; an empty list gives null.
			Department department = null;
			
			int size = mDepartmentList.size();
			for(int i = 0; i < size; i++)
			{
				department = mDepartmentList.get(i);
				if(department != null && department.getDeptID() == mRepDeptID)
					break;
			}
			
			return department;
		}
		
		public User()
		{
			
		}

		public int getCmpID()
		{
			return mCmpID;
		}

		public void setCmpID(int value)
		{
			mCmpID = value;
		}

		public int getDeptID()
		{
			return mDeptID;
		}
		
		public int getRepDeptID()
		{
			return mRepDeptID;
		}

		public int getDutyID()
		{
			return mDutyID;
		}
		
		public int getDutyOrderList()
		{
			return mDutyOrderList;
		}
		
		public String getDutyName()
		{
			return mDutyName;
		}
		
		public String getEmail()
		{
			return mEmail;
		}
		
		public int getEmpID()
		{
			return mEmpID;
		}

		public int getPsnID()
		{
			return mPsnID;
		}
		
		public String getEmpIDString()
		{

			// Prefixes the ID with "M", so 42 becomes "M42".
			String empId = "M" + mEmpID;
			return empId;
		}
		
		public void setEmpID(int value)
		{
			mEmpID = value;
		}

		public void setPsnID(int value)
		{
			mPsnID = value;
		}
		
		public String getHPNum()
		{
			return mHPNum;
		}
		
		public java.lang.Short getMobileStatus()
		{
			return mMobileStatus;
		}
		
		public void setMobileStatus(java.lang.Short value)
		{
			mMobileStatus = value;
		}
		
		public String getNickName()
		{
			return mNickName;
		}

		public void setNickName(String value)
        {
            mNickName = value;
        }

		public int getOrderList()
		{
			return mOrderList;
		}
		
		public String getPhoneNum()
		{
			return mPhoneNum;
		}
		
		public int getPmpID()
		{
			return mPmpID;
		}
		
		public int getPosiClass()
		{
			return mPosiClass;
		}
		
		public int getPosiID()
		{
			return mPosiID;
		}
		
		public String getPosiName()
		{
			return mPosiName;
		}
		

		public String getUserID()
		{
			return mUserID;
		}

        public void setUserID(String value)
        {
            mUserID = value;
        }

        public String getUserName()
        {
            return mUserName;
        }

		public void setUserName(String value)
		{
			mUserName = value;
		}

		public int getUserOrderList()
		{
			return mUserOrderList;
		}
		
		public byte getUserStatus()
		{
			return mUserStatus;
		}
		
		public void setUserStatus(byte value)
		{
			mUserStatus = value;
		}
		
		public int getRecvIndex()
		{
			return mRecvIndex;
		}
		
		public void setRecvIndex(int value)
		{
			mRecvIndex = value;
		}
		
		// 화면에 표시될 사용자 직급/직책 문자열 반환
		public String getDisplayPositionName(LoginUser loginUser)
		{
			// With organize sort type 2, the duty follows the name and the position goes in
			// parentheses; otherwise the position follows the name and the duty goes in
			// parentheses. Example: name N, duty D and position P give "N D(P)" for type 2 and "N
			// P(D)" otherwise. An empty part in parentheses is dropped, leaving for example "N D".
			String displayName = "";
			String sut = "";
			String position = getPosiName();
			String dutyName = getDutyName();

			byte sf = loginUser.getOrganizeSortType();
			if (sf == 2)
			{
				if( (position != null && position.length() != 0)) sut = String.format("(%s)", getPosiName());
				displayName = String.format("%s %s%s", getUserName(), getDutyName(), sut);
			}
			else
			{
				if( (dutyName != null && dutyName.length() != 0)) sut = String.format("(%s)", getDutyName());
				displayName = String.format("%s %s%s", getUserName(), position, sut);
			}
			
			return displayName;
		}

		public boolean parseUserInfoFirstBinary(BufferReader reader)
		{
			// The first of a three-part user record: eight ints for IDs and sort orders, the login
			// ID and name strings, a status byte and two shorts. Fields are assigned as they are
			// read, so a failed read returns false with the earlier fields already overwritten.
			boolean result = false;

			try
			{
				mEmpID      = reader.getInt();
				mCmpID		= reader.getInt();
				mDeptID     = reader.getInt();
				mRepDeptID  = reader.getInt();
				mOrderList  = reader.getInt();
				mPosiClass  = reader.getInt();

				mDutyOrderList = reader.getInt();
				mUserOrderList = reader.getInt();
				mUserID     = reader.getString(42);     // BUFSIZ_LOGINID
				mUserName   = reader.getString(82);     // BUFSIZ_USERNAME
				mUserStatus = reader.getByte();
				mFileRoomStatus  = reader.getShort();
				mMobileStatus  = reader.getShort();

				
				if(mUserID == null)
					mUserID = "";
				if(mUserName == null)
					mUserName = "";
				
				Log.i("User", "<< first user data---------------------------------------");
				Log.i("User", "deptId : " + mDeptID);
				Log.i("User", "repDeptId : " + mRepDeptID);
				Log.i("User", "userId : " + mUserID);
				
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			return result;
		}
		
		public boolean parseUserInfoSecondBinary(BufferReader reader)
		{
			// The second part: six ints, then password, names, phone numbers, department number,
			// e-mail and the English names. This part does not read the nickname, so the nickname
			// check at the end only normalizes a value that is already present.
			boolean result = false;

			try
			{					
				mPmpID      = reader.getInt();
				mPosiID     = reader.getInt();
				mDutyID     = reader.getInt();
				mUserP2pIp  = reader.getInt();
				mGateIP		= reader.getInt();
				mNewOrNotRead	= reader.getInt();
				mUserPass   = reader.getString(42);     // BUFSIZ_PASSWORD
				mPosiName   = reader.getString(82);     // BUFSIZ_POSITION_NAME
				mDutyName   = reader.getString(82);     // BUFSIZ_DUTY_NAME
				mHPNum      = reader.getString(62);     // BUFSIZ_MOBILE_NUMBER
				mPhoneNum   = reader.getString(62);     // BUFSIZ_PHONE_NUMBER
				mDeptNum    = reader.getString(42);
                mEmail      = reader.getString(402);    // W 201
                mUserEnName = reader.getString(82);     // BUFSIZ_USERNAME
                mPosiEnName = reader.getString(82);     // BUFSIZ_POSITION_NAME
			    mDutyEnName = reader.getString(82);     // BUFSIZ_DUTY_NAME

                if(mUserPass == null)
					mUserPass = "";
				if(mPosiName == null ||  mPosiName.length() == 0)
					mPosiName = "";
				if(mDutyName == null)
					mDutyName = "";
				if(mHPNum == null)
					mHPNum = "";
				if(mPhoneNum == null)
					mPhoneNum = "";
				if(mDeptNum == null)
					mDeptNum = "";
                if(mNickName == null ||  mNickName.length() == 0)
                    mNickName = "";
				if(mEmail == null)
					mEmail = "";
                if(mUserEnName == null)
                    mUserEnName = "";
                if(mPosiEnName == null)
                    mPosiEnName = "";
                if(mDutyEnName == null)
                    mDutyEnName = "";

				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			return result;
		}
		
		public boolean parseUserInfoThirdBinary(BufferReader reader)
		{
            String nickName;
            // The third part carries only the nickname; null or empty becomes an empty string.
            boolean result = false;

			try
			{
                nickName   = reader.getString(402);    // BUFSIZ_MY_NICKNAME
				if(nickName == null || nickName.length() == 0)
                    nickName = "";
				mNickName = nickName;

				Log.i("User", "<< third user data---------------------------------------");
				Log.i("User", "nickname : " + nickName);

				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}
		
		// 구조체를 Java 객체로 변환 - Binary(D-Link용)
		public boolean parseEachUserInfoBinary(BufferReader reader)
		{
			// The single-record form of the same data. It reads the first part's ints and strings,
			// then the second part's fields with the nickname placed before the e-mail, and ends
			// with the status and the two shorts. The order differs from the three-part reads, so
			// each reader must match the layout the sender used.
			boolean result = false;

			try
			{
				mEmpID      = reader.getInt();
				mCmpID		= reader.getInt();
				mDeptID     = reader.getInt();
				mRepDeptID  = reader.getInt();
				mOrderList  = reader.getInt();
				mPosiClass  = reader.getInt();

				mDutyOrderList = reader.getInt();
				mUserOrderList = reader.getInt();
				mUserID     = reader.getString(42);     // BUFSIZ_LOGINID
				mUserName   = reader.getString(82);     // BUFSIZ_USERNAME
				mPmpID      = reader.getInt();
				mPosiID     = reader.getInt();
				mDutyID     = reader.getInt();
				mUserP2pIp  = reader.getInt();
				mGateIP		= reader.getInt();
				mNewOrNotRead	= reader.getInt();
				mUserPass   = reader.getString(42);     // BUFSIZ_PASSWORD
				mPosiName   = reader.getString(82);     // BUFSIZ_POSITION_NAME
				mDutyName   = reader.getString(82);     // BUFSIZ_DUTY_NAME
				mHPNum      = reader.getString(62);     // BUFSIZ_MOBILE_NUMBER
				mPhoneNum   = reader.getString(62);     // BUFSIZ_PHONE_NUMBER
				mDeptNum    = reader.getString(42);
				mNickName           = reader.getString(402);     // BUFSIZ_MY_NICKNAME
				mEmail      = reader.getString(402);     // W 201
				mUserEnName         = reader.getString(82);
				mPosiEnName         = reader.getString(82);
				mDutyEnName         = reader.getString(82);
				
				mUserStatus = reader.getByte();
				mFileRoomStatus  = reader.getShort();
				mMobileStatus  = reader.getShort();


				// Null strings become empty strings; mUserStatus and the two shorts get no such
				// default.
				if(mUserID == null)
					mUserID = "";
				if(mUserName == null)
					mUserName = "";
				if(mUserPass == null)
					mUserPass = "";
				if(mPosiName == null ||  mPosiName.length() == 0)
					mPosiName = "";
				if(mDutyName == null)
					mDutyName = "";
				if(mHPNum == null)
					mHPNum = "";
				if(mPhoneNum == null)
					mPhoneNum = "";
				if(mDeptNum == null)
					mDeptNum = "";
				if(mNickName == null ||  mNickName.length() == 0)
					mNickName = "";
				if(mEmail == null)
					mEmail = "";
				if(mUserEnName == null)
					mUserEnName = "";
				if(mPosiEnName == null)
					mPosiEnName = "";
				if(mDutyEnName == null)
					mDutyEnName = "";

				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return result;
		}
		
		// 구조체를 Java 객체로 변환 - D_Link /messageName/s 패킷
		public boolean parseUserInfo(String packet)
		{
			// Splits on "|_|" and maps field i to the i-th branch of the chain below. The order
			// is: emp ID, pmp ID, login ID, password, name, English name, position ID, order,
			// position name, position English name, position class, duty ID, duty order, duty
			// name, duty English name, user order, dept ID, rep dept ID, mobile, phone, dept
			// number, nickname, e-mail, local IP, gate IP, status, file-room status, mobile status
			// and company ID.
			boolean result = false;
			String[] splitData = null;
			
			int idx = 0;
			try
			{
				splitData = packet.split("[|][_][|]");
				if(splitData == null)
					return false;
				
				for(int i = 0; i < splitData.length; i++) 
				{
				    String str = splitData[i];
				    // idx restarts at 0 for every field and grows by one per branch tested, so
				    // branch k matches only when i equals k. Fields past the last branch are
				    // ignored, and trailing fields that are missing keep their old values.
				    idx = 0;
				    
				    if(i == idx++)
				    {
						// The 1-to-9 character guard skips empty or overlong numbers instead of
						// failing.
						if(str.length() > 0 && str.length() <=9)
							mEmpID = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mPmpID = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	mUserID = str;
				    }
				    else if( i == idx++)
				    {
				    	mUserPass = str;
				    }
				    else if( i == idx++)
				    {
				    	mUserName = str;
				    }
                    else if ( i == idx++)
                    {
                        mUserEnName = str;
                    }
				else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mPosiID = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mOrderList = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	mPosiName = str;
				    }
                    else if( i == idx++)
                    {
                        mPosiEnName = str;
                    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mPosiClass = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mDutyID = Util.StringToInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mDutyOrderList = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	mDutyName = str;
				    }
                    else if( i == idx++)
                    {
                        mDutyEnName = str;
                    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mUserOrderList = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mDeptID = Util.StringToInt(str);
				    }
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mRepDeptID = Util.StringToInt(str);
				    }
				    else if( i == idx++)
				    {
				    	mHPNum = str;
				    }
				    else if( i == idx++)
				    {
				    	mPhoneNum = str;
				    }
				    else if( i == idx++)
				    {
				    	mDeptNum = str;
				    }
				    else if( i == idx++)
				    {
				    	mNickName = str;
				    }
				    else if( i == idx++)
				    {
				    	mEmail = str;
				    }
				    else if( i == idx++)
				    {
				    	// From here on, numbers are parsed without a length guard. An empty or
				    	// non-numeric field throws, is caught, and makes the method return false
				    	// after the earlier fields were already set. Byte.parseByte also rejects
				    	// any value above 127.
				    	mLocalIP = Integer.parseInt(str);
				    }
				    else if( i == idx++)
				    {
				    	mGateIP = Integer.parseInt(str);
				    }
					else if( i == idx++)
					{
						mUserStatus = Byte.parseByte(str);
					}
					else if( i == idx++)
					{
						mFileRoomStatus = Short.parseShort(str);
					}
					else if( i == idx++)
					{
						mMobileStatus = Short.parseShort(str);
					}
				    else if( i == idx++)
				    {
				    	if(str.length() > 0 && str.length() <=9)
							mCmpID = Integer.parseInt(str);
				    }
				}
				
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Maps statuses 100 to 108 onto entries of the status_list array, whose order differs from
		 * the code order: 104 uses index 5, 105 index 3 and 106 index 4. Any other status, or a
		 * missing resource, returns null.
		 */
		public String userStatusByString(Context context)
		{
			String state = null;
			
			try
			{
				Resources res = context.getResources();
				String[] list = res.getStringArray(R.array.status_list);
				
				
				switch(mUserStatus)
				{
				case 100:
					state = list[8];
					break;
				case 101:
					state = list[0];
					break;
				case 102:
					state = list[1];
					break;
				case 103:
					state = list[2];
					break;
				case 104:
					state = list[5];
					break;
				case 105:
					state = list[3];
					break;
				case 106:
					state = list[4];
					break;
				case 107:
					state = list[6];
					break;
				case 108:
					state = list[7];
					break;
				}
			}
			catch (Resources.NotFoundException e)
			{
				e.printStackTrace();
			}
			
			return state;
		}

		public  int userStatusByIconResID()
		{
			// 100 and 101 share the empty icon, and unknown codes give 0.
			int resId = R.drawable.ico_user_empty;
			switch(mUserStatus)
			{
			case 100:
			case 101:
				resId = R.drawable.ico_user_empty;
				break;
			case 102:
				resId = R.drawable.ico_user_busy;
				break;
			case 103:
				resId = R.drawable.ico_user_willback;
				break;
			case 104:
				resId = R.drawable.ico_user_takemeals;
				break;
			case 105:
				resId = R.drawable.ico_user_wait;
				break;
			case 106:
				resId = R.drawable.ico_user_calling;
				break;
			case 107:
				resId = R.drawable.ico_user_meeting;
				break;
			case 108:
				resId = R.drawable.ico_user_workout;
				break;
			default:
				resId = 0;
				break;
			}

			return resId;
		}
		
		
		public boolean addParentDepartment(Department department)
		{
			// Adds a department once per ID; a repeat returns true and changes nothing.
			Department tmpDepartment = this.findParentDepartment(department.getDeptID());
			if(tmpDepartment != null)
				return true;
			
			mDepartmentList.add(department);
			
			return true;
		}
		
		public Department findParentDepartment(int deptID)
		{
			Department department = null;
			
			int count = mDepartmentList.size();
			for(int i = 0; i < count; i++)
			{
				department = mDepartmentList.get(i);
				if(department.getDeptID() == deptID)
					return department;
			}
			
			return null;
		}
		
		public boolean addParentMyListGroup(MyListGroup group)
		{
			// There is no duplicate check, so adding the same group twice lists it twice.
			mMyListGroupList.add(group);
			
			return true;
			
		}

	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 즐겨찾기 정보
	// -------------------------------------------------------------------------------------------------------------------
	public static class MyListGroupList
	{
		/**
		 * Rises by one for every group, user and not-found entry added. Its new value becomes the
		 * ID of each group, so group IDs are positions in that combined sequence, starting at 1.
		 */
		private int mTotalItemCount;
		/**
		 * Groups in arrival order; users and not-found entries attach to the last element.
		 */
		private ArrayList<MyListGroup> mMyListGroupArray;
		private HashMap<Integer, MyListGroup> mMyListGroupMap;
		private HashMap<Integer, NotFoundUser> mNotFoundUserMap;
		
		public MyListGroupList()
		{
			mMyListGroupArray = new ArrayList<MyListGroup>();
			mMyListGroupMap = new HashMap<Integer, MyListGroup>();
			mNotFoundUserMap = new HashMap<Integer, MyListGroupList.NotFoundUser>();
		}
		
		public int getTotalItemCount()
		{
			return mTotalItemCount;
		}
		
		public ArrayList<MyListGroup> getmMyListGroupArray()
		{
			return this.mMyListGroupArray;
		}
		
		public HashMap<Integer, NotFoundUser> getNotFoundUserMap()
		{
			return mNotFoundUserMap;
		}
		
		/**
		 * Groups arrive in depth-first order. Depth 0 or 1 makes a top-level group; a deeper group
		 * searches backwards for the nearest earlier group whose depth is one less and becomes its
		 * child. Example: A (depth 1) gets ID 1, a user raises the count to 2, and B (depth 2)
		 * gets ID 3 with parent A. When no such group exists, the group is still stored, without a
		 * parent.
		 */
		public boolean addMyListGroup(MyListGroup group)
		{
			mTotalItemCount++;
			
			if(group.getDepth() <= 1)
			{
				group.setGroupID(mTotalItemCount);
				mMyListGroupArray.add(group);
				mMyListGroupMap.put(group.getGroupID(), group);
				
				return true;
			}
			
			ListIterator<MyListGroup> iterator;
			// A list iterator started at the list's size walks backwards from the newest group.
			iterator=mMyListGroupArray.listIterator(mMyListGroupArray.size());
			
			while(iterator.hasPrevious())
			{
				MyListGroup prevGroup = iterator.previous();
				if(group.getDepth()-1 == prevGroup.getDepth())
				{
					group.setParentMyListGroup(prevGroup);
					prevGroup.addChildMyList(group);
					break;
				}
			}
			
			group.setGroupID(mTotalItemCount);
			mMyListGroupArray.add(group);
			mMyListGroupMap.put(group.getGroupID(), group);
			
			return true;
		}
		
		public MyListGroup findMyListGroup(int groupID)
		{
			return mMyListGroupMap.get(new Integer(groupID));
		}
		
		/**
		 * The user joins the most recently added group, so users must follow their group in the
		 * input. With no groups yet, get(size-1) throws IndexOutOfBoundsException.
		 */
		public boolean addMyListUser(User user)
		{
			mTotalItemCount++;
			
			int size = mMyListGroupArray.size();
			MyListGroup group = mMyListGroupArray.get(size-1);
			if(group == null)
				return false;
			
			boolean result = group.addChildUser(user);
			if(result == false)
				return false;
			
			result = user.addParentMyListGroup(group);
			if(result == false)
				return false;
			
			return true;
		}
		
		public boolean addNotFoundUser(int cmpID, int empID)
		{
			// The counter rises even when empID belongs to the logged-in user, who is skipped.
			// Otherwise the last group is recorded against empID, and a repeated empID just adds
			// another group to the same pending record.
			mTotalItemCount++;
			
			if(DataStore.getLoginUser().mEmpID == empID)
				return true;
			
			int size = mMyListGroupArray.size();
			MyListGroup group = mMyListGroupArray.get(size-1);
			if(group == null)
				return false;
			
			NotFoundUser notFoundUser = mNotFoundUserMap.get(empID);
			if(notFoundUser != null)
			{
				notFoundUser.mMyListGroupArray.add(group);
				return true;
			}
			
			notFoundUser = new NotFoundUser();
			notFoundUser.setCmpID(cmpID);
			notFoundUser.setEmpID(empID);
			notFoundUser.getMyListGroupArray().add(group);	
			mNotFoundUserMap.put(notFoundUser.mEmpID, notFoundUser);
			
			return true;
		}
		
		/**
		 * When the real User appears, it is added to every group recorded for its empID and linked
		 * back to each. The pending record is then dropped, so a second call does nothing.
		 */
		public boolean updateNotFoundUser(User user)
		{
			if(mNotFoundUserMap.size() == 0)
				return true;
			
			NotFoundUser notFoundUser = mNotFoundUserMap.get(new Integer(user.getEmpID()));
			if(notFoundUser == null)
				return true;
			
			ArrayList<MyListGroup> groupList = notFoundUser.mMyListGroupArray;
			for (MyListGroup group : groupList)
			{
				if(group.addChildUser(user) == true)
					user.addParentMyListGroup(group);
			}
			
			mNotFoundUserMap.remove(new Integer(user.getEmpID()));
			
			return true;
		}
		
		/**
		 * Appends matches from every group, so a user in several groups is appended once per
		 * group.
		 */
		public boolean searchMyListUser(String name, ArrayList<User> result)
		{
			boolean ok = true;
			
			int size = mMyListGroupArray.size();
			for(int i = 0; i < size; i++)
			{
				MyListGroup group = mMyListGroupArray.get(i);
				ok = group.searchUser(name, result);
			}
			
			return ok;
		}
		
		public void removeAll()
		{
			// Resets the counter too, so group IDs start again at 1 on the next load.
			mTotalItemCount = 0;
			mMyListGroupArray.clear();
			mMyListGroupMap.clear();
			mNotFoundUserMap.clear();
		}
		
		/**
		 * A non-static inner class, so each instance carries its MyListGroupList. It holds the
		 * company and employee IDs of a referenced user together with the groups waiting for that
		 * user.
		 */
		public class NotFoundUser
		{
			private int mCmpID;
			private int mEmpID;
			private ArrayList<MyListGroup> mMyListGroupArray;
			
			public NotFoundUser()
			{
				mMyListGroupArray = new ArrayList<MyListGroup>();
			}
			
			public int getCmpID()
			{
				return mCmpID;
			}

			public void setCmpID(int value)
			{
				mCmpID = value;
			}
			
			public ArrayList<MyListGroup> getMyListGroupArray()
			{
				return mMyListGroupArray;
			}
			
			public int getEmpID()
			{
				return mEmpID;
			}
			
			public void setEmpID(int value)
			{
				mEmpID = value;
			}
		}
	}
	
	
	/**
	 * One node of the my-list tree: its ID, depth and name, a parent link set by MyListGroupList,
	 * its child groups, and its users keyed by empID.
	 */
	public static class MyListGroup
	{
		private int mGroupID;
		private int mDepth;
		private String mGroupName;
		private MyListGroup mParentMyListGroup;
		private ArrayList<Integer> mNotFoundUserArray;
		private HashMultimap<Integer, User> mUserMap;
		private ArrayList<MyListGroup> mChildMyListGroupArray;

		
		public MyListGroup()
		{
			mNotFoundUserArray = new ArrayList<Integer>();
			mUserMap  = HashMultimap.create();
			mChildMyListGroupArray = new ArrayList<MyListGroup>();
		}
		
		public HashMultimap<Integer, User> getmUserMap()
		{
			return mUserMap;
			
		}
		
		public ArrayList<MyListGroup> getChildMyListGroupArray()
		{
			return mChildMyListGroupArray;
		}
		
		public int getGroupID()
		{
			return mGroupID;
		}
		
		public void setGroupID(int value) {
			mGroupID  = value;
		}
		
		public int getDepth()
		{
			return mDepth;
		}
		
		public void setDepth(int value) {
			mDepth = value;
		}
		
		public String getGroupName()
		{
			return mGroupName;
		}
		
		public void setGroupName(String value) {
			mGroupName = value;
		}
		
		public MyListGroup getParentMyListGroup()
		{
			return mParentMyListGroup;
		}
		
		public void setParentMyListGroup(MyListGroup value)
		{
			mParentMyListGroup = value;
		}
		
		/**
		 * Builds the ancestor names from the root down to the direct parent, leaving out this
		 * group, and stops at a null parent or one with ID 0. Example: for C under B under A the
		 * result is "A > B", and a top-level group gives an empty string.
		 */
		public String getGroupNaviString()
		{	
			MyListGroup parent = this.mParentMyListGroup;

			StringBuilder sb = new StringBuilder();
			while(parent != null && parent.getGroupID() != 0)
	        {
				if(sb.length() == 0)
				{
					sb.append(parent.getGroupName());
				}
				else
				{
					sb.insert(0, " > ");
					sb.insert(0, parent.getGroupName());
				}
				
				parent = parent.getParentMyListGroup();
			}
			
			return sb.toString();	
		}

		public boolean addChildMyList(MyListGroup myListGroup)
		{
			mChildMyListGroupArray.add(myListGroup);
			
			return true;
		}
		
		/**
		 * Stamps the user with this group's ID, so a user in several groups keeps the ID of the
		 * last group that added it.
		 */
		public boolean addChildUser(User user)
		{		
			user.setMylistGroupId(mGroupID);
			mUserMap.put(user.getEmpID(), user);
			return true;
		}
		
		public User findChildUser(int empID)
		{
			// Returns the entry stored for empID; an absent ID yields an empty set, and then null
			// is returned.
			User user = null;
			
			Set<User> userSet = mUserMap.get(empID);
			Iterator<User> iterator = userSet.iterator();
			
			while(iterator.hasNext()) 
			{
				user = iterator.next();
				if(user.getEmpID() == empID)
					break;
            }
			
			return user;
		}
		
		public User findChildUser(int empID, int groupID)
		{
			// groupID is compared with this group's own ID, and an absent empID gives null.
			User user = null;

			Set<User> userSet = mUserMap.get(empID);
			Iterator<User> iterator = userSet.iterator();

			while(iterator.hasNext())
			{
				user = iterator.next();
				if(user.getEmpID() == empID && getGroupID() == groupID)
				{
					break;
				}
			}

			return user;
		}


		/**
		 * Appends all users and sorts result in place, then returns true whatever UserSort
		 * reports.
		 */
		public boolean	sortingChlidUser(ConstDefine.USER_SORTMODE type, ArrayList<User> result)
		{
			Collection<User> values = mUserMap.values();
			result.addAll(values);
			UserSort.sort(result, type);
			
			return true;
		}
		
		public boolean findAllParentMyListGroup(ArrayList<MyListGroup> result)
		{
			// Nearest parent first, root last.
			MyListGroup myListGroup = this.mParentMyListGroup;
			
			while(myListGroup != null)
			{
				result.add(myListGroup);
				myListGroup = myListGroup.getParentMyListGroup();
			}
			
			return true;
		}
		
		/**
		 * A recursive sum over the child groups, so a user placed in two groups of the subtree is
		 * counted twice.
		 */
		public int childTotalUserCount()
		{
			int totalCount = mUserMap.size();
			
			int childCount = mChildMyListGroupArray.size();
			for(int i = 0; i < childCount; i++)
			{
				totalCount += mChildMyListGroupArray.get(i).childTotalUserCount();
			}
			
			return totalCount;
		}
		
		public int childLoginUserCount()
		{
			// Uses the same recursion, counting only users whose status is not 100.
			int count =0; 
			
			for (User u : mUserMap.values())
			{
				if(u.getUserStatus() != 100)
					count++;
			}
			
			int childCount = mChildMyListGroupArray.size();
			for (int i = 0; i < childCount; i++)
			{
				count += mChildMyListGroupArray.get(i).childLoginUserCount();
			}

			return count;
		}
		
		/**
		 * A case-sensitive substring match over this group's users; every search is logged.
		 */
		public boolean searchUser(String name, ArrayList<User> result)
		{
			boolean ok = true;
			Log.i("DataStore", "searchUser " + name);

			for (User u : mUserMap.values())
			{
                String lname = u.getUserName();
                if(lname.contains(name) == true)
                {
                    result.add(u);
                }
			}
			
			return ok;
		}
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// 언어 목록
	// -------------------------------------------------------------------------------------------------------------------
	public static class LangaugeList 
	{
		private static final String Tag = "DataStore.LangaugeList";
		ArrayList<Langauge> mLangaugeList;
		/**
		 * Parallel arrays: index i links a stored language code to the code used for the Android
		 * locale, so "ja" at index 2 maps to "jp".
		 */
		public String[] LANG_CODE = {"ko", "en", "ja", "zh"};														// D-Link 언어 코드
		public String[] ANDROID_LANG_CODE = {"kr", "en", "jp", "cn"};												// Android 언어 코드	
		public LangaugeList()
		{	
			mLangaugeList = new ArrayList<Langauge>();
		}
		
		public ArrayList<Langauge> getLangaugeList()
		{
			return mLangaugeList;
		}
		
		public void addLangauge(Langauge langauge)
		{
			mLangaugeList.add(langauge);
		}
		
		/**
		 * Returns the entry with this code; an empty list gives null.
		 */
		public Langauge findLangauge(String code)
		{
			Langauge langauge = null;
			
			for(int i = 0; i < mLangaugeList.size(); i++)
			{
				langauge = mLangaugeList.get(i);
				if(langauge.getCode().equals(code))
					break;
			}
			
			return langauge;
		}
		
		/**
		 * Returns the index of the matching entry, or 0 when none matches, so the first item is
		 * the fallback.
		 */
		public int getSelectedIndex(String code)
		{
			int index = 0;			// default : 첫 번째 항목
			
			for(int i = 0; i < mLangaugeList.size(); i++)
			{
				Langauge langauge = mLangaugeList.get(i);
				if(langauge.getCode().equals(code))
				{
					index = i;
					break;
				}
			}
			
			return index;
		}
		
		/**
		 * Returns a display name from string resources for the four known codes, and an empty
		 * string for any other code.
		 */
		public String getName(Activity activity, String langCode)
		{
			String str = "";
			
			if(langCode.equals(LANG_CODE[0]) == true)									// 한국어
			{
				str = activity.getString(R.string.Config_SelectLanguageKorean);
			}
			else if(langCode.equals(LANG_CODE[1]) == true)							// 영어
			{
				str = activity.getString(R.string.Config_SelectLanguageEnglish);
			}
			else if(langCode.equals(LANG_CODE[2]) == true)						// 일본어
			{
				str = activity.getString(R.string.Config_SelectLanguageJapanese);
			}
			else if(langCode.equals(LANG_CODE[3]) == true)						// 중국어
			{
				str = activity.getString(R.string.Config_SelectLanguageChinese);
			}
			
			return str;
		}
		
		/**
		 * One name per list entry. Null entries are skipped, so if any entry is null the last
		 * slots of the array stay null.
		 */
		public String[] getArrLangName(Activity activity)
		{
			String[] arrlangName = new String[mLangaugeList.size()];
			int idx = 0;
			
			for(int i=0; i<mLangaugeList.size(); i++)
			{
				Langauge obj = mLangaugeList.get(i);
				if(obj != null)
				{
					arrlangName[idx] = getName(activity, obj.getCode());
					idx++;
				}
			}
			return arrlangName;
		}
		
		/**
		 * Picks the app language and applies it to the context's resources. With no saved choice,
		 * the device language is used when it is one of the four codes, and that code is saved;
		 * otherwise "kr" is used and nothing is saved. A saved code maps through the same table
		 * and falls back to "kr". Example: device language "ja" maps to "jp" and saves "ja".
		 */
		public void setLocale(Context context, int selLangIndex)
		{			
			String changeLang ="kr";
			String ret = PropertyDataStore.getInstance().getLoginSelectLangCode();
			
			if(ret.equals(""))
			{
				boolean isOk = false;
				
				Configuration config = context.getResources().getConfiguration();
				Locale currentLoc = config.locale;
		
				String lang = currentLoc.getLanguage();
				
				Log.d(Tag, "getLanguage : " + currentLoc.getLanguage());
				Log.d(Tag, "getDisplayCountry : " + currentLoc.getDisplayCountry());
				Log.d(Tag, "getDisplayLanguage" + currentLoc.getDisplayLanguage());
				Log.d(Tag, "getCountry : " + currentLoc.getCountry());
				
				for(int i=0; i<LANG_CODE.length;i++)
				{
					if(lang.equals(LANG_CODE[i]))
					{
						changeLang = ANDROID_LANG_CODE[i];										// android 언어코드로 변환
						isOk = true;
						break;
					}	
				}
				
				if(isOk == true)
				{
					PropertyDataStore.getInstance().setLoginSelectLangCode(lang);
				}
			}
			else
			{
				if(ret.equals(LANG_CODE[0]))
				{
					changeLang = ANDROID_LANG_CODE[0];
				}
				else if(ret.equals(LANG_CODE[1]))
				{
					changeLang = ANDROID_LANG_CODE[1];
				}
				else if(ret.equals(LANG_CODE[2]))
				{
					changeLang = ANDROID_LANG_CODE[2];
				}
				else if(ret.equals(LANG_CODE[3]))
				{
					changeLang = ANDROID_LANG_CODE[3];
				}
			}	
			
			// Sets the JVM default locale, then pushes a fresh Configuration that holds only this
			// locale into the context's resources.
			Locale locale = new Locale(changeLang);
			Locale.setDefault(locale);
	        Configuration config = new Configuration();   
	        config.locale = locale;
	        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());    
		}
		
		public int size()
		{
			return mLangaugeList.size();
		}
		
		/**
		 * DataStore.removeAll does not call this, so the language list survives a directory reset.
		 */
		public void removeAll()
		{
			mLangaugeList.clear();
		}
	}
}
