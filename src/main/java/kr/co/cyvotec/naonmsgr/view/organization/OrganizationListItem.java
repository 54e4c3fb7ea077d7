/*
 * Holds the data for one organization-tree row, such as a company, department or user, and can be
 * nested through a child map keyed by item id. It is Serializable, so a whole item, children
 * included, can be put into an Intent extra, as the search list does when opening user details.
 * The adapter reads its flags to choose the row style: company, category, tree depth, absence and
 * login status, birthday and info-button visibility.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import java.io.Serializable;
import java.util.Hashtable;

/** 
 * 조직 도 리스트 아이템 클래스
 */
public class OrganizationListItem implements Serializable{
	
	
	/**
	 * With an explicit value, deserialization compares against this number instead of one computed
	 * from the class structure.
	 */
	private static final long serialVersionUID = 1353522368933717511L;
	// 아이템 제목
	private String mTitle ;
	
	// 아이템 설명
	private String mDesc ;
	
	// 아이템 상태 아이콘 : 리소스 아이디
	private int mIconResId ;

	// 아이템 값
	private int mItemValue ;
	
	// 상위 아이템 아이디 : 폴더 등의 카테고리 하에 속하는 하위 아이템을 처리하기 위한 ID 값.
	// 현재는 deptID 값과 동일하게 사용한다.
	private int mParentItemId ;
	
	// 아이템 아이디
	private int mItemId ;
	
	// 아이템 DepartId 값.
	private int mDeptId ;
	
	// 하위 아이템 리스트
	private Hashtable<Integer, OrganizationListItem> mChildItemMap = new Hashtable<Integer, OrganizationListItem>();

	// 이 아이템의 노드 깊이
	private int mNodeDepth ;

	// 카테고리 여부
	private boolean mCategory ;
	
	// 회사 여부
	private boolean mCompany ;

	// 이 카테고리 아래의 항목들이 확장되었는지 여부
	private boolean mExpanded ;	

    // 정보표시 버튼 뷰 표시 여부
    private boolean mInfoViewVisible ;
    
    // 부재 상태 : 1, 2, 3
    private int absenceStauts;
       
    // 100: logout    	
    private int userStatus;
    
    // 생일 여부
	private boolean userBirthday;
	
	/**
	 * orgTreeType turns on the depth-based indent in the adapter; without it the node depth is not
	 * used for padding.
	 */
	private boolean orgTreeType;
	private boolean reqLowerItem;

	public boolean isReqLowerItem() {
		return reqLowerItem;
	}
	public void setReqLowerItem(boolean reqLowerItem) {
		this.reqLowerItem = reqLowerItem;
	}

	public boolean isOrgTreeType() {
		return orgTreeType;
	}
	public void setOrgTreeType(boolean orgTreeType) {
		this.orgTreeType = orgTreeType;
	}

	/**
	 * 생성자
	 */
	public OrganizationListItem() {}
	
	
	public boolean isUserBirthday() {
		return userBirthday;
	}
	public void setUserBirthday(boolean userBirthday) {
		this.userBirthday = userBirthday;
	}
	public int getAbsenceStauts() {
		return absenceStauts;
	}
	public void setAbsenceStauts(int absenceStauts) {
		this.absenceStauts = absenceStauts;
	}
	/**
	 * The adapter treats 100 as logged out and any other value as online.
	 */
	public int getUserStatus() {
		return userStatus;
	}
	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}
	public boolean isInfoViewVisible() {
		return mInfoViewVisible;
	}
	
	public void setInfoViewVisible(boolean infoViewVisible) {
		this.mInfoViewVisible = infoViewVisible;
	}
	
	public String getDesc() {
		return mDesc;
	}

	public int getParentItemId() {
		return mParentItemId;
	}

	public int getItemId() {
		return mItemId;
	}

	public int getDeptId() {
		return mDeptId;
	}

	public int getItemValue() {
		return mItemValue;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public String getTitle() {
		return mTitle;
	}

	
	public int getNodeDepth() {
		return mNodeDepth;
	}

	public void setNodeDepth( int depth ) {
		this.mNodeDepth = depth ;
	}
	
	public boolean isCategory() {
		return mCategory;
	}

	public boolean isCompany() {
		return mCompany;
	}

	public boolean isExpanded() {
		return mExpanded;
	}
	
	/**
	 * Returns the live map, so changes made through it alter this item's children.
	 */
	public Hashtable<Integer, OrganizationListItem> getChildItemMap(){
		return mChildItemMap;
	}

	public void setCategory(boolean category) {
		this.mCategory = category;
	}
	
	public void setCompany(boolean company) {
		this.mCompany = company;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	
	public void setExpanded(boolean expanded){
		this.mExpanded = expanded ;
	}

	public void setParentItemId(int parentItemId){
		this.mParentItemId = parentItemId;
	}
	
	public void setItemId(int itemId){
		this.mItemId = itemId ;
	}

	public void setDeptId(int deptId){
		this.mDeptId = deptId ;
	}
	
	public void setItemValue(int itemValue){
		this.mItemValue = itemValue;
	}
	
	public void setIconResId(int iconResId){
		this.mIconResId = iconResId ;
	}
	
	public void setTitle(String title){
		this.mTitle = title ;
	}
	
	public void addChildItem(OrganizationListItem item){
		// Children are keyed by getItemId at insert time, so a child with an existing id replaces
		// the earlier one; set an item's id before adding it.
		mChildItemMap.put(item.getItemId(), item);
	}
	
	/**
	 * Returns null when no child has that id.
	 */
	public OrganizationListItem findChildItem(int itemId){
		return mChildItemMap.get(itemId);
	}
	
	public void removeAllChildItem(){
		mChildItemMap.clear();
	}

}
