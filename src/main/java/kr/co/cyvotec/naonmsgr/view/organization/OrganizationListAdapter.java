/*
 * Binds OrganizationListItem rows of companies, departments and users into list_item_user views.
 * The adapter reads the list passed to its constructor directly, so the owner changes that list
 * and calls notifyDataSetChanged to refresh. getView inflates a row only when no recycled view is
 * given, caches its child views in a ViewHolder stored as the view tag, then resets shared
 * visibilities and styles the row by item type. The click listener set through setmOnClickListener
 * is attached to each row's info button, with the row's item as the button tag.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class OrganizationListAdapter extends BaseAdapter{
	
	private static final String TAG = "OrganizationListAdapter";

	// 리스트 아이템 리스트 객체
	private ArrayList<OrganizationListItem> mVisibleItemList = null ;
	
	// 리스너
	private  View.OnClickListener mOnClickListener;
	private View.OnTouchListener mOnTouchListener;
	private View.OnLongClickListener mOnLongClickListener;
	
	static boolean toggle;
	
	/**
	 * OrganizationListAdapter 생성자
	 */
	public OrganizationListAdapter(ArrayList<OrganizationListItem> list){
		// The list is kept by reference, so getCount and getView read the caller's current
		// contents.
		this.mVisibleItemList = list;
	}

	
	public void setmOnTouchListener(View.OnTouchListener mOnTouchListener){
		this.mOnTouchListener = mOnTouchListener;
	}
	
	/**
	 * Read during each getView, so a listener set later applies to rows bound after that.
	 */
	public void setmOnClickListener(View.OnClickListener mOnClickListener){
		this.mOnClickListener = mOnClickListener;
	}
	
	public void setOnLongClickListener(View.OnLongClickListener mOnLongClickListener){
		this.mOnLongClickListener = mOnLongClickListener;
	}
	

	@Override
	public int getCount() {
		return mVisibleItemList.size();
	}

	@Override
	public OrganizationListItem getItem(int position) {
		return mVisibleItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the item's own id.
		return position;
	}

	
	/**
	 * Adapter의 getView 정의
	 */
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		Context context = parent.getContext();
		
		ViewHolder viewHolder = null;
		View convertViewTemp = null;
		
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are looked up once.
		if (null == convertView) {
		
			Log.d("", "position: "+pos+", ");
			
			viewHolder = new ViewHolder();
			convertViewTemp = View.inflate(context, R.layout.list_item_user, null);
			viewHolder.nodeSpace = (LinearLayout) convertViewTemp.findViewById(R.id.node_space);
			viewHolder.oItem = (LinearLayout) convertViewTemp.findViewById(R.id.user_list_item);
			viewHolder.title = (TextView) convertViewTemp.findViewById(R.id.item_user_title);
			viewHolder.desc = (TextView) convertViewTemp.findViewById(R.id.item_user_status);
			viewHolder.imgUpdown = (ImageView) convertViewTemp.findViewById(R.id.item_user_right_img);
			viewHolder.btnDepartInfo = (View) convertViewTemp.findViewById(R.id.btn_depart_info);
			viewHolder.llSkinColorBack = (LinearLayout) convertViewTemp.findViewById(R.id.ll_skin_color_back);
			viewHolder.statusIcon = (ImageView) convertViewTemp.findViewById(R.id.item_user_left_img);
			viewHolder.icoAbsenceStatus = (ImageView) convertViewTemp.findViewById(R.id.ico_absence_status);
			viewHolder.icoUserBirthday = (ImageView) convertViewTemp.findViewById(R.id.ico_user_birthday);
			convertViewTemp.setTag(viewHolder);

		} else {
			convertViewTemp = convertView;
			viewHolder = (ViewHolder) convertViewTemp.getTag();			
		}
		
		// 지정된 아이템 객체
		final OrganizationListItem item = mVisibleItemList.get( pos );
		
		viewHolder.title.setText(item.getTitle());
		viewHolder.desc.setText(item.getDesc());
		// These views are reset on every bind because a recycled row may still show icons or
		// colors from the item it showed before.
		viewHolder.imgUpdown.setVisibility(View.VISIBLE);
		viewHolder.llSkinColorBack.setVisibility(View.GONE);
		viewHolder.icoAbsenceStatus.setVisibility(View.GONE);
		viewHolder.icoUserBirthday.setVisibility(View.GONE);
		
		if ( item.isOrgTreeType() ) {
			// Indent is 36 pixels per tree level, e.g. depth 2 gives 72; a negative depth is
			// clamped to 0, and non-tree items get no indent.
			int indent = item.getNodeDepth() * 36;
			if ( indent < 0 ) {
				indent = 0;
			}
			viewHolder.nodeSpace.setPadding(indent, 0, 0, 0);
		} else {
			viewHolder.nodeSpace.setPadding(0, 0, 0, 0);
		}
		
		
		/////////////////////////////////////
		// 아이템 유형에 따른 작업
		int iconResId = item.getIconResId();
		
		// Company is checked before category, so an item flagged as both gets the company style;
		// anything that is neither is drawn as a user.
		if ( item.isCompany() ) {		// 기관명 아이템 인지
			viewHolder.imgUpdown.setImageResource(iconResId);
			viewHolder.oItem.setBackgroundResource(R.drawable.bg_depth1);
			viewHolder.desc.setTextColor( viewHolder.desc.getResources().getColor(R.color.item_user_list_desc_txt_color) );
			
		} else if ( item.isCategory() ) {		// 조직명 아이템 인지
			viewHolder.imgUpdown.setImageResource(iconResId);
			viewHolder.oItem.setBackgroundResource(R.drawable.bg_depth2);
			viewHolder.desc.setTextColor( viewHolder.desc.getResources().getColor(R.color.item_user_list_desc_txt_color) );
			
		} else {			// 직원 아이템 인지
			// User rows hide the expand arrow and show the colored status strip; the status icon
			// stays hidden unless the status check below finds the user not logged out.
			viewHolder.imgUpdown.setVisibility(View.GONE);
			viewHolder.llSkinColorBack.setVisibility(View.VISIBLE);
			viewHolder.statusIcon.setVisibility(View.GONE);
			
			// 생일 아이콘 설정
			if ( item.isUserBirthday() ) {
				viewHolder.icoUserBirthday.setVisibility(View.VISIBLE);
				viewHolder.icoUserBirthday.setImageResource(R.drawable.ico_user_birthday);
			}
			
			
			// 부재중 설정
			switch ( item.getAbsenceStauts() ) {
			case 1:
				viewHolder.icoAbsenceStatus.setVisibility(View.VISIBLE);
				viewHolder.icoAbsenceStatus.setImageResource(R.drawable.ico_absence_status_1);
				break;

			case 2:
				viewHolder.icoAbsenceStatus.setVisibility(View.VISIBLE);
				viewHolder.icoAbsenceStatus.setImageResource(R.drawable.ico_absence_status_2);
				break;
				
			case 3:
				viewHolder.icoAbsenceStatus.setVisibility(View.VISIBLE);
				viewHolder.icoAbsenceStatus.setImageResource(R.drawable.ico_absence_status_3);
				break;
			}

			
			Log.d("", "=============> getUserStatus : "+item.getTitle()+", "+item.getUserStatus());
			// Status 100 marks a logged-out user, drawn with the offline color and no status icon;
			// every other status gets the online color and shows the item's icon.
			if( item.getUserStatus() == 100 ){		// 로그아웃 상태이면 
				viewHolder.llSkinColorBack.setBackgroundColor( context.getResources().getColor(R.color.skin_org_listitem_user_offline) );
				
			} else {							// 그외 
				viewHolder.llSkinColorBack.setBackgroundColor( context.getResources().getColor(R.color.skin_org_listitem_user_online) );
				
				viewHolder.statusIcon.setVisibility(View.VISIBLE);
				viewHolder.statusIcon.setImageResource(iconResId);
				
			}
			
			viewHolder.oItem.setBackgroundResource(R.drawable.bg_depth3);
			viewHolder.desc.setTextColor( viewHolder.desc.getResources().getColor(R.color.item_user_list_user_desc_txt_color) );
		} 
		
		
		// The button is tagged with the item so a shared click listener can tell which row was
		// tapped.
		if ( item.isInfoViewVisible() ) {
			viewHolder.btnDepartInfo.setTag(item);
			viewHolder.btnDepartInfo.setOnClickListener(mOnClickListener);
			viewHolder.btnDepartInfo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.btnDepartInfo.setVisibility(View.GONE);
		}


		return convertViewTemp;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	
	
    /**
     * Holds the child views of one inflated row so later binds skip findViewById.
     */
    class ViewHolder{
        public LinearLayout nodeSpace ;
    	public LinearLayout oItem ;
        public ImageView imgUpdown ;
        public TextView title;
        public TextView desc;
        public View btnDepartInfo;
        public LinearLayout llSkinColorBack;
        public ImageView statusIcon;
        public ImageView icoAbsenceStatus;
        public ImageView icoUserBirthday;
    }
}
