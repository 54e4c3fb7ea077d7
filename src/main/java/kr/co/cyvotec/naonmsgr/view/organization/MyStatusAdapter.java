package kr.co.cyvotec.naonmsgr.view.organization;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

/**
 * Single-choice list of status strings. The checked row is kept as an index, not in the radio
 * views.
 */
public class MyStatusAdapter  extends ArrayAdapter<String>{
	static final String Tag = "MyStatusAdapter"; 
    
    private ArrayList<String> mArrayList = null;
    
    private Activity mContext = null;
    
    public MyStatusAdapter(Activity mContext, int resource, ArrayList<String> objects) {
		super(mContext, resource, objects);

		this.mContext = mContext;
		this.mArrayList = objects;
	}

    @Override
    public View getView(final int position, final View convertView, ViewGroup container) {
    	ViewGroup layoutItem = getViewGroup(convertView, container);
    	RadioButton rdoMyStatus = (RadioButton)layoutItem.findViewById(R.id.my_status_radio);
    	// Each row sets its check state explicitly, because a recycled view keeps the last row's
    	// radio state.
    	int clickedIdx = getmClickIdx();
    	// 10000 is the "nothing selected" value, so every row is unchecked.
    	if(clickedIdx != 10000){
	    	// 선택된 위치의 항목만 체크
	    	if(clickedIdx == position){
	        	rdoMyStatus.setChecked(true);
			}else{
				rdoMyStatus.setChecked(false);
			}
    	}else{
    		rdoMyStatus.setChecked(false);
    	}
        	
    	
    	TextView textTitle = (TextView)layoutItem.findViewById(R.id.item_menu_title);
    	// Titles come from the same list that was passed to the ArrayAdapter constructor.
    	String _title = mArrayList.get(position);
    	textTitle.setText(_title);        

        return layoutItem;
    }

    // 기존 레이아웃 재활용, 혹은 레이아웃 생성.
    private ViewGroup getViewGroup(View convertView, ViewGroup container) {

        // xml 레이아웃을 직접 참조하지 않고, 한번 더 포장한 viewGroup을 사용한다.
        // Adapter에서는 이것이 청크 뷰 역할을 담당.
        ViewGroup viewGroup = null;

        // 저장된 convertView를 재활용하고자 한다면,
        if (convertView instanceof ViewGroup) {
            viewGroup = (ViewGroup) convertView;

        // 기존 레이아웃을 재활용하지 않을 경우 단순히 infalte 시켜서 생성하도록 한다.
        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Inflating with a null parent means the root element's layout params from the XML are
            // not applied.
            viewGroup = (ViewGroup) inflater.inflate(R.layout.list_item_menu_single_choice, null);
        }

        return viewGroup;
    }
    
    /**
     * Starts at 10000, nothing checked. setmClickIdx does not refresh the list, so callers must
     * call notifyDataSetChanged.
     */
    private int mClickIdx = 10000;

	/**
	 * @return the mClickIdx
	 */
	public int getmClickIdx() {
		return mClickIdx;
	}

	/**
	 * @param mClickIdx the mClickIdx to set
	 */
	public void setmClickIdx(int mClickIdx) {
		this.mClickIdx = mClickIdx;
	}
    
    
}
