package kr.co.cyvotec.naonmsgr.view.organization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

public class CategoryInfoListAdapter extends BaseAdapter {

	private ArrayList<CategoryInfoListItem> mItemList;

	public CategoryInfoListAdapter(ArrayList<CategoryInfoListItem> itemList) {
		mItemList = itemList;
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public CategoryInfoListItem getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category_info, parent, false);
		}
		CategoryInfoListItem item = mItemList.get(position);

		// 아이콘은 스킨 색 바탕 위에 그린다
		ImageView imageIcon = (ImageView)convertView.findViewById(R.id.img_icon);
		imageIcon.setImageResource(item.getIconResId());
		imageIcon.setBackgroundColor(item.getSkinColor());
		((TextView)convertView.findViewById(R.id.txt_title)).setText(item.getTitle());

		return convertView;
	}
}
