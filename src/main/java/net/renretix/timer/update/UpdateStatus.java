package net.renretix.timer.update;

/**
 * States of an HttpTask, and the result HttpHelper.load gives for a failed request.
 */
public final class UpdateStatus {
	public static final int PENDING = 0;
	public static final int RUNNING = 1;
	public static final int FINISHED = 2;
	/**
	 * Null, so a failed load is found by a null check, not by comparing text.
	 */
	public static final String RESULT_ERROR = null;
}
