/*
 * Broadcast receiver that remembers the single action it was built for, so
 * CBroadcastReceiverManager can build its IntentFilter; onReceive does nothing here, so subclasses
 * supply the handling.
 */
package com.cyvotec.framework.broadcastmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CBroadcastReceiver extends BroadcastReceiver{
	String action;
	
	public CBroadcastReceiver(){}
	
	public CBroadcastReceiver(String action)
	{
		this.action=action;
	}
	
	public String getAction()
	{
		return action;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

}
