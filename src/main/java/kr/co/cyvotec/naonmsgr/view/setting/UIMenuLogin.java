/*
 * Shows the saved login URL and decrypted login ID, and writes them back to PropertyDataStore when
 * the screen is destroyed. onCreate sets the locale, layout and navigation bar, and starts a
 * receiver that closes the screen on logout-complete. onStart decrypts the stored ID with
 * Util.GetSeedDecPass and fills the two text views. onDestroy stops the receiver, re-encrypts the
 * ID, then saves or removes each key depending on whether its text is empty, and finally asks the
 * login user to reload property data.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;
import kr.co.cyvotec.util.Util;

public class UIMenuLogin extends BaseActivity implements View.OnClickListener {
	
	static final String Tag = "UIMenuLogin";
	
	//OnClick listener
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				finish();
				break;
			}
		}

	CTopNavigationBar mLayoutTopNavi;
	private TextView mLoginId, mLoginUrl;
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	private BroadcastMessageListener mLogoutCompleteReceiver = new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.logoutComplete"
			,BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
		@Override
		public void onReceive(BroadcastMessage message) {
			finish();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if(CommonFun.isMemoryLeakStatus(this)){
			return;
		}

		// Runs before setContentView, so the layout is inflated after the locale change.
		DataStore.getLangaugeList().setLocale(mActivity, 0);

		setContentView(R.layout.ui_menu_settings_login);

		try
		{
			// Any setup exception is ignored; if construction fails, mMessageReceiver stays null
			// and onDestroy skips stopReceive.
			mMessageReceiver = new BroadcastMessageReceiver(this);
			mMessageReceiver.addListener(mLogoutCompleteReceiver);
			mMessageReceiver.startReceive();
		}
		catch(Exception e)
		{

		}
		
		//ActionNaviBar
		mLayoutTopNavi = (CTopNavigationBar)findViewById(R.id.cTopNavigationBar1);
		mLayoutTopNavi.setTitle(getString(R.string.setting_title));
		mLayoutTopNavi.setRightVisibility(View.INVISIBLE);
		mLayoutTopNavi.setButtonOnClickListener(this);
		int backgroundColorIndex = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
		mLayoutTopNavi.setSkinBackgroundColor(backgroundColorIndex);
		
		getResources().getStringArray (R.array.sort_list);
		
		//로그인아이디, 주소 설정 텍스트 파일
		mLoginUrl = (TextView)findViewById(R.id.settings_login_text_url);
		mLoginId = (TextView)findViewById(R.id.settings_login_text_id);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		//로그인 할때 로컬에 저장된 아이디,패스워드, url주소를 가져온다.
		String loginID = PropertyDataStore.getInstance().findProperty("LOGIN_ID_ENC", "");
		String loginPassword = PropertyDataStore.getInstance().findProperty("LOGIN_PW_ENC", "");
		String loginIDDec = Util.GetSeedDecPass(loginID);
		loginPassword = Util.GetSeedDecPass(loginPassword);
		
		mLoginUrl.setText(PropertyDataStore.getInstance().findProperty("LOGIN_URL", ""));
		mLoginId.setText(loginIDDec);
	}
	
	@Override
	protected void onStop()
	{
		Log.i(Tag, "onStop ");
		super.onStop();
	}

	// 종료 처리
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMessageReceiver != null)
		{
			mMessageReceiver.stopReceive();
		}

		// If onCreate returned early the text views are null, and nothing is saved.
		if(mLoginId == null || mLoginUrl == null)
		{
			return;
		}

		// The shown ID is re-encrypted so LOGIN_ID_ENC keeps the encrypted form that onStart
		// decrypts.
		String encLoginID = new String(Util.GetSeedEncPass(mLoginId.getText().toString()));
		
		//저장 로컬 데이터 초기화
		if(!mLoginUrl.getText().toString().equals("")  && mLoginUrl.getText().toString().length() != 0)	
			PropertyDataStore.getInstance().addProperty("LOGIN_URL", mLoginUrl.getText().toString());
		else // url주소에 입력이 없는 경우 기존에 저장된 값을 삭제한다.
			PropertyDataStore.getInstance().removeProperty("LOGIN_URL");
		
		if(!mLoginId.getText().toString().equals("") && mLoginId.getText().toString().length() != 0)
			PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", encLoginID);
		else
			PropertyDataStore.getInstance().removeProperty("LOGIN_ID_ENC");		
		
		// After the store changes, the login user reloads so its in-memory data matches the saved
		// keys.
		DataStore.getLoginUser().loadPropertyData();
	}
	
	/**
	 * Plays the push-right animation on every close, including logout and the back button.
	 */
	public void finish() {
		super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	
}
