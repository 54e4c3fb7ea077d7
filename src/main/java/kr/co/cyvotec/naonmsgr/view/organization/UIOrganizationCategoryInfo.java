/*
 * Shows the details of one company or department from the organization tree and offers four group
 * actions on its members: open a chat room, send email, send a groupware message, or send an SMS.
 * The item arrives as the intent extra "item". onCreate builds the views, applies the skin color
 * and registers a logout broadcast listener that closes the screen; onStop-free onStart fills in
 * the title and path text each time the screen becomes visible. onClick then looks the item up
 * again in DataStore and branches on whether it is a company or a department. Every branch depends
 * on that lookup finding the item.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Company;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Department;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.LoginUser;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfoList;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

/**
 * 부서 상세 화면
 */
@Deprecated
public class UIOrganizationCategoryInfo extends BaseActivity implements View.OnClickListener {
	
	
	private static final String TAG = "UIOrganizationCategoryInfo";
	
    private CTopNavigationBar mLayoutTopNavi;
	
	private LoginUser mLoginUser;
	
	LinearLayout mBtnCategoryInfoSendCoversation;
	LinearLayout mBtnCategoryInfoSendEmail;
	LinearLayout mBtnCategoryInfoSendMsg;
	LinearLayout mBtnCategoryInfoSendSms;
	
	/**
	 * The item passed in through the intent. isCompany() selects the company or department branch
	 * everywhere, and getItemId() is the key used for DataStore.findCompany or findDepartment.
	 */
	OrganizationListItem mInfoitem;
	
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	/**
	 * Closes this screen when the logout-complete broadcast arrives. It is attached to
	 * mMessageReceiver in onCreate and detached when that receiver is stopped in onDestroy.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
																							BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage intent) {
			finish();
		}
	};	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Android requires window features to be requested before content is added, so this call
    	// comes before super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
		// Returning here leaves the content view unset and every field below uninitialized.
		if(CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
        setContentView(R.layout.ui_organization_category_info);

		// Any exception during registration is swallowed. mMessageReceiver may then stay null,
		// which onDestroy checks before stopping it.
		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}
		
		mLayoutTopNavi = (CTopNavigationBar) findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.organization_department_info_title));
		mLayoutTopNavi.setRightVisibility(View.INVISIBLE);
		mLayoutTopNavi.setButtonOnClickListener(this);

		
		// Resolves the stored skin index to a color. The same color paints the navigation bar and
		// the eight button panels below.
		int skinBackgroundColor = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
		mLayoutTopNavi.setSkinBackgroundColor(skinBackgroundColor);
		
		// The launching intent must carry an OrganizationListItem under "item". The cast and the
		// later lookups all rely on it.
		mInfoitem = (OrganizationListItem) getIntent().getExtras().get("item");
		
		mBtnCategoryInfoSendCoversation = (LinearLayout) findViewById(R.id.category_info_btn_send_conversation);
		mBtnCategoryInfoSendEmail = (LinearLayout) findViewById(R.id.category_info_btn_send_email);
		mBtnCategoryInfoSendMsg = (LinearLayout) findViewById(R.id.category_info_btn_send_msg);
		mBtnCategoryInfoSendSms = (LinearLayout) findViewById(R.id.category_info_btn_send_sms);
		
		mBtnCategoryInfoSendCoversation.setOnClickListener(this);
		mBtnCategoryInfoSendEmail.setOnClickListener(this);
		mBtnCategoryInfoSendMsg.setOnClickListener(this);
		mBtnCategoryInfoSendSms.setOnClickListener(this);
		
		
		// Eight panels named by column 1 to 4 and row 0 or 1. All of them only receive the skin
		// background color.
		LinearLayout ll_departinfo_btn_skin_1_0 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_1_0);
		LinearLayout ll_departinfo_btn_skin_2_0 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_2_0);
		LinearLayout ll_departinfo_btn_skin_3_0 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_3_0);
		LinearLayout ll_departinfo_btn_skin_4_0 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_4_0);
		LinearLayout ll_departinfo_btn_skin_1_1 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_1_1);
		LinearLayout ll_departinfo_btn_skin_2_1 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_2_1);
		LinearLayout ll_departinfo_btn_skin_3_1 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_3_1);
		LinearLayout ll_departinfo_btn_skin_4_1 = (LinearLayout) findViewById(R.id.ll_departinfo_btn_skin_4_1);

		
		ll_departinfo_btn_skin_1_0.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_2_0.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_3_0.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_4_0.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_1_1.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_2_1.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_3_1.setBackgroundColor(skinBackgroundColor);
		ll_departinfo_btn_skin_4_1.setBackgroundColor(skinBackgroundColor);
				
		
		mLoginUser = DataStore.getLoginUser();
		
		// GW미연동시 메일버튼 비활성화
		if(DataStore.getGwCountInfo().getNotReadMail() == -1) {
			// Removing the listener and disabling the button keeps clicks from reaching the email
			// case, and the panel email_1 is hidden. The email case still re-checks the same -1
			// value on its own.
			mBtnCategoryInfoSendEmail.setOnClickListener(null);
			mBtnCategoryInfoSendEmail.setEnabled(false);
			
			LinearLayout category_info_btn_send_email_1 = (LinearLayout) findViewById(R.id.category_info_btn_send_email_1);
			category_info_btn_send_email_1.setVisibility(View.INVISIBLE);
		}


    }
    
    
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	

	@Override
	protected void onStart() {
		super.onStart();			
		
		// Running in onStart rather than onCreate refreshes both labels from DataStore whenever
		// the screen returns to the foreground.
		TextView textInfoTitle = (TextView) findViewById(R.id.category_info_title);
		TextView textTreePath = (TextView) findViewById(R.id.category_info_tree_path);
	
		// 회사
		Company cmp =  DataStore.findCompany(mInfoitem.getItemId());
		// The company lookup runs for departments too, but its result is used only in this branch,
		// where the title and the path are both the company name.
		if(mInfoitem.isCompany()){
			textInfoTitle.setText(cmp.getCmpName());
			textTreePath.setText(cmp.getCmpName());
		}
		else{
			// 부서
			Department dept = DataStore.findDepartment(mInfoitem.getItemId());

			// The department title comes from the list item's title, not from the Department
			// record.
			textInfoTitle.setText(mInfoitem.getTitle());
			
			// The path starts with the parent company's name and then appends the collected
			// departments in reverse list order, skipping null names, each followed by " > ". For
			// example, company A with a list of [B, C] gives "A > C > B > ", with a trailing
			// separator.
			ArrayList<Department> deptList = new ArrayList<Department>();
			StringBuilder sbTreeParh = new StringBuilder();
			sbTreeParh.append( dept.getParentCompany().getCmpName() + " > ");
			
			dept.findAllParentDepartment(deptList);
			
			for(int i=deptList.size() -1; i >=0; i --){
				Department deptTemp = deptList.get(i);
				if(deptTemp.getDeptName()!=null)
					sbTreeParh.append( deptTemp.getDeptName() + " > ");
			}
			

			textTreePath.setText(sbTreeParh.toString());			
		}
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop ");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is null when registration threw in onCreate or onCreate returned early, so
		// stopReceive runs only when it exists.
		if( mMessageReceiver!=null){
			mMessageReceiver.stopReceive();		
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v){
		// Dispatches on the clicked view's id: the navigation bar button or one of the four action
		// panels.
		switch (v.getId()) {
		case R.id.btn_top_left:
			finish();
			break;
			
		case R.id.category_info_btn_send_conversation:
		{
			ArrayList<User> userList = new ArrayList<User>();
			
			// A company contributes every user in its user map. A department uses childAllUser
			// when the groupware version is 6.0 or higher, and childLoginUser otherwise.
			if(mInfoitem.isCompany()) {
				userList.addAll(DataStore.findCompany(mInfoitem.getItemId()).getUserMap().values());
			}else if(DataStore.getMsgrServerInfoList().getFloatGwVer() >= 6.0) {
				DataStore.findDepartment(mInfoitem.getItemId()).childAllUser(userList);
			}else {
				DataStore.findDepartment(mInfoitem.getItemId()).childLoginUser(userList);
			}
			
			// With no users, an information dialog is shown and no chat room is requested.
			if(userList.size() == 0) {
				AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
				alert_dialog.setTitle(getString(R.string.Information));
				alert_dialog.setMessage(getString(R.string.alert_msg_category_has_no_user));
				alert_dialog.setPositiveButton(getString(R.string.Close), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				
				return;
			}
			
			// Only the employee IDs are handed to chatRoomCreate, in the same order as userList.
			ArrayList<Integer> empIdList = new ArrayList<Integer>();
        	for(int i=0;i < userList.size(); i++) {
        		User user = userList.get(i);
        		empIdList.add(user.getEmpID());
        	}
        	 
			CommandReceiver.chatRoomCreate(empIdList);
		}
			break;
		case R.id.category_info_btn_send_email:
		{
			LoginUser loginUser = DataStore.getLoginUser();
			// The property key is the login user's property key followed by
			// "CONFIGURE_EMAIL_OTHER". "EmailWebSend" is passed as the second argument and is also
			// the value tested next.
			StringBuilder sb = new StringBuilder(loginUser.getUserPropertyKey());
			sb.append("CONFIGURE_EMAIL_OTHER");
			PropertyDataStore dataStore = PropertyDataStore.getInstance();
			String emailSetting = dataStore.findProperty(sb.toString(), "EmailWebSend");
	        
			int nonReadEmailCnt=DataStore.getGwCountInfo().getNotReadMail();
			//GW연동Web
	        if(emailSetting.equals("EmailWebSend")&& nonReadEmailCnt!=-1){
	        	// The groupware web route is taken only when the setting is "EmailWebSend" and the
	        	// unread-mail count is not -1. Otherwise the code builds a mailto list.
	        	MsgrServerInfoList msgrServerInfoList = DataStore.getMsgrServerInfoList();
	        	Map<String, String> param = new ArrayMap<String, String>();
	        	String mailTo=null;
	        	String mailToCc=null;
	        	String noteTo = null;
	        	String noteToInfo = null;
	        	
	        	// For a company, mailTo is "C" plus the company ID on version 6.0 or later, and
	        	// "EMPTY|name|EMPTY" before that. mailToCc is always "C" plus the ID, and both
	        	// note values stay null.
	        	if(mInfoitem.isCompany()){
					Company company = DataStore.findCompany(mInfoitem.getItemId());
					if( msgrServerInfoList.getFloatGwVer() >= ConstStore.GW_VER_6_0) {
						mailTo = "C"+company.getCmpID();
					}else {
						mailTo = "EMPTY"+"|"+company.getCmpName()+"|"+"EMPTY";
					}
					mailToCc = "C"+company.getCmpID();
				
	        	}
				else { // 부서
					// For a department, the mail values stay null. For department 12 named Sales,
					// noteTo is "D12" on 6.0 or later and "EMPTY|Sales|EMPTY" before that, while
					// noteToInfo is always "D12".
					Department department = DataStore.findDepartment(mInfoitem.getItemId());
					if( msgrServerInfoList.getFloatGwVer() >= ConstStore.GW_VER_6_0) {
						noteTo = "D"+department.getDeptID();
					}else {
						noteTo = "EMPTY"+"|"+department.getDeptName()+"|"+"EMPTY";
					}
					
					noteToInfo = "D"+department.getDeptID();
				}
	        	
	        	
	        	// The "noteTo" key receives the noteToInfo variable and "noteToInfo" receives
	        	// noteTo. For the department 12 example on an older version, this sends
	        	// noteTo="D12" and noteToInfo="EMPTY|Sales|EMPTY".
	        	param.put("menuCd", "A1101");
			    param.put("mailTo",mailTo);
			    param.put("mailToCc",mailToCc);
			    param.put("noteTo",noteToInfo);
			    param.put("noteToInfo",noteTo);
	        	// Hands the parameter map and this activity to HttpCommandProc, which takes care
	        	// of the groupware login request.
	        	HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(param, mActivity);
	        }else {
	    	  	// Each address is followed by ";". Users e1 and e2 give "e1;e2;", and an empty
	    	  	// user map gives an empty recipient list. Departments use their own user map here,
	    	  	// not the child-collection calls of the chat case.
	    	  	StringBuilder emailsb = new StringBuilder();
				
				if(mInfoitem.isCompany()){
					Company company = DataStore.findCompany(mInfoitem.getItemId());
					
					ArrayList<User> user_list;
					user_list = new ArrayList<User>(company.getUserMap().values());
					
					for(User user : user_list){
						String userEmail = user.getEmail() +";";
						emailsb.append(userEmail);
					}
				
				}
				else{

					// 부서
					 Department department = DataStore.findDepartment(mInfoitem.getItemId());
					 
					 ArrayList<User> user_list;
					 user_list = new ArrayList<User>(department.getUserMap().values());
					
					for(User user : user_list){
						String userEmail = user.getEmail() +";";
						emailsb.append(userEmail);
					}
				}
				
		    	  // ACTION_SENDTO with a mailto URI lets an installed mail app compose to all the
		    	  // collected recipients.
		    	  Uri uri = Uri.parse("mailto:" + emailsb.toString());
		          Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		          startActivity(i);
	  
	        }
			
			}
			break;
		case R.id.category_info_btn_send_msg:
		{
			
        	// The message menu always sends both forms with no version check. The "C" or "D" ID
        	// goes in noteTo, and "EMPTY|name|EMPTY" goes in noteToInfo.
        	Map<String, String> param = new ArrayMap<String, String>();
			
			String noteTo=null;
			String noteToInfo=null;
			
			if(mInfoitem.isCompany()){
				Company company = DataStore.findCompany(mInfoitem.getItemId());
				noteTo = "C" + company.getCmpID();
				noteToInfo = "EMPTY"+"|"+company.getCmpName()+"|"+"EMPTY";
			}
			else { // 부서
				Department department = DataStore.findDepartment(mInfoitem.getItemId());
				noteTo = "D"+department.getDeptID();
				noteToInfo = "EMPTY"+"|"+department.getDeptName()+"|"+"EMPTY";
			
			}
			
        	param.put("menuCd", "A1103");
		    param.put("noteTo",noteTo);
		    param.put("noteToInfo",noteToInfo);
		    
        	HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(param, mActivity);
			
		}
			break;
		case R.id.category_info_btn_send_sms:
		{
			// Uses the direct user map of the company or department, the same source as the mailto
			// branch.
			Collection<User> values;
			if(mInfoitem.isCompany()) {
				values = DataStore.findCompany(mInfoitem.getItemId()).getUserMap().values();
			} else {
				values = DataStore.findDepartment(mInfoitem.getItemId()).getUserMap().values();
			}
			Iterator<User> iterator = values.iterator();
			
			StringBuilder hpNums = new StringBuilder();
			
			// A ";" is written before each number, so users with numbers p1 and p2 give ";p1;p2"
			// and the URI "sms:;p1;p2". No users gives just "sms:".
			while(iterator.hasNext()) {
				User eachUser = iterator.next();
				hpNums.append(";");
				hpNums.append(eachUser.getHPNum());
			}
			Log.d(TAG, hpNums.toString());
			
	        // ACTION_SENDTO with an sms URI opens a messaging app with the joined numbers as
	        // recipients.
	        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + hpNums.toString()));  
	        startActivity(sms);
		}
			break;

	    }
		
	}
}
