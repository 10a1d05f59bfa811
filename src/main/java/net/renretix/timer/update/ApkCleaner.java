/*
 * Background thread that deletes the downloaded update file timery.apk from app-private storage
 * and ignores any failure.
 */
package net.renretix.timer.update;

final class ApkCleaner extends Thread {
	final UpdateChecker checker;

	ApkCleaner(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void run() {
		try {
			checker.context.deleteFile("timery.apk");
		} catch (Exception e) {
		}
	}
}
