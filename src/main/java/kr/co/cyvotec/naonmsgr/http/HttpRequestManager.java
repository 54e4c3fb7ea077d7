/*
 * Groups pairs of HttpRequest and HttpService subclasses that call the groupware and messenger
 * servers. Each request subclass fills mRequestURL, and for some calls a name-value parameter list
 * through setParams, using the static login user, company and property stores. Each service
 * subclass gets the response body in responseMessage, where null marks a failed call, and parses
 * it as tagged text, pipe-separated text, XML or JSON. It then writes the results back into
 * DataStore or PropertyDataStore and usually announces the outcome with a GeneralBroadcastMessage.
 * Some requests read what earlier responses stored, so the order of calls matters for them.
 */
package kr.co.cyvotec.naonmsgr.http;

import android.util.Log;

import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.NAXmlParser;
import kr.co.cyvotec.naonmsgr.common.ResponseInfo;
import kr.co.cyvotec.naonmsgr.common.Util;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfo;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfoList;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.network.http.HttpRequest;
import kr.co.cyvotec.network.http.HttpService;
import kr.co.cyvotec.util.NaonCryptService;
import kr.co.cyvotec.util.StringUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static nested classes; the private constructor below stops anyone from creating an
 * instance.
 */
public final class HttpRequestManager {
	
	private HttpRequestManager() {
		
	}
	
	/*******************************************************************
	 * Push 전송
	 *******************************************************************/
	public static class SendPushHttpService extends HttpService
	{
		/**
		 * Sets the shared ConstStore user agent right after the base constructor, so push calls
		 * send the same agent string as the other services here.
		 */
		public SendPushHttpService(int _readTimeoutSeconds)
		{
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		/**
		 * Only logs the body. A null body is logged as an error, and callers never get a broadcast
		 * for push results.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr == null){
				Log.i("SendPushHttpService", "response error!");
				return;
			}else{
				Log.i("SendPushHttpService", resultStr);
			}
		}
	}
	
	/**
	 * Carries one push message. Set every field before setRequestURL runs: moduleCode, title and
	 * content go straight to URLEncoder.encode, which throws on null, and the catch then leaves
	 * mRequestURL unset.
	 */
	public static class SendPushHttpRequest extends HttpRequest
	{
		private String content;
		private String moduleCode;
		private String title;
		private String toEmpIds;
		/**
		 * The link sent with the push. It is encrypted before encoding, unlike the title and
		 * content.
		 */
		private String url;
		
		public String getModuleCode() {
			return moduleCode;
		}
		
		public void setModuleCode(String moduleCode) {
			this.moduleCode = moduleCode;
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getContent() {
			return content;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public String getToEmpIds() {
			return toEmpIds;
		}
		
		public void setToEmpIds(String toEmpIds) {
			this.toEmpIds = toEmpIds;
		}
		
		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
		
		/**
		 * Builds a parameter list for the fixed SendPush endpoint instead of a query string. The
		 * sender id (with an M prefix), the recipients and the link are encrypted and then
		 * URL-encoded; module code, title and content are only URL-encoded.
		 */
		@Override
		public void setRequestURL() {
			try {
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				String urlString = DataStore.URL.SendPush;
				
				Log.i("Http", "URL => " + urlString);
				Log.i("Http", ">> from : " + loginUser.getEmpID());
				Log.i("Http", ">> to : " + toEmpIds);
				Log.i("Http", ">> url : " + url);
				Log.i("Http", ">> title : " + title);
				Log.i("Http", ">> content : " + content);
				
				// 보내는 사람(M + empID), 받는 사람, url 은 암호화하여 전송
				String encFrom = NaonCryptService.encrypt("M" + loginUser.getEmpID());
				String encTo = NaonCryptService.encrypt(toEmpIds);
				String encUrl = NaonCryptService.encrypt(url);
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("from", URLEncoder.encode(encFrom, "UTF-8")));
				params.add(new BasicNameValuePair("moduleCode", URLEncoder.encode(moduleCode, "UTF-8")));
				params.add(new BasicNameValuePair("title", URLEncoder.encode(title, "UTF-8")));
				params.add(new BasicNameValuePair("content", URLEncoder.encode(content, "UTF-8")));
				params.add(new BasicNameValuePair("to", URLEncoder.encode(encTo, "UTF-8")));
				params.add(new BasicNameValuePair("url", URLEncoder.encode(encUrl, "UTF-8")));
				
				setParams(params);
				// The URL is assigned only after the parameters are built. If any encryption or
				// encoding step throws, mRequestURL keeps whatever value it had before.
				mRequestURL = new URL(urlString);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		/**
		 * The map variant does nothing; this request reads only its own fields.
		 */
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	/*******************************************************************
	 * Memo message
	 *******************************************************************/
	public static class MessageHttpService extends HttpService
	{
		public MessageHttpService(int _readTimeoutSeconds)
		{
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		/**
		 * Logs the body only. A null body is reported as an error, and no broadcast is sent.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr==null){
				Log.i("MessageHttpService", "response error!");
				
				return;
			}else{
				Log.d("MessageHttpService", resultStr);
			}
		}
		
		
	}

    /*******************************************************************
     * Memo Http request
     *******************************************************************/
    public static class MessageHttpRequest extends HttpRequest {

        /**
         * Pass bare ids: setRequestURL adds the M prefix to both the sender and the recipient ids.
         */
        private String mEmpId;
        private String mToIds;
        private String mTitle;
        private String mContents;

        public MessageHttpRequest() {

        }

        public void setEmpId(String empId) {
            mEmpId = empId;
        }

        public void setToIds(String toIds) {
            mToIds = toIds;
        }

        public void setContents(String contents) {
            mContents = contents;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        @Override
        public void setRequestURL() {
            // Builds a GET URL whose host comes from the LOGIN_URL property. If that property is
            // missing, the empty default leaves the URL with no host at all.
            try {
                String urlString = String.format("http://%s/ekp/note/messenger.do",
                        PropertyDataStore.getInstance().findProperty("LOGIN_URL", ""));

                // All four values go through URLEncoder.encode, so a null field throws and the
                // catch leaves mRequestURL unset. The M prefix is added outside the encoding: for
                // empId 123 and toIds 456 the query starts cmd=notice&empId=M123&toIds=M456.
                String param = String.format("cmd=notice&empId=%s&toIds=%s&contents=%s&title=%s",
                        "M" + URLEncoder.encode(mEmpId, "UTF-8"),
                        "M" + URLEncoder.encode(mToIds, "UTF-8"),
                        URLEncoder.encode(mContents, "UTF-8"),
                        URLEncoder.encode(mTitle, "UTF-8"));

                urlString = String.format("%s?%s", urlString, param);

                Log.d("MessageHttpRequest", urlString);
                mRequestURL = new URL(urlString);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void setRequestURL(Map<String, String> values) {
        }
    }

    /*******************************************************************
     * GwMenu
     *******************************************************************/
	public static class GwMenuHttpRequest extends HttpRequest
	{
		/**
		 * Optional recipient values, read from the map in setRequestURL. Only the non-null ones
		 * become query parameters.
		 */
		private String mMenuID;
		private String mailTo;
		private String mailToCc;
		private String noteToInfo;
		private String noteTo;
		
		public GwMenuHttpRequest() 
		{
		}
		
		public void setMenuID(String menuID) 
		{
			mMenuID = menuID;
		}
		
		/**
		 * Calls the map variant with only menuCd set. The four recipient fields therefore read
		 * back as null, and no to or hidTo parameters are added.
		 */
		@Override
		public void setRequestURL() {
			setRequestURL(java.util.Collections.singletonMap("menuCd", mMenuID));
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
			try {
				// Every field is overwritten from the map, so values from an earlier call do not
				// carry over. A key missing from the map sets its field to null.
				mMenuID = values.get("menuCd");
				mailTo = values.get("mailTo");
				mailToCc = values.get("mailToCc");
				noteToInfo = values.get("noteToInfo");
				noteTo = values.get("noteTo");
				
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				String urlString = "";
				String param = "";
			
				// Uses the company mobile URL stored by a successful gateway login when there is
				// one. Otherwise it falls back to the URL of the company found by the user's
				// company id. A failed gateway login sets the mobile URL to null, so the fallback
				// is taken then. Both branches share the same scheme, port and /ekp/user.do path.
				if (loginUser.getCompanyMobileUrl() == null){
					DataStore.Company company = DataStore.findCompany(loginUser.getUser().getCmpID());
					urlString = DataStore.URL.HTTP_TYPE + company.getCompanyURL() + DataStore.URL.Port + "/ekp/user.do";
				}else{
					urlString = DataStore.URL.HTTP_TYPE + loginUser.getCompanyMobileUrl() + DataStore.URL.Port + "/ekp/user.do";
				}
				
				// empID를 Seed 암호화 한다.(Empid 앞에는 M을 붙여서 암호화 한다.)
				String uEmpID = URLEncoder.encode(String.valueOf(kr.co.cyvotec.util.Util.GetSeedEncPass("M" + loginUser.getUser().getEmpID())), "UTF-8");
				
				// The empId value was already URL-encoded above, while lang and menuCd are
				// inserted as they are.
				String language = PropertyDataStore.getInstance().getLoginSelectLangCode();
				
				param = String.format("cmd=fromMobileMessengerLogin&lang=%s&empId=%s&menuCd=%s",language, uEmpID, mMenuID);
				
				StringBuilder sb = new StringBuilder();
				sb.append(param);
				// mailTo and noteToInfo both map to the to parameter, and mailToCc and noteTo both
				// map to hidTo. If a caller sets both values of a pair, the query carries that
				// name twice, with the mail value first.
				if(mailTo != null)
				{
					sb.append(String.format("&to=%s", URLEncoder.encode(mailTo, "UTF-8")));
				}
				
				if(mailToCc != null)
				{
					sb.append(String.format("&hidTo=%s", URLEncoder.encode(mailToCc, "UTF-8")));
				}
				
				if(noteToInfo != null)
				{
					sb.append(String.format("&to=%s", URLEncoder.encode(noteToInfo, "UTF-8")));
				}
				
				if(noteTo != null)
				{
					sb.append(String.format("&hidTo=%s", URLEncoder.encode(noteTo, "UTF-8")));
				}
				
				param = sb.toString();
				
				// With language ko and menu code M01, the result looks like
				// <base>/ekp/user.do?cmd=fromMobileMessengerLogin&lang=ko&empId=<encoded
				// id>&menuCd=M01, followed by any recipient parameters.
				String requestUrlString = String.format("%s?%s", urlString, param);
				
				Log.i("Http", "URL => " + requestUrlString);
				mRequestURL = new URL(requestUrlString);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
    /*******************************************************************
     * GWLogin
     *******************************************************************/
	public static class GwLoginHttpRequest extends HttpRequest
	{	
		public GwLoginHttpRequest() {
		}
		
		/**
		 * Builds the parameters for the fixed login endpoint. They are the user id, the
		 * Seed-encrypted password, a fixed lang of ko, the company URL, an optional login
		 * department id and the fixed app code AGWMSGR.
		 */
		@Override
		public void setRequestURL() 
		{
			try {
				String urlString = "";
				
				DataStore.LoginUser loginUser = null;
				DataStore.Company company = null;
				
				loginUser = DataStore.getLoginUser();
				// If findCompany returns null here, getCompanyURL throws below, and the catch
				// leaves mRequestURL unset.
				company = DataStore.findCompany(loginUser.getUser().getCmpID());
				
				String uid = loginUser.getUserID();
				
				// 패스워드는 Seed 암호화하여 전송
				String uPassWd = new String(kr.co.cyvotec.util.Util.GetSeedEncPass(loginUser.getPassWord()));
				
				String url = company.getCompanyURL();

				/*
				#################################
				#param													
				#	id 
				#	password (시드 암호화)
				#	lang 
				#	url
				#	loginDeptId
				#	appCode → AGWMSGR
				#################################
				*/
				String loginSelectedDeptId = PropertyDataStore.getInstance().getDeptID();
				
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				
				params.add(new BasicNameValuePair("id", uid));
				params.add(new BasicNameValuePair("password", uPassWd));
				// Language is always sent as ko here, whatever login language the other requests
				// read from PropertyDataStore.
				params.add(new BasicNameValuePair("lang", "ko"));
				params.add(new BasicNameValuePair("url", url));
				
				ArrayList<AffiliatesDept> lAffiliatesDeptRecords = DataStore.getAffiliatesDeptList().getAffiliatesDeptList();
				
				// Choosing the department. If the affiliation list is non-empty and no id is
				// saved, the trimmed id of the first entry is used and saved back to
				// PropertyDataStore for later logins. A saved id is sent unchanged, without
				// checking it against the list. If the list is empty, a saved id is still sent,
				// even an empty one, and a null id leaves the parameter out.
				if(lAffiliatesDeptRecords.size() > 0)
				{
					if(loginSelectedDeptId == null || loginSelectedDeptId.length() == 0)
					{
						AffiliatesDept lAffiliatesDept = lAffiliatesDeptRecords.get(0);
						loginSelectedDeptId = lAffiliatesDept.getDeptId().trim();
						PropertyDataStore.getInstance().setDeptID(loginSelectedDeptId);
					}
					
					
					params.add(new BasicNameValuePair("loginDeptId", loginSelectedDeptId));
				}
				else if(loginSelectedDeptId != null)
				{
					params.add(new BasicNameValuePair("loginDeptId", loginSelectedDeptId));
				}
				
				params.add(new BasicNameValuePair("appCode", "AGWMSGR"));
				
				urlString = DataStore.URL.Login;
				
				mRequestURL = new URL(urlString);
				setParams(params);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	/******************************************************************* 
	 * GwLoginHttpService
	 *******************************************************************/
	public static class GwLoginHttpService extends HttpService
	{
		public GwLoginHttpService(int _readTimeoutSeconds)
		{
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		/**
		 * Reads the result tag from the reply, and 00 or 80 counts as success. On success it
		 * stores the mobile domain, mobile mail domain and groupware home URL on the login user,
		 * copies the mobile domain into DataStore.MobileDomain, and records the push mode. Any
		 * other code clears the two mobile URLs. A null body returns before the broadcast, so
		 * listeners hear nothing in that case.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr == null){
                Log.i("GwLoginHttpService", "response error!");
				return;
			}else{				
				Log.d("GwLoginHttpService", resultStr);
			}
			
			int error = -1;
			String result = Util.getHtmlTagParser(resultStr,"result").trim();
			if (result.equals("00") || result.equals("80")) { // 로그인 성공일 때
				String mobileUrl 	= kr.co.cyvotec.util.Util.GetHtmlTagParser(resultStr,"mobileDomain").trim();						// 회사 도메인 주소.
				String mobileMailUrl = kr.co.cyvotec.util.Util.GetHtmlTagParser(resultStr,"mobileMailDomain").trim();	// 회사 모바일 메일 도메인 주소.				
				String pushMode = Util.getHtmlTagParser(resultStr,"pushMode").trim();	// 푸쉬	
				String gwHomeUrl = Util.getHtmlTagParser(resultStr,"gwHomeUrl").trim(); // gw 주소.
				
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				loginUser.setMobileMailURL(mobileMailUrl);
				loginUser.setCompanyMobileUrl(mobileUrl);
				loginUser.setGwHomeUrl(gwHomeUrl);
				
				DataStore.MobileDomain = mobileUrl;
				
				// 푸시 설정 저장 
				if (pushMode == null || pushMode.equals("") || pushMode.equals("C2DM")){
					// C2DM 대신 GCM으로 처리함.
					PropertyDataStore.getInstance().addProperty("PUSH_MODE_SERVER", "GCM");
				}else{
					// Any other push mode name from the server is stored unchanged. An empty mode
					// or C2DM is stored as GCM instead.
					PropertyDataStore.getInstance().addProperty("PUSH_MODE_SERVER", pushMode);				
				}	

				error = 0;
			}else {
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				// Clearing the company mobile URL makes GwMenuHttpRequest fall back to the company
				// record URL.
				loginUser.setMobileMailURL(null);
				loginUser.setCompanyMobileUrl(null);						
			}
			
			BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.GW_LOGIN_RESULT"); 
			// The command carries the outcome: 0 after a successful login, otherwise the initial
			// -1.
			msg.setCommand(error);
			
			mgr.getMessageSender().sendMessage(msg);
		}
	}
	
	/******************************************************************* 
     * GwCount
     *******************************************************************/
	public static class GwCountHttpRequest extends HttpRequest
	{
		public GwCountHttpRequest() 
		{
		}
		
		/**
		 * Sends the Seed-encrypted employee id, with an M prefix and URL-encoded, as the only
		 * query parameter on the GetGwCount URL. Any exception is only printed, and mRequestURL
		 * stays unset.
		 */
		@Override
		public void setRequestURL() 
		{
			try {
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				
				// empID를 Seed 암호화 한다.(Empid 앞에는 M을 붙여서 암호화 한다.)
				String uEmpID = String.valueOf(kr.co.cyvotec.util.Util.GetSeedEncPass("M" + loginUser.getUser().getEmpID()));
				uEmpID = URLEncoder.encode(uEmpID, "UTF-8");
				
				String params = String.format("empId=%s", uEmpID);
				String requestUrlString = String.format("%s?%s", DataStore.URL.GetGwCount, params);
				
				mRequestURL = new URL(requestUrlString);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	/******************************************************************* 
	 * GwCountService
	 *******************************************************************/
	public static class GwCountHttpService extends HttpService
	{
		public GwCountHttpService(int _readTimeoutSeconds)
		{
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		/**
		 * Expects exactly four pipe-separated fields, in this order: unread mail, unread notes,
		 * approvals and schedules. Any other count drops the reply with no broadcast.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr == null){
                Log.i("GwCountHttpService", "response error!");
				return;
			}else{
				Log.d("GwCountHttpService", resultStr);				
			}
			
			// The pattern [|] matches a literal pipe; a bare | would be an empty alternation and
			// split between every character. split also drops trailing empty fields, so a reply of
			// 3|1|| yields two fields and is rejected.
			String[] temp = resultStr.split("[|]");
			
			if (temp.length != 4){
				return;
			}
			
			DataStore.GwCountInfo info = DataStore.getGwCountInfo();
			
			// A field that is not numeric throws NumberFormatException, which is caught here.
			// Fields already handled keep their new values, while later fields and the broadcast
			// are skipped.
			try{
				// 메일
				if (temp[0].contains("NU")){
					info.setNotReadMail(-1);
				}else if (temp[0].length() > 0 && temp[0].length() <= 9 ){
					info.setNotReadMail(Integer.parseInt(temp[0]));
				}
				
				// 쪽지
				if (temp[1].contains("NU")){
					info.setNotReadMessage(-1);
				}else if (temp[1].length() > 0 && temp[1].length() <= 9 ){
					info.setNotReadMessage(Integer.parseInt(temp[1]));
				}
				
				// 전자결재
				if (temp[2].contains("NU")){
					info.setApproval(-1);
				}else if (temp[2].length() > 0 && temp[2].length() <= 9 ){
					info.setApproval(Integer.parseInt(temp[2]));
				}
				
				// 스케쥴
				if (temp[3].contains("NU")){
					info.setSchedule(-1);
				}else if (temp[3].length() > 0 && temp[3].length() <= 9){
					info.setSchedule(Integer.parseInt(temp[3]));
				}
				
				// The update broadcast carries no data; listeners read the counts back from
				// DataStore.getGwCountInfo().
				BroadcastMessageManager.GeneralBroadcastCreator broadcastMgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage message = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.gwCountInfoUpdate");
				broadcastMgr.getMessageSender().sendMessage(message);
				
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/*******************************************************************
     * Update Check
     *******************************************************************/
	
	
	public static class AppVerCheckHttpRequest extends HttpRequest
	{
		
		public AppVerCheckHttpRequest() {
			
		}
		
		/**
		 * Uses the AppVersion URL as it is, with no parameters. A malformed URL is only logged and
		 * leaves mRequestURL unset.
		 */
		@Override
		public void setRequestURL() 
		{
			String uRLString = DataStore.URL.AppVersion;
			
			Log.i("AppVerCheckHttpRequest", "URLString : " + uRLString);
			
			try {
				mRequestURL = new URL(uRLString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}		
	}
	
	public static class AppVerCheckHttpService extends HttpService
	{
		/**
		 * These four fields are filled only by parserMessageResult below. responseMessage parses
		 * into a local ResponseInfo instead.
		 */
		private String result = "";           // 결과 코드
		private String resultMsg = "";    // 결과 메시지
		private String appVer = ""; 	// 새로운 버전이 존재할 때, 버전 정보
		private String updateYn = ""; 	// 앱과 서버버전 비교 결과
	
		public AppVerCheckHttpService(int _readTimeoutSeconds)
		{
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);			
		}
		
		/**
		 * On result code 00 the broadcast carries two params, the server app version and then
		 * updateYn. Any other code sends the broadcast with null params. A null body sends no
		 * broadcast at all.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr == null){
                Log.i("AppVerCheckHttpService", "response error!");
				return;
			}else{
				Log.i("AppVerCheckHttpService", resultStr);
			}
			
			ResponseInfo response = new ResponseInfo();		
			NAXmlParser.parserMessageResult(resultStr, response);
			
			BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.appVerCheck");
			
			if(response.resultCode.equals("00")){
				String[] params = { response.appVer, response.updateYn };
				msg.setParams(params);
			}else{
				msg.setParams(null);		// 실패시.
			}
			
			mgr.getMessageSender().sendMessage(msg);
		}
		
		/*<?xml version="1.0" encoding="UTF-8"?>
<return>
	<result>00</result> 
	<resultMsg></resultMsg> 
	<appVer></appVer> 
	<updateYn>1</updateYn>
</return>
		 */
		public boolean parserMessageResult(String xmlStr) {
			// Walks the XML with a pull parser and records each open tag's name by its depth in
			// tag. Text found at depth 2 goes into the field named by the tag at that depth, as in
			// the sample reply above. Returns true only if the whole document was read without an
			// exception.
			boolean ret = false;
			try {
				XmlPullParserFactory xmlPlaerFactor = XmlPullParserFactory.newInstance();
				xmlPlaerFactor.setNamespaceAware(true);
				XmlPullParser xmlParser = xmlPlaerFactor.newPullParser();
				xmlParser.setInput(new StringReader(xmlStr));
				
				Log.d("", xmlStr);
				int type = xmlParser.getEventType();
				// Ten slots cover depths 0 to 9. An element at depth 10 or deeper throws
				// ArrayIndexOutOfBoundsException, which the catch turns into a false result.
				String[] tag = new String[10];
				while(type != XmlPullParser.END_DOCUMENT){
					if(type == XmlPullParser.START_DOCUMENT){

					}else if(type == XmlPullParser.START_TAG){
						String tagName = xmlParser.getName();
						tag[xmlParser.getDepth()] = tagName;
	
					}else if(type == XmlPullParser.TEXT){			
						// For a TEXT event getDepth gives the depth of the enclosing element, so
						// depth 2 means text directly inside a child of the root. Whitespace
						// between the children sits at depth 1 and is skipped, and children with
						// other names are ignored.
						int depth = xmlParser.getDepth();
						if(depth == 2){	//자식 태그 value 만 얻음.
							String value = xmlParser.getText();
	
							if(tag[2].equals("result"))				//자식태그(depth : 2) 태그가 여기서 처리됨.
								result = value;
							else if(tag[2].equals("resultMsg"))
								resultMsg = value;
							else if(tag[2].equals("appVer"))
								appVer = value;
							else if(tag[2].equals("updateYn"))
								updateYn = value;					
						}
	
					}else if(type == XmlPullParser.END_TAG){
						int depth = xmlParser.getDepth();
					}
	
					type = xmlParser.next();
				}		
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
	}
	
	/*******************************************************************
     * 다국어리스트 정보 수신.
     *******************************************************************/
	public static class GwLangaugeListHttpRequest extends HttpRequest
	{
		public GwLangaugeListHttpRequest() {
			
		}
		
		@Override
		public void setRequestURL() 
		{
			// When SERIVCE_CUSTOMERS is 1, &reqApp=GwMsgr is appended with an ampersand, which
			// expects LangList to already carry a query string.
			String urlString = DataStore.URL.LangList;
			
			// 서비스 고객 유형이 1 이면 reqApp=GwMsgr 를 붙여서 요청
			if (ConstStore.SERIVCE_CUSTOMERS == 1){
				urlString += "&reqApp=GwMsgr";
			}
			
			Log.i("Http", "URL => " + urlString);
			
			try {
				mRequestURL = new URL(urlString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	public static class GwLangaugeListHttpService extends HttpService
	{
		/**
		 * One ResponseInfo per service instance, reused for every response this service parses.
		 */
		private ResponseInfo mResponseInfo = null;
		public GwLangaugeListHttpService(int _readTimeoutSeconds){
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
			mResponseInfo = new ResponseInfo();
		}
		
		/**
		 * A null body, or any result code other than 00, sends LANGAUGE_LIST_RECV_FAIL. Otherwise
		 * the parsed languages replace the stored list and LANGAUGE_LIST is sent.
		 */
		@Override
		public void responseMessage(String resultStr) {
			if (resultStr == null) {
                Log.i("GwLangaugeList", "response error!");
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL");
				mgr.getMessageSender().sendMessage(msg);
				return;
			}else{
				Log.d("GwLangaugeList", resultStr);
			}
			
			ArrayList<Langauge> records = new ArrayList<Langauge>();
			NAXmlParser.parserLangList(resultStr, mResponseInfo, records);	// XMLParser
			
			// The stored list is emptied before the result code is checked, so a failed reply also
			// leaves it empty.
			DataStore.getLangaugeList().removeAll();
			DataStore.getLangaugeList().getLangaugeList().clear();
			
			if(mResponseInfo.resultCode.equals("00")){
				for(int i=0;i<records.size();i++){
					Langauge lang = records.get(i);
					DataStore.getLangaugeList().addLangauge(lang);
				}
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST");
				mgr.getMessageSender().sendMessage(msg);
			}else{
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL");
				mgr.getMessageSender().sendMessage(msg);
			}
			
		}
		
	}
	
	
	/*******************************************************************
     * 소속리스트 정보 수신.
     *******************************************************************/
	
	public static class AffiliatesDeptListHttpRequest extends HttpRequest
	{
		private String userId;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public AffiliatesDeptListHttpRequest() {
			
		}
		
		/**
		 * Sends id, the login language and the fixed appType 03 as parameters. Call setUserId
		 * first, because the id is read through getUserId here.
		 */
		@Override
		public void setRequestURL() {
			try{
				String urlString = DataStore.URL.AffiliatesList;
				
				Log.i("Http", "URL => " + urlString);
				String language = PropertyDataStore.getInstance().getLoginSelectLangCode();
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();				
				params.add(new BasicNameValuePair("id", this.getUserId()));
				params.add(new BasicNameValuePair("lang", language));
				params.add(new BasicNameValuePair("appType", "03"));
				
				setParams(params);

				mRequestURL = new URL(urlString);
				
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	public static class AffiliatesDeptListHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo = null;
		public AffiliatesDeptListHttpService(int _readTimeoutSeconds){
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
			mResponseInfo = new ResponseInfo();
		}
		
		@Override
		public void responseMessage(String resultStr) {
			
			// A body with a 404 status is treated the same as no body. It sends
			// AFFILIATESDEPT_LIST_RECV_FAIL with no params and leaves the stored list untouched.
			if (resultStr != null && getResponseCode() != 404){
				Log.d("AffiliatesDeptList", resultStr);				
			}else{
                Log.i("AffiliatesDeptList", "response error!");
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL");
				mgr.getMessageSender().sendMessage(msg);
				return;
			}		
			
			ArrayList<AffiliatesDept> records = new ArrayList<AffiliatesDept>();
			NAXmlParser.parserAffiliatesDeptList(resultStr, mResponseInfo, records);	// XMLParser
			
			// The stored list is cleared before the code check. After a failed reply,
			// GwLoginHttpRequest sees an empty list and sends only a department id saved earlier.
			DataStore.getAffiliatesDeptList().removeAll();
			
			if(mResponseInfo.resultCode.equals("00")){
				for(int i=0;i<records.size();i++){
					AffiliatesDept affiliatesDept = records.get(i);
					DataStore.getAffiliatesDeptList().addAffiliatesDept(affiliatesDept);
				}	
				
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST");
				
				// The success and failure broadcasts both carry the result code and then the
				// result message.
				String[] msgs = {mResponseInfo.resultCode, mResponseInfo.resultMsg};
				msg.setParams(msgs);	
				mgr.getMessageSender().sendMessage(msg);
			}else{
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL");
				
				String[] msgs = {mResponseInfo.resultCode, mResponseInfo.resultMsg};
				msg.setParams(msgs);
				mgr.getMessageSender().sendMessage(msg);
			}
			
		}
		
	}
	
	/*******************************************************************
     * MsgrServerInfo 정보 수신.
     *******************************************************************/
	
	public static class MsgrServerInfoHttpRequest extends HttpRequest
	{
		private static final String Tag = "MsgrServerInfo";
		
		public MsgrServerInfoHttpRequest() {
			
		}
		
		/**
		 * If DataStore.Domain is null or empty, this broadcasts MSGR_SERVERINFO_RECV_FAIL at once
		 * and builds no URL, so mRequestURL stays unset.
		 */
		@Override
		public void setRequestURL() {
			try{
				if (DataStore.Domain == null || DataStore.Domain.equals("")){
					BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
					GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_RECV_FAIL");
					mgr.getMessageSender().sendMessage(msg);
				}else{
					String urlString = "";
					urlString = DataStore.URL.MsgrServerInfo;
					
					
					Log.i(Tag, "URL => " + urlString);
					
					mRequestURL = new URL(urlString);
				}
				
			}catch(Exception ex){
				ex.printStackTrace();	
			}
		}
		
		@Override
		public void setRequestURL(Map<String, String> values) {
		}
	}
	
	public static class MsgrServerInfoHttpService extends HttpService
	{
		private static final String Tag = "MsgrServerInfo..";
		public MsgrServerInfoHttpService(int _readTimeoutSeconds){
			super(_readTimeoutSeconds);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		/**
		 * Parses a JSON reply. On resultCode 0 it stores the feature flags, server type, gateway
		 * version and server list in MsgrServerInfoList, sets the main page path, and broadcasts
		 * MSGR_SERVERINFO_LIST. Any other outcome broadcasts MSGR_SERVERINFO_RECV_FAIL.
		 */
		@Override
		public void responseMessage(String resultStr) {
			Log.d(Tag,"" + resultStr);
			
			// The list is reset before the body is checked: userIdCmpDupl goes back to true and
			// all entries are removed. Any failure therefore leaves an empty list with that
			// default.
			MsgrServerInfoList list = DataStore.getMsgrServerInfoList();
			list.setUserIdCmpDupl(true);
			list.removeAll();
	
			// Starts as the failure intent and switches only after the whole server list has been
			// read. A JSONException partway through still sends the failure broadcast, but entries
			// added before it stay in the list.
			String broadcastMessage = "kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_RECV_FAIL";
			
			if (resultStr == null || getResponseCode() == 404){
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_RECV_FAIL");
				mgr.getMessageSender().sendMessage(msg);
				return;
			}else{				
				try {
					/*
					str= {"resultCode":"0","resultMesg":"정상","body":{"mobileMessengerUseYn":"Y","fileTransferYn":"Y","gwVer":"6.0.0.9","misMsgServerBeans":[{"ip":"203.0.113.10","port":921,"serverOsBitType":64,"sessCnt":0,"svrId":1002,"svrType":1},{"ip":"203.0.113.10","port":922,"serverOsBitType":32,"sessCnt":0,"svrId":1003,"svrType":2}],"msgrServerType":2},"serverErrMesg":""}
					 */
					
					JSONObject resultJSONObject = new JSONObject(resultStr);
					
					String resultCode = kr.co.cyvotec.util.Util.getJsonStringData(resultJSONObject, "resultCode");
					String resultMsg = kr.co.cyvotec.util.Util.getJsonStringData(resultJSONObject, "resultMesg");
					String serverErrMsg = kr.co.cyvotec.util.Util.getJsonStringData(resultJSONObject, "serverErrMesg");
					JSONObject bodyJsonObj = kr.co.cyvotec.util.Util.getJSONObject(resultJSONObject, "body");
					
					Log.d(Tag, "<< resultCode : " + resultCode);
					Log.d(Tag, "<< resultMesg : " + resultMsg);
					Log.d(Tag, "<< serverErrMesg : " + serverErrMsg);				
					
					if (resultCode.equals("0")) {
						String mobileMessengerUseYn = kr.co.cyvotec.util.Util.getJsonStringData(bodyJsonObj, "mobileMessengerUseYn");
						String fileTransferYn = kr.co.cyvotec.util.Util.getJsonStringData(bodyJsonObj, "fileTransferYn");
						boolean mobileMessengerUse = false;
						boolean fileTrans = false;
						
						// Only an exact Y turns a flag on; N, a lowercase y or an empty value all
						// give false.
						mobileMessengerUse = (mobileMessengerUseYn.equals("Y")) ? true : false;
						fileTrans = (fileTransferYn.equals("Y")) ? true : false;
						
						int msgrServerType = kr.co.cyvotec.util.Util.getJsonIntData(bodyJsonObj, "msgrServerType");
						String gwVer = kr.co.cyvotec.util.Util.getJsonStringData(bodyJsonObj, "gwVer");
						
						// 게이트웨이 버전 문자열을 숫자로 변환
						float fGwver = 0;
						// The version text goes through getGwVersion and then Float.valueOf. If
						// either step throws, fGwver stays 0 and the older main path is chosen
						// below.
						try{
							gwVer = StringUtil.getGwVersion(gwVer);
							
							fGwver = Float.valueOf(gwVer);						
						}catch (Exception e) {
							e.printStackTrace();
						}					

						boolean userIdCmpDupl = true;
						// userIdCmpDupl stays true when the key is absent or JSON null. Any value
						// present other than the string Y, including N, sets it to false.
						if (!bodyJsonObj.isNull("userIdCmpDupl")){
							Object tempUserIdCmpDup = bodyJsonObj.get("userIdCmpDupl");
							if (!tempUserIdCmpDup.equals("Y")){
								userIdCmpDupl = false;
							}					
						}
						
						// 게이트웨이 버전별 메인화면 url주소 셋팅
						if (fGwver < 6.0f){
							ConstStore.PATH.Main = "/ekp/mobile/mobile.do";
						}else{
							ConstStore.PATH.Main = "/ekp/moblmain/momain/moblMain";
						}					
						
						Log.d(Tag, "<< mobileMessengerUseYn : " + mobileMessengerUse);
						Log.d(Tag, "<< fileTransferYn : " + fileTrans);
						Log.d(Tag, "<< msgrServerType : " + msgrServerType);
						Log.d(Tag, "<< gwVer : " + gwVer);
						
						list.setMobileMessengerUseYn(mobileMessengerUse);
						list.setFileTransferYn(fileTrans);
						list.setMsgrServerType(msgrServerType);
						list.setGwVer(gwVer);
						
						list.setUserIdCmpDupl(userIdCmpDupl);
						
						
						JSONArray misMsgServerJsonArray = kr.co.cyvotec.util.Util.getJSONArray(bodyJsonObj, "misMsgServerBeans");
						
						// Each array element becomes one MsgrServerInfo, added in array order. The
						// sample reply above would add two servers, with ports 921 and 922.
						for (int i = 0; i < misMsgServerJsonArray.length(); i++) {
							JSONObject misMsgObj = (JSONObject)misMsgServerJsonArray.get(i);
							
							MsgrServerInfo info = new MsgrServerInfo();
							
							String ip = kr.co.cyvotec.util.Util.getJsonStringData(misMsgObj, "ip");
							int port = kr.co.cyvotec.util.Util.getJsonIntData(misMsgObj, "port");
							int serverOsBitType = kr.co.cyvotec.util.Util.getJsonIntData(misMsgObj, "serverOsBitType");
							int sessCnt = kr.co.cyvotec.util.Util.getJsonIntData(misMsgObj, "sessCnt");
							int svrId = kr.co.cyvotec.util.Util.getJsonIntData(misMsgObj, "svrId");
							int svrType = kr.co.cyvotec.util.Util.getJsonIntData(misMsgObj, "svrType");
							
							Log.d(Tag, "<< ip : " + ip);
							
							info.setIp(ip);
							info.setPort(port);
							info.setServerOsBitType(serverOsBitType);
							info.setSessCnt(sessCnt);
							info.setSvrId(svrId);
							info.setSvrType(svrType);
							list.addMsgrServerInfo(info);
						}
						
						broadcastMessage = "kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_LIST";
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Sent for every reply that is neither null nor a 404, using whichever intent name
				// broadcastMessage holds at this point.
				BroadcastMessageManager.GeneralBroadcastCreator mgr = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				GeneralBroadcastMessage msg = new GeneralBroadcastMessage(broadcastMessage);
				
				mgr.getMessageSender().sendMessage(msg);					
			}            		
					
		}
		
	}

}
