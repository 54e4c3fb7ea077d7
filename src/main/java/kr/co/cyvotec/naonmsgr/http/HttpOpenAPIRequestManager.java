package kr.co.cyvotec.naonmsgr.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.MyCookieManager;
import kr.co.cyvotec.naonmsgr.common.NAJsonParser;
import kr.co.cyvotec.naonmsgr.common.ResponseInfo;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.network.http.HttpRequest;
import kr.co.cyvotec.network.http.HttpService;
import kr.co.cyvotec.network.http.RequestPropertyItem;
import kr.co.cyvotec.util.Base64;
import kr.co.cyvotec.util.Util;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpOpenAPIRequestManager 
{
	public static class OPAGetLoginHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
			String domain = reqParams.get("domain");
			String url = DataStore.URL.GetLogin;
			
			if( domain == null || domain.equals("") )
			{
	            BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.getLogin");	           
	        	message.setParams(new String[]{"99", ""});
	        	creator.getMessageSender().sendMessage(message);
				return;
			}
			
            Log.i("OPAGetLoginHttpRequest", "URLString : " + url);
            
        	String cookieList = MyCookieManager.GetCookie(domain);
            ArrayList<RequestPropertyItem> reqPropertyList = new ArrayList<RequestPropertyItem>();
            reqPropertyList.add( new RequestPropertyItem("cookie", cookieList) );
            this.setRequestPropertyList(reqPropertyList);
            
            try 
            {
				mRequestURL = new URL(url);
			} 
            catch (MalformedURLException e) 
            {
				e.printStackTrace();
			}
		}

		@Override
		public void setRequestURL() 
		{		
		}
	}
	
	public static class OPAGetLoginHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo;
		
		public OPAGetLoginHttpService(int responseTimeout)
		{
			super(responseTimeout);
			mResponseInfo = new ResponseInfo();
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null )
			{
				Log.i("OPAGetLoginHttpService", "response error!");
	            BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.getLogin");
				mResponseInfo.resultCode = "99";
				mResponseInfo.resultMsg = "error";
	        	broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
	        	creator.getMessageSender().sendMessage(broadcastMessage);
				return;
			}
			
			Log.i("OPAGetLoginHttpService", message);
			NAJsonParser.parserMessageResult(message, mResponseInfo);			
			
			// BroadcastMessage
	        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.getLogin");
			if( mResponseInfo.resultCode.equals("00") )
			{
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			else
			{
				mResponseInfo.resultCode = "99";
				mResponseInfo.resultMsg = "error";
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			
        	creator.getMessageSender().sendMessage(broadcastMessage);					
		}
		
	}
	
	
	public static class OPAOpenAPICheckHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
			
		}

		@Override
		public void setRequestURL() 
		{
			String url = DataStore.URL.OpenAPICheck;
					
			if( DataStore.Domain == null || DataStore.Domain.equals("") )
			{
	            BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.openAPICheck");	           
	        	message.setParams(new String[]{"99", ""});
	        	creator.getMessageSender().sendMessage(message);
				return;
			}
			
            Log.i("OPAOpenAPICheck", "URLString : " + url);
            
            try 
            {
				mRequestURL = new URL(url);
			} 
            catch (MalformedURLException e) 
            {
				e.printStackTrace();
			}
		}
	}
	
	public static class OPAOpenAPICheckHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo;
		
		public OPAOpenAPICheckHttpService(int responseTimeout)
		{
			super(responseTimeout);
			mResponseInfo = new ResponseInfo();
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null )
			{
				Log.i("OPAOpenAPICheck", "response error!");
	            BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.openAPICheck");
				mResponseInfo.resultCode = "99";
				mResponseInfo.resultMsg = "error";
	        	broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
	        	creator.getMessageSender().sendMessage(broadcastMessage);
				return;
			}
			
			Log.i("OPAOpenAPICheck", message);
			NAJsonParser.parserMessageResult(message, mResponseInfo);			
			
			// BroadcastMessage
	        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.openAPICheck");
			if( mResponseInfo.resultCode.equals("00") )
			{
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			else
			{
				mResponseInfo.resultCode = "99";
				mResponseInfo.resultMsg = "error";
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			
        	creator.getMessageSender().sendMessage(broadcastMessage);					
		}
		
	}
	
	
	public static class OPAGwLoginHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
		}
		
		@Override
		public void setRequestURL() 
		{
			try
			{
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				DataStore.Company company = DataStore.findCompany(loginUser.getUser().getCmpID());
	
				String userId = loginUser.getUserID();
				String password = new String(Util.GetSeedEncPass(loginUser.getPassWord()));
	
				String host = company.getCompanyURL();
	
				String userDeptId = PropertyDataStore.getInstance().getDeptID();
	
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", userId));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("lang", "ko"));
				params.add(new BasicNameValuePair("url", host));
				
			
				ArrayList<AffiliatesDept> affiliatesDeptlist = DataStore.getAffiliatesDeptList().getAffiliatesDeptList();
				
				// With affiliates, fall back to the first affiliate's department and remember it;
				// otherwise send the stored department only if there is one.
				if( affiliatesDeptlist.size() > 0 )
				{
					if(userDeptId == null || userDeptId.length() ==0)
					{
						userDeptId = affiliatesDeptlist.get(0).getDeptId().trim();
						PropertyDataStore.getInstance().setDeptID(userDeptId);
					}
					
					params.add(new BasicNameValuePair("loginDeptId", userDeptId));
				}
				else
				{
					if(userDeptId != null) {
						params.add(new BasicNameValuePair("loginDeptId", userDeptId));
					}
				}

				params.add(new BasicNameValuePair("appCode", "AGWMSGR"));

				String postUrl = DataStore.URL.Login;

				mRequestURL = new URL(postUrl);
				this.setParams(params);

			}
			catch ( Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public static class OPAGwLoginHttpService extends HttpService
	{
		private static final String Tag = "OPAGwLoginHttpService";
		
		public OPAGwLoginHttpService(int responseTimeout)
		{
			super(responseTimeout);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null )
			{
				Log.i("GwLoginHttpService", "response error!");				
				return;
			}
			
			Log.d("GwLoginHttpService", message);
			
			ResponseInfo responseInfo = new ResponseInfo();			
			LoginHandler handler = new LoginHandler();
			NAJsonParser.parserGwLogin(message, responseInfo, handler);
			
			
			String loginResult = responseInfo.resultCode;
			
			Log.d(Tag, "loginResult : " + loginResult);
			
			int command = -1;
			if( loginResult.equals("00") || loginResult.equals("80") )
			{
				command = 0;		
				Header[] apacheHeaders = getResponseHeader();
				if (apacheHeaders != null)
				{
					// Save cookies to WebView Object
					for (Header item : apacheHeaders)
					{
						if ("Set-Cookie".equalsIgnoreCase(item.getName()))
						{
							String cookieString = item.getValue();
							
							Log.e(Tag, ">> cookie received");
							CookieManager.getInstance().setCookie(DataStore.MobileDomain, cookieString);
						}
					}
					
					MyCookieManager.SetCookie(DataStore.MobileDomain);
				}			
			}
			else
			{
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				loginUser.setMobileMailURL(null);
				loginUser.setCompanyMobileUrl(null);
			}
			
			BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.GW_LOGIN_RESULT");
			msg.setCommand(command);
			creator.getMessageSender().sendMessage(msg);
		}
		
	}	
	
	
	public static class OPAGwCountHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
		}
		
		@Override
		public void setRequestURL() 
		{
			try
			{
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				String encodedEmpID = String.valueOf(Util.GetSeedEncPass("M" + loginUser.getUser().getEmpID()));				
				encodedEmpID = URLEncoder.encode(encodedEmpID, "UTF-8");
				String param = String.format("empId=%s", encodedEmpID);
			
				String postUrl = DataStore.URL.GetGwCount;
		
				postUrl = String.format("%s?%s", postUrl, param);
				Log.d("OPAGwLoginHttpRequest", " requestURL : " + postUrl);
				mRequestURL = new URL(postUrl);
			}
			catch ( Exception e) 
			{
				e.printStackTrace();
			}
		}
	}	
	
	
	public static class OPAGwCountHttpService extends HttpService
	{		
		
		public OPAGwCountHttpService(int responseTimeout)
		{
			super(responseTimeout);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null )
			{
				Log.i("OPAGwCountHttpService", "response error!");				
				return;
			}
			
			final String Tag = "OPAGwCountHttpService";					
			Log.d(Tag, message);			
						
		    
		    try
			{
			    JSONObject jsonObj = null;
				jsonObj = new JSONObject(message);
				
				final DataStore.GwCountInfo info = DataStore.getGwCountInfo();
							
				String strNotReadMail = Util.getJsonStringData(jsonObj, "mailCnt");
				String strNotReadMessage = Util.getJsonStringData(jsonObj, "noteCnt");
				String strApproval = Util.getJsonStringData(jsonObj, "approvalEDocCnt");
				String strSchedule = Util.getJsonStringData(jsonObj, "todayScheduleCnt");			
				
				if( strNotReadMail.contains("NU") )
					info.setNotReadMail(-1);
				else if( strNotReadMail.length() > 0 && strNotReadMail.length() <= 9 )
					info.setNotReadMail(Integer.parseInt(strNotReadMail));
				
				
				if( strNotReadMessage.contains("NU") )
					info.setNotReadMessage(-1);
				else if( strNotReadMessage.length() > 0 && strNotReadMessage.length() <= 9 )
					info.setNotReadMessage(Integer.parseInt(strNotReadMessage));
				
				if( strApproval.contains("NU") )
					info.setApproval(-1);
				else if( strApproval.length() > 0 && strApproval.length() <= 9 )
					info.setApproval(Integer.parseInt(strApproval));
					
				
				if( strSchedule.contains("NU") )
					info.setSchedule(-1);
				else if( strSchedule.length() > 0 && strSchedule.length() <= 9 )
					info.setSchedule(Integer.parseInt(strSchedule));
										
				
				// intent
				BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.gwCountInfoUpdate");
				creator.getMessageSender().sendMessage(generalBroadcastMessage);

			}
			catch (Exception e)
			{
				e.printStackTrace();				
			}			
		}
		
	}
	
	
	public static class OPAGwMenuHttpRequest extends HttpRequest
	{

		private String mMenuID;
		private String mailTo;
		private String mailToCc;
		private String noteToInfo;
		private String noteTo;
		
		public void setMenuID(String menuID)
		{
			mMenuID = menuID;
		}
		
		
		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
			mMenuID = reqParams.get("menuCd");
			mailTo = reqParams.get("mailTo");
			mailToCc = reqParams.get("mailToCc");
			noteToInfo = reqParams.get("noteToInfo");
			noteTo = reqParams.get("noteTo");			
			
			DataStore.LoginUser loginUser = DataStore.getLoginUser();
			String postUrl = DataStore.URL.FromMobileMessengerLogin;
			
			try 
			{
				String encodedEmpID = String.valueOf(Util.GetSeedEncPass("M" + loginUser.getUser().getEmpID()));
				encodedEmpID = URLEncoder.encode(encodedEmpID, "UTF-8");
				
				String language = PropertyDataStore.getInstance().getLoginSelectLangCode();

				StringBuilder sb = new StringBuilder( String.format("lang=%s&empId=%s&menuCd=%s", language, encodedEmpID, mMenuID) );				
				
				if( null != noteTo )
					sb.append( String.format("&noteTo=%s", URLEncoder.encode(noteTo, "UTF-8")) );
				
				if( null != noteToInfo )
					sb.append( String.format("&noteToInfo=%s", URLEncoder.encode(noteToInfo, "UTF-8")) );
				
				if( null != mailTo )
					sb.append( String.format("&mailTo=%s", URLEncoder.encode(mailTo, "UTF-8")) );
				
				if( null != mailToCc )
					sb.append( String.format("&mailToCc=%s", URLEncoder.encode(mailToCc, "UTF-8")) );				
				
				
				postUrl = String.format("%s?%s", postUrl, sb);
				Log.i("Http", "URL => " + postUrl);
				mRequestURL = new URL(postUrl);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}	
		}

		@Override
		public void setRequestURL() 
		{		
		}
	}	
	
	
	public static class OPAAppVerCheckHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
		}
		
		@Override
		public void setRequestURL()
		{
			String postUrl = DataStore.URL.AppVersion;

			Log.i("AppVerCheckHttpRequest", "URLString : " + postUrl);
			try 
			{
				mRequestURL = new URL(postUrl);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
		
		}
	}
	
	
	public static class OPAAppVerCheckHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo;
		
		public OPAAppVerCheckHttpService(int responseTimeout)
		{
			super(responseTimeout);
			mResponseInfo = new ResponseInfo();
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null )
			{
				Log.i("AppVerCheckHttpService", "response error!");				
				return;
			}
			
			
			Log.i("AppVerCheckHttpService", message);
			NAJsonParser.parserMessageResult(message, mResponseInfo);			
			
			BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.appVerCheck");
			
			if( mResponseInfo.resultCode.equals("00") )
			{
				generalBroadcastMessage.setParams(new String[]{mResponseInfo.appVer, mResponseInfo.updateYn});
			}
			else
			{	 
				generalBroadcastMessage.setParams(null);
			}
			
			creator.getMessageSender().sendMessage(generalBroadcastMessage);				
		}
		
	}
	
	
	public static class OPAGwLangaugeListHttpRequest extends HttpRequest
	{

		@Override
		public void setRequestURL(Map<String, String> reqParams)
		{
		}
		
		@Override
		public void setRequestURL() 
		{
			String postUrl = DataStore.URL.LangList;		
			if( ConstStore.SERIVCE_CUSTOMERS == 1 )
				postUrl = String.format("%s?%s", postUrl,"reqApp=GwMsgr");
			
			Log.i("Http", "URL => " + postUrl);
			
			try 
			{
				mRequestURL = new URL(postUrl);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}		
		}
	}
	
	
	public static class OPAGwLangaugeListHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo;
		
		public OPAGwLangaugeListHttpService(int responseTimeout)
		{
			super(responseTimeout);
			mResponseInfo = new ResponseInfo();
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null ) 
			{
				Log.i("GwLangaugeList", "response error!");
		        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
		        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL");
		        creator.getMessageSender().sendMessage(msg);
		        				
				return;
			}
			
			Log.d("GwLangaugeList", message);
			ArrayList<Langauge> langlist = new ArrayList<Langauge>();
			NAJsonParser.parserLangList(message, mResponseInfo, langlist);
						
			DataStore.getLangaugeList().removeAll();
			DataStore.getLangaugeList().getLangaugeList().clear();
			
			if( mResponseInfo.resultCode.equals("00") )
			{
				for(int i = 0; i < langlist.size() ; i++)
				{
					Langauge langauge = (Langauge)langlist.get(i);
					DataStore.getLangaugeList().addLangauge(langauge);
				}
				
		        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
		        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST");
		        creator.getMessageSender().sendMessage(msg);
			}
			else
			{	 
		        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
		        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL");
		        creator.getMessageSender().sendMessage(msg);
				
			}				
		}
		
	}	
	
	
	public static class OPAAffiliatesDeptListHttpRequest extends HttpRequest
	{		
		private String userId;

		
		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}


		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{	
		}

		@Override
		public void setRequestURL()
		{
			try
			{
				String postUrl = DataStore.URL.AffiliatesList;
				Log.i("Http", "URL => " + postUrl);
				
				String language = PropertyDataStore.getInstance().getLoginSelectLangCode();
	
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", getUserId() ));
				params.add(new BasicNameValuePair("lang", language));
				params.add(new BasicNameValuePair("appType", "03"));				
				
				this.setParams(params);
				
				mRequestURL = new URL(postUrl);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	public static class OPAAffiliatesDeptListHttpService extends HttpService
	{
		private ResponseInfo mResponseInfo;
		
		
		public OPAAffiliatesDeptListHttpService(int responseTimeout)
		{
			super(responseTimeout);
			mResponseInfo = new ResponseInfo();
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{						
			if( message == null || getResponseCode() == 404 )
			{
				Log.i("AffiliatesDeptList", "response error!");
				BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
				BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL");
	        	creator.getMessageSender().sendMessage(broadcastMessage);		
				return;
			}
			
			Log.d("AffiliatesDeptList", message);
			
			NAJsonParser.parserAffiliatesDeptList(message, mResponseInfo, null);
			

			BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage broadcastMessage;
			
			
			if( mResponseInfo.resultCode.equals("00") )
			{	
				broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST");
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			else
			{
				broadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL");
				broadcastMessage.setParams(new String[]{mResponseInfo.resultCode, mResponseInfo.resultMsg});
			}
			
        	creator.getMessageSender().sendMessage(broadcastMessage);				
		}
		
	}
	
	
	public static class OPAGetAbsenceAndBirthdayListHttpRequest extends HttpRequest
	{
		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
			DataStore.LoginUser loginUser = DataStore.getLoginUser();			
			
			String postUrl = DataStore.URL.GetAbsenceAndBirthdayList + "?cmpId=C" + loginUser.getCmpID();
			
			Log.i("OPAGetAbsenceAndBirth", "@DEBUG@ URL => " + postUrl);
			
			try
			{
				mRequestURL = new URL(postUrl);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}	
		}
		
		@Override
		public void setRequestURL() 
		{	
		}
	}

	
	public static class OPAGetAbsenceAndBirthdayListHttpService extends HttpService
	{
		private static final String Tag = "OPAGetAbsenceAndBirt..";
		private String reqName;
		
		public OPAGetAbsenceAndBirthdayListHttpService(int responseTimeout)
		{
			super(responseTimeout);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		
		/**
		 * @return the reqName
		 */
		public String getReqName() {
			return reqName;
		}

		/**
		 * @param reqName the reqName to set
		 */
		public void setReqName(String reqName) {
			this.reqName = reqName;
		}

		@Override
		public void responseMessage(String message) 
		{						
			if( message == null || getResponseCode() == 404 )
			{
				Log.i(Tag, "@DEBUG@ response error!");
				return;
			}
			
			try
			{
				JSONObject jsonObj = new JSONObject(message);
				Log.d(Tag, "@DEBUG@ << message : " + message );
				
				String resultCode = Util.getJsonStringData(jsonObj, "resultCode");
				String resultMsg = Util.getJsonStringData(jsonObj, "resultMesg");

				Log.d(Tag, "@DEBUG@ << resultCode : " + resultCode );
				Log.d(Tag, "@DEBUG@ << resultMesg : " + resultMsg );		
				
				if( "0".equals(resultCode) )
				{	
					JSONArray array = Util.getJSONArray(jsonObj, "body");
					JSONObject bodyItem = array.getJSONObject(0);
					array = Util.getJSONArray(bodyItem, "absenceInfo");
					
					for (int loop = 0; loop < array.length(); loop++)
					{
						JSONObject item = (JSONObject)array.get(loop);

						int absenceType = Util.getJsonIntData(item, "absenceType");
						int empId = Integer.valueOf(Util.getJsonStringData(item, "empId").replace("M", ""));
						String absenceStatus = Util.getJsonStringData(item, "absenceStatus");
						String absenceReason = Util.getJsonStringData(item, "absenceReason");						
						
						DataStore.User user = DataStore.findUser(empId);
						
						if( null != user )
						{
							user.setAbsenceType(absenceType);
							user.setAbsenceStatus(absenceStatus);
							user.setAbsenceReason(absenceReason);
							
							
							BroadcastMessageManager.UserInfoBroadcastCreator creator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
					        BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage infoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserStatusChange");
					        infoBroadcastMessage.setEmpID(user.getEmpID());
					        creator.getMessageSender().sendMessage(infoBroadcastMessage);				
						}
					}	
					
					
					array = Util.getJSONArray(bodyItem, "birthDayInfo");
					JSONObject birthdayItem = null; 
					for (int loop = 0; loop < array.length(); loop++)
					{
						birthdayItem = (JSONObject)array.get(loop);

						int empId = Integer.valueOf(Util.getJsonStringData(birthdayItem, "empId").replace("M", ""));
						DataStore.User user = DataStore.findUser(empId);
						
						if( null != user )
						{
							user.setBirthday(true);
							
							BroadcastMessageManager.UserInfoBroadcastCreator creator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
					        BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage infoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserStatusChange");
					        infoBroadcastMessage.setEmpID(user.getEmpID());
					        creator.getMessageSender().sendMessage(infoBroadcastMessage);				
						}
					}
					
					BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
					BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.GET_ABSENCE_AND_BIRTHDAY");
					creator.getMessageSender().sendMessage(generalBroadcastMessage);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();				
			}			
		}
		
	}

	
	public static class OPASetAbsenceStatusHttpRequest extends HttpRequest
	{
		@Override
		public void setRequestURL(Map<String, String> reqParams)
		{
			String msgInqureYn = reqParams.get("msgInqireYn");
			
			DataStore.LoginUser loginUser = DataStore.getLoginUser();			
			String encodedEmpID = String.valueOf(Util.GetSeedEncPass(loginUser.getUser().getEmpIDString()));
			try
			{
				encodedEmpID = URLEncoder.encode(encodedEmpID, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			String param = String.format("cmpId=C%s&empId=%s&msgInqireYn=%s", loginUser.getCmpID(), encodedEmpID, msgInqureYn);
			String postUrl = DataStore.URL.SetAbsenceStatus + "?" + param;
			
			Log.i("OPASetAbsenceStatus..", "URL => " + postUrl);
			try
			{
				mRequestURL = new URL(postUrl);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}			
		}
		
		@Override
		public void setRequestURL() 
		{
		}
	}	
	
	
	public static class OPASetAbsenceStatusHttpService extends HttpService
	{
		private static final String Tag = "OPASetAbsenceStatus...";
		
		public OPASetAbsenceStatusHttpService(int responseTimeout)
		{
			super(responseTimeout);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{	
			String resultCode = "99";
			String resultMsg = "response error!";
			String newAbsenceYn = "N";
			
			
			if( message == null || getResponseCode() == 404 )
			{
				Log.i(Tag, "response error!");
			}
			else
			{
				resultMsg = "";
				try
				{
					JSONObject jsonObj = new JSONObject(message);	
					resultCode = Util.getJsonStringData(jsonObj, "resultCode");
					resultMsg = Util.getJsonStringData(jsonObj, "resultMesg");
					
					DataStore.LoginUser loginUser = DataStore.getLoginUser();

					Log.d(Tag, "<< resultCode : " + resultCode );
					Log.d(Tag, "<< resultMesg : " + resultMsg );		
					
					if( resultCode.equals("0") )
					{						
						JSONArray array = Util.getJSONArray(jsonObj, "body");
						if( array.length() > 0 )
						{
							JSONObject item = (JSONObject)array.getJSONObject(0);
							
							newAbsenceYn = Util.getJsonStringData(item, "abcentInfo");
							if( "Y".equals(newAbsenceYn) )
							{
								loginUser.getUser().setAbsenceType(1);
								new Handler(Looper.myLooper()).post(new Runnable() {										
									@Override
									public void run()
									{
										HttpCommandProc.getInstance().reqGetAbsenceAndBirthdayList(null);
									}
								});	
							}
							else
							{
								loginUser.getUser().setAbsenceType(0);
							}
						}
						else
						{
							newAbsenceYn = "NONE";
							loginUser.getUser().setAbsenceType(0);
						}		
						
				        BroadcastMessageManager.UserInfoBroadcastCreator creator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
				        BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage infoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserStatusChange");
				        infoBroadcastMessage.setEmpID(loginUser.getEmpID());
				        creator.getMessageSender().sendMessage(infoBroadcastMessage);				
				        
					}						
				}
				catch (JSONException e)
				{
					e.printStackTrace();	
				}
			}				
			
	        BroadcastMessageManager.GeneralBroadcastCreator creator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
	        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UPDATE_SET_ABSENCE_RESULT");
	        msg.setParams(new String[]{resultCode, resultMsg, newAbsenceYn});
	        creator.getMessageSender().sendMessage(msg);		
		}	
	}	
	
	
	public static class OPASetNickNameHttpRequest extends HttpRequest
	{
		private static final String Tag = "OPASetNickName...";
		
		@Override
		public void setRequestURL(Map<String, String> reqParams) 
		{
			DataStore.LoginUser loginUser = DataStore.getLoginUser();		
			String postUrl = "";
			try
			{
				int psnId = loginUser.getUser().getPsnID();
				String encodedNickName =  Base64.encode(loginUser.getUser().getNickName());
				encodedNickName = URLEncoder.encode(encodedNickName, "UTF-8");
				
				postUrl = String.format("%s?psnId=%d&nickName=%s", DataStore.URL.SetNickName, psnId, encodedNickName);
				
				Log.d(Tag, "URL => " + postUrl);
				
				mRequestURL = new URL(postUrl);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		@Override
		public void setRequestURL() 
		{
		}
	}
	
	
	public static class OPASetNickNameHttpService extends HttpService
	{
		private static final String Tag = "OPASetNickName..";
		
		public OPASetNickNameHttpService(int responseTimeout)
		{
			super(responseTimeout);
			super.setUserAgent(ConstStore.UserAgent);
		}
		
		@Override
		public void responseMessage(String message) 
		{	
			if( message == null || getResponseCode() == 404 )
			{
				Log.d(Tag, "response error!");
			}
			else
			{
				try
				{
					JSONObject jsonObj = new JSONObject(message);	
					String resultCode = Util.getJsonStringData(jsonObj, "resultCode");
					String resultMsg = Util.getJsonStringData(jsonObj, "resultMesg");								
					
					Log.d(Tag, "<< resultCode : " + resultCode );
					Log.d(Tag, "<< resultMesg : " + resultMsg );							
				}
				catch (JSONException e)
				{
					e.printStackTrace();	
				}
			}				
		}	
	}	
}
