package kr.co.cyvotec.util;

import android.os.AsyncTask;

/**
 * 순차 실행 대신 스레드 풀에서 실행하는 AsyncTask
 */
public abstract class ThreadedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeStart(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
