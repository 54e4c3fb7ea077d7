/*
 * Routes system broadcasts to listeners by action. Listeners are kept in a map keyed by action,
 * and startReceive registers one shared inner receiver for each stored action. That receiver looks
 * up the listener for each arriving intent's action and passes the intent on. Listeners added
 * after startReceive are not registered until it is called again, and stopReceive unregisters the
 * shared receiver.
 */
package kr.co.cyvotec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;

public class BroadcastMessageReceiver {


	MessageReceiver mMessageReceiver = new MessageReceiver();

	HashMap<String, BroadcastMessageListener>mListenerMap
				= new HashMap<String, BroadcastMessageListener>();

	Context mContext;
	public BroadcastMessageReceiver(Context context) {
		mContext = context;
	}

	/**
	 * A second listener for an action already stored is ignored and the first one stays; true is
	 * returned in both cases.
	 */
	public boolean addListener(BroadcastMessageListener listener) {
		
		BroadcastMessageListener findOne = findListener(listener.getAction());
		if (findOne != null) {
			return true;
		}
		
		mListenerMap.put(listener.getAction(), listener);
		
		return true;
	}
	
	public BroadcastMessageListener findListener(String action) {
		return mListenerMap.get(action);
	}
	
	public boolean startReceive() {
		
		if (mContext == null || mMessageReceiver == null) return false;
		
		for (BroadcastMessageListener listener : mListenerMap.values()) {
			if (listener != null) {
				IntentFilter intentFilter = new IntentFilter(listener.getAction());
				// On API 33 and later the receiver is registered as not exported, so broadcasts
				// from other apps do not reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mContext.registerReceiver(mMessageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					mContext.registerReceiver(mMessageReceiver, intentFilter);
				}
			}
		}
		
		return true;
	}
	

	public boolean stopReceive() {

		if (mContext == null || mMessageReceiver == null) return false;

		mContext.unregisterReceiver(mMessageReceiver);
		
		return true;
	}
	
	
	private class MessageReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// intent에 담겨있는 Action을 통해서 Broadcast를 보낸 컴포넌트를 찾고
			// 이 컴포넌트에 전달된 매개변수들을 onReceive로 전달한다.
			BroadcastMessageListener findOne = findListener(intent.getAction());
			// Intents whose action has no stored listener are dropped.
			if (findOne == null) return;
			
			findOne.recvMessage(intent);
		}
	}
}
