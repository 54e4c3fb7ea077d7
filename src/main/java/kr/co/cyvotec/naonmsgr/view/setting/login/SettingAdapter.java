/*
 * Turns the shared list of SettingListItem rows into list views, picking a layout from each item's
 * id: section header, text with navigation, radio button, radio with text field, or checkbox.
 * getView inflates a layout only when no recycled view is passed in. It then binds the title and
 * checked state, and for radio rows the click listener and row position. Because getItemViewType
 * returns that same id, a recycled view always already has the layout its item needs.
 */
package kr.co.cyvotec.naonmsgr.view.setting.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class SettingAdapter extends BaseAdapter {

	static final String TAG = "SettingAdapter";
	private ArrayList<SettingListItem> mArrayList; 
	private Context mContext = null;
	LayoutInflater mInflater = null;
	/**
	 * Set by the owner before the list is shown. It receives clicks from every radio button, and
	 * each button carries its row position as a tag.
	 */
	private View.OnClickListener mOnClickListener;	

	public void setOnClickListener(View.OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}
	
	public SettingAdapter(Context context, ArrayList<SettingListItem> arrayList) {
		mContext = context;
		mArrayList = arrayList;
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override 
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		SettingListItem item = mArrayList.get(position); 
		 
		if(convertView == null) {
			int layoutId = 0;

			switch(item.getItemId()) {
			case 0: // section header
				layoutId = R.layout.list_item_setting_section_header;
				break;
			case 1: // text with navigation
				layoutId = R.layout.list_item_setting_normal_text_navi;
				break;
			case 2: // radio button
				layoutId = R.layout.list_item_setting_btn_radio;
				break;
			case 3: // radio button with text field
				layoutId = R.layout.list_item_setting_btn_radio_textfield;
				break;
			case 4: // checkbox
				layoutId = R.layout.list_item_setting_btn_checkbox;
				break;
			}

			// Inflated against the parent but not attached, because the ListView adds the row
			// itself.
			convertView = mInflater.inflate(layoutId, parent, false); 



		}


		switch(item.getItemId()) {
		case 0:
		{
			TextView txtTtile = (TextView) convertView.findViewById(R.id.txt_section_header_title);		
			txtTtile.setText(item.getTitle());
			break;
		}
		case 2:
		{
			TextView txtTtile = (TextView) convertView.findViewById(R.id.txt_title);
			Button btnCheck = (Button) convertView.findViewById(R.id.btn_radio);
			txtTtile.setText(item.getTitle());
			// One listener serves every radio; the tag set below is how it reads back this row's
			// position.
			btnCheck.setOnClickListener(mOnClickListener);
			btnCheck.setSelected(item.isChecked());
			btnCheck.setTag(position);

			break;
		}
		case 3:
		{
			TextView txtTtile = (TextView) convertView.findViewById(R.id.txt_title);
			Button btnCheck = (Button) convertView.findViewById(R.id.btn_radio);
			EditText editText = (EditText) convertView.findViewById(R.id.edittext);
			txtTtile.setText(item.getTitle());
			btnCheck.setOnClickListener(mOnClickListener);
			btnCheck.setSelected(item.isChecked());	
			btnCheck.setTag(position);
			
			if(item.editTextValue != null){
				editText.setText(item.editTextValue);
				// Places the cursor after the text; a null value leaves the field's text as it is.
				editText.setSelection(item.editTextValue.length());
			}
			// INVISIBLE rather than GONE keeps the row the same height whether or not the field
			// shows.
			if(item.isChecked()){
				editText.setVisibility(View.VISIBLE);
			}
			else{
				editText.setVisibility(View.INVISIBLE);
			}

			
			break;
		}
			
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed every item id because getItemViewType returns the id directly; ids 0 to 4
		// fit.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public int getItemViewType(int index) {
		return mArrayList.get(index).getItemId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
