/*
 * Receives the result of a finished CallbackTask, passed in as its Object.
 */
package net.renretix.timer;

public interface ResultCallback
{

	public abstract void onResult(Object obj);
}
