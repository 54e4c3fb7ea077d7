/*
 * Shows invite-list users as rows of a round profile picture and a real name. Counts and items
 * come from the list held here, not from ArrayAdapter's own storage, which the super constructor
 * leaves empty, so rows change only through this list or a replacement passed to setArrayList.
 * getView reuses a recycled row when one is given, otherwise inflates list_item_invite_add_user,
 * then binds the item at that position and stores it as the row's tag.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class ChatInviteAddUserListAdapter extends
		ArrayAdapter<ChatInviteUserItem> {

	static final String Tag = "ChatInviteAddUserListAdapter";
	/**
	 * Must be non-null, because getCount and getItem read it directly.
	 */
	private ArrayList<ChatInviteUserItem> mArrayList;
	private Activity Context;
	private int mClickIdx = 10000;
	
	public ArrayList<ChatInviteUserItem> getArrayList() {
		return mArrayList;
	}

	public void setArrayList(ArrayList<ChatInviteUserItem> arrayList) {
		this.mArrayList = arrayList;
	}

	public ChatInviteAddUserListAdapter(Activity context, int textViewResourceId,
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
		
		FadeInRoundedImageView chatLeftThumbnail = (FadeInRoundedImageView)viewGroup.findViewById(R.id.ico_user_profile);
		TextView username = (TextView)viewGroup.findViewById(R.id.txt_username);
		
		ChatInviteUserItem arrayItem = getItem(position);
		if(arrayItem.getProfileImage() != null){
			chatLeftThumbnail.setImageBitmap(arrayItem.getProfileImage());
		} else {
			// Clearing the image matters for recycled rows, which would otherwise keep the
			// previous user's picture.
			chatLeftThumbnail.setImageDrawable(null);
		}
		username.setText(arrayItem.getRealName());
		
		// Listeners can recover the bound item from the row view through this tag.
		viewGroup.setTag(arrayItem);
		
		return viewGroup;	
	}
	
	private ViewGroup getViewGroup(View view, ViewGroup parent) {

		if (view instanceof ViewGroup)
			return (ViewGroup) view;

		LayoutInflater li = LayoutInflater.from(parent.getContext());

		ViewGroup viewGroup = (ViewGroup) li.inflate(R.layout.list_item_invite_add_user, null);

		return viewGroup;
	}
}
