package net.renretix.timer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part between the app's calls, as Android would: runs the main looper while the
 * app's background tasks finish, and hands each service intent the app starts to ServiceTimer.
 * As a test rule it destroys that service after the test, so its ticks end with it.
 */
public final class Host extends ExternalResource {
	ServiceController<ServiceTimer> service;
	private int startId;

	@Override
	protected void after() {
		// Null when the test started no service, so there is nothing to destroy.
		if (service != null) {
			service.destroy();
		}
	}

	/** Hands the intents started so far to ServiceTimer, creating it on the first; gives the service, or null if none was started. */
	ServiceTimer startServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(ServiceTimer.class).create();
			}
			// Each start gets its own rising id, as the platform gives one per start.
			service.get().onStartCommand(intent, 0, ++startId);
		}
		return service == null ? null : service.get();
	}

	/** Runs the main looper for the given real time, starting the services asked for on the way. */
	void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			// Idle first so tasks that start services run before those intents are handed over.
			shadowOf(Looper.getMainLooper()).idle();
			startServices();
			// A real sleep lets background threads progress; idling the looper alone does not
			// advance them.
			sleep();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			startServices();
			if (condition.getAsBoolean()) {
				return;
			}
			// The time limit is checked only after a last check of the condition.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
		}
	}
}
