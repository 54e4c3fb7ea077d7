/*
 * Adapter that draws each LayoutSettings row from the list it shares with LayoutSettings. Every
 * row inflates the same list_item_setting_ex layout, which holds a section header block, a setting
 * block and a logout block; getView hides all three and shows the one that matches the item id.
 * The language row also shows the name passed to setSelectedLangName, which LayoutSettings sets
 * before calling notifyDataSetChanged. The logout button gets the listener passed to
 * setLogoutOnClickListener.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class SettingAdapter extends ArrayAdapter<LayoutSettings.SettingListItem> {
    static final String TAG = "SettingAdapter";
    private Activity mContext; 
    private ArrayList<LayoutSettings.SettingListItem> mArrayList;
    private View.OnClickListener mOnClickListener;
    private int mClickIdx = 10000;


    private String mSelectedLangName;
    
    
    public SettingAdapter(UIMain context, int textViewResourceId, ArrayList<LayoutSettings.SettingListItem> objects ) {
        super(context, textViewResourceId,objects);
        // The list is kept as the same object LayoutSettings fills, so getView reads the rows in
        // the order they were added.
        mContext = context;
        mArrayList = objects;
    }
    
 
    public int getmClickIdx() {
		return mClickIdx;
	}

	public void setmClickIdx(int mClickIdx) {
		this.mClickIdx = mClickIdx;
	}

	public void setLogoutOnClickListener(View.OnClickListener listener){
    	mOnClickListener = listener;
    }
    
	public void setSelectedLangName(String langName){
		mSelectedLangName = langName;
	}
	
	
	
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

  	
    	
        // A fresh row is inflated on every call and convertView is never reused, so each row
        // starts from the layout's default visibilities. Because the root passed to inflate is
        // null, the layout params declared on the XML root are not applied.
        ViewGroup listItemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_setting_ex, null);
        
    	TextView titleView = (TextView)listItemView.findViewById(R.id.item_setting_title);
    	TextView descView = (TextView)listItemView.findViewById(R.id.item_setting_desc);
    	TextView valueView = (TextView)listItemView.findViewById(R.id.item_setting_value);
    	
    	TextView sectionTitleView = (TextView)listItemView.findViewById(R.id.txt_section_header_title);
    	
    	LinearLayout llLayout_2 = (LinearLayout)listItemView.findViewById(R.id.layout_2);
    	
    	View logoutlayout = (View)listItemView.findViewById(R.id.LLLogout);
    	View settingItemlayout = (View)listItemView.findViewById(R.id.LLSettinItem);
    	View sectionHeaderLayout = (View)listItemView.findViewById(R.id.LLSectionHeader);
    	
    	View logoutbtn = (View)listItemView.findViewById(R.id.btn_logout);
    	
    	LayoutSettings.SettingListItem sitem = mArrayList.get(position);
    	titleView.setText(sitem.getTitle());
    	descView.setText(sitem.getDesc());
    	
    	
    	// The title goes to both the item and the header text view because a header row is an item
    	// whose title is the header text. Only one of the two blocks is made visible below.
    	sectionTitleView.setText(sitem.getTitle());

    	// the language item shows the currently selected language name
    	if(LayoutSettings.ID_SETTING_LANG.equals(sitem.getItemId())){
    		llLayout_2.setVisibility(View.VISIBLE);
    		valueView.setText(mSelectedLangName);
    	}else{
    		llLayout_2.setVisibility(View.GONE);
    	}

    	// All three blocks are hidden first and then exactly one is shown, so a row never shows
    	// two kinds at once.
    	sectionHeaderLayout.setVisibility(View.GONE);
    	settingItemlayout.setVisibility(View.GONE);
    	logoutlayout.setVisibility(View.GONE);
    	
    	// Unlike the null-safe check above, this needs a non-null itemId. LayoutSettings sets one
    	// on every item it adds.
    	if(sitem.getItemId().equals(LayoutSettings.ID_SETTING_LOGOUT)){
    			
    		logoutlayout.setVisibility(View.VISIBLE);
        	// The listener is LayoutSettings itself, whose onClick reacts only to btn_logout.
        	logoutbtn.setOnClickListener(mOnClickListener);
    	}else if(sitem.getItemId().equals(LayoutSettings.ID_SECTION_HEADER)){
    		sectionHeaderLayout.setVisibility(View.VISIBLE);
    	}else{
    		settingItemlayout.setVisibility(View.VISIBLE);
    	}
        
        
        return listItemView;
    }

    private ViewGroup getViewGroup(View view, ViewGroup parent)
    {
        if(view instanceof ViewGroup)
        {
            return (ViewGroup)view;
        }
        return parent;
    }
}
