/*
 * Repeats one request on a Timer thread, first run immediate, then every interval, posting each
 * body to the handler.
 */
package kr.co.cyvotec.network.http;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

class HttpServiceRepeater {
	private TimerTask mRequestTask = new TimerTask() {

		@Override
		public void run() {
			// Catching here keeps the timer alive, since an uncaught exception in a TimerTask ends
			// the Timer thread and all later runs.
			try {
				String reponseMsg = mService.requestMessage(mRequest);
				Message msg = mServiceHandler.obtainMessage(0, reponseMsg);
				mServiceHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private Timer mRepeaterTimer = new Timer();
	private HttpServiceHandler mServiceHandler = null;
	private HttpService mService = null;
	private HttpRequest mRequest = null;
	private int mIntervalSecond = 0;

	public HttpServiceRepeater(HttpService service, HttpRequest request,
			int intervalSecond) {
		mService = service;
		mRequest = request;
		mIntervalSecond = intervalSecond;
		mServiceHandler = new HttpServiceHandler(mService);
	}

	public void startRequest() {
		// The period is in milliseconds, so an interval of 10 gives 10000.
		mRepeaterTimer.schedule(mRequestTask, 0, mIntervalSecond * 1000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so a stopped repeater is dropped and a new one
	 * made.
	 */
	public void stopRequest() {
		mRepeaterTimer.cancel();
		mRepeaterTimer.purge();
	}
}
