/*
 * Shows invite candidates as rows of name, description and a checkbox that mirrors each item's
 * checked flag. Items are counted and fetched from the list held here, not from ArrayAdapter's
 * empty storage, so setArrayList replaces what the rows read. getView reuses a recycled row or
 * inflates list_item_invite_user, binds the item and tags the row with it.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class ChatInviteUserListAdapter extends
		ArrayAdapter<ChatInviteUserItem> {
	
	static final String Tag = "ChatInviteUserListAdapter";

	/**
	 * Must be non-null, because getCount and getItem read it directly.
	 */
	private ArrayList<ChatInviteUserItem> mArrayList;
	private Activity Context;
	
	private int mClickIdx = 10000;
	
	public ArrayList<ChatInviteUserItem> getArrayList() {
		return mArrayList;
	}

	public void setArrayList(ArrayList<ChatInviteUserItem> mArrayList) {
		this.mArrayList = mArrayList;
	}
	
	public ChatInviteUserListAdapter(Activity context, int textViewResourceId,
			ArrayList<ChatInviteUserItem> arrayList) {
		super(context, textViewResourceId);

		Context = context;
		mArrayList = arrayList;
	}
	
	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public ChatInviteUserItem getItem(int position) {
		return mArrayList.get(position);
	}

	public int getmClickIdx() {
		return mClickIdx;
	}

	public void setmClickIdx(int mClickIdx) {
		this.mClickIdx = mClickIdx;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewGroup viewGroup = getViewGroup(view, parent);
		
		TextView title = (TextView)viewGroup.findViewById(R.id.item_user_title);
		CheckBox checkBox = (CheckBox)viewGroup.findViewById(R.id.chat_user_add_checkbox);

		TextView state = (TextView)viewGroup.findViewById(R.id.item_user_status);
		
		ChatInviteUserItem arrayItem = getItem(position);
		title.setText(arrayItem.getName());
		// The description colour is reapplied on every bind, so a recycled row always ends up with
		// this colour.
		state.setTextColor(state.getResources()
				.getColor(R.color.item_user_list_user_desc_txt_color));
		state.setText(arrayItem.getDesc());

		// Both branches set the box, so a recycled row never keeps the previous item's check.
		if(arrayItem.isHasChecked()){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
		
		// Listeners can read the bound item, and so its checked flag, from the row's tag.
		viewGroup.setTag(arrayItem);
		
		return viewGroup;	
	}
	
	private ViewGroup getViewGroup(View view, ViewGroup parent) {

		if (view instanceof ViewGroup)
			return (ViewGroup) view;

		LayoutInflater li = LayoutInflater.from(parent.getContext());

		ViewGroup viewGroup = (ViewGroup) li.inflate(
				R.layout.list_item_invite_user, null);

		return viewGroup;
	}
}
