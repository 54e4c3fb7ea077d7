/*
 * Chat-room background pattern picker: a grid of pattern images in which the user marks one and
 * confirms it with the top bar's right (save) button. The available images come from
 * ChatroomBgDataStore, which onCreate reads for the count, each resource id and the currently
 * saved index. Grid taps change only the in-memory _selectedImageIndex and redraw the grid. The
 * save button writes that index back to the store and returns RESULT_OK to the caller. A
 * logout-complete broadcast closes the screen.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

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
import kr.co.cyvotec.util.DisplayUtil;

public class UIChatroomBgImageSelect extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private static final String TAG = "UIChatroomBgSetting";

	CTopNavigationBar mLayoutTopNavi;

	CheckBox mchatArriveSound;
	CheckBox mArrive;

	CheckBox mChatArrivePopup;
	CheckBox mChatArriveVibrate;
	CheckBox mAlarmSound;
	CheckBox mAlarmVibrate;

	ImageView mChatroomBgImageView;

	GridView mGridView;
	private ArrayList<ImageSelectItem> mImageSelectList;
	/**
	 * Position of the marked cell. It starts at the stored pattern index, is changed by
	 * onItemClick, is read by getView to place the check mark, and is persisted on save.
	 */
	int _selectedImageIndex;
	ImageAdapter mImageAdapter;

	private BroadcastMessageReceiver mMessageReceiver = null;

	/**
	 * Closes this screen when the logout-complete broadcast arrives. It is registered in onCreate
	 * and unregistered in onDestroy through mMessageReceiver.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver =
			new BroadcastMessageListener( "kr.co.cyvotec.naonMsgr.intent.logoutComplete",
					BroadcastMessageManager.getInstance().getGeneralBroadcastCreator() ) {
				@Override
				public void onReceive( BroadcastMessage Message ) {
					UIChatroomBgImageSelect.this.finish();
				}
			};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );

		// When CommonFun.isMemoryLeakStatus reports true, onCreate stops here, before the layout,
		// the receiver or the grid is set up.
		if ( CommonFun.isMemoryLeakStatus( this ) ) {
			return;
		}

		setContentView( R.layout.ui_configure_chatroom_bg_image_select );

		// Any exception while registering the logout receiver is ignored, so the screen is still
		// built without it. mMessageReceiver may then be non-null but not receiving.
		try {
			mMessageReceiver = new BroadcastMessageReceiver( mActivity );
			mMessageReceiver.addListener( mLogoutCompleteReceiver );
			mMessageReceiver.startReceive();
		} catch ( Exception e ) {
		}
		mLayoutTopNavi = (CTopNavigationBar) findViewById( R.id.cTopNavigationBar1 );

		mLayoutTopNavi.setTitle( getString( R.string.chatroombg_image_bg ) );
		mLayoutTopNavi.setRightVisibility( View.VISIBLE );
		mLayoutTopNavi.setRightImageResource( R.drawable.btn_top_save );
		mLayoutTopNavi.setButtonOnClickListener( this );
		// The top bar is tinted with the skin color whose index is stored in PropertyDataStore.
		int skinColor = SkinColorStore.getInstance().getCurrentColor( PropertyDataStore.getInstance().getSkincolorindex() );
		mLayoutTopNavi.setSkinBackgroundColor( skinColor );

		mImageSelectList = new ArrayList<ImageSelectItem>();
		mChatroomBgImageView = (ImageView) findViewById( R.id.img_chatroombg );

		mGridView = (GridView) findViewById( R.id.gvImageList ); // get reference to GridView

		int patternImageCount = ChatroomBgDataStore.getInstance().patternImageCount();
		_selectedImageIndex = ChatroomBgDataStore.getInstance().getCurrentPatternImageIndex();

		// The list holds one item per pattern image, in store order, so a grid position equals the
		// pattern index passed to savePatternImage.
		for ( int i = 0; i < patternImageCount; i++ ) {
			ImageSelectItem item = new ImageSelectItem();
			item.imageResId = ChatroomBgDataStore.getInstance().getPatternImagResId( i );
			mImageSelectList.add( item );
		}

		mImageAdapter = new ImageAdapter(
				this /*context*/,
				R.layout.grid_item_image_select_cell /*layout 셀*/,
				mImageSelectList /*데이터*/
		);

		mGridView.setAdapter( mImageAdapter );
		mGridView.setOnItemClickListener( this );

		// The column width is set once the adapter exists, because setGridViewColomWidth also
		// calls notifyDataSetChanged on it.
		setGridViewColomWidth();

	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
		// The column width is recomputed when the orientation changes, so the grid fits the new
		// screen dimensions.
		setGridViewColomWidth();
	}

	/**
	 * Column width is the screen dimension divided by 3.33 and truncated. In portrait the display
	 * width is used, otherwise the display height. For example, a portrait width of 1080 px gives
	 * 1080 / 3.33 = 324.3, so the column width is 324.
	 */
	private void setGridViewColomWidth() {
		int orientation = getResources().getConfiguration().orientation;
		int widthScreen;
		if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			widthScreen = DisplayUtil.getDisplayWidth( this );
		}
		else {
			widthScreen = DisplayUtil.getDisplayHeight( this );
		}

		float colomPadding = 3.33f;
		int colomWidth = (int) (widthScreen / colomPadding);

		mGridView.setColumnWidth( colomWidth );
		mImageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.btn_top_left:
				finish();
				break;

			case R.id.btn_top_right:
				// Only this button persists the choice. The left button and a logout close the
				// screen without saving.
				ChatroomBgDataStore.getInstance().savePatternImage( _selectedImageIndex );
				this.setResult( RESULT_OK );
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

		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition( R.anim.push_right_in, R.anim.push_right_out );
	}

	/**
	 * Grid data for one cell: the pattern's drawable resource id and a check flag that onItemClick
	 * sets.
	 */
	class ImageSelectItem {
		int imageResId;
		boolean isChecked;
	}

	static class ViewHolder {
		View llPatternBg;
		CheckBox chkImage;
	}

	/**
	 * Adapter that draws each pattern as the cell background and shows the check box only in the
	 * cell at _selectedImageIndex.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		private final Context mContext;
		private final ArrayList<ImageSelectItem> mImageSelectList;
		private final LayoutInflater mLiInflater;
		private final int mCellLayout;

		/*
		 *  Constructor
		 *  @param context : 어댑터를 사용하는 Context
		 *  @param layout : GridView 의 각각의 Item Layout
		 *  @param list : GridView 에 적용할 데이터들.
		 */
		public ImageAdapter( Context context, int layout, ArrayList<ImageSelectItem> list ) {
			mContext = context;
			mCellLayout = layout;
			mImageSelectList = list;
			mLiInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		}

		@Override
		public int getCount() {
			return mImageSelectList.size();
		}

		@Override
		public Object getItem( int position ) {
			return mImageSelectList.get( position );
		}

		@Override
		public long getItemId( int position ) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder;

			// Cells are inflated once and then reused through the ViewHolder stored in the tag, so
			// every per-position property must be set again below.
			if ( convertView == null ) {
				convertView = mLiInflater.inflate( mCellLayout, parent, false );
				holder = new ViewHolder();
				holder.llPatternBg = convertView.findViewById( R.id.ll_pattern_image );
				holder.chkImage = (CheckBox) convertView.findViewById( R.id.chk_image );
				convertView.setTag( holder );
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageSelectItem item = mImageSelectList.get( position );
			convertView.setBackgroundColor( 0xFF0000FF );
			// The check box is hidden first because a reused cell may still show the mark from an
			// earlier position.
			holder.chkImage.setVisibility( View.GONE );

			if( _selectedImageIndex == position ) {
				holder.chkImage.setVisibility( View.VISIBLE );
				holder.chkImage.setChecked( true );
			}


			// The pattern drawable is applied to the inner layout, not to the cell root, which
			// keeps its fixed background color.
			holder.llPatternBg.setBackgroundResource( item.imageResId );
			return convertView;
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		ImageSelectItem item = (ImageSelectItem) parent.getItemAtPosition( position );

		_selectedImageIndex = position;

		if( position == position ) {
			item.isChecked = true;
		}

		mImageAdapter.notifyDataSetChanged();
	}
}
