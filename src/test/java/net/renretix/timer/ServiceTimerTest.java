/*
 * Drives ServiceTimer directly with start commands and checks what it leaves behind: alarms, the
 * foreground notification, tick broadcasts, the opened screen, the wake lock, and the start time,
 * pre time and mode in the settings file. The service saves on ServiceSaveThreads, so saved()
 * joins them before any read of the settings. The restart and boot tests seed the settings first,
 * then pass the intent that the boot receiver starts to the service through Host.
 */
package net.renretix.timer;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import net.renretix.timerbh.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTimerTest {
	private final Host host = new Host();
	/**
	 * Every service built in a test, so that tearDown can destroy each one and end its ticks.
	 */
	private final List<ServiceController<ServiceTimer>> made = new ArrayList<>();
	private Application app;
	private SharedPreferences prefs;
	private ServiceTimer s;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("timersettingtag_v5", 0);
		s = newService();
	}

	@After
	public void tearDown() throws Exception {
		for (ServiceController<ServiceTimer> c : made) {
			c.destroy();
		}
		// Joined last so that no save from this test writes into the next test's settings.
		saved();
	}

	private ServiceTimer newService() {
		// Host.startServices passes intents to host.service, so setting it here makes boot intents
		// reach this instance rather than a new one.
		host.service = Robolectric.buildService(ServiceTimer.class).create();
		made.add(host.service);
		return host.service.get();
	}

	/**
	 * Event type 1 carries the state code, seconds left and mode. The tests below use code 4 to
	 * run and code 3 to pause.
	 */
	private void send(int state, int left, int mode) {
		s.onStartCommand(new Intent("net.renretix.timer.timerservice").setPackage(app.getPackageName())
				.putExtra("Timer_event_type", 1).putExtra("timerstatecode", state)
				.putExtra("LEFT_TIME", left).putExtra("timer_mode", mode), 0, 1);
	}

	/** Waits for the ServiceSaveThreads started so far. */
	private static void saved() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ServiceSaveThread) {
				t.join();
			}
		}
	}

	private void save(long start, int pre) {
		prefs.edit().putLong("timer_starttime", start).putInt("timer_pretime", pre).putInt("timer_premode", 2).commit();
	}

	private boolean update(int state, int left) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// LEFT_TIME defaults to -9 so that a broadcast without that extra never matches a real
			// value such as -1.
			if ("net.renretix.eztimer.updatetimeaction".equals(i.getAction())
					&& i.getIntExtra("timerstatecode", 0) == state && i.getIntExtra("LEFT_TIME", -9) == left) {
				return true;
			}
		}
		return false;
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void runTicksNotifiesAndBroadcasts() {
		prefs.edit().putString("timer_theme_shadecolors", "#ff102030,#ff405060").commit();
		long now = System.currentTimeMillis();
		send(4, 3, 2);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// With 3 seconds left, the one alarm is set near now + 3000 ms, within 500 ms of slack.
		assertEquals(now + 3000, alarm.getTriggerAtMs(), 500);
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		Intent target = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("net.renretix.timer.timerservice", target.getAction());
		assertEquals(app.getPackageName(), target.getPackage());
		assertEquals(3, target.getIntExtra("Timer_event_type", 0));

		// Waits for the first tick, from 3 s down to 2 s. The notification under id 100 must be
		// the foreground one, and its background must use the first of the two saved shade
		// colours.
		host.until(() -> update(4, 2));
		assertSame(shadowOf(s).getLastForegroundNotification(), shadowOf(notifications()).getNotification(100));
		View root = shadowOf(notifications()).getNotification(100).contentView.apply(app, new FrameLayout(app));
		assertEquals("00:02", ((TextView) root.findViewById(R.id.timer_notification_tv_time)).getText().toString());
		assertEquals(0xff102030, ((ColorDrawable) root.getBackground()).getColor());
	}

	@Test
	public void timeUpOpensScreenOnceAndClears() throws Exception {
		send(4, 2, 2);
		assertEquals(1, alarms().getScheduledAlarms().size());
		host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(TimerMain.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(shadowOf(notifications()).getNotification(100));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		saved();
		// A start time of -2 is what the service saves once the time is up.
		assertEquals(-2, prefs.getLong("timer_starttime", 0));

		// After 1.3 s a broadcast with -1 seconds left has gone out, but the screen has not opened
		// a second time. The next start command releases the wake lock taken at time up.
		host.run(1300);
		assertTrue(update(4, -1));
		assertNull(shadowOf(app).getNextStartedActivity());
		send(4, 5, 2);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pauseSavesAndStopsThenResumeRestarts() throws Exception {
		send(4, 10, 2);
		saved();
		send(3, 7, 2);
		saved();
		// The pause saves start time -1 with the 7 s left as pre time, leaves the foreground and
		// cancels the alarm. The 1.4 s with no broadcasts shows that ticking has stopped.
		assertEquals(-1, prefs.getLong("timer_starttime", 0));
		assertEquals(7, prefs.getInt("timer_pretime", 0));
		assertTrue(shadowOf(s).isForegroundStopped());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		host.run(1400);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		send(4, 7, 2);
		saved();
		assertTrue(prefs.getLong("timer_starttime", 0) > 0);
		host.until(() -> update(4, 6));
	}

	private ServiceTimer boot(long start, int pre) throws InterruptedException {
		// Joined first so that a save still running from earlier steps cannot overwrite the
		// settings seeded next.
		saved();
		save(start, pre);
		s = newService();
		// The boot receiver must start a service intent for this package with event type 2, which
		// host.startServices then passes to the service just made.
		new ReceiverInit().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent sent = shadowOf(app).peekNextStartedService();
		assertEquals(app.getPackageName(), sent.getPackage());
		assertEquals(2, sent.getIntExtra("Timer_event_type", 0));
		host.startServices();
		return s;
	}

	@Test
	public void restartAndBootRestoreSavedState() throws Exception {
		// The saved start is 5 s ago with 60 s of pre time, so a restart with a null intent
		// resumes with 60 - 5 = 55 s left.
		save(System.currentTimeMillis() - 5000, 60);
		s.onStartCommand(null, 0, 1);
		host.until(() -> s.running);
		assertEquals(55, s.leftTime);

		// A start of -1 restores a pause, broadcast as code 3 with the saved 42 s, and then the
		// service stops itself. A start of -2 has nothing to restore. A start 661 s ago with 60 s
		// of pre time ended 601 s ago, and the service stops without running.
		ServiceTimer paused = boot(-1, 42);
		host.until(() -> update(3, 42));
		assertTrue(shadowOf(paused).isStoppedBySelf());
		ServiceTimer none = boot(-2, 0);
		host.until(() -> shadowOf(none).isStoppedBySelf());
		ServiceTimer old = boot(System.currentTimeMillis() - 661000, 60);
		host.until(() -> shadowOf(old).isStoppedBySelf());
		assertFalse(old.running);
	}

	@Test
	public void timeCallbackRules() {
		ServiceTimeCallback cb = new ServiceTimeCallback(s);
		long now = System.currentTimeMillis();
		s.running = true;
		s.leftTime = 58;
		// The array holds start time, pre time, mode and a fourth value of 1. Starting 3 s ago
		// with 60 s of pre time gives 57 s, so a current 58 is kept while 50 is raised to 57.
		cb.onResult(new long[] {now - 3000, 60, 2, 1});
		assertEquals(58, s.leftTime);
		s.leftTime = 50;
		cb.onResult(new long[] {now - 3000, 60, 2, 1});
		assertEquals(57, s.leftTime);
		// A timer that ended 599 s ago is set to 0 s and the service keeps going; one that ended
		// 601 s ago stops the service. The cutoff lies between the two.
		cb.onResult(new long[] {now - 659000, 60, 2, 1});
		assertEquals(0, s.leftTime);
		assertFalse(shadowOf(s).isStoppedBySelf());
		cb.onResult(new long[] {now - 661000, 60, 2, 1});
		assertTrue(shadowOf(s).isStoppedBySelf());

		ServiceTimer up = newService();
		// In mode 1 with no pre time, a start 125 s ago gives 125 counted-up seconds and a running
		// service.
		new ServiceTimeCallback(up).onResult(new long[] {now - 125000, 0, 1, 1});
		assertEquals(1, up.timerMode);
		assertEquals(125, up.leftTime);
		assertTrue(up.running);
	}

	@Test
	public void saveStateSavesPositiveStartOnlyPastOneSecond() throws Exception {
		// A positive start with 1 in mode 2 is not written. A negative start, a start with 2 in
		// mode 2, and a start with 0 in mode 1 are all written.
		s.saveState(5000, 1, 2);
		saved();
		assertFalse(prefs.contains("timer_starttime"));
		s.saveState(-1, 0, 2);
		saved();
		assertEquals(-1, prefs.getLong("timer_starttime", 0));
		s.saveState(5000, 2, 2);
		saved();
		assertEquals(5000, prefs.getLong("timer_starttime", 0));
		s.saveState(6000, 0, 1);
		saved();
		assertEquals(6000, prefs.getLong("timer_starttime", 0));
	}

	@Test
	public void stateSevenStopsOnlyWhenIdle() {
		// Code 7 sent after a run (code 4) leaves the service up; sent after code 1, it stops the
		// service.
		send(4, 10, 2);
		send(7, 0, 0);
		assertFalse(shadowOf(s).isStoppedBySelf());
		send(1, 10, 2);
		send(7, 0, 0);
		assertTrue(shadowOf(s).isStoppedBySelf());
	}
}
