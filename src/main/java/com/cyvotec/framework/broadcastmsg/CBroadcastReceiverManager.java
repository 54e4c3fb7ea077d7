/*
 * Registers CBroadcastReceiver instances with one Context, each filtered on its own action, and
 * remembers them so that stopReceiver can unregister all of them through mContext. A null Context
 * turns registerReceiver into a no-op.
 */
package com.cyvotec.framework.broadcastmsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;

public class CBroadcastReceiverManager {
	ArrayList<CBroadcastReceiver> mBroadcastReceiverList = new ArrayList<CBroadcastReceiver>();
	Context mContext;
	
	public CBroadcastReceiverManager(Context context)
	{
		this.mContext=context;
	}
	
	public void setContext(Context context)
	{
		this.mContext=context;
	}
	
	public void registerReceiver(CBroadcastReceiver broadcastReceiver)
	{
		// With no Context the receiver is neither stored nor registered, so stopReceiver will not
		// try to unregister it.
		if(mContext==null){
			return;
		}
		
		mBroadcastReceiverList.add(broadcastReceiver);
		
		IntentFilter intentFilter = new IntentFilter(broadcastReceiver.getAction());
		// From API 33 the flag overload is available; RECEIVER_NOT_EXPORTED keeps broadcasts from
		// other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(broadcastReceiver, intentFilter);
		}
	}
	
	public void stopReceiver()
	{
		for(BroadcastReceiver broadcastReceiver : mBroadcastReceiverList)
		{
			mContext.unregisterReceiver(broadcastReceiver);
		}
		// Clearing after the loop lets later registerReceiver calls start a fresh set.
		mBroadcastReceiverList.clear();

	}
}
