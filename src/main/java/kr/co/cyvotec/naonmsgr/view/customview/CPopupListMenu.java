/*
 * Shows a popup list whose rows pair an icon resource with a title, both passed as parallel intent
 * extras. Picking a row returns RESULT_OK with clickIdx set to that row's position, and the close
 * button finishes without a result. The inner CPopupListItemAdapter keeps the item list itself and
 * inflates list_item_popup rows, reusing recycled row views when it can.
 */
package kr.co.cyvotec.naonmsgr.view.customview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

public class CPopupListMenu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView mListView;
	CPopupListItemAdapter mCPopupListItemAdapter;
	
	private ArrayList<PopupListItem> mPopupListItemArray = new ArrayList<CPopupListMenu.PopupListItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		
		setContentView(R.layout.popup_list_menu);
		
		findViewById(R.id.btn_close).setOnClickListener(this);
		
		ArrayList<Integer> iconResIdArray = getIntent().getIntegerArrayListExtra("iconResIdArray");
		ArrayList<String> titleNameArray = getIntent().getStringArrayListExtra("titleNameArray");
		
		// The icon list drives the loop and titles are read at the same index, so titleNameArray
		// must be at least as long. For example, icons [a, b] with titles ["Copy", "Delete"] give
		// two rows, and tapping "Delete" returns clickIdx 1. With no icon extra, the list is
		// empty.
		if(iconResIdArray != null) {
			for (int i = 0; i < iconResIdArray.size(); i++) {
				PopupListItem item = new PopupListItem();
				
				item.iconResId = iconResIdArray.get(i);
				item.title = titleNameArray.get(i);
				
				mPopupListItemArray.add(item);
			}
		}
		
		mListView = (ListView)findViewById(R.id.listView1);
		
		mListView.setDivider(new ColorDrawable(0xFFDDDDDD));
		mListView.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
		mListView.setOnItemClickListener(this);
		
		// The resource id 0 is unused, because getView inflates list_item_popup itself.
		mCPopupListItemAdapter = new CPopupListItemAdapter(this, 0, mPopupListItemArray);
		mListView.setAdapter(mCPopupListItemAdapter);
		mCPopupListItemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		
		// The position equals the index into the caller's original extras lists, since rows are
		// added in the same order.
		intent.putExtra("clickIdx", position);
		
		setResult(RESULT_OK, intent);
		finish();
	}

	
	/**
	 * Plain holder for one row's title and icon resource id.
	 */
	public class PopupListItem {
		public String title;
		public int iconResId;
	}
	
	public class CPopupListItemAdapter extends ArrayAdapter {
		private static final String TAG = "SecretChatUserAdapter";
		
		private int mClickIdx = 10000; 
		
		private ArrayList<PopupListItem> mItems = new ArrayList<CPopupListMenu.PopupListItem>();
		
		private Activity mContext;
		
		public CPopupListItemAdapter(Activity context, int textViewResourceId,
				ArrayList<PopupListItem> items) {
			// The list is not passed to ArrayAdapter; getCount and getItem are overridden to read
			// mItems, so the superclass's own storage stays empty.
			super(context, textViewResourceId);
			
			// Keeps the caller's list object itself, so items the activity adds to it show after
			// notifyDataSetChanged.
			this.mItems = items;
			this.mContext = context;
		}
		
		
		
		public int getmClickIdx() {
			return mClickIdx;
		}

		public void setmClickIdx(int mClickIdx) {
			this.mClickIdx = mClickIdx;
		}

		public ArrayList<PopupListItem> getItems() {
			return mItems;
		}

		/**
		 * Swapping the list does not redraw by itself; notifyDataSetChanged must follow.
		 */
		public void setItems(ArrayList<PopupListItem> mItems) {
			this.mItems = mItems;
		}

		@Override
		public int getCount()
		{
			return mItems.size();
		}

		@Override
		public PopupListItem getItem(int position)
		{
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewGroup viewGroup = getViewGroup(convertView, parent);
			
			ImageView iconImage = (ImageView)viewGroup.findViewById(R.id.img_icon);
			TextView titleTextView = (TextView)viewGroup.findViewById(R.id.txt_title);
			
			
			PopupListItem item = mItems.get(position);
			
			titleTextView.setText(item.title);
			iconImage.setImageResource(item.iconResId);
			
			
			return viewGroup;
		}
		
		private ViewGroup getViewGroup(View convertView, ViewGroup parent)
		{
			// A recycled row is reused as is and rebound by getView; otherwise a new row is
			// inflated without a parent, since ListView attaches it.
			if(convertView instanceof ViewGroup)
				return (ViewGroup) convertView;
			else
			{
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.list_item_popup, null);
				
				return viewGroup;
			}
		}

		
	}
	

}
