/*
 * Shows an info screen for one company or department picked in the organization tree, with a
 * header giving its name and parent path and a short action list (mail, message, SMS) that sends
 * to all its members at once. The tapped item arrives as an intent extra in onCreate, the action
 * rows are rebuilt in onStart, and onItemClick maps a tapped row to either a web request through
 * HttpCommandProc or a native mail or SMS intent. The recipient strings come from two recursive
 * collectors that walk the department tree. A logout broadcast listener, registered in onCreate
 * and stopped in onDestroy, closes the screen when the user logs out.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;
import java.util.Map;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfoList;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIOrganizationCategoryInfoEx extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{    
	private static final String TAG = "CategoryInfoEx";

	private CTopNavigationBar mLayoutTopNavi;
	
    /**
     * The company or department shown here, read from the "item" extra; every handler below
     * assumes it is non-null.
     */
    OrganizationListItem mInfoitem;
    
    ListView    mListView;
	CategoryInfoListAdapter mCategoryInfoListAdapter;
	/**
	 * Backing list for the adapter; it is filled only by createCategoryInfoList, and its order
	 * fixes which position onItemClick sees.
	 */
	private ArrayList<CategoryInfoListItem> mCategoryInfoList = new ArrayList<CategoryInfoListItem>();
	
	private DataStore.LoginUser mLoginUser;
	
    public UIOrganizationCategoryInfoEx()
    {
    }
    
    private BroadcastMessageReceiver mMessageReceiver = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // 타이틀바 제거
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
        super.onCreate(savedInstanceState);
                
        // Stops setup early, leaving views and the receiver unset.
        if (CommonFun.isMemoryLeakStatus(this) == true) return;
        
        setContentView(R.layout.ui_organization_category_info_ex);
        mInfoitem = (OrganizationListItem) getIntent().getExtras().get("item");

        //로그아웃시 finish 처리
        try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}

        mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
        if(mInfoitem.isCompany())
        	mLayoutTopNavi.setTitle(getString(R.string.organization_company_info_title));
        else
        	mLayoutTopNavi.setTitle(getString(R.string.organization_department_info_title));
        
        mLayoutTopNavi.setRightVisibility(View.INVISIBLE);   
        mLayoutTopNavi.setButtonOnClickListener(this);      
        
        int skinColor = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
        mLayoutTopNavi.setSkinBackgroundColor(skinColor);

        mListView = (ListView)findViewById(R.id.listView1);
        mListView.setDivider(new ColorDrawable(skinColor));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);

        mCategoryInfoListAdapter = new CategoryInfoListAdapter(mCategoryInfoList);
        mListView.setAdapter(mCategoryInfoListAdapter);

        findViewById(R.id.ll_list_skin).setBackgroundColor(skinColor);
    }

    /**
     * Builds the action rows in a fixed order: mail, message, SMS. The mail row is added only when
     * the unread-mail count is not -1, so the list holds three rows or two.
     */
    private void createCategoryInfoList(){
    	
    	int skinColor = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
    	
    	// onStart calls this each time the activity becomes visible; clearing first keeps rows
    	// from piling up on every return to this screen.
    	mCategoryInfoList.clear();
    	if(DataStore.getGwCountInfo().getNotReadMail() != -1)
    	{
    		CategoryInfoListItem categoryInfoListItem = new CategoryInfoListItem();
        	categoryInfoListItem.setSkinColor(skinColor);
        	categoryInfoListItem.setIconResId(R.drawable.ic_info_mail);
        	categoryInfoListItem.setTitle(getString(R.string.user_info_action_send_mail));
        	mCategoryInfoList.add(categoryInfoListItem);
    	}
    
    	CategoryInfoListItem categoryInfoListItem = new CategoryInfoListItem();

    	categoryInfoListItem.setSkinColor(skinColor);
    	categoryInfoListItem.setIconResId(R.drawable.ic_info_msg);
    	categoryInfoListItem.setTitle(getString(R.string.user_info_action_send_msg));
    	mCategoryInfoList.add(categoryInfoListItem);
    	
    	categoryInfoListItem = new CategoryInfoListItem();

    	categoryInfoListItem.setSkinColor(skinColor);
    	categoryInfoListItem.setIconResId(R.drawable.ic_info_sms);
    	categoryInfoListItem.setTitle(getString(R.string.user_info_action_send_sms));
    	mCategoryInfoList.add(categoryInfoListItem);

    	mCategoryInfoListAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPause()
    {        
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {            
    	super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Rows are rebuilt before the header so the unread-mail state and the row layout agree
        // when the screen comes back.
        createCategoryInfoList();

        TextView vTitle = (TextView) findViewById((R.id.category_info_title));
        TextView vTreePath = (TextView) findViewById((R.id.category_info_tree_path));

        DataStore.Company cmp = DataStore.findCompany(mInfoitem.getItemId());

        if(mInfoitem.isCompany()) {
            vTitle.setText(cmp.getCmpName());
            vTreePath.setText(cmp.getCmpName());
        }
        else
        {
            DataStore.Department dept = DataStore.findDepartment(mInfoitem.getItemId());
            vTitle.setText(mInfoitem.getTitle());

            // Builds the path shown under a department title. deptList is read from its last entry
            // to its first, and every name is followed by " > ". For example, company "A" and a
            // deptList of [B, C] give "A > C > B > ". Departments with a null name are left out.
            ArrayList<DataStore.Department> deptList = new ArrayList<DataStore.Department>();
            StringBuilder sbPathString = new StringBuilder();

                sbPathString.append(dept.getParentCompany().getCmpName() + " > ");
                dept.findAllParentDepartment(deptList);
                for (int i = deptList.size() - 1; i >= 0; i--) {
                    DataStore.Department bufDept = deptList.get(i);
                    if (bufDept.getDeptName() != null) {

                        sbPathString.append(bufDept.getDeptName() + " > ");
                    }
                }

            vTreePath.setText(sbPathString.toString());
        }
    }
    
    @Override
    protected void onStop()
    {
    	Log.i(TAG, "onStop ");
    	super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
    	 // mMessageReceiver stays null if onCreate returned early or building it threw.
    	 if(mMessageReceiver != null){
		    	mMessageReceiver.stopReceive();
    	}
    	super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When the mail row is absent the list starts with the message row, so the index is
		// shifted by one to keep case 0 = mail, 1 = message, 2 = SMS. Example: with no mail row,
		// tapping the first row gives position 0, which becomes 1.
		if(DataStore.getGwCountInfo().getNotReadMail() == -1)	// 메일 행이 없으면 쪽지부터
			position++;

		switch (position) {
		case 0:
		{
			DataStore.LoginUser loginUser = DataStore.getLoginUser();

			String useWebMail = PropertyDataStore.getInstance().getConfigureEmailOther("EmailWebSend");

			final int notReadMail = DataStore.getGwCountInfo().getNotReadMail();
			// The web mail path is taken only if the web-send setting holds "EmailWebSend" and the
			// mail row exists. Otherwise the device's own mail app is used.
			if(useWebMail.equals("EmailWebSend") && notReadMail != -1){

				MsgrServerInfoList msgrServerInfo = DataStore.getMsgrServerInfoList();

				Map<String, String> mahParams = new ArrayMap<String, String>();

				String mailToInfo = "";
				String mailToCcInfo = "";

				if(mInfoitem.isCompany())
				{
					DataStore.Company cmp = DataStore.findCompany(mInfoitem.getItemId());

					// On groupware 6.0 or later the recipient is sent as a typed ID ("C" or "D"
					// plus the number). Earlier versions get a name wrapped as "EMPTY|name|EMPTY".
					// The CC value always uses the typed ID.
					if(msgrServerInfo.getFloatGwVer() >= ConstStore.GW_VER_6_0) {
						mailToInfo = "C" + cmp.getCmpID();
					} else {
						mailToInfo = "EMPTY|" + cmp.getCmpName() + "|EMPTY";
					}

					mailToCcInfo = "C" + cmp.getCmpID();
				}
				else 	// 부서 선택시
				{
					DataStore.Department dept = DataStore.findDepartment(mInfoitem.getItemId());

					if(msgrServerInfo.getFloatGwVer() >= ConstStore.GW_VER_6_0) {
						mailToInfo = "D" + dept.getDeptID();
					} else {
						mailToInfo = "EMPTY|" + dept.getDeptName() + "|EMPTY";
					}

					mailToCcInfo = "D" + dept.getDeptID();
				}

				mahParams.put("menuCd", "A1101");
				mahParams.put("mailTo", mailToInfo);
				mahParams.put("mailToCc", mailToCcInfo);

				HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(mahParams, mActivity);

			}else {
				String mailList = getNativeMailList(mInfoitem.getItemId());
				// split drops trailing empty strings, so "a@x;b@x;" gives two entries. An empty
				// mailList splits to a single empty entry, which is why the length of mailList is
				// checked as well.
				String mailList2[] = mailList.split(";");

				boolean isValid = true;
				if(mailList2 == null || mailList2.length == 0 || mailList.length() == 0) {
					isValid = false;
				}

				if(isValid == false) {
					CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.org_deptinfo_no_emailinfo));
				} else {
					// 발송 건수제한
					if(mailList2.length > 100){
						CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.org_deptinfo_warnning_email_limit));
					}else{
						// The whole semicolon-separated list, trailing ";" included, becomes the
						// mailto target.
						Uri uri = Uri.parse("mailto:" + mailList);     
				        startActivity(new Intent(Intent.ACTION_SENDTO, uri));
					}
				}
			}
		}
			break;

		case 1:
		{
			// Messages always go through the web command with menuCd A1103, whatever the groupware
			// version. Both the typed ID and the wrapped name are sent.
			Map<String, String> mahParams = new ArrayMap<String, String>();

			String receiveInfo = "";
			String receiverInfo = "";
			if(mInfoitem.isCompany())
			{
				DataStore.Company cmp = DataStore.findCompany(mInfoitem.getItemId());
				receiveInfo = "C" + cmp.getCmpID();
				receiverInfo = "EMPTY|" + cmp.getCmpName() + "|EMPTY";
			} else {
				DataStore.Department dept = DataStore.findDepartment(mInfoitem.getItemId());
				receiveInfo = "D" + dept.getDeptID();
				receiverInfo = "EMPTY|" + dept.getDeptName() + "|EMPTY";
			}

			mahParams.put("menuCd", "A1103");
			mahParams.put("noteTo", receiveInfo);
			mahParams.put("noteToInfo", receiverInfo);

			HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(mahParams, mActivity);
		}
			break;

		case 2:
		{
			String phoneNumberList = getNativePhoneNumberList(mInfoitem.getItemId());

			if(phoneNumberList != null)
			{
				Log.d(TAG, "phoneNumberListString : " + phoneNumberList);

				// Same rules as the mail list: entries separated by ";", an empty string is caught
				// by the length check, and more than 30 numbers only shows a warning.
				String phoneNumberList2[] = phoneNumberList.split(";");

				boolean isValid = true;
				if(phoneNumberList2 == null || phoneNumberList2.length == 0 || phoneNumberList.length() == 0) {
					isValid = false;
				}

				if(isValid == false) {
					CommonFun.showAlertMessage(mActivity,getString(R.string.Information), getString(R.string.org_deptinfo_no_phonenuminfo));
				} else {
					// 발송 건수제한
					if(phoneNumberList2.length > 30){
						CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.org_deptinfo_warnning_sms_limit));
					}else{
						// 30개 이하 : 정상처리
						Intent it = new Intent(
								Intent.ACTION_SENDTO,
								Uri.parse("sms:" + phoneNumberList));
						startActivity(it);
					}
				}
			}
		}
			break;

		default:
			break;
		}
	}
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top bar's left button closes the screen. The right button is hidden in onCreate.
			case R.id.btn_top_left :
				finish();
				break;
	
			default:
				break;
		}
	}

	/**
	 * Created when the activity is constructed, so it exists before onCreate attaches it to the
	 * receiver. It finishes this activity on the logout-complete broadcast.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage intent) {
			UIOrganizationCategoryInfoEx.this.finish();
		}
	};

	/**
	 * Returns every non-null email, each followed by ";". For a company it takes only the users in
	 * the company's own user map. For a department it adds its users and then, through recursion,
	 * those of every child department, depth first. The branch depends on mInfoitem, not on ID, so
	 * recursive calls stay on the department branch. A user present in several departments appears
	 * once per department. The result is never null, and it is empty when no one has an email.
	 */
	private String getNativeMailList(int ID) {

		StringBuilder returnMailList = new StringBuilder();

		if(mInfoitem.isCompany())		// 회사선택시
		{
			DataStore.Company cmp = DataStore.findCompany(ID);
			for(DataStore.User user : cmp.getUserMap().values())
			{
				if (user.getEmail() != null) {
					returnMailList.append(user.getEmail() + ";");
				}
			}
		}
		else 	// 부서 선택시
		{
			DataStore.Department dept = DataStore.findDepartment(ID);

			for(DataStore.User user : dept.getUserMap().values())
			{
				if (user.getEmail() != null) {
					returnMailList.append(user.getEmail() + ";");
				}
			}

			if(dept.getChildDepartmentList() != null)
			{
				String childMails = null;
				for(DataStore.Department childDept : dept.getChildDepartmentList())
				{
					childMails = getNativeMailList(childDept.getDeptID());
					if(childMails != null)
						returnMailList.append(childMails);
				}
			}
		}

		return returnMailList.toString();
	}

	/**
	 * Collects phone numbers the same way as getNativeMailList: company users only, or department
	 * users plus all child departments recursively. Numbers that are null, empty or exactly "--"
	 * are skipped, and each kept number is followed by ";".
	 */
	private String getNativePhoneNumberList(int ID) {

		StringBuilder returnPhoneNumbList = new StringBuilder();

		if(mInfoitem.isCompany())		// 회사선택시
		{
			DataStore.Company cmp = DataStore.findCompany(ID);
			for(DataStore.User user : cmp.getUserMap().values())
			{
				if (user.getHPNum() != null && user.getHPNum().length() != 0 && !user.getHPNum().equals("--")) {
					returnPhoneNumbList.append(user.getHPNum() + ";");
				}
			}
		}
		else 	// 부서 선택시
		{
			DataStore.Department dept = DataStore.findDepartment(ID);

			for(DataStore.User user : dept.getUserMap().values())
			{
				if (user.getHPNum() != null && user.getHPNum().length() != 0 && !user.getHPNum().equals("--")) {
					returnPhoneNumbList.append(user.getHPNum() + ";");
				}
			}

			if(dept.getChildDepartmentList() != null)
			{
				String childphoneNums = null;
				for(DataStore.Department childDept : dept.getChildDepartmentList())
				{
					childphoneNums = getNativePhoneNumberList(childDept.getDeptID());
					if(childphoneNums != null)
						returnPhoneNumbList.append(childphoneNums);
				}
			}
		}

		return returnPhoneNumbList.toString();

	}
    
}
