package com.cyvotec.framework.net;

import android.util.Log;

import com.cyvotec.framework.broadcastmsg.BroadcastMsgManager;
import com.cyvotec.framework.broadcastmsg.BroadcastMsgManager.GeneralBroadcastCreator.GeneralBroadcastMessage;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.cyvotec.network.http.HttpRequest;
import kr.co.cyvotec.network.http.HttpService;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpRequestManager {
	private static final String Tag = "HttpRequestManager";

	/*
	 * 그룹웨어 주소록 OpenAPI (POST, form)
	 *   요청: empId, contactsCode, contactsVer(있을 때), jsonString(1002, 1003)
	 *   응답: {"resultCode":"0", "resultMesg":"", "body":{"groupList":[...], "contactList":[...]}}
	 */
	static final String PATH_CONTACTS_EXPORT = "/ekp/service/openapi/contactsExport";
	static final String PATH_CONTACTS_EXPORT_INFO_UPDATE = "/ekp/service/openapi/contactsExportInfoUpdate";
	static final String PATH_CONTACTS_IMPORT = "/ekp/service/openapi/contactsImport";

	static final String[] PARAM_KEYS = {"empId", "contactsCode", "contactsVer", "jsonString"};

	private HttpRequestManager() {
	}

	// 응답을 {resultCode, errorMsg, json} 으로 방송한다. 응답이 없거나 잘못되면 실패("-1")로 방송한다.
	static void sendResult(String action, String resultStr) {
		String resultCode = "-1";
		String errorMsg = "";
		String json = "";

		if (resultStr == null) {
			Log.i(Tag, action + " response error!");
		} else {
			try {
				JSONObject resultJSONObject = new JSONObject(resultStr);
				resultCode = resultJSONObject.optString("resultCode", "-1");
				errorMsg = resultJSONObject.optString("resultMesg");
				JSONObject body = resultJSONObject.optJSONObject("body");
				if (body != null) {
					json = body.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		GeneralBroadcastMessage msg = new GeneralBroadcastMessage(action);
		msg.setParams(new String[] {resultCode, errorMsg, json});
		BroadcastMsgManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(msg);
	}

	/*******************************************************************
	 * 주소록 요청 공통: URL = [http://]mobileDomain + path
	 *******************************************************************/
	public static abstract class ContactsHttpRequest extends HttpRequest {
		private final String mPath;

		ContactsHttpRequest(String path) {
			mPath = path;
		}

		@Override
		public void setRequestURL() {
			// 파라미터가 필요하다: setRequestURL(Map) 을 쓴다.
		}

		@Override
		public void setRequestURL(Map<String, String> values) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			for (String key : PARAM_KEYS) {
				if (values.get(key) != null) {
					params.add(new BasicNameValuePair(key, values.get(key)));
				}
			}
			setParams(params);

			String domain = values.get("mobileDomain");
			String urlString = (domain.contains("://") ? "" : "http://") + domain + mPath;
			Log.i(Tag, "URL => " + urlString);
			try {
				mRequestURL = new URL(urlString);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/*******************************************************************
	 * 그룹웨어 주소록 내보내기 (그룹웨어 -> 스마트폰)
	 *******************************************************************/
	public static class ContactsExportHttpRequest extends ContactsHttpRequest {
		public ContactsExportHttpRequest() {
			super(PATH_CONTACTS_EXPORT);
		}
	}

	public static class ContactsExportHttpService extends HttpService {
		public ContactsExportHttpService(int serviceID) {
			super(serviceID);
		}

		@Override
		public void responseMessage(String resultStr) {
			sendResult("com.cyvotec.framework.CONTACTS_EXPORT", resultStr);
		}
	}

	/*******************************************************************
	 * 내보내기 결과 정보 update
	 *******************************************************************/
	public static class ContactsExportInfoUpdateHttpRequest extends ContactsHttpRequest {
		public ContactsExportInfoUpdateHttpRequest() {
			super(PATH_CONTACTS_EXPORT_INFO_UPDATE);
		}
	}

	public static class ContactsExportInfoUpdateHttpService extends HttpService {
		public ContactsExportInfoUpdateHttpService(int serviceID) {
			super(serviceID);
		}

		@Override
		public void responseMessage(String resultStr) {
			sendResult("com.cyvotec.framework.CONTACTS_EXPORT_INFO_UPDATE", resultStr);
		}
	}

	/*******************************************************************
	 * 그룹웨어 주소록 가져오기 (스마트폰 -> 그룹웨어)
	 *******************************************************************/
	public static class ContactsImportHttpRequest extends ContactsHttpRequest {
		public ContactsImportHttpRequest() {
			super(PATH_CONTACTS_IMPORT);
		}
	}

	public static class ContactsImportHttpService extends HttpService {
		public ContactsImportHttpService(int serviceID) {
			super(serviceID);
		}

		@Override
		public void responseMessage(String resultStr) {
			sendResult("com.cyvotec.framework.CONTACTS_IMPORT", resultStr);
		}
	}
}
