/*
 * Turns organization-tree model objects (departments, companies, users and personal list groups)
 * into OrganizationListItem rows for a tree list. Each nested creator implements ListItemCreator.
 * It casts the Object argument to its own model type, so a wrong type fails with
 * ClassCastException, and fills a fresh item. Group-like rows get a "name (logged-in/total)" title
 * and the depth-up icon. User rows take their icon and status from the user and sit one level
 * below their department. The user creator's my-list variants reuse createItem and then replace
 * only the node depth with that of a looked-up group.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

public final class OrganizationListItemCreator {

	private OrganizationListItemCreator() {
	}
	
	
	
	/**
	 * Shared contract, so a caller can hold any creator and pass it raw model objects.
	 */
	public interface ListItemCreator{

		public OrganizationListItem createItem(Object obj);
	}
	
	public static class DepartmentItemCreator implements ListItemCreator {

		@Override
		public OrganizationListItem createItem(Object obj) {

			DataStore.Department department = (DataStore.Department) obj;
			OrganizationListItem listItem = new OrganizationListItem();
			listItem.setItemId(department.getDeptID());
			// Title example: a department "Sales" with 3 of its 10 users logged in shows "Sales
			// (3/10)".
			listItem.setTitle(String.format(
					"%s (%d/%d)", 
					department.getDeptName(), 
					department.childLoginUserCount(), 
					department.childTotalUserCount()
				)
			);
			listItem.setCategory(true);
			listItem.setCompany(false);
			listItem.setExpanded(false);
			listItem.setInfoViewVisible(true);
			listItem.setNodeDepth(department.getNodeDepth());
			listItem.setDesc(department.getDepartNaviString());
			
			// The item value copies the parent company's org flag: 1 when getIsOrg() is 1, and 0
			// for any other value.
			if (department.getParentCompany().getIsOrg() == 1) {
				listItem.setItemValue(1);
			} else {
				listItem.setItemValue(0);
			}
			listItem.setIconResId(R.drawable.ico_depth_up);
			return listItem;		
		}	
	}
	
	public static class CompanyItemCreator implements ListItemCreator {

		@Override
		public OrganizationListItem createItem(Object obj) {

			DataStore.Company company = (DataStore.Company) obj;
			OrganizationListItem listItem = new OrganizationListItem();
			listItem.setItemId(company.getCmpID());
			listItem.setTitle(String.format(
					"%s (%d/%d)", 
					company.getCmpName(), 
					company.childLoginUserCount(), 
					company.childTotalUserCount()
				)
			);
			listItem.setCategory(true);
			// Only company rows set the company flag. No node depth is set here, so it keeps the
			// item's default.
			listItem.setCompany(true);
			listItem.setExpanded(false);
			listItem.setInfoViewVisible(true);

			if (company.getIsOrg() == 1) {
				listItem.setItemValue(1);
			} else {
				listItem.setItemValue(0);
			}
			listItem.setIconResId(R.drawable.ico_depth_up);
			return listItem;
		}
	}
	
	public static class UserItemCreator implements ListItemCreator {

		@Override
		public OrganizationListItem createItem(Object obj) {

			DataStore.User user = (DataStore.User) obj;
			
			OrganizationListItem listItem = new OrganizationListItem();
			listItem.setItemId(user.getEmpID());
			// The title text is built against the current login user passed in.
			listItem.setTitle(user.getDisplayPositionName(DataStore.getLoginUser()));
			
			String nickName = user.getNickName();
			String status = user.userStatusByString(PropertyDataStore.getInstance().getContext());
			
			// A null status or nickname becomes empty, so with both null the desc reads "() "
			// instead of "(null) null".
			status   = (status   == null) ? "" : status;
			nickName = (nickName == null) ? "" : nickName;
			listItem.setDesc(String.format("(%s) %s",  status, nickName));
			listItem.setCategory(false);
			listItem.setCompany(false);
			listItem.setExpanded(false);
			listItem.setInfoViewVisible(false);
			listItem.setItemValue(1);
			listItem.setIconResId(user.userStatusByIconResID());
			
			// The user is drawn one level below their department, e.g. a depth-2 department puts
			// the user at depth 3. This relies on findDepartment returning a department for the
			// user's department ID.
			listItem.setNodeDepth(DataStore.findDepartment(user.getDeptID()).getNodeDepth() + 1);
			
			listItem.setUserStatus(user.getUserStatus());
			listItem.setAbsenceStauts(user.getAbsenceType());
			listItem.setUserBirthday(user.isBirthday());
			
			return listItem;
		}
		/**
		 * For a user shown under a given my-list group. When that group is found, its depth
		 * replaces the department-based depth from createItem; otherwise the department-based
		 * depth stays.
		 */
		public OrganizationListItem createItemForMylist(Object obj, int groupID) {
			OrganizationListItem listItem = createItem(obj);

			DataStore.User user = (DataStore.User) obj;		
			DataStore.MyListGroup myGroup   = DataStore.findMyListGroup(groupID);
			
			if (myGroup != null) {
				listItem.setNodeDepth(myGroup.getDepth());
			}
			
			return listItem;
		}

		
		/**
		 * Same as the variant above, but the group is looked up from the user's own my-list group
		 * ID.
		 */
		public OrganizationListItem createItemForMylist(Object obj) {
			OrganizationListItem listItem = createItem(obj);

			DataStore.User user = (DataStore.User) obj;		
			DataStore.MyListGroup myGroup   = DataStore.findMyListGroup(user.getMylistGroupId());
			
			if (myGroup != null) {
				listItem.setNodeDepth(myGroup.getDepth());
			}
			
			return listItem;
		}
	}
	
	
	public static class MyListGroupItemCreator implements ListItemCreator {

		@Override
		public OrganizationListItem createItem(Object obj) {

			DataStore.MyListGroup myListGroup = (DataStore.MyListGroup) obj;
			OrganizationListItem listItem = new OrganizationListItem();
			listItem.setItemId(myListGroup.getGroupID());
			listItem.setTitle(String.format(
					"%s (%d/%d)", 
					myListGroup.getGroupName(), 
					myListGroup.childLoginUserCount(), 
					myListGroup.childTotalUserCount()
				)
			);
			listItem.setDesc(myListGroup.getGroupNaviString());			
			listItem.setCategory(true);
			listItem.setCompany(false);
			listItem.setExpanded(false);
			listItem.setInfoViewVisible(false);
			listItem.setItemValue(1);
			listItem.setIconResId(R.drawable.ico_depth_up);
			// Group rows are drawn one level above their stored depth, e.g. depth 2 gives node
			// depth 1. Users placed through createItemForMylist take the group depth itself, so
			// they appear one level below the group row.
			listItem.setNodeDepth(myListGroup.getDepth() - 1);
	
			return listItem;
		}
	}
}
