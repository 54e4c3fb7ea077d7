package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.EmoticonDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;

/**
 * 채팅방 리스트 어댑터
 */
public class ChatRoomListAdapter extends BaseAdapter  {
    /**
     * Row adapter for the chat room list. It reads the caller's list directly, so changes to that
     * list appear after notifyDataSetChanged.
     */
    private static final String TAG = "ChatRoomListAdapter";

    // 표시할 아이템 리스트
    private ArrayList<ChatRoomListItem> mVisibleItemList = null;
    
    // 사진 버퍼 관리용
    private HashMap<Integer,Bitmap> mIconBufferMap = new HashMap<Integer,Bitmap>();

    /**
     * Emoticon bitmaps are created in the constructor and released in recycleBitmap, so the
     * adapter must not bind rows after recycleBitmap.
     */
    EmoticonDataStore mEmoticonDataStore = new EmoticonDataStore(0.45f, 0.45f);

    private Context mContext = null;

    private boolean isEdit;
    private OnDeleteItemListener mOnDeleteItemListener;

    /**
     * Only stores the flag. Rows show or hide the delete button the next time they are bound.
     */
    public void setEditable(boolean isEdit){
        this.isEdit=isEdit;
    }
    public interface OnDeleteItemListener{
        public void deleteRoom(int position);
    }
    public void setOnDeleteItemListener(OnDeleteItemListener listener){
        mOnDeleteItemListener=listener;
    }

    // 생성자
    
    public ChatRoomListAdapter( Context _context, ArrayList<ChatRoomListItem> _list ) {
        mContext = _context;
        // The list is kept by reference, not copied.
        mVisibleItemList = _list;
        mEmoticonDataStore.createEmoticonsBitmap(mContext);
    }
    
    
    @Override
    public int getCount() {

        return mVisibleItemList.size();
    }

    @Override
    public ChatRoomListItem getItem(int position) {

        return mVisibleItemList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids change when rooms are added or removed.
        return position;
    }
    
    
    /**
     * Recycles every buffered bitmap, then the emoticon bitmaps. Views still showing them must not
     * be drawn afterwards.
     */
    public void recycleBitmap() {
        // Bitmap 객체 삭제하기 (중요)
        for (int i : mIconBufferMap.keySet()) {
            Bitmap b = mIconBufferMap.get(i);
            if (null != b) {
                b.recycle();
            }
        }

        mIconBufferMap.clear();

        mEmoticonDataStore.destroyEmoticonsBitmap();
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewGroup viewGroup = getViewGroup(convertView, parent);

        TextView textViewUserName = (TextView) viewGroup.findViewById(R.id.item_chat_other_user_name);        
        TextView textViewLastChat = (TextView) viewGroup.findViewById(R.id.item_chat_last_chat);
        TextView textViewLastDateTime = (TextView) viewGroup.findViewById(R.id.item_chat_last_chat_date_time);
        ImageView newChat = (ImageView)viewGroup.findViewById(R.id.chatNewImg);
        FadeInRoundedImageView rImg = (FadeInRoundedImageView) viewGroup.findViewById(R.id.item_chat_room_image);
        View lLDeleteRow = viewGroup.findViewById(R.id.LLDeleteRoomItem);
        
        ChatRoomListItem row = mVisibleItemList.get(position);

        // 삭제 버튼
        if(isEdit){
            lLDeleteRow.setVisibility(View.VISIBLE);
            // The listener is set again on each bind so a recycled row reports the position it now
            // shows. mOnDeleteItemListener must be set before edit mode is turned on.
            lLDeleteRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDeleteItemListener.deleteRoom(position);
                }
            });
        }else{
            lLDeleteRow.setVisibility(View.GONE);
        }

        ArrayList<DataStore.User> ulist = row.getThisChattingInfo().getChattingUserList();

        // A room with no users returns here, so only the delete button is updated. Every other
        // field keeps what the recycled view last showed.
        if (ulist.size() == 0)
            return viewGroup;

        DataStore.User _u = ulist.get(0);
        
        textViewUserName.setText(row.getOtherUserName());

        // 아이콘
        Bitmap sm = null;

        // Two or more users get the group placeholder. One user gets that user's profile image, or
        // the single-user placeholder if none loads.
        if (ulist.size()>1) {
            sm = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.no_img_chatlist);
            rImg.setImageBitmap(sm);
        } else {
            if (mIconBufferMap.get( _u.getEmpID() ) == null) {
                // 프로필 이미지 불러오기
                sm = ProfileImageStore.getInstance().loadImageBitmap(_u, 128, 128);
                if (sm == null) {
                    sm = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.no_img_setnickname);
                    rImg.setImageBitmap(sm);
                } else {
                    rImg.setImageBitmap(sm);
                }
            } else {
                sm = mIconBufferMap.get( _u.getEmpID() );
            }
            rImg.setImageBitmap(sm);
        }

        // 읽지 않았을 경우 읽지않음 이미지 표시해준다.
        if(!row.getThisChattingInfo().isLastMsgConfirm()){
            newChat.setVisibility(View.VISIBLE);
        }else{
            newChat.setVisibility(View.INVISIBLE);
        }

        // 마지막 채팅이미티콘
        Spannable sp = mEmoticonDataStore.getSmiledText(mContext, row.getLastChat());
        
        if (sp != null) {
            textViewLastChat.setText(sp);
        } else {
            textViewLastChat.setText("");
        }

        // 마지막 채팅 날짜/시간
        Date nowDate = new Date();
        Date beforeDataTime = row.getBeforeChatDateTime();

        // A missing time is treated as now, so it falls into the time-of-day branch.
        if(beforeDataTime == null){
            beforeDataTime = new Date();
        }

        long diffMinTime = nowDate.getTime() - beforeDataTime.getTime();

        SimpleDateFormat dformat = new SimpleDateFormat("MM/dd/yy");
        SimpleDateFormat tformat = new SimpleDateFormat("hh:mm:ss");

        // 24시간 이내면 시간, 그 외에는 날짜 표시
        if(86400000L > diffMinTime){
            textViewLastDateTime.setText(tformat.format(beforeDataTime));
        }else{
            textViewLastDateTime.setText(dformat.format(beforeDataTime));
        }

        return viewGroup;
    }


    /**
     * 리스트뷰 아이템을 표시할 표시할 뷰(ViewGroup)를 생성해준다.
     * @param convertView : 어뎁터뷰(listview, griviview...)에서 생성되여 전달된 view, ViewGroup 이여야한다.
     * @param parent : 레이아웃 인플레이트에 사용할 부모 뷰
     * 
     */
    private ViewGroup getViewGroup(View convertView, ViewGroup parent) {

        // Only a ViewGroup can be reused. Anything else, including null, inflates a new row.
        if (!(convertView instanceof ViewGroup)) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.list_item_chat_room, null);

            return layout;

        } else {
            return (ViewGroup) convertView;
        }

    }




}
