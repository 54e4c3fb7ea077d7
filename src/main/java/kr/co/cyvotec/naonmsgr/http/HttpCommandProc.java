/*
 * Routes the app's HTTP commands through the shared HttpServiceManager. Each req method that sends
 * uses one numeric id per command: it removes any service under that id, registers a new service
 * with the same id, builds the matching request and sets its URL, then queues the request with
 * requestMessage under that id. The isNewOpenAPI flag on the single shared instance chooses
 * between the OPA classes and the older ones, and the absence, birthday and nickname commands send
 * only when it is true. reqGetLogin and reqOpenAPICheck broadcast a failure result instead of
 * sending when their argument is null or empty.
 */
package kr.co.cyvotec.naonmsgr.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.GeneralBroadcastCreator;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAAffiliatesDeptListHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAAffiliatesDeptListHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAAppVerCheckHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAAppVerCheckHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGetAbsenceAndBirthdayListHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGetAbsenceAndBirthdayListHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGetLoginHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGetLoginHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwCountHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwCountHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwLangaugeListHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwLangaugeListHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwLoginHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwLoginHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAGwMenuHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAOpenAPICheckHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPAOpenAPICheckHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPASetAbsenceStatusHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPASetAbsenceStatusHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPASetNickNameHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpOpenAPIRequestManager.OPASetNickNameHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.AffiliatesDeptListHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.AffiliatesDeptListHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.AppVerCheckHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.AppVerCheckHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwCountHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwCountHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwLangaugeListHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwLangaugeListHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwLoginHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwLoginHttpService;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.GwMenuHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.MsgrServerInfoHttpRequest;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager.MsgrServerInfoHttpService;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.network.http.HttpServiceManager;

//모든명령은 이곳으로 유입되며 명령송신,결과수신을 처리
public class HttpCommandProc {
	/**
	 * Created lazily by getInstance, so the isNewOpenAPI setting lives on this one object and
	 * every caller shares it.
	 */
	private static HttpCommandProc mHttpCommandProc = null;
	/**
	 * False until setNewOpenAPI(true) is called. While it is false, calls go to the older request
	 * and service classes, and the absence, birthday and nickname methods send nothing.
	 */
	private boolean isNewOpenAPI = false;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HttpCommandProc getInstance()
	{
		if(mHttpCommandProc == null)
		{
			mHttpCommandProc = new HttpCommandProc();
		}
		return mHttpCommandProc;
	}
	
	public boolean isNewOpenAPI() {
		return isNewOpenAPI;
	}

	public void setNewOpenAPI(boolean isNewOpenAPI) {
		this.isNewOpenAPI = isNewOpenAPI;
	}
	
	//--------------------------------------------------------------------------------------------
	public void reqGetLogin(String mobileDomain,Activity activity) {
		
		// Both null and the empty string count as no domain and take the failure branch below.
		if(mobileDomain!=null && "".equals(mobileDomain) == false ){
			
			// Removing first means each call registers a fresh service under id 11 before the
			// request that uses id 11 is queued.
			HttpServiceManager.getInstance().removeService(11);

			//kr.co.cyvotec.network.http 패키지에서 기능별 베이스 서비스 클래스(ServiceBase클래스)를 추상메소드를 오버라이드하여 구현 및 서비스에 등록
			HttpServiceManager.getInstance().addService(new OPAGetLoginHttpService(11));
			
			//kr.co.cyvotec.network.http 패키지에서 기능별 베이스 Request클래스(RequestBase클래스)를 추상메소드를 오버라이드하여 구현
			OPAGetLoginHttpRequest request = new OPAGetLoginHttpRequest();
			//리퀘스트 객체를 사용하여 생성하게될 URL을 설정한다.
			Map<String,String> requestArg = new HashMap<String,String>();
			// The domain is the only value given to the request, and setRequestURL builds the URL
			// from this map.
			requestArg.put("domain", mobileDomain);
			request.setRequestURL(requestArg);
			
			//설정된 리퀘스트를 서비스에 등록하여 서비스에 보류된 일괄발송 리스트에 추가
			//서비스 구현시 requestMessage 메소드의 delayTime 인자값 설정에 따라서 보류된 리스트를 메시지지연처리핸들러에서 정해진 시간뒤에 일괄발송작업을 한다.
			HttpServiceManager.getInstance().requestMessage(11,request,0);
		}else{
			// No request goes out here. Listeners for the getLogin action receive code FALILD
			// ("99") and an empty second parameter.
			GeneralBroadcastCreator bc = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.getLogin");
			String[] msgParams = {NAHttpDefine.FALILD,""};
			msg.setParams(msgParams);
			bc.getMessageSender().sendMessage(msg);
		}
	}
	
	public void reqOpenAPICheck(String url, Activity activity){
		// Works like reqGetLogin but with id 10. Here url only decides between sending and
		// broadcasting failure, because setRequestURL takes no arguments and the request builds
		// its own URL.
		if(url != null && !"".equals(url)){
			HttpServiceManager.getInstance().removeService(10);
			HttpServiceManager.getInstance().addService(new OPAOpenAPICheckHttpService(10));
			OPAOpenAPICheckHttpRequest request = new OPAOpenAPICheckHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(10,request,0);
		}else{
			GeneralBroadcastCreator bc = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
			GeneralBroadcastMessage msg = new GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.openAPICheck");
			String[] msgParams = {NAHttpDefine.FALILD,""};
			msg.setParams(msgParams);
			bc.getMessageSender().sendMessage(msg);
		}
	
	}
	

	//--------------------------------------------------------------------------------------------
	public void reqGetMenuList(Activity activity) {
	}
	//--------------------------------------------------------------------------------------------
	public void reqAppVersion(String buildVer,Activity activity) {
		// The flag picks the request and service pair. Both branches use id 6 and no delay, so
		// only the classes differ.
		if(isNewOpenAPI){
			HttpServiceManager.getInstance().removeService(6);
			HttpServiceManager.getInstance().addService(new OPAAppVerCheckHttpService(6));
			OPAAppVerCheckHttpRequest request = new OPAAppVerCheckHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(6,request,0);
			
		}else{
			HttpServiceManager.getInstance().removeService(6);
			HttpServiceManager.getInstance().addService(new AppVerCheckHttpService(6));
			AppVerCheckHttpRequest request = new AppVerCheckHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(6,request,0);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	public void reqAffiliateList(String keyword, String startRow, String rowLimit, Activity activity) {
		if(isNewOpenAPI){			
			HttpServiceManager.getInstance().removeService(7);
			HttpServiceManager.getInstance().addService(new OPAAffiliatesDeptListHttpService(7));
			OPAAffiliatesDeptListHttpRequest request = new OPAAffiliatesDeptListHttpRequest();				
			// keyword is passed to the request as its user id in both branches.
			request.setUserId(keyword);
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(7,request,0);
		}else{
			HttpServiceManager.getInstance().removeService(7);
			HttpServiceManager.getInstance().addService(new AffiliatesDeptListHttpService(7));
			AffiliatesDeptListHttpRequest request = new AffiliatesDeptListHttpRequest();				
			request.setUserId(keyword);
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(7,request,0);
		}

	}
	
	//--------------------------------------------------------------------------------------------
	public void reqMsgrServerInfo(String domain, Activity activity) {//메신저서버 정보요청
		// There is no flag check here, so the older MsgrServerInfo classes are used whatever
		// isNewOpenAPI holds.
		HttpServiceManager.getInstance().removeService(8);
		HttpServiceManager.getInstance().addService(new MsgrServerInfoHttpService(8));
		MsgrServerInfoHttpRequest request = new MsgrServerInfoHttpRequest();
		request.setRequestURL();
		HttpServiceManager.getInstance().requestMessage(8,request,0);
	}
	
	//--------------------------------------------------------------------------------------------
	public void reqLangaugeList(String nothing,Activity activity) {
		// Both branches use id 5 with no delay.
		if(isNewOpenAPI){
			HttpServiceManager.getInstance().removeService(5);
			HttpServiceManager.getInstance().addService(new OPAGwLangaugeListHttpService(5));
			OPAGwLangaugeListHttpRequest request = new OPAGwLangaugeListHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(5,request,0);
		
		}else{
			HttpServiceManager.getInstance().removeService(5);
			HttpServiceManager.getInstance().addService(new GwLangaugeListHttpService(5));
			GwLangaugeListHttpRequest request = new GwLangaugeListHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(5,request,0);
		
		}

	}
	
	//--------------------------------------------------------------------------------------------
	public void reqGwLogin(String account, String password, String fullname, String deptId, String langCode, Activity activity) {
		// Both branches use id 4 with no delay.
		if(isNewOpenAPI){
			HttpServiceManager.getInstance().removeService(4);
			HttpServiceManager.getInstance().addService(new OPAGwLoginHttpService(4));
			OPAGwLoginHttpRequest request = new OPAGwLoginHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(4,request,0);

		}else{
			HttpServiceManager.getInstance().removeService(4);
			HttpServiceManager.getInstance().addService(new GwLoginHttpService(4));
			GwLoginHttpRequest request = new GwLoginHttpRequest();
			request.setRequestURL();
			HttpServiceManager.getInstance().requestMessage(4,request,0);

		}
	}
	
	//--------------------------------------------------------------------------------------------
	
	public boolean excuteFromMobileMessengerLogin(Map<String, String> requestArg, Activity activity){
		// Nothing is queued here. The menu request object only turns requestArg into a URL string,
		// which is handed to the web view screen.
		String serverUrl = "";
		if(isNewOpenAPI){
			OPAGwMenuHttpRequest request = new OPAGwMenuHttpRequest();
			request.setRequestURL(requestArg);
			serverUrl = request.getRequestURL().toString();
		}else{
			GwMenuHttpRequest request = new GwMenuHttpRequest();
			request.setRequestURL(requestArg);
			serverUrl = request.getRequestURL().toString();
		}
		Intent intent=new Intent(activity,UIMainWebView.class);
		intent.putExtra("url",serverUrl);
		// The title extra is the resource id (an int) of the string, not the text itself.
		intent.putExtra("title",R.string.web_view_service_write_msg);
		activity.startActivity(intent);
		// Returns true on every path.
		return true;
	}
	  
	//--------------------------------------------------------------------------------------------
	public void reqGetGwCount(Activity activity) {
		// Logs before the check below, so the URL is logged even when no request follows.
		Log.d("", "reqGetGwCount ===> "+DataStore.URL.GetGwCount);
		
		//로그인정보가 없으면 중지
		if(DataStore.MobileDomain == null)
		{
			// Returns before the removal below, so whatever is registered under id 2 stays as it
			// is.
			return;
		}
		// Removal happens once, ahead of the branch, because both branches register under the same
		// id 2.
		HttpServiceManager.getInstance().removeService(2);
		if (isNewOpenAPI) {
			
			HttpServiceManager.getInstance().addService(new OPAGwCountHttpService(2));
			OPAGwCountHttpRequest request = new OPAGwCountHttpRequest();
			request.setRequestURL();
			
			// Unlike the other commands, this one is queued with a delay of 300 rather than 0, so
			// it waits in the pending list until the delay handler sends it.
			HttpServiceManager.getInstance().requestMessage(2,request,300);
		} else {
			
			HttpServiceManager.getInstance().addService(new GwCountHttpService(2));
			GwCountHttpRequest request = new GwCountHttpRequest();
			request.setRequestURL();
			
			HttpServiceManager.getInstance().requestMessage(2,request,300);
		}
		
	}
	
		
	//--------------------------------------------------------------------------------------------
	public void reqGwLogout(Activity activity) {
	}
	

	// 이석여부 가져오기
	public void reqGetAbsenceAndBirthdayList(Activity activity){
		// Id 21 is removed even when the flag is false. In that case the old service is dropped
		// and nothing new is registered or sent.
		HttpServiceManager.getInstance().removeService(21);
		if(isNewOpenAPI){

			// The map stays empty, and setRequestURL still receives it, so the request builds its
			// URL without caller values.
			HashMap<String, String> requestArg = new HashMap<String, String>();
			
			OPAGetAbsenceAndBirthdayListHttpService httpService = new OPAGetAbsenceAndBirthdayListHttpService(21);
			HttpServiceManager.getInstance().addService(httpService);
		
			OPAGetAbsenceAndBirthdayListHttpRequest request = new OPAGetAbsenceAndBirthdayListHttpRequest();
			request.setRequestURL(requestArg);
			
			HttpServiceManager.getInstance().requestMessage(21,request,0);

		}
	}
	
	// 이석설정
	public void reqSetAbsenceStatus(String msgInqireYn, Activity activity){
		HttpServiceManager.getInstance().removeService(22);
		if(isNewOpenAPI){

			Map<String, String> requestArg = new HashMap<String, String>();
			// msgInqireYn is the only value passed to the request, under the key of the same name.
			requestArg.put("msgInqireYn", msgInqireYn);
			
			OPASetAbsenceStatusHttpService httpService = new OPASetAbsenceStatusHttpService(22);
			HttpServiceManager.getInstance().addService(httpService);
		
			OPASetAbsenceStatusHttpRequest request = new OPASetAbsenceStatusHttpRequest();
			request.setRequestURL(requestArg);
			
			HttpServiceManager.getInstance().requestMessage(22,request,0);

		}
	}
	
	// 대화명 업데이트
	public void reqSetNickName(){
		// Same shape as the two methods above, with id 23 and an empty argument map, but no
		// Activity parameter.
		HttpServiceManager.getInstance().removeService(23);
		if(isNewOpenAPI){

			HashMap<String, String> requestArg = new HashMap<String, String>();
			
			OPASetNickNameHttpService httpService = new OPASetNickNameHttpService(23);
			HttpServiceManager.getInstance().addService(httpService);
		
			OPASetNickNameHttpRequest request = new OPASetNickNameHttpRequest();
			request.setRequestURL(requestArg);
			
			HttpServiceManager.getInstance().requestMessage(23,request,0);

		}
	}
	
	public void reqBadgeCount(Activity activity) {
	}
}
