/*
 * Shows the login settings screen, a list of rows built from a string-array resource, where the
 * user chooses between a plain connection and SSL with a port. onCreate builds SettingListItem
 * rows and sets the two radio rows at indices 1 and 2 from PropertyDataStore. It then hands the
 * list to SettingAdapter, which reports radio clicks back to onClick. onClick and the port field's
 * TextWatcher write the choice and port into PropertyDataStore and then call
 * DataStore.URL.UpdateUrl. The row list is shared with the adapter, so item changes appear on
 * screen only after notifyDataSetChanged.
 */
package kr.co.cyvotec.naonmsgr.view.setting.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {

	public static final String Tag = "LoginSettingActivity";

	/**
	 * Shared by reference with mSettingAdapter; index 1 is read as the plain-connection radio row
	 * and index 2 as the SSL radio row with its port field.
	 */
	ArrayList<SettingListItem> settingArrayList;
	private SettingAdapter mSettingAdapter;
	private ListView mSettingListView;
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_login_setting);
		
		CTopNavigationBar navbar = (CTopNavigationBar) findViewById(R.id.cTopNavigationBar1);
		navbar.setTitle(getString(R.string.Login_Settings));
		navbar.setLeftVisibility(View.VISIBLE);
		navbar.setRightVisibility(View.INVISIBLE);
		navbar.setButtonOnClickListener(this);
		navbar.setSkinBackgroundColor((SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex())));
		

		mSettingListView = (ListView)mActivity.findViewById(R.id.setting_list);

		String[] list = mActivity.getResources().getStringArray(R.array.login_setting_list);		

        settingArrayList = new ArrayList<SettingListItem>(list.length);

        for(int i=0; i<list.length; i++) {
            // Each resource entry has the form id:title, and the id picks the row layout in
            // SettingAdapter; for example, 0:Header yields a section header titled Header. Entries
            // without a colon are skipped, so later rows move to lower indices.
            String[] array= list[i].split(":");
            if ((array == null) || (array.length < 2))
            {
                continue;
            }
            addSettingItem(Integer.valueOf(array[0]), array[1]);
        }
        
        String SslPort = PropertyDataStore.getInstance().getSslPort();
        boolean isSslSupport = PropertyDataStore.getInstance().isSslSupport();

        // Exactly one of the two radio rows ends up checked. The stored port goes into the SSL row
        // either way, but the adapter shows the field only while that row is checked.
        if(isSslSupport) {
        	settingArrayList.get(1).setChecked(false);
        	SettingListItem item = settingArrayList.get(2);
        	item.setChecked(true);
        	item.setEditTextValue(SslPort);
        }
        else {
        	settingArrayList.get(1).setChecked(true);
        	SettingListItem item = settingArrayList.get(2);
        	item.setChecked(false);
        	item.setEditTextValue(SslPort);
        }
        

        mSettingAdapter = new SettingAdapter(mActivity, settingArrayList);
        mSettingAdapter.setOnClickListener(this);
      
        mSettingListView.setAdapter(mSettingAdapter);
        mSettingAdapter.notifyDataSetChanged();
        
        // Deferred with post so it runs after the list has created its row views; before layout,
        // getChildAt has no child to return.
        mSettingListView.post(new Runnable() {
        	
        	@Override
        	public void run() {
        		// Looks up the port field in the third row view, the one bound to list index 2.
        		EditText edittext = (EditText)mSettingListView.getChildAt(2).findViewById(R.id.edittext);
        		edittext.addTextChangedListener(new TextWatcher() {
        			
        			@Override
        			public void onTextChanged(CharSequence s, int start, int before, int count) {
        				

        				// Edits are ignored unless SSL is the stored choice, so text in the field
        				// is not saved while plain mode is selected.
        				boolean isSslSupport =  PropertyDataStore.getInstance().isSslSupport();
        				if(!isSslSupport)
        					return;
        			
        				
        				String port = s.toString();
        				// An emptied field stores the default 443 rather than an empty port, while
        				// the field itself stays empty.
        				if(port.length() == 0) {        					
        					port = "443";
        				}
        				else {
        					int portInt = Integer.valueOf(port).intValue();
        					// For example, typing 70000 exceeds 65535, so the stored port is
        					// written back into the field and nothing new is saved. That setText
        					// fires this listener again with the stored value, which passes the
        					// check.
        					if(portInt > 65535){
        						// out of port range: restore the previously stored port
        						String preSslPort = PropertyDataStore.getInstance().getSslPort();
        						edittext.setText(preSslPort);
        						edittext.setSelection(preSslPort.length());        						
        						return;

        					}
        				}
        				PropertyDataStore.getInstance().setSslPort(port);
            			
        				// Called after every change to the stored SSL settings, here and in both
        				// radio branches of onClick.
        				DataStore.URL.UpdateUrl();
        				
        				
        			}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
        	}
        });
        
	}

	
	/**
	 * Appends an unchecked row. The id doubles as the adapter's view type, so it must be one of 0
	 * to 4.
	 */
	public void addSettingItem(int id, String title) {
		SettingListItem item = new SettingListItem();
		item.setTitle(title);
		item.setItemId(id);
		item.setChecked(false);
		settingArrayList.add(item);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * The back key and the left navbar button both end up here, so both exits play the slide-down
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(Tag, "onActivityResult requestCode "+requestCode +" resultCode "+ resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	
	@Override
	public void onClick(View v) {
		int Id = v.getId();
		switch (Id) {
		
			case R.id.btn_top_left:
				finish();
				break;
			case R.id.btn_radio:
				// The adapter tags each radio button with its row position, which tells which
				// radio was tapped.
				int position = Integer.valueOf(v.getTag().toString());

				Log.d(Tag, "onClick position : "+ position);
	
				switch(position) {
				case 1:{
					// Choosing the plain connection stores a null port; the SSL branch below
					// treats null as 443.
					SettingListItem item = settingArrayList.get(1);
		        	item.setChecked(true);
		        	item.setEditTextValue("");
		        	
		        	item = settingArrayList.get(2); 
		        	item.setChecked(false);
		        	
		        	PropertyDataStore.getInstance().setSslSupport(false);
		        	PropertyDataStore.getInstance().setSslPort(null);
		        	
		        	DataStore.URL.UpdateUrl();
		        	
		        	// Redraws the rows so the radio states and the port field's visibility follow
		        	// the new checked flags.
		        	mSettingAdapter.notifyDataSetChanged();
					break;
				}
				case 2:{
					SettingListItem item = settingArrayList.get(1);
		        	item.setChecked(false);
		        	item.setEditTextValue("");
		        	
		        	
		        	
		        	item = settingArrayList.get(2); 
		        	item.setChecked(true);
		        	String port = PropertyDataStore.getInstance().getSslPort();

		        	// Reuses a stored port when there is one; after switching back from plain
		        	// mode, the null port becomes 443.
		        	if(port == null || port.equals(""))
		        		port = "443";
		        	item.setEditTextValue(port);
	
		        	PropertyDataStore.getInstance().setSslSupport(true);
		        	PropertyDataStore.getInstance().setSslPort(port); 
		        	
		        	DataStore.URL.UpdateUrl();
		        	
		        	mSettingAdapter.notifyDataSetChanged();
					break;
				}
				}
				break;
		}

	}

	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {

			Log.d(Tag, position+" ");
			mSettingAdapter.notifyDataSetChanged();

		}
	};
	
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
