/*
 * List adapter for a single-choice list of user names. Each row shows an item's name and a radio
 * button that is checked only for the row whose position equals the stored click index. The rows
 * come from mItems, not from the ArrayAdapter base, so count, item and row lookups all read that
 * list. Setting the click index does not redraw rows by itself.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class SecretChatUserAdapter extends ArrayAdapter {
	private static final String TAG = "SecretChatUserAdapter";
	
	private Activity mContext;
	private ArrayList<SecretChatUserListItem> mItems;
	/**
	 * 10000 means no row is chosen, and getView checks for it before comparing with the position.
	 */
	private int mClickIdx = 10000;

	public SecretChatUserAdapter(Activity context, int textViewResourceId) {
		super(context, textViewResourceId);
		mItems = new ArrayList<SecretChatUserListItem>();
		this.mContext = context;
	}
	
	public int getmClickIdx() {
		return mClickIdx;
	}

	public void setmClickIdx(int mClickIdx) {
		this.mClickIdx = mClickIdx;
	}

	public ArrayList<SecretChatUserListItem> getItems() {
		return mItems;
	}
	/**
	 * The passed list is kept, not copied, so the rows read whatever the caller later puts into
	 * it.
	 */
	public void setItems(ArrayList<SecretChatUserListItem> mItems) {
		this.mItems = mItems;
	}
	public int getCount() {
		return mItems.size();
	}
	public SecretChatUserListItem getItem(int position) {
		return (SecretChatUserListItem) mItems.get(position);
	}
	/**
	 * The position doubles as the id, so an id stays tied to a row only while the list order
	 * holds.
	 */
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup viewGroup = getViewGroup(convertView, parent);
		RadioButton rb = (RadioButton)viewGroup.findViewById(R.id.my_status_radio);
		
		// Rows are recycled, so the radio must be set both ways; otherwise a check could carry
		// over from another position.
		if(mClickIdx != 10000 && mClickIdx == position) {
			rb.setChecked(true);
		} else {
			rb.setChecked(false);
		}
		SecretChatUserListItem item = (SecretChatUserListItem) mItems.get(position);

		TextView groupNameContent = (TextView)viewGroup.findViewById(R.id.item_menu_title);
		groupNameContent.setText(item.getName());
		
		return viewGroup;
	}
	private ViewGroup getViewGroup(View convertView, ViewGroup parent) {
		ViewGroup viewGroup;
		// A recycled row is reused when one is offered; otherwise a fresh single-choice menu row
		// is inflated without attaching it to the parent.
		if(convertView instanceof ViewGroup)
			viewGroup = (ViewGroup)convertView;
		else {
			LayoutInflater viewBuilder = LayoutInflater.from(parent.getContext());
			viewGroup = (ViewGroup) viewBuilder.inflate(R.layout.list_item_menu_single_choice, null);
		}
		
		return viewGroup;
	}
}
