/*
 * AsyncTask that runs HttpHelper.load off the UI thread for the first request passed, then hands
 * the resulting string, possibly null, to the callback in onPostExecute on the UI thread.
 */
package net.renretix.timer.update;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executors;

public final class HttpTask extends AsyncTask {
	
	private int status = UpdateStatus.PENDING;
	private ResultCallback callback;
	
	
	public final AsyncTask startRequest(HttpRequest... params) {
		// From Honeycomb on, each call gets a new cached thread pool, so the request runs in
		// parallel instead of on the default serial executor.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			return executeOnExecutor(Executors.newCachedThreadPool(),params);
		} else {
			return execute(params);
		}
	}
	
	
	public final void setCallback(ResultCallback cb){
		callback = cb;
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		// The varargs array of startRequest arrives here as an HttpRequest array, so the cast
		// holds; only its first element is loaded.
		HttpRequest[] p = (HttpRequest[]) param;
		status = UpdateStatus.RUNNING;
		return new HttpHelper().load(p[0]);
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		status = UpdateStatus.FINISHED;
		// The callback is optional; the cast holds because doInBackground returns load's String.
		if(callback != null)callback.onResult((String) result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		status = UpdateStatus.PENDING;
	}

}
