/*
 * Builds and maintains the organization list on the main screen: companies at the top, departments
 * and users under them, with titles showing "Name (logged-in/total)" counts. create() registers
 * the broadcast listeners, builds a UIOrganizationListView with this class as its delegate, and
 * seeds the list through createOrganizationList(). That method puts the user's company first, adds
 * every other company after it, and marks the login user's department chain as expanded. The list
 * view calls back through the Delegate methods to turn DataStore ids into items and to list child
 * ids when a category opens. Broadcasts either rebuild the whole list, resort it, or patch single
 * items in place, each ending with updateListView().
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Company;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Department;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class LayoutOrganization implements UIOrganizationListView.Delegate
{
	private static final String TAG = "UILayoutOrganization";
	
	private UIMain mActivity = null;
	
	private LinearLayout mLayoutOrganization = null;
	/**
	 * Created only in create(); every delegate callback and every listener below works on it.
	 */
	private UIOrganizationListView mOranizationListView = null;
	
	/**
	 * One creator for each item kind, reused for every item of that kind.
	 */
	private OrganizationListItemCreator.CompanyItemCreator mCompanyItemCreator = new OrganizationListItemCreator.CompanyItemCreator();
	private OrganizationListItemCreator.DepartmentItemCreator mDepartmentItemCreator = new OrganizationListItemCreator.DepartmentItemCreator();
	private OrganizationListItemCreator.UserItemCreator mUserItemCreator = new OrganizationListItemCreator.UserItemCreator();
	
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	public BroadcastMessageReceiver getmMessageReceiver() {
		return mMessageReceiver;
	}

	/**
	 * The receiver made here is replaced by the one built in create(), which is the one that gets
	 * the listeners.
	 */
	public LayoutOrganization(UIMain activity)
	{
		mActivity = activity;
		mMessageReceiver = new BroadcastMessageReceiver(activity);
	}
	
	/**
	 * Returns false when createOrganizationList() finds no login user, no login department or no
	 * company; the listeners stay registered in that case.
	 */
	public boolean create()
	{
		mLayoutOrganization = (LinearLayout)mActivity.findViewById(R.id.layout_organi);
		
		
		// Registration errors are swallowed, so the list still builds but will not follow later
		// broadcasts.
		try
		{
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mMyListRecvReceiver);
			mMessageReceiver.addListener(mChangeOrgListTypeReceiver);
			mMessageReceiver.addListener(mUserListInfoSecondReceiver);
			mMessageReceiver.addListener(mOrganizationSortChangeReceiver);  // 조직도 정렬 블로드 케스트 수신
			mMessageReceiver.addListener(mUserInfoRecvReceiver);
			mMessageReceiver.addListener(mUserStatusChangeReceiver);
			mMessageReceiver.addListener(mUserNickNameChangeReceiver);
			mMessageReceiver.startReceive();
		}
		catch (Exception e)
		{
			
		}
		
		mOranizationListView = new UIOrganizationListView(this, mActivity, (ListView)mActivity.findViewById(R.id.organi_list));
		// List type 0 is passed on to the list view as its initial mode.
		mOranizationListView.setListType(0);
		
		if(!createOrganizationList()) return false;
		return true;
	}
	
	public void destroy()
	{
		if(mMessageReceiver != null) mMessageReceiver.stopReceive();
	}
	
	/**
	 * Rebuilds the visible items from DataStore and returns false, leaving only what was added so
	 * far, when the user, department or company cannot be found. Callers that rebuild clear the
	 * list first, because this method only adds items.
	 */
	private boolean createOrganizationList()
	{
	    // 조직도 표시 형식에 따라 보여주기 
		PropertyDataStore pDS = PropertyDataStore.getInstance();
		int orgListType = pDS.getOrgListType();
		// A stored list type of 0 selects tree mode; any other value selects the non-tree mode.
		if(orgListType == 0) mOranizationListView.setOrgTreeType(true);
		else  mOranizationListView.setOrgTreeType(false);
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		DataStore.User user = loginUser.getUser();
		if(user == null) return false;
		
		DataStore.Department department = user.findLoginDepartment();
		if(department == null) return false;
		
		
		//사용자의 부서를 기준에서 상위 부서 리스트 정보 가져오기
		ArrayList<DataStore.Department> departments = new ArrayList<DataStore.Department>();
		// The login department goes in first, so the list has at least one entry and get(count-1)
		// below cannot go out of range even when there are no parents.
		departments.add(department);
		department.findAllParentDepartment(departments);
		
		DataStore.Company company = DataStore.findCompany(user.getCmpID());
		if(company == null) return false;
		
		//회사 리스트 추가
		OrganizationListItem visibleItem;
		visibleItem = mCompanyItemCreator.createItem(company);
		// The login user's company takes index 0; the other companies follow from index 1 in the
		// map's iteration order.
		mOranizationListView.addVisibleItem(0, visibleItem);

		int itemLocation = 1;
		for(DataStore.Company tempCompany : DataStore.getCompanyList().getCompanyMap().values())
		{
			// Skips the company already placed at index 0, so it does not appear twice.
			if(tempCompany.getCmpID() == company.getCmpID()) continue;
			
			mOranizationListView.addVisibleItem(itemLocation++, mCompanyItemCreator.createItem(tempCompany));
		}
		
		// Later insertions, including the expanded departments, go in at index 1, right under the
		// first company and ahead of the other companies.
		mOranizationListView.setVisibleListNextInsertLocationIdx(1);
		visibleItem.setExpanded(true);
		
		//부서 확장
		int count = departments.size();
		// Every department in the chain is recorded as expanded, walking from the last element
		// back to the login department.
		for(int i = count-1; i > -1; --i)
		{
			department = departments.get(i);
			mOranizationListView.setExpandRecord(department.getDeptID(), true);
		}
		
		// Expansion starts from the last element of the list, the one findAllParentDepartment
		// appended last, or the login department itself when it has no parents.
		department = departments.get(count-1);
		mOranizationListView.expandCategory(department.getDeptID());
		
		return true;
	}
	
	/**
	 * Returns false when the company's row is not visible. Example: with 3 of 10 users logged in,
	 * the title becomes the company name followed by " (3/10)".
	 */
	public boolean updateCompanyItemCount(DataStore.Company company)
	{
		OrganizationListItem tempItem = mOranizationListView.findCategoryVisibleItem(company.getCmpID());
		if(tempItem == null) return false;
		
		String strCompanyItemTitle = String.format("%s (%d/%d)", company.getCmpName(), company.childLoginUserCount(), company.childTotalUserCount());
		tempItem.setTitle(strCompanyItemTitle);
		
		return true;
	}
	
	/**
	 * Retitles the department row and then every visible ancestor row with the same "Name
	 * (logged-in/total)" format. If the department's own row is not visible it returns false at
	 * once and no ancestor is touched.
	 */
	public boolean updateDeptItemCount(DataStore.Department department)
	{
		OrganizationListItem tempItem = mOranizationListView.findCategoryVisibleItem(department.getDeptID());
		if(tempItem == null) return false;
		
		String strDepartmentTitle = "";
				
		strDepartmentTitle = String.format("%s (%d/%d)", department.getDeptName(), department.childLoginUserCount(), department.childTotalUserCount());
		tempItem.setTitle(strDepartmentTitle);
		
		//상위 부서들도 수정
		ArrayList<Department> departments = new ArrayList<DataStore.Department>();
		department.findAllParentDepartment(departments);
		
		Log.d("", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		Log.d("", "department.getDeptName() : " + department.getDeptName());
		
		int count = departments.size();
		for(int i = 0; i < count; ++i)
		{
			DataStore.Department parentDepartment = departments.get(i);
			
			Log.d("", "parentDepartment.getDeptName() : " + parentDepartment.getDeptName());
			
			tempItem = mOranizationListView.findCategoryVisibleItem(parentDepartment.getDeptID());
			if(tempItem == null) continue;
			// Rows flagged as company are left to updateCompanyItemCount, so only department rows
			// are retitled here.
			if(tempItem.isCompany()) continue;
			
			strDepartmentTitle = String.format("%s (%d/%d)", parentDepartment.getDeptName(), parentDepartment.childLoginUserCount(), parentDepartment.childTotalUserCount());
			
			Log.d("", "strDepartmentTitle : " + strDepartmentTitle);
			tempItem.setTitle(strDepartmentTitle);
		}
		
		return true;
	}
	
	@Override
	public void onListItemClick(OrganizationListItem item)
	{
		// Only category items react. The first click on a department whose item value is 0 sends
		// lowerUserRequest and sets the value to 1, so later clicks on the same item send nothing.
		if(item.isCategory())
		{
			DataStore.Department department = DataStore.findDepartment(item.getItemId());
			if(department == null) return;
			
			if(item.getItemValue() == 0)
			{
				CommandReceiver.lowerUserRequest(department);
				item.setItemValue(1);
			}
		}
	}

	@Override
	public OrganizationListItem createCategoryItem(int id)
	{
		// Returns null for an unknown department id, and the list view then gets no item for it.
		Department department = DataStore.findDepartment(id);
		if(department == null) return null;
		
		return mDepartmentItemCreator.createItem(department);
	}

	@Override
	public OrganizationListItem createUserItem(int id)
	{
		DataStore.User user = DataStore.findUser(id);
		if(user == null) return null;
		
		return mUserItemCreator.createItem(user);
	}
	
	@Override
	public OrganizationListItem createUserItem(int id, int parentDepartmentID)
	{
		// Looks the user up by id together with the parent department id, rather than by id alone
		// as the overload above does.
		DataStore.User user = DataStore.findUser(id, parentDepartmentID);
		if(user == null) return null;
		
		return mUserItemCreator.createItem(user);
	}

	@Override
	public void getChildCategory(int id, ArrayList<Integer> ids)
	{
		DataStore.Department department = DataStore.findDepartment(id);
		if(department == null) return;
		
		int count = department.getChildDepartmentList().size();
		for(int i = 0; i< count; ++i)
		{
			Department childDepartment = (Department)department.getChildDepartmentList().get(i);
			ids.add(childDepartment.getDeptID());
		}
	}

	@Override
	public void getChildUser(int id, ArrayList<Integer> ids)
	{
		// Appends the department's user ids in the order set by the login user's selected sort
		// type; an unknown department adds nothing.
		DataStore.Department department = DataStore.findDepartment(id);
		if(department == null) return;
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		ArrayList<User> userList = new ArrayList<DataStore.User>();
		department.sortingChildUser(loginUser.getSelectSortType(), userList);
		
		int count = userList.size();
		Log.d("getChildUser", ">>> getUserName,getDutyOrderList,getOrderList,getPosiClass <<<");
		for(int i=0; i<count; ++i)
		{
			DataStore.User childUser = userList.get(i);
			ids.add(childUser.getEmpID());
			
			
			Log.d("getChildUser", childUser.getUserName() + "," + childUser.getDutyOrderList() + "," + childUser.getOrderList() + "," + childUser.getPosiClass() +",");
		}
	}
	public void setVisibility(int visibility)
	{
		mLayoutOrganization.setVisibility(visibility);
	}
	
	public ViewGroup getLayout() { return mLayoutOrganization; }

	/**
	 * 이 브로드캐스트는 내용이없다 기본값 변경만 돼면됨
	 */
	private BroadcastMessageListener mChangeOrgListTypeReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.ChangeOrgListType",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message) {
			
			// Clears all items, rebuilds from the stored list type and refreshes the view. If
			// createOrganizationList() fails, the list stays empty until the next rebuild.
			mOranizationListView.removeAllVisibleItem();
			createOrganizationList();
			mOranizationListView.updateListView();
		}
	};
	
	private BroadcastMessageListener mMyListRecvReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.myListRecv",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message) {
			
		}
	};
	
	/**
	 * 사용자 목록 수신 시 조직도를 다시 구성
	 */
	private BroadcastMessageListener mUserListInfoSecondReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.USERLISTINFO_SECOND",
    		BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message) {
			Log.i(TAG, "USERLISTINFO_SECOND onReceive");
			// Same full rebuild as a list type change: clear, rebuild from DataStore, refresh.
			mOranizationListView.removeAllVisibleItem();
			createOrganizationList();
			mOranizationListView.updateListView();
		}
	};
	
	/**
	 * 조직도 정렬 변경 수신
	 */
	private BroadcastMessageListener mOrganizationSortChangeReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.OrganizationSortChange",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message) {
			
			// 조직도의 리스트를 다시 구성해야 됨
			mOranizationListView.sortingUserItem();
			mOranizationListView.updateListView();
		}
	};
	
	/**
	 * 사용자 정보 수신 시 펼쳐진 부서에 사용자 아이템 추가
	 */
	private BroadcastMessageListener mUserInfoRecvReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.UserInfoRecv",
    		BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message)
		{
			// The cast relies on the message coming from the user-info broadcast creator given to
			// this listener.
			UserInfoBroadcastMessage userMessage = (UserInfoBroadcastMessage)message;
			
			// The same employee id can map to several User objects, and each one is handled for
			// its own department.
			ArrayList<User> users = DataStore.findHoldingUser(userMessage.getEmpID());
			if(users == null) return;
			
			for(User user : users)
			{
				Department department = DataStore.findDepartment(user.getDeptID());
				// Counts are refreshed even when the department is collapsed, so titles stay
				// correct for rows that are visible.
				updateDeptItemCount(department);// 부서의 아이템 카운트 수정 (리스트 카운트)
				
				Company company = department.getParentCompany();// 회사의 아이템 카운트 수정 (리스트 카운트)
				updateCompanyItemCount(company);
				
				//부서가 펼쳐진 경우에만 추가
				OrganizationListItem categoryItem = mOranizationListView.findCategoryVisibleItem(department.getDeptID());
				// A user row is added only under a department row that is visible and expanded;
				// collapsed departments fetch their users when opened.
				if(categoryItem == null || !categoryItem.isExpanded())
				{
					continue;
				}
				
				//이미 등록된 경우
				OrganizationListItem userItem = categoryItem.findChildItem(user.getEmpID()); 
				// A user already listed under this department is not added a second time.
				if(userItem != null)
				{
					continue;
				}
				
				userItem = mUserItemCreator.createItem(user);
				userItem.setParentItemId(department.getDeptID());
				userItem.setDeptId(department.getDeptID());
				
				//추가 위치 설정
				DataStore.LoginUser loginUser = DataStore.getLoginUser();
				// The new row goes just below the user who precedes it in the current sort order.
				// Example: for the sorted users [A, B, C], adding B puts it at A's row index + 1;
				// adding A puts it right after the department row. If the user is missing from the
				// sorted list, tempUser stays null and it also goes right after the department
				// row.
				ArrayList<User> userList = new ArrayList<User>();
				department.sortingChildUser(loginUser.getSelectSortType(), userList);
				
				User tempUser = null;
				int tempUserCount = userList.size();
				for(int i = 0; i < tempUserCount; ++i)
				{
					if(userList.get(i).getEmpID() != user.getEmpID()) continue;

					//위치 찾음
					if(i == 0) tempUser = null;
					else tempUser = userList.get(i-1);
					
					break;
				}
				
				int location;
				if(tempUser != null)
				{
					OrganizationListItem itemTemp = categoryItem.findChildItem(tempUser.getEmpID());
					if(itemTemp == null)
					{
						// When the preceding user has no row yet, this user is skipped instead of
						// being placed out of order.
						continue;
					}
					
					location = mOranizationListView.getVisibleItemIndex(itemTemp);
				}
				else
				{
					location = mOranizationListView.getVisibleItemIndex(categoryItem);
				}
				
				// The insert index is also stored as the list view's next insert location before
				// the item is added.
				location++;
				mOranizationListView.setVisibleListNextInsertLocationIdx(location);
				mOranizationListView.addVisibleItem(location, userItem);
			}
			
			// The view is refreshed once after all of the user's holdings are processed.
			mOranizationListView.updateListView();
		}
	};
	
	/**
	 * 사용자의 접속상태 변경시 수신
	 */
	private BroadcastMessageListener mUserStatusChangeReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.UserStatusChange",
    		BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message)
		{
			UserInfoBroadcastMessage userMessage = (UserInfoBroadcastMessage)message;
			
			DataStore.getUserList();
			ArrayList<User> users = DataStore.findHoldingUser(userMessage.getEmpID());
			if(users == null) return;
			
			for(User user : users)
			{
				// Null entries in the holding list are skipped.
				if(user == null) continue;
				
				Department department = DataStore.findDepartment(user.getDeptID());
				updateDeptItemCount(department);
				
				Company company = department.getParentCompany();
				updateCompanyItemCount(company);
				
				OrganizationListItem categoryItem = mOranizationListView.findCategoryVisibleItem(department.getDeptID());
				// Only users with a row under an expanded, visible department are refreshed;
				// counts above were updated either way.
				if(categoryItem == null || !categoryItem.isExpanded())
				{
					continue;
				}
				
				OrganizationListItem userItem = categoryItem.findChildItem(user.getEmpID());
				if(userItem == null) continue;
				
				userItem.setUserStatus(user.getUserStatus());
				userItem.setIconResId(user.userStatusByIconResID());
				// The description is the status text in parentheses followed by the nickname.
				userItem.setDesc(String.format("(%s) %s", user.userStatusByString(mActivity), user.getNickName()));
				userItem.setAbsenceStauts(user.getAbsenceType());
				userItem.setUserBirthday(user.isBirthday());
			}
			
			mOranizationListView.updateListView();
		}
	};
	
	private BroadcastMessageListener mUserNickNameChangeReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.UserNickNameChange",
    		BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator())
	{
		@Override
		public void onReceive(BroadcastMessage message)
		{
			UserInfoBroadcastMessage userMessage = (UserInfoBroadcastMessage)message;
			
			ArrayList<User> users = DataStore.findHoldingUser(userMessage.getEmpID());
			if(users == null) return;
			
			for(User user : users)
			{
				// Unlike the other listeners, this one walks every department in the user's own
				// department list and does not change any counts.
				int count = user.getDepartmentList().size();
				for(int i = 0; i < count; ++i)
				{
					Department department = (Department)user.getDepartmentList().get(i);
						
					OrganizationListItem categoryItem = mOranizationListView.findCategoryVisibleItem(department.getDeptID());
					if(categoryItem == null || !categoryItem.isExpanded())
					{
						continue;
					}
					
					OrganizationListItem userItem = categoryItem.findChildItem(user.getEmpID());
					if(userItem == null) continue;
					// Status, icon and description are rewritten together, so the description
					// keeps its "(status) nickname" format.
					userItem.setUserStatus(user.getUserStatus());
					userItem.setIconResId(user.userStatusByIconResID());
					userItem.setDesc(String.format("(%s) %s", user.userStatusByString(mActivity), user.getNickName()));
				}
			}
			
			mOranizationListView.updateListView();
		}
	};

}
