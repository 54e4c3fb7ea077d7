/*
 * An Android started service that sets process-wide networking properties when it is created and
 * shuts down numbered stream and HTTP services when it is destroyed. It accepts no bindings.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import kr.co.cyvotec.network.http.HttpServiceManager;
import kr.co.cyvotec.network.stream.ServiceManagerEx;

public class NetworkService extends Service
{
	@Override
	public void onCreate()
	{
		Log.i("NetworkService", "onCreate");

		// disabled keep alive mode.
		System.setProperty("http.keepAlive", "false");
		// System properties are process-wide, so they apply to connections opened after onCreate
		// anywhere in the app.
		System.setProperty("java.net.preferIPv4Stack", "true");
		
		createHttpService();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("NetworkService", "OnStartCommand");
		// With START_NOT_STICKY, the system does not recreate the service after killing it unless
		// a new start request arrives.
		return START_NOT_STICKY;
	}

	private void createHttpService()
	{
	}
	
	@Override
	public void onDestroy()
	{
		// Failures are ignored, so a failed stop still leaves the rest of onDestroy to run.
		try
		{
			ServiceManagerEx.getInstance().stopService(1);
			ServiceManagerEx.getInstance().stopService(2);
			HttpServiceManager.getInstance().removeService(2);
			HttpServiceManager.getInstance().removeService(3);
			HttpServiceManager.getInstance().removeService(4);
		}
		catch(Exception e)
    	{}
		
		Log.i("NetworkService", "onDestroy");
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i("NetworkService", "onBind");
		// Returning null makes the service start-only; bind requests get no interface.
		return null;
	}
	
}
