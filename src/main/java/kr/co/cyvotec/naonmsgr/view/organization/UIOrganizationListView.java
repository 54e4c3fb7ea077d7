/*
 * Shows a department tree as a flat, expandable Android list in which each expanded department
 * shows its users first and then its subdepartments. A Delegate supplies child ids and builds the
 * rows. Rows live in one list that backs the adapter. A map indexes the visible department rows by
 * id, and a second table remembers which departments are open. A cursor index decides where new
 * rows go, so a click sets it before children are inserted after the clicked row or removed from
 * below it.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.AppSessionManager;
import kr.co.cyvotec.naonmsgr.common.ConstDefine;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.Department;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.util.DisplayUtil;

public class UIOrganizationListView {
	private static final String Tag = null;

	static final int TYPE_ORGANIZATION_LIST = 0;
	static final int TYPE_MYLIST = 1;

	private Context mContext = null;
	private ListView mListView = null;
	private OrganizationListAdapter mListAdapter = null;
	private Delegate mDelegate = null;
	/**
	 * Insert cursor: each added row goes at this index and the cursor then moves up by one, so
	 * siblings keep their order. It also sets the lower bound for removeVisibleItem.
	 */
	private int mVisibleListNextInsertLocationIdx = 0;
	/**
	 * Copied onto every row passed to addVisibleItem.
	 */
	private boolean orgTreeType;
	/**
	 * The list the adapter shows; the adapter is given this same instance, so a change here
	 * appears after updateListView.
	 */
	private ArrayList<OrganizationListItem> mVisibleItemList = new ArrayList<OrganizationListItem>();
	/**
	 * Department rows now visible, keyed by item id; user rows find their parent row here.
	 */
	private Hashtable<Integer, OrganizationListItem> mCategoryVisibleItemMap = new Hashtable<Integer, OrganizationListItem>();
	/**
	 * Open or closed state per department id. It stays after rows are removed, so a department
	 * reopens its open subdepartments.
	 */
	private Hashtable<Integer, Boolean> mExpandRecord = new Hashtable<Integer, Boolean>();
	private int mListType = TYPE_ORGANIZATION_LIST;

	public UIOrganizationListView(Delegate delegate, Context context, ListView listView) {
		mDelegate = delegate;
		mContext = context;
		mListView = listView;

		mListAdapter = new OrganizationListAdapter(mVisibleItemList);
		// Handles taps on a row's detail control; tapping the row itself goes to
		// mListViewItemClickListener.
		mListAdapter.setmOnClickListener(mItemDeatilOnClickListener);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mListViewItemClickListener);
		mListView.setDivider(new ColorDrawable(Color.LTGRAY));
		mListView.setDividerHeight(DisplayUtil.convertDiptoPix(mContext, 1));
		
	}
	
	public boolean isOrgTreeType() {
		return orgTreeType;
	}

	public void setOrgTreeType(boolean orgTreeType) {
		this.orgTreeType = orgTreeType;
	}
	
	/**
	 * Walks the subtree depth first and, for each child department, sorts its users into a new
	 * list with the login user's sort mode. It only logs names and changes no rows or state.
	 */
	public void expendAll(Department org) {
		if (org == null)
			return;

		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		ConstDefine.USER_SORTMODE sortMode = loginUser.getSelectSortType();

		ArrayList<Department> childList = org.getChildDepartmentList();
		if (childList != null && childList.size() != 0) {
			for (Department child : childList) {
				
				Log.d(Tag, "getDeptName ->" + child.getDeptName());
				
				ArrayList<User> users = new ArrayList<>();
				child.sortingChildUser(sortMode, users);

				for (int i = 0; i < users.size(); i++) {
					User user = users.get(i);
					Log.d(Tag, "userName  --" + user.getUserName());
					
				}
				
				expendAll(child);
			}
		}
	}
	
	/**
	 * Marks every descendant department as open, but not deptId itself, then inserts the whole
	 * subtree at the cursor. The caller sets the cursor just below the department's row first.
	 */
	public void expendAll(int deptId) {		
		Department org = DataStore.findDepartment(deptId);
		
		if (org == null)
			return;

		setChildExpandRecord(org);
		expandCategory(deptId);
	}

	private void setChildExpandRecord(Department org) {
		ArrayList<Department> childList = org.getChildDepartmentList();
		if (childList == null)
			return;
		for (Department child : childList) {
			setExpandRecord(child.getDeptID(), true);
			setChildExpandRecord(child);
		}
	}

	public void setListType(int listType) {
		mListType = listType;
	}

	public int getListType() {
		return mListType;
	}

	public int getVisibleListNextInsertLocationIdx() {
		return mVisibleListNextInsertLocationIdx;
	}

	public void setVisibleListNextInsertLocationIdx(int index) {
		mVisibleListNextInsertLocationIdx = index;
	}

	/**
	 * Users are removed before subdepartments, which is the reverse of expansion.
	 */
	public void closeCategory(int categoryID) {
		closeChildUser(categoryID);
		closeChildCategory(categoryID);
	}

	/**
	 * Removes each child department row. Where that child is recorded open, its rows are removed
	 * too, depth first. Records are left as they are.
	 */
	private void closeChildCategory(int categoryID) {
		ArrayList<Integer> childCategoryIDList = new ArrayList<Integer>();
		mDelegate.getChildCategory(categoryID, childCategoryIDList);

		final int listSize = childCategoryIDList.size();
		int nowProcessingCategoryID;
		for (int i = 0; i < listSize; ++i) {
			nowProcessingCategoryID = childCategoryIDList.get(i);

			removeVisibleItem(nowProcessingCategoryID);
			if (getExpandRecord(nowProcessingCategoryID) == true) {
				closeCategory(nowProcessingCategoryID);
			}
		}
	}

	private void closeChildUser(int categoryID) {
		ArrayList<Integer> childUserIDList = new ArrayList<Integer>();
		mDelegate.getChildUser(categoryID, childUserIDList);

		final int listSize = childUserIDList.size();
		for (int i = 0; i < listSize; ++i) {
			removeVisibleItem(childUserIDList.get(i));
		}
	}

	/**
	 * Users are inserted before subdepartments, so for a clicked row at index 3 with the cursor at
	 * 4, two users take 4 and 5 and a subdepartment takes 6.
	 */
	public void expandCategory(int categoryID) {
		expandChildUser(categoryID);
		expandChildCategory(categoryID);
	}
	
	/**
	 * A subdepartment recorded open gets the down icon, and its own children go in right after it
	 * because the cursor has already moved past it. Null rows from the delegate are skipped.
	 */
	private void expandChildCategory(int categoryID) {
		ArrayList<Integer> childCategoryIDList = new ArrayList<Integer>();
		mDelegate.getChildCategory(categoryID, childCategoryIDList);

		final int listSize = childCategoryIDList.size();
		int nowProcessingCategoryID;
		OrganizationListItem newCreatedListItem;


		for (int i = 0; i < listSize; ++i) {
			nowProcessingCategoryID = childCategoryIDList.get(i);
			newCreatedListItem = mDelegate.createCategoryItem(nowProcessingCategoryID);

			if (newCreatedListItem != null) {
				newCreatedListItem.setOrgTreeType(isOrgTreeType());
				newCreatedListItem.setExpanded(getExpandRecord(nowProcessingCategoryID));

				addVisibleItem(mVisibleListNextInsertLocationIdx++, newCreatedListItem);

				if (newCreatedListItem.isExpanded() == true) {
					newCreatedListItem.setIconResId(R.drawable.ico_depth_down);
					expandCategory(nowProcessingCategoryID);
				}
			}
		}
	}
	
	/**
	 * The parent and dept ids are set before insertion so addVisibleItem can attach the row to its
	 * parent department.
	 */
	private void expandChildUser(int categoryID) {
		ArrayList<Integer> childUserIDList = new ArrayList<Integer>();
		mDelegate.getChildUser(categoryID, childUserIDList);

		final int listSize = childUserIDList.size();
		int nowProcessingUserID;
		OrganizationListItem newCreatedListItem;

		for (int i = 0; i < listSize; ++i) {
			nowProcessingUserID = childUserIDList.get(i);

			newCreatedListItem = mDelegate.createUserItem(nowProcessingUserID, categoryID);
			if (newCreatedListItem != null) {
				newCreatedListItem.setOrgTreeType(isOrgTreeType());
				newCreatedListItem.setParentItemId(categoryID);
				newCreatedListItem.setDeptId(categoryID);
				addVisibleItem(mVisibleListNextInsertLocationIdx++, newCreatedListItem);
			}
		}
	}

	/**
	 * Flips the row's flag, icon and record together, so a later rebuild restores the same state.
	 */
	public void toggleClickItemExpandFlag(OrganizationListItem clickItem) {
		if (clickItem.isExpanded() == true) {
			clickItem.setExpanded(false);
			clickItem.setIconResId(R.drawable.ico_depth_up);

			setExpandRecord(clickItem.getItemId(), false);
		} else {
			clickItem.setExpanded(true);
			clickItem.setIconResId(R.drawable.ico_depth_down);
			setExpandRecord(clickItem.getItemId(), true);
		}
	}

	/**
	 * Departments with no record count as closed.
	 */
	public boolean getExpandRecord(int categoryID) {
		if (mExpandRecord.containsKey(categoryID) == true) {
			return mExpandRecord.get(categoryID).booleanValue();
		}

		return false;
	}

	public void setExpandRecord(int categoryID, boolean expandFlag) {
		mExpandRecord.put(categoryID, expandFlag);
	}

	/**
	 * The row is added to the list first. For a user row, false means no visible parent department
	 * was found; the row stays in the list but is not registered as a child. A department with an
	 * id already in the map replaces the older entry.
	 */
	public boolean addVisibleItem(int visibleLocationIdx, OrganizationListItem listItem) {
		mVisibleItemList.add(visibleLocationIdx, listItem);
		listItem.setOrgTreeType(orgTreeType);
		if (listItem.isCategory() == true) {
			mCategoryVisibleItemMap.put(listItem.getItemId(), listItem);

			return true;
		}

		OrganizationListItem parentCategoryItem = findCategoryVisibleItem(listItem.getParentItemId());
		if (parentCategoryItem == null) {
			return false;
		}

		parentCategoryItem.addChildItem(listItem);

		return true;
	}

	/**
	 * Only the first match is removed, and only below the cursor. After a click on index 3, a
	 * match at 3 or above stays and one at 4 or below is removed.
	 */
	public void removeVisibleItem(int listItemID) {
		final int listSize = mVisibleItemList.size();
		OrganizationListItem nowProcessingItem;

		for (int i = 0; i < listSize; ++i) {
			nowProcessingItem = mVisibleItemList.get(i);

			// only a matching item placed after the current insert position is removed
			if (nowProcessingItem.getItemId() == listItemID && mVisibleListNextInsertLocationIdx < i) {
				mVisibleItemList.remove(nowProcessingItem);
				if (nowProcessingItem.isCategory() == true) {
					mCategoryVisibleItemMap.remove(Integer.valueOf(listItemID));
				}

				break;
			}
		}
	}

	public void removeAllVisibleItem() {
		mVisibleItemList.clear();
		mCategoryVisibleItemMap.clear();
	}

	public OrganizationListItem findCategoryVisibleItem(int categoryID) {
		return mCategoryVisibleItemMap.get(categoryID);
	}

	public int getVisibleItemIndex(OrganizationListItem item) {
		return mVisibleItemList.indexOf(item);
	}

	public void updateListView() {
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * For each open visible department, removes its user rows and reinserts them just below the
	 * department row, in the order the delegate now gives. Users always come right after their
	 * department, so subdepartment rows keep their place.
	 */
	public void sortingUserItem() {
		Iterator<OrganizationListItem> iter = mCategoryVisibleItemMap.values().iterator();
		while (iter.hasNext()) {
			OrganizationListItem item = iter.next();

			if (item.isExpanded() == true) {
				mVisibleItemList.removeAll(item.getChildItemMap().values());
				item.removeAllChildItem();

				mVisibleListNextInsertLocationIdx = getVisibleItemIndex(item) + 1;
				expandChildUser(item.getItemId());
			}
		}
	}

	/**
	 * Supplies the tree structure and row objects. The get methods fill the given list with child
	 * ids, in display order.
	 */
	public interface Delegate {
		public void onListItemClick(OrganizationListItem item);

		public OrganizationListItem createCategoryItem(int categoryID);

		public OrganizationListItem createUserItem(int userID);
		public OrganizationListItem createUserItem(int userID, int parentItemId);

		public void getChildCategory(int categoryID, ArrayList<Integer> childCategoryIDList);

		public void getChildUser(int categoryID, ArrayList<Integer> childUserIDList);
	}

	/**
	 * Sets the cursor to the tapped index before acting. A department tap closes or opens its
	 * children and then flips its flag. A user tap opens that user's info screen.
	 */
	private AdapterView.OnItemClickListener mListViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			OrganizationListItem clickItem = mVisibleItemList.get(index);
			
			mVisibleListNextInsertLocationIdx = index;

			Log.d("", "------------------------------------ : " + index);
			Log.d("", "clickItem.getTitle() : " + clickItem.getTitle());
			Log.d("", "clickItem.getItemId() : " + clickItem.getItemId());
			Log.d("", "clickItem.getDeptId() : " + clickItem.getDeptId());
			Log.d("", "clickItem.isExpanded() : " + clickItem.isExpanded());
			Log.d("", "clickItem.isCategory() : " + clickItem.isCategory());

			if (clickItem.isCategory()) {
				if (clickItem.isExpanded()) {
					closeCategory(clickItem.getItemId());
				} else {
					// Moves the cursor past the clicked row so its children go below it and not
					// above it.
					mVisibleListNextInsertLocationIdx++;
					expandCategory(clickItem.getItemId());
				}

				toggleClickItemExpandFlag(clickItem);
				mDelegate.onListItemClick(clickItem);

			} else {

				// The context must be a UIMain, or the cast throws. The selected tab index goes
				// with the intent.
				UIMain mainView = (UIMain) mContext;
		        int mainTabbuttonIndex = 0;
		        if (mainView != null) 
		        {
		        	mainTabbuttonIndex = mainView.getTabButtonController().getSelectButtonIndex();
		        }      
		        AppSessionManager.getInstance().setIsNotExeHandler(true);       
		        
		        Intent open = new Intent(mContext, UIOrganizationUserInfo.class);		        
		        open.putExtra("item", clickItem);
		        open.putExtra("mainTabbuttonIndex", mainTabbuttonIndex);
		        mContext.startActivity(open);
			}
			

			// Refreshes after both branches, because the department branch changed the rows.
			mListAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Gets the row from the view's tag and opens the department or user info screen, with the item
	 * and the current tab index.
	 */
	private View.OnClickListener mItemDeatilOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppSessionManager.getInstance().setIsNotExeHandler(true);        
			
			OrganizationListItem item = (OrganizationListItem) v.getTag();
			
			Intent intent;			
			UIMain mainView = (UIMain) mContext;
	        int mainTabbuttonIndex = 0;
	        if (mainView != null) 
	        {
	        	mainTabbuttonIndex = mainView.getTabButtonController().getSelectButtonIndex();
	        }
			if(item.isCategory()){
				intent = new Intent(mContext, UIOrganizationCategoryInfoEx.class);						
			}else{
				intent = new Intent(mContext, UIOrganizationUserInfo.class);
			}
			intent.putExtra("item", item);
			intent.putExtra("mainTabbuttonIndex", mainTabbuttonIndex);
			mContext.startActivity(intent);
		}
	};
}
