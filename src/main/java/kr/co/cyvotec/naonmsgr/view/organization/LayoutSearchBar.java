/*
 * Drives the search: an EditText feeds keywords into a LayoutSearch list that this object owns.
 * create() finds the bar and input, registers this object as key, focus and text-change listener,
 * then builds and creates the LayoutSearch. Each text change re-runs searchKeyword on the whole
 * input text, which queries DataStore according to the selected tab and hands the results to the
 * list. Gaining focus shows the search view, Enter searches and clears the input, and Back hides
 * the list and restores the tab's view.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class LayoutSearchBar implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener{

	
	private UIMain mActivity = null;
	
	// 레이아웃
	private LinearLayout mLayoutSearchBar = null;
	
	// 검색창
	private EditText mSearchInput = null;
	
	// 레이아웃 검색리스트
	private LayoutSearch mLayoutSearchList = null;
	
	
	
	/**
	 * 생성자
	 * @param activity
	 */
	public LayoutSearchBar(UIMain activity){
		this.mActivity = activity;
	}
	
	
	/***
	 * 레이아웃 객체를 반환하는 메소드
	 * @return
	 */
	public ViewGroup getLayout() {
		return mLayoutSearchBar;
	}
	
	/**
	 * 레이아웃을 생성한다.
	 * @return
	 */
	public boolean create() {
		
		// 레이아웃
		mLayoutSearchBar = (LinearLayout)mActivity.findViewById(R.id.search_bar);
		// 검색창
		mSearchInput = (EditText)mActivity.findViewById(R.id.edit_seach_input);
		mSearchInput.setOnKeyListener(this);
		mSearchInput.setOnFocusChangeListener(this);
		mSearchInput.addTextChangedListener(this);
		
		//검색 레이아웃
		mLayoutSearchList = new LayoutSearch(mActivity);
		mLayoutSearchList.create();
		return true;
	}
	
	
	// 에디트 텍스트 포커스 리스너
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if ( hasFocus ) {
			// Shows the search view only when the list is hidden, so a repeat focus event does not
			// redo the tab hiding and title change.
			if ( mLayoutSearchList.getLayout().getVisibility() != View.VISIBLE ) {
				searchListBecomeShow();
			}
		}
	}
	
	// 에디트 텍스트 값변경 리스너
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchKeyword(mSearchInput.getText().toString());
	}
	
	// 에디트 텍스트 값변경 리스너
	@Override
	public void afterTextChanged(Editable s) {
	}

	// 에디트 텍스트 값변경 리스너
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	public void destroy(){
		
	}
	
	
	/**
	 * 액션바 검색 키 리스너
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Only ACTION_DOWN is handled; returning false lets key-up events go on to default
		// handling.
		if ( event.getAction() != KeyEvent.ACTION_DOWN ) {
			return false;
		}
		
		if ( keyCode == KeyEvent.KEYCODE_ENTER) {
			// 검색
			searchKeyword(mSearchInput.getText().toString());
			// The watcher is detached while the input is cleared, so the empty text does not start
			// another search and the results of the Enter search stay on screen.
			mSearchInput.removeTextChangedListener(this);
			mSearchInput.setText("");
			mSearchInput.addTextChangedListener(this);
			return true;
		} else if( keyCode == KeyEvent.KEYCODE_BACK ){
			// 백버튼 클릭시 
			mLayoutSearchList.getLayout().setVisibility(View.GONE);
			mActivity.getTabButtonController().selectedViewGroupBecomeShow();
			// Unlike the Enter branch, the watcher stays attached here, so clearing the text runs
			// searchKeyword with an empty keyword.
			mSearchInput.setText("");
			mSearchInput.clearFocus();
			
			return true;
		}

		return false;
	}
	
	/**
	 * 키워드로 검색하여 검색 리스트에 설정
	 * @param searchKeyword
	 */
	public void searchKeyword(String searchKeyword) {
		
		ArrayList<DataStore.User> searchResultList = new ArrayList<DataStore.User>();
		int buttonIdx = mActivity.getTabButtonController().getSelectButtonIndex();

		// Tab 0 uses DataStore.searchUser and tab 1 searchMyListUser; any other index leaves the
		// result list empty, which clears the shown results.
		if ( buttonIdx == 0 ) {		// 기관
			DataStore.searchUser(searchKeyword, searchResultList);
			
		} else if ( buttonIdx == 1 ) {		// 개인
			DataStore.searchMyListUser(searchKeyword, searchResultList);
			
		}
		
		mLayoutSearchList.setSearchResultList(searchResultList);
		
	}
	
	/**
	 * 검색바 리스트 show
	 */
	public void searchListBecomeShow(){
		
		mActivity.getTabButtonController().allViewGroupBecomeHide();
		
		mLayoutSearchBar.setVisibility(View.VISIBLE);
		
		//목록
		mLayoutSearchList.getLayout().setVisibility(View.VISIBLE);

		mSearchInput.requestFocus();
		
		// 타이틀명 설정
		mActivity.setTitle(mActivity.getString(R.string.search_title));
		
	}
	
	/**
	 * 검색바 리스트 hide
	 */
	public void searchListBecomeHide(){
		
		mLayoutSearchBar.setVisibility(View.GONE);
		mLayoutSearchList.getLayout().setVisibility(View.GONE);
		// Hiding also empties the results, so old rows are gone the next time the list is shown.
		mLayoutSearchList.searchResultRemoveAll();
		
	}
}
