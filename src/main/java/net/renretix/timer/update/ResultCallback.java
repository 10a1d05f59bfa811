package net.renretix.timer.update;

public abstract interface ResultCallback {
	public abstract void onResult(String s);
}
