/*
 * Drives TimerFragment inside TimerMain by touch and by the update broadcast, then checks the
 * text, state and mode it shows and the service intents it sends. The handle's height maps to
 * minutes through the curve m = a·y + b/y, which yFor inverts so that a test can aim at a time.
 * Host runs the looper and starts the services. Each call to last() empties the started-service
 * queue, so the next check sees only new intents.
 */
package net.renretix.timer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import net.renretix.timer.widget.ClockMask;
import net.renretix.timer.widget.WgHelper;
import net.renretix.timerbh.R;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Host host = new Host();
	private ActivityController<TimerMain> controller;
	private TimerFragment f;

	private SharedPreferences prefs() {
		return app.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE);
	}

	private void start() {
		controller = Robolectric.buildActivity(TimerMain.class).setup();
		f = (TimerFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Waits until index 5 of the drop sound ids is set and maxY is above 0, so that the sounds
		// and the layout are both ready.
		host.until(() -> f.waterDropSoundIds != null && f.waterDropSoundIds[5] != 0 && f.maxY > 0);
	}

	/** The last service intent started since the previous call, or null. */
	private Intent last() {
		Intent i, last = null;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			last = i;
		}
		return last;
	}

	private int lastCode() {
		return last().getIntExtra("timerstatecode", 0);
	}

	private static void touch(View v, int action, float y) {
		// Events sit at x = 100 and go straight to the view rather than through the window.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void pull(float y) {
		// Presses at maxY, the bottom of the range, where the display reads 00:00.
		touch(f.handle, ACTION_DOWN, f.maxY);
		touch(f.handle, ACTION_MOVE, y);
		touch(f.handle, ACTION_UP, y);
	}

	private void dragTime() {
		int y = f.timeText.getTop();
		touch(f.timeText, ACTION_DOWN, y);
		// Moving the time text down by more than a quarter of maxY toggles the pause. The 600 ms
		// idle lets the posted work run.
		touch(f.timeText, ACTION_MOVE, y + f.maxY / 4 + 30);
		touch(f.timeText, ACTION_UP, y + f.maxY / 4 + 30);
		idle(600);
	}

	/** The handle y the curve maps to these minutes. */
	private float yFor(float minutes) {
		// Solving a·y² − m·y + b = 0 for the curve m = a·y + b/y and taking the smaller root gives
		// the y the handle must reach.
		return (float) ((minutes - Math.sqrt(minutes * minutes - 4 * f.curveA * f.curveB)) / (2 * f.curveA));
	}

	private String text() {
		return f.timeText.getText().toString();
	}

	private void send(int left, int mode, int code) {
		app.sendBroadcast(new Intent("net.renretix.eztimer.updatetimeaction").putExtra("LEFT_TIME", left)
				.putExtra("timer_mode", mode).putExtra("timerstatecode", code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsClockWithThemeAndList() {
		prefs().edit().putString("timer_theme_shadecolors", "#ff2e7d32,#ff81c784").commit();
		start();
		// Shade colours are saved as "start,end". The test waits until the mask's start colour
		// matches before checking the rest.
		host.until(() -> (int) ReflectionHelpers.getField(f.clockMask, "startColor") == 0xff2e7d32);
		assertEquals("00:00", text());
		assertEquals(0xff81c784, (int) ReflectionHelpers.getField(f.clockMask, "endColor"));
		assertEquals(0xff2e7d32, (int) ReflectionHelpers.getField(f.clockShadeBg, "startColor"));
		assertEquals(0xff81c784, (int) ReflectionHelpers.getField(f.clockShadeBg, "endColor"));
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof TimerListFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void clockOutlineJoinsBottomArc() {
		ClockMask mask = new ClockMask(app);
		mask.setColors(Color.BLACK, Color.BLACK);
		mask.layout(0, 0, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		mask.draw(new Canvas(bitmap));
		// Below the small circle (centre x = r = 100) the outline curves to the left edge; at x = 40 it passes y = 240.
		assertNotEquals(Color.BLACK, bitmap.getPixel(40, 240));
	}

	@Test
	public void pullHandleStartsCountdown() {
		start();
		last();
		// 7.4 minutes snaps to 07:00 while moving; releasing sends code 4 with 420 s in mode 2.
		float y = yFor(7.4f);
		touch(f.handle, ACTION_DOWN, f.maxY);
		touch(f.handle, ACTION_MOVE, y);
		assertEquals("07:00", text());
		touch(f.handle, ACTION_UP, y);
		assertEquals(4, f.state);
		Intent i = last();
		assertEquals(4, i.getIntExtra("timerstatecode", 0));
		assertEquals(420, i.getIntExtra("LEFT_TIME", 0));
		assertEquals(2, i.getIntExtra("timer_mode", 0));
	}

	@Test
	public void dragTimeTogglesPauseAndResume() {
		start();
		pull(yFor(5));
		last();
		// The first drag pauses (3) and the second resumes (4), and each change is also sent to
		// the service.
		dragTime();
		assertEquals(3, f.state);
		assertEquals(3, lastCode());
		dragTime();
		assertEquals(4, f.state);
		assertEquals(4, lastCode());
	}

	@Test
	public void pullToTopCountsUp() {
		start();
		touch(f.handle, ACTION_DOWN, f.maxY);
		// y = 2 is above handleRadius / 2, which switches to counting up (mode 1), shown as +∞.
		touch(f.handle, ACTION_MOVE, 2);
		assertEquals("+∞", text());
		assertEquals(1, f.mode);
		touch(f.handle, ACTION_UP, 2);
		assertEquals(4, f.state);
		Intent i = last();
		assertEquals(4, i.getIntExtra("timerstatecode", 0));
		assertEquals(1, i.getIntExtra("timer_mode", 0));
	}

	@Test
	public void broadcastShowsTimeAndMovesHandle() {
		start();
		send(65, 2, 4);
		assertEquals("01:05", text());
		assertEquals(4, f.state);
		// The handle's centre is its top margin plus half the radius; fed back through the curve
		// it gives 65 s, within 10 s.
		float y = ((RelativeLayout.LayoutParams) f.handle.getLayoutParams()).topMargin + f.handleRadius / 2;
		assertEquals(65, (f.curveA * y + f.curveB / y) * 60, 10);
	}

	@Test
	public void timeUpAlarmsUntilAlertTimePasses() throws Exception {
		// An alert time of 1 in the settings becomes 60 in f.alertTime, so the test lowers it to 2
		// to end the alarm quickly.
		prefs().edit().putInt("timer_alerttime", 1).putBoolean("timer_alertvibrate", true).commit();
		start();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// A broadcast with 0 s left while running moves the screen to state 5, the alarm, and
		// passes that state on to the service.
		send(0, 2, 4);
		assertEquals(5, f.state);
		assertEquals(5, lastCode());
		assertEquals(View.VISIBLE, f.tipText.getVisibility());
		assertEquals(app.getString(R.string.fg_tip_pulldown_stop_alert), f.tipText.getText().toString());
		assertEquals(60, f.alertTime);
		assertTrue(shadowOf(f.alertSoundPool).wasResourcePlayed(R.raw.didi));
		assertTrue(shadowOf(vibrator).isVibrating());
		f.alertTime = 2;
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(f.running);
		assertNull(last());
		// Polls for up to 150 × 20 ms = 3 s for the alarm to stop. It ends after 2 elapsed
		// seconds, sends code 7, stops vibrating and hides the tip.
		for (int i = 0; f.running && i < 150; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(7, lastCode());
		assertEquals(2, f.elapsedSeconds);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(View.INVISIBLE, f.tipText.getVisibility());
	}

	@Test
	public void pullStopsAlarm() {
		start();
		send(0, 2, 4);
		assertTrue(f.running);
		// A drag during the alarm returns to state 1, stops and clears the timer, and shows 00:00.
		dragTime();
		assertEquals(1, f.state);
		assertFalse(f.running);
		assertNull(f.timer);
		assertEquals("00:00", text());
	}

	@Test
	public void helpTipShowsFirstStepAndTouchDismisses() {
		start();
		idle(1100);
		host.until(() -> helper() != null);
		WgHelper helper = helper();
		assertEquals(app.getString(R.string.g_helptip_step1),
				((TextView) helper.findViewById(R.id.timer_wg_help_tv_tip)).getText().toString());
		// A touch anywhere on the window removes the tip from the root view.
		controller.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 50, 50, 0));
		assertNull(helper());
		// The saved steps string gains a 1 for each step shown: it reads 10000 after the first
		// step. From a saved 11000, the third step is shown and 11100 is saved.
		host.until(() -> "10000".equals(prefs().getString("timer_helpsteps", null)));
	}

	@Test
	public void helpTipFollowsSavedProgress() {
		prefs().edit().putString("timer_helpsteps", "11000").commit();
		start();
		idle(1100);
		host.until(() -> helper() != null);
		assertEquals(app.getString(R.string.g_helptip_step3),
				((TextView) helper().findViewById(R.id.timer_wg_help_tv_tip)).getText().toString());
		host.until(() -> "11100".equals(prefs().getString("timer_helpsteps", null)));
	}

	private WgHelper helper() {
		for (int i = 0; i < f.rootView.getChildCount(); i++) {
			if (f.rootView.getChildAt(i) instanceof WgHelper) {
				return (WgHelper) f.rootView.getChildAt(i);
			}
		}
		return null;
	}

	/** Runs 4 s of the pulse animation's frames, as the drawing of the drop view would. */
	private void dropFrames() {
		for (int i = 0; i < 80; i++) {
			idle(50);
			f.pulseAnim.getTransformation(SystemClock.uptimeMillis(), new Transformation());
		}
	}

	@Test
	public void waterDropsPlayOnlyWithSettingOn() {
		prefs().edit().putBoolean("timer_waterdropsound", true).commit();
		start();
		pull(yFor(5));
		int[] drops = {R.raw.waterdrop_2, R.raw.waterdrop_5, R.raw.waterdrop_6, R.raw.waterdrop_8, R.raw.waterdrop_9, R.raw.waterdrop_10};
		dropFrames();
		// At least one of the six drop sounds must play during 4 s of pulses while the setting is
		// on.
		assertTrue(IntStream.of(drops).anyMatch(shadowOf(f.soundPool)::wasResourcePlayed));
		prefs().edit().putBoolean("timer_waterdropsound", false).commit();
		// Pausing and resuming reloads the setting. The played sounds are cleared so that only the
		// next 4 s count.
		controller.pause().resume();
		host.until(() -> !f.waterDropSoundEnabled);
		shadowOf(f.soundPool).clearPlayed();
		dropFrames();
		assertFalse(IntStream.of(drops).anyMatch(shadowOf(f.soundPool)::wasResourcePlayed));
	}

	@Test
	public void handleCurveSnapsByStep() {
		start();
		last();
		// Tenths of a minute go in and seconds come out: 7.4 → 420, 23.4 and 28.4 → 1500, and 84.3
		// → 4800, the last shown as 80:00.
		int[][] moves = {{74, 420}, {234, 1500}, {284, 1500}, {843, 4800}};
		for (int[] m : moves) {
			TimerFragment.moveHandle(f, 100, yFor(m[0] / 10f));
			assertEquals(m[1], f.leftSeconds);
		}
		assertEquals("80:00", text());
		// A position below the range shows 00:00. Exactly handleRadius / 2 flips the mode to 1,
		// while one pixel lower stays in mode 2. moveHandle itself sends no intent.
		TimerFragment.moveHandle(f, 100, f.maxY + 50);
		assertEquals("00:00", text());
		TimerFragment.moveHandle(f, 100, f.handleRadius / 2 + 1);
		assertEquals(2, f.mode);
		TimerFragment.moveHandle(f, 100, f.handleRadius / 2);
		assertEquals(1, f.mode);
		assertEquals("+∞", text());
		assertNull(last());
	}

	@Test
	public void formatTimeKeepsMinutesUnwrapped() {
		start();
		assertEquals("02:05", TimerFragment.formatDisplayTime(f, 125, 2));
		// 3600 s shows as 60:00, not 00:00, because minutes are not wrapped at an hour.
		assertEquals("60:00", TimerFragment.formatDisplayTime(f, 3600, 2));
		assertEquals("00:00", TimerFragment.formatDisplayTime(f, 0, 1));
	}

	@Test
	public void repeatedStateSendsNothing() {
		start();
		last();
		f.leftSeconds = 60;
		TimerFragment.applyState(f, 4);
		assertEquals(4, lastCode());
		// Applying a state equal to the current one sends nothing.
		TimerFragment.applyState(f, 4);
		assertNull(last());
		TimerFragment.applyState(f, 3);
		assertEquals(3, lastCode());
		TimerFragment.applyState(f, 3);
		assertNull(last());
	}
}
