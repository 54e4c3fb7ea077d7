/*
 * Screen where the user picks one status from a string-array list; the screen returns the chosen
 * index. The adapter holds the current index. Each time the screen becomes visible, onStart
 * restores the index saved under the "MENU_MY_STATUS" property, with 0 as the default. List taps
 * move the index. The right top-bar button writes it back to the property and returns it as the
 * "clickIdx" string extra with RESULT_OK; the left button closes without saving. A logout-complete
 * broadcast closes the screen: its receiver is started in onCreate and stopped in onDestroy.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.content.res.Resources;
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

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.DisplayUtil;

public class UIMenuMyStatus extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	static final String Tag = "UIMenuMyStatus";
	
    private MyStatusAdapter				mAdapter;
    private CTopNavigationBar           mLayoutTopNavi;
	private BroadcastMessageReceiver	mMessageReceiver = null;
    
	@Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

	/**
	 * Finishes this screen when the logout-complete broadcast arrives, so it does not stay open
	 * after the session ends.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver = 
			new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
					BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{

		@Override
		public void onReceive(BroadcastMessage message) {

			UIMenuMyStatus.this.finish();
		}		
	};
    
    
	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and relies on mAdapter having been built there. parseInt throws
		// NumberFormatException if the stored property is not a decimal number.
		int clickIdx = Integer.parseInt(PropertyDataStore.getInstance().findProperty("MENU_MY_STATUS","0"));

        mAdapter.setmClickIdx(clickIdx);
        mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		Log.i(Tag, "onStop ");
		
		super.onStop();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
	    // When CommonFun reports memory-leak status, setup stops here, leaving the views, the
	    // adapter and the receiver unset.
	    if (CommonFun.isMemoryLeakStatus(this)) {
	    	return;
	    }
        
        DataStore.LangaugeList langaugeList = DataStore.getLangaugeList();    
		langaugeList.setLocale(mActivity, 0);
        
        setContentView(R.layout.ui_menu_status);
        
		// Failures while starting the receiver are swallowed. The screen still opens, but it then
		// will not close on logout.
		try {
	        mMessageReceiver = new BroadcastMessageReceiver(mActivity);
	        mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		} catch (Exception e) {
		}        
        
        mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
        mLayoutTopNavi.setTitle(getString(R.string.menu_title_my_status));
        mLayoutTopNavi.setButtonOnClickListener(this);

        
        // 스킨색정보적용
		int skinColorIndex = PropertyDataStore.getInstance().getSkincolorindex();
		int nowColor = SkinColorStore.getInstance().getCurrentColor(skinColorIndex);
		mLayoutTopNavi.setSkinBackgroundColor(nowColor);
        
        Resources res = getResources();
        // 리스트 만들기
        String arrStatus[] = res.getStringArray(R.array.status_list);

        ArrayList<String> arrList = new ArrayList<String>();

        // Copies the resource array into a growable list for the adapter.
        for(int i = 0; i < arrStatus.length; i++) {
        	arrList.add(arrStatus[i]);
        }

        mAdapter = new MyStatusAdapter(this, R.layout.list_item_menu_single_choice, arrList);
        ListView mList = (ListView) findViewById(R.id.status_list);
		mList.setDivider(new ColorDrawable(0xffdddddd));
		// A 1dp divider, converted to pixels for the screen density.
		mList.setDividerHeight(DisplayUtil.convertDiptoPix(this, 1));
        mList.setAdapter(mAdapter);
        // The list calls this anonymous listener, not the activity's onItemClick. It also notifies
        // the adapter, so the new selection is redrawn.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i(Tag, "onItemClick " + position);
                mAdapter.setmClickIdx(position);
                mAdapter.notifyDataSetChanged();
            }
        });


    }
    
    @Override
    protected void onDestroy() {
		
		// Null when onCreate returned early or when constructing the receiver threw.
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}

    	super.onDestroy();
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.i(Tag, "onItemClick click : " + position);
        // Updates the selection without notifying the adapter, so rows are not redrawn by this
        // call.
        mAdapter.setmClickIdx(position);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_top_left) {
            finish();
        } else if (v.getId() == R.id.btn_top_right) {
            // Stored as a decimal string so that onStart's parseInt can read it back on the next
            // visit.
            PropertyDataStore.getInstance().addProperty("MENU_MY_STATUS",mAdapter.getmClickIdx() + "");
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("clickIdx", mAdapter.getmClickIdx() + "");
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }
}
