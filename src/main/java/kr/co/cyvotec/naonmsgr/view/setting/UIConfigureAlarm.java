/*
 * Alarm settings screen with four check boxes. Each box is bound to a string property in
 * PropertyDataStore that holds "true" or "false". onStart reads the properties and binds the
 * boxes. Each click writes the box's new state back at once. The message-arrive option also
 * updates GCM registration through ConstStore.GCMAction. A logout-complete broadcast closes the
 * screen.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CTopNavigationBar;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.BaseActivity;

public class UIConfigureAlarm extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = "UIConfigureAlarm";

	CTopNavigationBar mLayoutTopNavi;

	CheckBox mchatArriveSound;
	CheckBox mArrive;

	CheckBox mChatArrivePopup;
	CheckBox mChatArriveVibrate;
	CheckBox mAlarmSound;
	CheckBox mAlarmVibrate;

	private BroadcastMessageReceiver mMessageReceiver = null;

	/**
	 * Finishes this screen on the logout-complete broadcast. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastMessageListener mLogoutCompleteReceiver =
		new BroadcastMessageListener( "kr.co.cyvotec.naonMsgr.intent.logoutComplete", 
	BroadcastMessageManager.getInstance().getGeneralBroadcastCreator() ) {
			@Override
			public void onReceive( BroadcastMessage Message ) {
				UIConfigureAlarm.this.finish();
			}
		};


	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		// When CommonFun.isMemoryLeakStatus reports true, onCreate returns before the layout and
		// the receiver are set up.
		if ( CommonFun.isMemoryLeakStatus( this ) ) {
			return;
		}

		setContentView( R.layout.ui_configure_alarm );

		try {
			mMessageReceiver = new BroadcastMessageReceiver( mActivity );
			mMessageReceiver.addListener( mLogoutCompleteReceiver );
			mMessageReceiver.startReceive();
		} catch ( Exception e ) {
		}
		mLayoutTopNavi = (CTopNavigationBar) findViewById( R.id.cTopNavigationBar1 );

		mLayoutTopNavi.setTitle( getString( R.string.setting_menu_alarm ) );
		// There is no save button, because each click is persisted immediately.
		mLayoutTopNavi.setRightVisibility( View.INVISIBLE );
		mLayoutTopNavi.setButtonOnClickListener( this );
		int skinColor = SkinColorStore.getInstance().getCurrentColor( PropertyDataStore.getInstance().getSkincolorindex() );
		mLayoutTopNavi.setSkinBackgroundColor( skinColor );

	}

	@Override
	protected void onStart() {
		super.onStart();

		// A property that was never stored reads as "true", so all four options start enabled.
		String arr = PropertyDataStore.getInstance().findProperty( "CONFIGURE_MSG_ALARM_ARRIVE",  "true" );
		String chatArrivePopup = PropertyDataStore.getInstance().findProperty( "CONFIGURE_CHAT_ARRIVE_POPUP",  "true" );
		String chatArriveVibrate = PropertyDataStore.getInstance().findProperty( "CONFIGURE_CHAT_ARRIVE_VIBRATE",  "true" );
		String chatArriveSound = PropertyDataStore.getInstance().findProperty( "CONFIGURE_CHAT_ARRIVE_SOUND",  "true" );


		mArrive = (CheckBox) findViewById( R.id.configure_msg_alarm_arrive );
		mChatArrivePopup = (CheckBox) findViewById( R.id.configure_chat_alarm_arrive_popup);
		mChatArriveVibrate = (CheckBox) findViewById( R.id.configure_chat_alarm_arrive_vibrate);
		mchatArriveSound = (CheckBox) findViewById( R.id.configure_chat_alarm_arrive_sound);



		// Only the exact string "true" checks a box. Any other value leaves the box in its layout
		// state.
		if ( arr.equals( "true" ) ) {
			mArrive.setChecked( true );
		}
		if ( chatArrivePopup.equals( "true" ) ) {
			mChatArrivePopup.setChecked( true );
		}
		if ( chatArriveVibrate.equals( "true" ) ) {
			mChatArriveVibrate.setChecked( true );
		}
		if ( chatArriveSound.equals( "true" ) ) {
			mchatArriveSound.setChecked( true );
		}


		// Listeners are attached after the initial checked states are set, so loading the values
		// does not write them back.
		mArrive.setOnClickListener( this );
		mChatArrivePopup.setOnClickListener( this );
		mChatArriveVibrate.setOnClickListener( this );
		mchatArriveSound.setOnClickListener( this );

	}

	



	@Override
	public void onClick( View v ) {
		switch ( v.getId() ) {
			case R.id.btn_top_left:
				finish();
				break;

			case R.id.configure_msg_alarm_arrive:
				PropertyDataStore.getInstance().addProperty( "CONFIGURE_MSG_ALARM_ARRIVE", mArrive.isChecked() + "" );
				// Besides saving the property, the new state is passed to SetGCMRegister with the
				// base context.
				ConstStore.GCMAction.SetGCMRegister( getBaseContext(), mArrive.isChecked()  );
				
				break;


			case R.id.configure_chat_alarm_arrive_popup:
				PropertyDataStore.getInstance().addProperty(  "CONFIGURE_CHAT_ARRIVE_POPUP", mChatArrivePopup.isChecked() + ""  );
				break;
			case R.id.configure_chat_alarm_arrive_vibrate:
				PropertyDataStore.getInstance().addProperty(   "CONFIGURE_CHAT_ARRIVE_VIBRATE", mChatArriveVibrate.isChecked() + ""  );
				break;
			case R.id.configure_chat_alarm_arrive_sound:
				PropertyDataStore.getInstance().addProperty(  "CONFIGURE_CHAT_ARRIVE_SOUND", mchatArriveSound.isChecked() + ""  );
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
		// The logout listener is unregistered only if the receiver was created in onCreate.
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
}
