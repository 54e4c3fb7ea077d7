/*
 * Hands a response string from a Message to the service's responseMessage, on the Looper thread
 * that created this handler.
 */
package kr.co.cyvotec.network.http;

import android.os.Handler;
import android.os.Message;

class HttpServiceHandler extends Handler {
	private HttpService mService = null;

	public HttpServiceHandler(HttpService service) {
		mService = service;
	}

	@Override
	public void handleMessage(Message msg) {
		String str = (String) msg.obj;
		mService.responseMessage(str);
	}
}
