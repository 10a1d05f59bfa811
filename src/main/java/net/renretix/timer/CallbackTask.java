/*
 * Base AsyncTask whose subclasses put their work in runInBackground. The result is returned on the
 * UI thread to an optional ResultCallback, so callers set the callback and then call startTask
 * once per instance.
 */
package net.renretix.timer;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executors;

public class CallbackTask extends AsyncTask
{

	private ResultCallback callback;
	
	public CallbackTask()
	{
		super();
		callback = null;
	}

	public final void setCallback(ResultCallback resultcallback)
	{
		callback = resultcallback;
	}

	public final AsyncTask startTask(Integer... params)
	{
		// From Honeycomb on, each call gets its own new cached pool, so tasks run in parallel
		// instead of queuing on the default serial executor.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return executeOnExecutor(Executors.newCachedThreadPool(), params);
		else
			return execute(params);
	}

	protected Object runInBackground(Integer... params)
	{
		return null;
	}

	protected Object doInBackground(Object params[])
	{
		return runInBackground((Integer[])params);
	}

	protected void onPostExecute(Object obj)
	{
		super.onPostExecute(obj);
		// With no callback set, the result is dropped.
		if(callback != null)
			callback.onResult(obj);
	}
}
