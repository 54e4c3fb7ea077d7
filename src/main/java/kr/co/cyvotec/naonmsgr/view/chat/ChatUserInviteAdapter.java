/*
 * Shows a list of ChatUserInviteItem rows, each with a name, a description line and a checkbox.
 * The base ArrayAdapter is built without a list, so getCount and getItem are overridden to read
 * mArrayList, which setArrayList can swap for another list. getView gets a row from getViewGroup,
 * copies the item's name, description and check flag into it, and stores the item on the row as
 * its tag.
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

public class ChatUserInviteAdapter extends ArrayAdapter<ChatUserInviteItem> {
    static final String Tag="ChatUserAddAdapter";
    private Activity mContext;
    private ArrayList<ChatUserInviteItem> mArrayList;
    /**
     * Only stored and returned by the accessors below; nothing in this adapter reads it.
     */
    private int mClickIdx = 10000;

    public ArrayList<ChatUserInviteItem> getArrayList() {
        return this.mArrayList;
    }

    /**
     * getCount and getView read the new list on their next call; this setter does not notify the
     * adapter's observers itself.
     */
    public void setArrayList(ArrayList<ChatUserInviteItem> mArrayList) { this.mArrayList = mArrayList; }


    public ChatUserInviteAdapter(Activity context, int resource, ArrayList<ChatUserInviteItem> mArrayList) {
        // No list is passed to the superclass, which is why getCount and getItem are overridden
        // below.
        super(context, resource);

        this.mContext = context;
        this.mArrayList = mArrayList;
    }


    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public ChatUserInviteItem getItem(int position) {
        return mArrayList.get(position);
    }

    public int getmClickIdx() {
        return this.mClickIdx;
    }

    public void setmClickIdx(int mClickIdx) { this.mClickIdx = mClickIdx; }

    /**
     * 리스트뷰 아이템 개별 뷰화리를 표현해준다
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewGroup vg = getViewGroup(convertView, parent);

        TextView textViewTitle = (TextView) vg.findViewById(R.id.item_user_title);
        CheckBox chkBox = (CheckBox) vg.findViewById(R.id.chat_user_add_checkbox);

        TextView textViewDesc = (TextView) vg.findViewById(R.id.item_user_status);

        // 해당 뷰 위치의 아이템
        ChatUserInviteItem ad = getItem(position);

        // 데이타를 셋팅
        textViewTitle.setText(ad.getName());        
        // The colour is set on every bind, so a recycled row always gets the same description
        // colour.
        textViewDesc.setTextColor(textViewDesc.getResources().getColor(R.color.item_user_list_user_desc_txt_color));
        textViewDesc.setText(ad.getDesc());

        // item에 저장된 체크여부를 체크박스에 반영
        if(ad.isHasChecked()){
            chkBox.setChecked(true);
        }else{
            chkBox.setChecked(false);
        }

        // 현재 뷰의 아이템을 태그로 저장한다.
        vg.setTag(ad);
        
        return vg;
    }


    /**
     * 리스트뷰 아이템을 표시할 표시할 뷰(ViewGroup)를 생성해준다.
     * @param convertView : 어뎁터뷰(listview, griviview...)에서 생성되여 전달된 view, ViewGroup 이여야한다.
     * @param parent : 레이아웃 인플레이트에 사용할 부모 뷰
     * @return 아이템 뷰
     */
    private ViewGroup getViewGroup(View convertView, ViewGroup parent) {
        // A null convertView also fails this test, so a new row is inflated on the first bind and
        // whenever no reusable row is passed in.
        if (!(convertView instanceof ViewGroup)) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // With a null root, the layout_ attributes on the row layout's root element are not
            // resolved against the parent.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.list_item_invite_user, null);

            return layout;

        } else {
            return (ViewGroup) convertView;
        }

    }

}
