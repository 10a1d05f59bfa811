/*
 * Receives the response text of an HttpTask on the UI thread; the text may be null.
 */
package net.renretix.timer.update;

public interface ResultCallback {
	public abstract void onResult(String s);
}
