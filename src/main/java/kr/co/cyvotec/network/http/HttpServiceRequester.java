/*
 * Runs one request on a new thread and posts its body, null on failure, to the handler.
 */
package kr.co.cyvotec.network.http;

import android.os.Message;

class HttpServiceRequester {
	private Thread mRequestThread = new Thread() {
		@Override
		public void run() {
			String reponseMsg = mService.requestMessage(mRequest);
			Message msg = mServiceHandler.obtainMessage(0, reponseMsg);
			mServiceHandler.sendMessage(msg);
		}
	};
	private HttpServiceHandler mServiceHandler = null;
	private HttpService mService = null;
	private HttpRequest mRequest = null;

	public HttpServiceRequester(HttpService service, HttpRequest request) {
		mService = service;
		mRequest = request;
		mServiceHandler = new HttpServiceHandler(mService);
	}

	/**
	 * A Thread starts only once, so a second call throws IllegalThreadStateException.
	 */
	public boolean request() {
		mRequestThread.start();
		return true;
	}
}
