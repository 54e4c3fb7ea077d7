/*
 * Binds each user in a list to a contact-card row showing the picture, name with ID, mobile and
 * office numbers and email, tinted with the current skin colour. getView reuses or inflates the
 * row through getViewGroup, fills the text from mArrayList by position, loads the profile bitmap
 * through a per-adapter cache keyed by employee ID, and attaches click listeners. Tapping a number
 * opens hpDialog to call or text it. Tapping the email or the send button either starts an Android
 * mail intent or hands a parameter map to HttpCommandProc together with the activity. Listeners
 * capture the row position and read mArrayList again when clicked.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;

public class ChatUserListAdapter extends ArrayAdapter<DataStore.User> {
    static final String Tag="ChatUserListAdapter";
    private Activity mContext;
    private ArrayList<DataStore.User> mArrayList;
    /**
     * Bitmap cache keyed by employee ID; getView adds entries and nothing here removes them, so
     * each user's picture is loaded once per adapter instance unless the load returned null.
     */
    private HashMap<Integer,Bitmap> mIconBufferMap = new HashMap<Integer,Bitmap>();
    private int mClickIdx = 10000;


    /**
     * The same list goes to the superclass and into mArrayList; getView indexes mArrayList
     * directly by position.
     */
    public ChatUserListAdapter(Activity context, int resource, ArrayList<DataStore.User> mArrayList) {
        super(context, resource, mArrayList);

        this.mContext = context;
        this.mArrayList = mArrayList;
    }

    public int getmClickIdx() {
        return mClickIdx;
    }

    public void setmClickIdx(int mClickIdx) { this.mClickIdx = mClickIdx; }


    /**
     * Shows a two-choice list dialog for a number; item 0 opens the dialer and item 1 opens an SMS
     * screen, both with the number appended raw to the URI scheme.
     */
    private void hpDialog(final String num){
        final CharSequence[] items =  {"전화하기", "문자 보내기"};

        // 여기서 부터는 알림창의 속성 설정
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(Tag, "onClick " +which);

                // which is the index into items, so case 0 matches the first entry and case 1 the
                // second.
                switch (which){

                    case 0:
                        // ACTION_DIAL only fills the dialer with the number and does not place the
                        // call.
                        Intent tel =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                        mContext.startActivity(tel);
                        dialog.dismiss();
                        break;
                    case 1:
                        // 문자 보내기 화면 호출
                        Log.d(Tag, "DialogRadio " +num);
                        // The sms: scheme with ACTION_SENDTO opens a messaging app addressed to
                        // the number.
                        Intent sms =  new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + num));
                        mContext.startActivity(sms);
                        dialog.dismiss();
                        break;
                } // switch

            }
        });


        builder.create().show();

    }

    private void phoneDialog(final String num){
        final CharSequence[] items =  {"전화하기"};

        // 여기서 부터는 알림창의 속성 설정
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(Tag, "onClick " +which);

                if(which==0){
                    Log.d(Tag, "DialogRadio " +num);
                    Intent tel =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                    mContext.startActivity(tel);
                    dialog.dismiss();
                }

            }
        });


        builder.create().show();

    }





    /**
     * 리스트뷰 아이템 개별 뷰화리를 표현해준다
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old text and listeners, so every field and listener below is
        // set again on each bind.
        ViewGroup vg = getViewGroup(convertView, parent);

        FadeInRoundedImageView rImg = (FadeInRoundedImageView) vg.findViewById(R.id.item_chat_user_pic);
        TextView textViewUserName = (TextView) vg.findViewById(R.id.item_chat_user_name);
        final TextView textViewHPPhone = (TextView) vg.findViewById(R.id.item_chat_user_detail_phone);
        final TextView textCorpPhone = (TextView) vg.findViewById(R.id.item_chat_user_corp_phone);
        TextView textViewUserEmail = (TextView) vg.findViewById(R.id.item_chat_user_email);
        View btnSendMsg = (View) vg.findViewById(R.id.item_chat_btn_send_msg);

        View v0 = vg.findViewById(R.id.ll_userlist_skin_color_0);
        View v1 = vg.findViewById(R.id.ll_userlist_skin_color_1);

        // The skin colour is looked up on every bind, so rows follow a skin change the next time
        // they are drawn.
        int skinIdx = PropertyDataStore.getInstance().getSkincolorindex();
        int skinColor = SkinColorStore.getInstance().getCurrentColor(skinIdx);

        v0.setBackgroundColor(skinColor);
        v1.setBackgroundColor(skinColor);

        // 이름(ID)
        String name=mArrayList.get(position).getUserName()+"("+mArrayList.get(position).getUserID()+")";

        // 폰번호
        String HPspec=mArrayList.get(position).getHPNum();

        // 회사 전화번호
        String Phonespec=mArrayList.get(position).getPhoneNum();

        // 이메일
        String Emailspec=mArrayList.get(position).getEmail();

        textViewUserName.setText(name);
        textViewHPPhone.setText(HPspec);
        textCorpPhone.setText(Phonespec);
        textViewUserEmail.setText(Emailspec);

        // 메시지 보내기 버튼
        btnSendMsg.setTag(mArrayList.get(position));

        // 프로필 이미지 불러오기

        Bitmap sm = null;

        // The picture is keyed by the user found in DataStore, not by the list entry; if no user
        // matches, sm stays null and the placeholder is used.
        DataStore.User _u = DataStore.findUser(mArrayList.get(position).getEmpID());

        if ( _u != null ) {

            int empid = _u.getEmpID();

            // 버퍼에 없으면 새로 불러온다.
            if (mIconBufferMap.get(_u.getEmpID()) == null) {
                // Requests the image scaled to 128 by 128.
                sm = ProfileImageStore.getInstance().loadImageBitmap(_u, 128, 128);

                // 버퍼에 저장
                mIconBufferMap.put(empid, sm);

            } else {
                sm = mIconBufferMap.get(empid);
            }

        }

        // The placeholder is decoded from resources on each bind that needs it and is not cached.
        if ( sm == null ) {
            sm = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.no_img_chatjoins);
        }

        rImg.setImageBitmap(sm);

        LinearLayout hpPhone = (LinearLayout)vg.findViewById(R.id.layout_item_chat_user_hp);
        LinearLayout Phone = (LinearLayout)vg.findViewById(R.id.layout_item_chat_user_phone);
        LinearLayout Email = (LinearLayout)vg.findViewById(R.id.layout_item_chat_user_email);
        TextView hpphone = (TextView)vg.findViewById(R.id.item_chat_user_detail_phone);
        TextView phone = (TextView)vg.findViewById(R.id.item_chat_user_corp_phone);
        TextView Android_id = (TextView)vg.findViewById(R.id.item_chat_user_email);


        // The number is read from the text view when clicked, not when bound, so it matches
        // whatever text the row shows at that moment.
        hpphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String _num = (String)textViewHPPhone.getText();

                // An empty number shows a toast instead of the dialog.
                if(_num == null || _num.equals("")){
                    Toast.makeText(mContext, mContext.getString(R.string.user_info_toast_no_number)
                            , 2000).show();
                }else{
                    hpDialog(_num);
                }

            }
        });


        // The office number opens the same call-or-text dialog as the mobile number.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _num = (String)textCorpPhone.getText();

                if(_num == null || _num.equals("")){
                    Toast.makeText(mContext, mContext.getString(R.string.user_info_toast_no_number)
                            , 2000).show();
                }else{
                    hpDialog(_num);
                }

                
            }
        });



        Android_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _num = (String)textViewHPPhone.getText();

                if(_num == null || _num.equals("")){
                    Toast.makeText(mContext, mContext.getString(R.string.user_info_toast_no_number)
                            , 2000).show();
                }else{
                    hpDialog(_num);
                }


            }
        });




        // This view received a listener just above through Android_id; a view holds one click
        // listener, so this one set later is the one that runs.
        vg.findViewById(R.id.item_chat_user_email).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The property key is the login user's property key with CONFIGURE_EMAIL_OTHER
                // appended, so the choice is stored per logged-in user.
                String key = DataStore.getLoginUser().getUserPropertyKey()+ "CONFIGURE_EMAIL_OTHER";

                String value = PropertyDataStore.getInstance()
                        .findProperty(key, "EmailWebSend");

                // The user is looked up again by employee ID at click time, using the position
                // captured when the row was bound.
                DataStore.User eUser = DataStore.findUser(mArrayList.get(position).getEmpID());

                Log.i(Tag,"onClick "+eUser.getEmail());

                // 메일 정보가 없으면 기본 메일 앱 호출
                if ( DataStore.getGwCountInfo().getNotReadMail() == -1 ) {
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+eUser.getEmail()));
                    mContext.startActivity(mail);

                    return;
                }

                // Only the exact value EmailWebSend takes the server path; any other value opens a
                // mail app with mailto.
                if(value.equals("EmailWebSend")){
                    Map<String, String> _maps = new ArrayMap<String, String>();

                    // Joined as id|name|email, so ID tom1, name Tom and email E give "tom1|Tom|E".
                    String _a = eUser.getUserID()+"|"+eUser.getUserName()+"|"+eUser.getEmail() ;
                    String _b = eUser.getEmpIDString();
                    // menuCd A1101 selects the mail menu, with the joined string in mailTo and the
                    // employee ID string in mailToCc.
                    _maps.put("menuCd", "A1101");
                    _maps.put("mailTo", _a);
                    _maps.put("mailToCc", _b);

                    HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(_maps, mContext);
                }else{
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"+eUser.getEmail()));
                    mContext.startActivity(mail);
                }
            }
        });
        
        
        btnSendMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(Tag,"onClick");

                // Looked up again at click time by the employee ID of the entry at the captured
                // position.
                DataStore.User eUser = DataStore.findUser(mArrayList.get(position).getEmpID());

                Map<String, String> _maps = new ArrayMap<String, String>();

                String _a = eUser.getUserID()+"|"+eUser.getUserName()+"|"+eUser.getEmail() ;
                String _b = eUser.getEmpIDString();
                // For this note request the employee ID string goes in noteTo and the
                // id|name|email string in noteToInfo, the reverse of the mail request's key
                // pairing.
                _maps.put("menuCd", "A1103");
                _maps.put("noteTo", _b);
                _maps.put("noteToInfo", _a);

                HttpCommandProc.getInstance().excuteFromMobileMessengerLogin(_maps, mContext);



            }
        });

        return vg;
    }


    /**
     * 리스트뷰 아이템을 표시할 표시할 뷰(ViewGroup)를 생성해준다.
     * @param convertView : 어뎁터뷰(listview, griviview...)에서 생성되여 전달된 view, ViewGroup 이여야한다.
     * @param parent : 레이아웃 인플레이트에 사용할 부모 뷰
     * @return 아이템 뷰
     */
    private ViewGroup getViewGroup(View convertView, ViewGroup parent) {

        // A null convertView fails this test too, so a fresh row is inflated whenever nothing
        // reusable is passed in.
        if (!(convertView instanceof ViewGroup)) {

            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(parent.getContext());
            // With a null root, the layout_ attributes on the row layout's root element are not
            // resolved against the parent.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.list_item_chat_user_list,null);

            return layout;

        } else {
            return (ViewGroup) convertView;
        }

    }

}
