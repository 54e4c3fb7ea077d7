/*
 * Chat-room background settings screen: a preview of the current background above a two-row list.
 * The first row opens the pattern picker and the second opens the upload dialog in mode 2 to pick
 * a picture. When either child returns, onActivityResult refreshes the preview through
 * updateChatroomBgImage. The preview also refreshes on each onStart. The store decides between
 * showing a pattern resource and showing a decoded bitmap. The last decoded bitmap is kept in
 * chatroomBgBitmap so it can be recycled when it is replaced or when the screen is destroyed.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ChatroomBgDataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileDlg;
import kr.co.cyvotec.util.DisplayUtil;

public class UIChatroomBgSetting extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String TAG = "UIChatroomBgSetting";

	/**
	 * Request code for the pattern picker. The upload dialog uses the literal request code 2.
	 */
	static final int CHATROOMBG_IMAGE_SELECT = 1000;

	CTopNavigationBar mLayoutTopNavi;

	CheckBox mchatArriveSound;
	CheckBox mArrive;

	CheckBox mChatArrivePopup;
	CheckBox mChatArriveVibrate;
	CheckBox mAlarmSound;
	CheckBox mAlarmVibrate;

    ImageView mChatroomBgImageView;

	ListView mListView;
	private ArrayList<ChatBgSettingListItem> mChatroomBgSettingList;
    ArrayListAdapter mArrayListAdapter;

	private BroadcastMessageReceiver mMessageReceiver = null;

	/**
	 * Closes this screen when the logout-complete broadcast arrives. It is registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver =
		new BroadcastMessageListener( "kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
	BroadcastMessageManager.getInstance().getGeneralBroadcastCreator() ) {
			@Override
			public void onReceive( BroadcastMessage Message ) {
				UIChatroomBgSetting.this.finish();
			}
		};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		// When CommonFun.isMemoryLeakStatus reports true, onCreate returns before the layout, the
		// receiver or the list is created.
		if ( CommonFun.isMemoryLeakStatus( this ) ) {
			return;
		}

		setContentView( R.layout.ui_configure_chatroom_bg_setting );

		try {
			mMessageReceiver = new BroadcastMessageReceiver( mActivity );
			mMessageReceiver.addListener( mLogoutCompleteReceiver );
			mMessageReceiver.startReceive();
		} catch ( Exception e ) {
		}
		mLayoutTopNavi = (CTopNavigationBar) findViewById( R.id.cTopNavigationBar1 );

		mLayoutTopNavi.setTitle( getString( R.string.chatroombg_setting_bg ) );
		// No save button here, because choices are saved by the child screens or by
		// onActivityResult.
		mLayoutTopNavi.setRightVisibility( View.INVISIBLE );
		mLayoutTopNavi.setButtonOnClickListener( this );
		int skinColor = SkinColorStore.getInstance().getCurrentColor( PropertyDataStore.getInstance().getSkincolorindex() );
		mLayoutTopNavi.setSkinBackgroundColor( skinColor );

		mChatroomBgSettingList = new ArrayList<ChatBgSettingListItem>();
		mChatroomBgImageView = (ImageView) findViewById( R.id.img_chatroombg );

		mListView = (ListView) findViewById( R.id.listView1 ); // get reference to ListView
		// Row order matters: onItemClick maps position 0 to the pattern picker and position 1 to
		// the upload dialog.
		String[] titlArr = new String[] { 
				getString( R.string.chatroombg_image_bg ),
				getString( R.string.chatroombg_select_album_camera ) }; 
		for ( int i = 0; i < 2; i++ ) {
			ChatBgSettingListItem item = new ChatBgSettingListItem();
			item.title = titlArr[ i ];
			mChatroomBgSettingList.add( item );
		}

		// The layout id 0 is never inflated, because getView supplies its own row layout.
		mArrayListAdapter = new ArrayListAdapter( this /*context*/,
				0 /*layout 셀*/, mChatroomBgSettingList /*데이터*/);
		mListView.setAdapter( mArrayListAdapter );

		mListView.setOnItemClickListener( this );

		// A divider of fixed color, 1 dp high, converted to pixels for the device density.
		mListView.setDivider( new ColorDrawable(  0xffdddddd ) );
		mListView.setDividerHeight( DisplayUtil.convertDiptoPix( this, 1 ) );
	}

	@Override
	protected void onStart() {
		super.onStart();	
		// The preview update is posted to the image view so it runs after the current UI pass. The
		// view's width and height, used to size the loaded bitmap, are then more likely to be
		// measured.
		mChatroomBgImageView.post( new Runnable() {
			@Override
			public void run() {
				updateChatroomBgImage();
			}
		} );
	}

	@Override
	public void onClick( View v ) {
		switch ( v.getId() )
		{
		case R.id.btn_top_left:
			finish();
			break;
		}

	}

	@Override
	protected void onStop() {
		Log.i( TAG, "onStop " );
				
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if ( mMessageReceiver != null ) {
			mMessageReceiver.stopReceive();
		}

		// The last decoded preview bitmap is recycled after the receiver is stopped.
		recycleImageView();
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();	
		overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
	}

	/**
	 * The pattern branch shows the stored pattern resource as the preview background and clears
	 * any foreground bitmap. The other branch loads the selected image at the preview's current
	 * size, installs it as the background, then recycles the previously held bitmap and keeps the
	 * new one.
	 */
	private void updateChatroomBgImage() {
		if ( ChatroomBgDataStore.getInstance().isPatternImage() ) {
			int imaResId = ChatroomBgDataStore.getInstance().getCurrentPatternImagResId();
			mChatroomBgImageView.setBackgroundResource( imaResId );
			mChatroomBgImageView.setImageBitmap( null );
		}
		else {
			try {
				
                Bitmap newBgBitmap = ChatroomBgDataStore.getInstance().loadChatroomBgSelectImage( mChatroomBgImageView.getWidth(), mChatroomBgImageView.getHeight() );
				
               
				BitmapDrawable bd = new BitmapDrawable( getResources(), newBgBitmap );
				// The new drawable is installed before the old bitmap is recycled, so the view
				// never draws a recycled bitmap.
				mChatroomBgImageView.setBackground( bd );
				mChatroomBgImageView.setImageBitmap( null );
				recycleImageView();
				chatroomBgBitmap = newBgBitmap;
				
				
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The bitmap currently shown as the preview background in the picture branch. recycleImageView
	 * frees it.
	 */
	Bitmap chatroomBgBitmap;
    private void recycleImageView() {
        if ( chatroomBgBitmap != null ) {
            chatroomBgBitmap.recycle();
        }
    }

	class ChatBgSettingListItem {
		String title;
	}

	/**
	 * Adapter for the two setting rows. Each row shows its title, and the value text is hidden.
	 */
	public class ArrayListAdapter extends ArrayAdapter<ChatBgSettingListItem> 
	{
		static final String TAG = "ChatroomBgSettingAdapter";
		private Context mContext;
		private ArrayList<ChatBgSettingListItem> mArrayList;

		public ArrayListAdapter( final Context context, final int textViewResourceId,
				final ArrayList<ChatBgSettingListItem> arrayList ) {
			super( context, textViewResourceId, arrayList );
			mContext = context;
			mArrayList = arrayList;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			{
				// A new row view is inflated on every call, with convertView ignored, so no state
				// leaks between rows.
				LayoutInflater vi = LayoutInflater.from( parent.getContext() );
				ViewGroup viewGroupList = (ViewGroup) vi.inflate( R.layout.list_item_setting_type_1, null );
				TextView txtTitle = (TextView) viewGroupList.findViewById( R.id.txt_title );
				TextView txtValue = (TextView) viewGroupList.findViewById( R.id.txt_value );
				txtValue.setVisibility( View.INVISIBLE );


				ChatBgSettingListItem item = mArrayList.get( position );


				txtTitle.setText( item.title );

				return viewGroupList;
			}			
		}

		private ViewGroup getViewGroup(View convertView,ViewGroup parent) {
			if ( convertView instanceof ViewGroup ) {
				return (ViewGroup) convertView;
			} 
			return parent;
		}

	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		// Both children start from mActivity with a request code, so their results arrive in
		// onActivityResult below.
		if ( position == 0 ) {

			Intent intent = new Intent( mActivity, UIChatroomBgImageSelect.class );
			mActivity.startActivityForResult( intent, CHATROOMBG_IMAGE_SELECT );
			overridePendingTransition( kr.co.cyvotec.naonmsgr.R.anim.push_left_in, R.anim.push_left_out );

		}
		else if ( position == 1 ) {
			// Mode 2 and request code 2 identify the background-picture flow to the upload dialog
			// and to onActivityResult.
			Intent intent = new Intent( mActivity, UIUploadFileDlg.class );
			intent.putExtra( "fileUploadMode", 2 );
			mActivity.startActivityForResult( intent, 2 );
		}
	}
	
	/**
	 * File names returned by the upload dialog. Only the first entry is used.
	 */
	ArrayList<String> mArrFileList = null;
    
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// The picture result is used only when data is present and the result is RESULT_OK. A
		// cancelled or empty return changes nothing.
		if ( requestCode == 2 ) {
			if ( data == null ) {
				return;
			}
			
			if ( resultCode == RESULT_OK ) {
				// A missing or empty "filenames" list throws here. The exception is printed,
				// nothing is saved, and the preview is still refreshed.
				try {
					mArrFileList = data.getStringArrayListExtra( "filenames" );
					
					String fileName = mArrFileList.get( 0 );
					ChatroomBgDataStore.getInstance().saveChatroomBgSelectImageFile( fileName );
					
				} catch ( Exception e ) {
					e.printStackTrace();
				}

                updateChatroomBgImage();

			}
		}
		else if ( requestCode == CHATROOMBG_IMAGE_SELECT ) {
			
			// After the pattern picker, the preview is refreshed whatever its result code, since
			// only a save there changes the store.
			updateChatroomBgImage();
		}

	}
}
