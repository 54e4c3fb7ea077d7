/*
 * Shows a single-choice list of sort options, highlights the sort mode the logged-in user already
 * has, and returns the picked row index to the caller. onCreate picks the string array from the
 * user's organize sort type, builds the adapter and wires a row-click listener that only moves the
 * highlight. onStart maps the stored sort mode to a row index each time the screen starts. The
 * top-right button ends the screen with RESULT_OK and the index as a string extra, while a
 * logout-complete broadcast, received from onCreate until onDestroy, simply closes it.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.ConstDefine;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

public class UIMenuSort extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	final static String Tag = "UIMenuSort";
	private CTopNavigationBar mLayoutTopNavi;
	
	private ItemSortAdapter mAdapter;
	
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	/**
	 * Listener for the logout-complete broadcast; finishing here keeps this screen from staying
	 * open after the session ends.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
			BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage intent) {
			finish();
		}
	};	

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// When CommonFun reports this state, setup stops here and the views and adapter stay
		// unset.
		if(CommonFun.isMemoryLeakStatus(this)) {
			return;
		}
		// The locale is applied before the layout is inflated and before any string resources
		// below are read.
		DataStore.getLangaugeList().setLocale(mActivity, 0);
		setContentView(R.layout.ui_menu_sort);	
		

		// Any exception while registering is ignored, so the screen still opens, just without the
		// logout listener.
		try {
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}
		
		mLayoutTopNavi = (CTopNavigationBar) findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.menu_title_sort));
		mLayoutTopNavi.setButtonOnClickListener(this);
		
		int skinBackgroundColor = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
		mLayoutTopNavi.setSkinBackgroundColor(skinBackgroundColor);

		
		// The default array; organize sort type 1 reloads the same array, 2 switches to
		// sort_list_1, and any other value keeps the default.
		String[] actList = getResources().getStringArray(R.array.sort_list);
		
		
	    DataStore.LoginUser loginUser = DataStore.getLoginUser();
	    if(loginUser.getOrganizeSortType() == 1) {
	    	actList = getResources().getStringArray(R.array.sort_list);
	    }else if(loginUser.getOrganizeSortType() == 2) {
	    	actList = getResources().getStringArray(R.array.sort_list_1);
	    }

		
		ArrayList<String> datas = new ArrayList<String>( Arrays.asList(actList));
		
		mAdapter = new ItemSortAdapter(this, R.layout.list_item_menu_single_choice, datas);
		ListView lv = (ListView) findViewById(R.id.status_list);
		lv.setDivider(new ColorDrawable(0xFFDDDDDD));
		lv.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
		lv.setAdapter(mAdapter);
		// This anonymous listener is the one the ListView calls: a tap only moves the highlight
		// and redraws, and nothing is returned until the top-right button.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Log.i(Tag, "onItemClick "+position);		
				mAdapter.setmClickIdx(position);
				mAdapter.notifyDataSetChanged();		
			}

		});
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();			
		
		// Stored sort mode to row: POSITION gives 0, NAME gives 1, STATUS gives 2, and any other
		// value stays 0; for example a user sorted by name sees row 1 highlighted whenever the
		// screen restarts.
		int clickIdx = 0;
		
		if(DataStore.getLoginUser().getSelectSortType() == ConstDefine.USER_SORTMODE.USER_SORTMODE_POSITION) {
			clickIdx = 0;
		}else {
			if(DataStore.getLoginUser().getSelectSortType() == ConstDefine.USER_SORTMODE.USER_SORTMODE_NAME) {
				clickIdx = 1;
			}else if(DataStore.getLoginUser().getSelectSortType() == ConstDefine.USER_SORTMODE.USER_SORTMODE_STATUS) {
				clickIdx = 2;
			}
		}

		int index = clickIdx;
		
		mAdapter.setmClickIdx(index);
		mAdapter.notifyDataSetChanged();			
	}
	
	@Override
	protected void onStop() {
		Log.i(Tag, "onStop ");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is null only if registration failed before it was constructed.
		if( mMessageReceiver!=null){
			mMessageReceiver.stopReceive();		
		}
		
		super.onDestroy();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       mAdapter.setmClickIdx(position);
	}
	

	/**
	 * Top-left closes without setting a result; top-right returns the highlighted row.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_top_left:
			finish();
			break;

		case R.id.btn_top_right: {
			     
			Bundle b = new Bundle();
			Intent returnIntent = new Intent();

			// The index travels as a decimal string under "clickIdx" (row 2 becomes "2"), so the
			// caller must parse it back to a number.
			b.putString("clickIdx", mAdapter.getmClickIdx() + "");
			returnIntent.putExtras(b);
			setResult(Activity.RESULT_OK, returnIntent);
			
			finish();
		  }
			break;

		
		}
	}
		
}
