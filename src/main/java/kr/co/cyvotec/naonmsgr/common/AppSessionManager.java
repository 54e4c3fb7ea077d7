/*
 * Runs a single shared session timer. startHandler marks the app as idle in the background and,
 * for one service setting, schedules a server logout after a delay. A one-shot flag lets the
 * caller skip the next start.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

public class AppSessionManager {
	String TAG = "AppProcessManager";

	/**
	 * Delay in milliseconds: 1,800,000 ms is 30 minutes.
	 */
	static final int DELAY_TIME = 1800000;
	final static AppSessionManager mAppProcessManager = new AppSessionManager();
	
	private Handler mHandler = new Handler();
	private boolean mIsNotExeHandler = false;
	
	public static AppSessionManager getInstance(){		
		return mAppProcessManager;
	}
	
	public void setIsNotExeHandler(boolean isNotExeHandler){
		mIsNotExeHandler = isNotExeHandler;
	}
	
	public boolean getIsNotExeHandler(){
		return mIsNotExeHandler;
	}
	
	public void startHandler(final Activity act){
		if(mHandler == null)
			return;
		// The skip flag is consumed here, so only the next start call is skipped.
		if(mIsNotExeHandler) {
			mIsNotExeHandler = false;
			return;
		} 
		Log.d(TAG, "startHandler ~~~~~~~~~~~~~!!");
		PropertyDataStore.getInstance().addProperty("IDLE_STATUS", "Background");
		
		// The logout is scheduled only when the customer constant equals 1000; otherwise only the
		// idle status is recorded.
		if (ConstStore.SERIVCE_CUSTOMERS == 1000)
			mHandler.postDelayed(new Runnable() {
				public void run() {
					try{						
						CommandReceiver.serverLogoutForAppSessionTimeout(act); //로그아웃.
						Log.d(TAG, "finish~~~~~~~~~~~~~!!");
					}catch(java.lang.Exception e){
						Log.d(TAG, e.getMessage());
					}
				}
			}, DELAY_TIME);
	}
	
	public void stopHandler(){
		if(mHandler == null)
			return;
		mHandler.removeMessages(0);
		Log.d(TAG, "stopHandler ~~~~~~~~~~~~~!!");
	}
}
