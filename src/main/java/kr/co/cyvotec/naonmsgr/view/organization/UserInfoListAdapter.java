/*
 * Feeds the user-detail ListView from a list it shares with its creator and does not copy. Each
 * row shows the item's icon, title and content, and reuses convertView when it is a ViewGroup.
 * Changes to the shared list appear after notifyDataSetChanged.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class UserInfoListAdapter extends BaseAdapter {
	private static final String TAG = "UserInfoListAdapter";

	private ArrayList<UserInfoListItem> mVisibleItemList = null;

	/**
	 * Keeps the caller's reference, so the caller's clear and add calls are what this adapter
	 * shows.
	 */
	public UserInfoListAdapter(ArrayList<UserInfoListItem> mVisibleItemList) {

		this.mVisibleItemList = mVisibleItemList;
	}
	
	@Override
	public int getCount() {
		return mVisibleItemList.size();
	}

	@Override
	public UserInfoListItem getItem(int position) {

		UserInfoListItem item = mVisibleItemList.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id, so ids are stable only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewGroup viewGroup = getViewGroup(convertView, parent);

		UserInfoListItem item = mVisibleItemList.get(position);

		ImageView imageIcon = (ImageView)viewGroup.findViewById(R.id.img_icon);
		TextView textTitle = (TextView)viewGroup.findViewById(R.id.txt_title);
		TextView textContent = (TextView)viewGroup.findViewById(R.id.txt_content);
		
		imageIcon.setImageResource(item.getIconResId());
		textTitle.setText(item.getTitle());
		textContent.setText(item.getContent());
		
		// The tag lets a caller read the row's item straight from its view.
		viewGroup.setTag(item);

		return viewGroup;
	}

	private ViewGroup getViewGroup(View convertView, ViewGroup parent) {
		ViewGroup viewGroup;

		// Reuses a recycled row and inflates the row layout only when none is given.
		if(convertView instanceof ViewGroup) {
			viewGroup = (ViewGroup)convertView;
		}
		else {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			viewGroup = (ViewGroup)inflater.inflate(R.layout.list_item_userinfo, null);
		}

		return viewGroup;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
