/*
 * Shows user search results as a list and opens a user-detail screen when a row or its info button
 * is tapped. The constructor wraps mVisibleItemList in an OrganizationListAdapter, so
 * setSearchResultList and searchResultRemoveAll change that shared list and then call
 * notifyDataSetChanged to redraw. create() must run before setVisibility or getLayout, because it
 * looks up the layout and list view from the activity and attaches the adapter and both click
 * listeners. Both listeners start UIOrganizationUserInfo with the clicked item and the currently
 * selected main tab index.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class LayoutSearch {
	
	
	private static final String TAG = "UILayoutSearch";
	
	private UIMain mActivity;
	
	// 컨텐츠 레이아웃
	private LinearLayout mLayoutSearch ;
	
	// 리스트 아이템 리스트 객체
	private ArrayList<OrganizationListItem> mVisibleItemList = new ArrayList<OrganizationListItem>() ;

	// 리스트뷰
	private ListView mSearchListView ;
	
	// 어답터
	private OrganizationListAdapter mSearchListViewAdapter;
	
	// 사용자 아이템 생성기
	private OrganizationListItemCreator.UserItemCreator mUserItemCreator = new OrganizationListItemCreator.UserItemCreator();
	
	
	/**
	 * 생성자
	 * 
	 * @param activity
	 */
	public LayoutSearch(UIMain activity) {
		this.mActivity = activity;
        mSearchListViewAdapter = new OrganizationListAdapter(mVisibleItemList);
	}
	
	/**
	 * 레이아웃을 생성한다.
	 * @return
	 */
	public boolean create() {
		
		mLayoutSearch = (LinearLayout)mActivity.findViewById(R.id.layout_search);

		// ListView 초기 설정
		mSearchListView = (ListView)mActivity.findViewById(R.id.search_list);
		mSearchListView.setAdapter(mSearchListViewAdapter);
		mSearchListView.setOnItemClickListener(mListViewItemClickListener);
		// The adapter attaches this listener to each row's info button and tags the button with
		// that row's item, which onClick reads back through getTag.
		mSearchListViewAdapter.setmOnClickListener(mItemDeatilOnClickListener);
		
		return true;
	}
	
	/**
	 * 레이아웃 가시성을 설정하는 메서드.
	 * 
	 * @param value
	 */
	public void setVisibility(int value){
		mLayoutSearch.setVisibility(value);
	}
	
	/**
	 * 서치바에도 검색결과를 설정
	 * @param list
	 */
	public void setSearchResultList(ArrayList<DataStore.User> list){
		// Clearing first means an empty input list leaves the list empty after the notify below.
		mVisibleItemList.clear();
		
		DataStore.LoginUser loginuser = DataStore.getLoginUser();
		int userCnt = list.size();
		for ( int i=0; i< userCnt; i++ ) {
			DataStore.User user = list.get(i);
			
			// 리스트 아이템 객체 생성
			OrganizationListItem newItem = mUserItemCreator.createItem(user);
			// Both the parent id and the dept id take the user's department id.
			newItem.setParentItemId(user.getDeptID());
			newItem.setDeptId(user.getDeptID());
			
			// The title is the user's display position name as seen by the logged-in user, and the
			// description is the navigation string of the user's department.
			newItem.setTitle(user.getDisplayPositionName(loginuser));
			
			newItem.setDesc(DataStore.findDepartment(user.getDeptID()).getDepartNaviString());
			mVisibleItemList.add(newItem);
		}
		
		mSearchListViewAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 리스트 전체아이템 삭제 
	 */
	public void searchResultRemoveAll(){
		mVisibleItemList.clear();
		mSearchListViewAdapter.notifyDataSetChanged();
	}
	
	/***
	 * 레이아웃 객체를 반환하는 메소드
	 * @return
	 */
	public ViewGroup getLayout() {
		return mLayoutSearch;
	}

	// 서치 리스트 아이템 클릭 리스너
	private AdapterView.OnItemClickListener mListViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 클릭한 아이템 객체
			OrganizationListItem clickItem = mVisibleItemList.get(position);
			
			// Falls back to tab index 0 when no activity is set.
			int buttonIdx = 0;
			if ( mActivity != null ) {
				buttonIdx = mActivity.getTabButtonController().getSelectButtonIndex();
			}
			
			Log.d("", "------------------------------------ : "+position);
			Log.d("", "clickItem.getTitle() : "+clickItem.getTitle());
			Log.d("", "clickItem.getItemId() : "+clickItem.getItemId());
			Log.d("", "clickItem.getDeptId() : "+clickItem.getDeptId());
			Log.d("", "clickItem.isExpanded() : "+clickItem.isExpanded());
			Log.d("", "clickItem.isCategory() : "+clickItem.isCategory());
			
			Intent intent = new Intent(mActivity, UIOrganizationUserInfo.class);
			// OrganizationListItem is Serializable, which lets it travel as an Intent extra.
			intent.putExtra("item", clickItem);
			intent.putExtra("mainTabbuttonIndex", buttonIdx);
			mActivity.startActivity(intent);
			
		}
	};
	
	
	
	// 조직도 사용자 상태바 클릭 리스너
	private View.OnClickListener mItemDeatilOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 클릭한 아이템 객체
			OrganizationListItem clickItem = (OrganizationListItem)v.getTag();

			int buttonIdx = 0;
			if ( mActivity != null ) {
				buttonIdx = mActivity.getTabButtonController().getSelectButtonIndex();
			}
			
			Intent intent = new Intent(mActivity, UIOrganizationUserInfo.class);
			intent.putExtra("item", clickItem);
			intent.putExtra("mainTabbuttonIndex", buttonIdx);
			mActivity.startActivity(intent);
		}
	};

}
