/*
 * Drives a pull-down countdown timer screen: moveHandle maps a touch height to a duration through
 * the curve minutes(y) = curveA * y + curveB / y, snaps it to 1-, 5- or 10-minute steps and moves
 * the handle, wave, ruler and touch point to match. setState switches the views between the init,
 * dragging (2), pause, running, alarm and quiet looks, and sends the new state code to a service
 * by Intent, with the remaining seconds and mode where needed. startAlarm and stopTimer own the
 * alarm resources: a java.util.Timer ticking every second, a one-stream SoundPool and a repeating
 * vibration. Between onStart and onStop the fragment keeps the service started and listens for its
 * time broadcasts, and initCurve must derive curveA and curveB from maxY before any drag or handle
 * sync.
 */
package net.renretix.timer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;

import net.renretix.timer.update.UpdateChecker;
import net.renretix.timer.widget.ClockMask;
import net.renretix.timer.widget.ShadeBg;
import net.renretix.timer.widget.WgHelper;
import net.renretix.timerbh.R;

public final class TimerFragment extends Fragment {
	/**
	 * Number of help tips; once helpStepsDone reaches it, scheduleHelpCheck stops posting.
	 */
	static final int HELP_STEPS = 5;
	/**
	 * DecimalFormat pattern that pads minutes and seconds to at least two digits, so 5 becomes 05
	 * while 126 stays 126.
	 */
	private static final String TIME_FORMAT_MASK1 = "00";
	/**
	 * Written to the sample texts when formatTime shows +∞, so they still hold a normal time-width
	 * string for measuring.
	 */
	private static final String TIME_FORMAT_MASK2 = "00:00";

	/**
	 * Wave height in pixels that updateHandle reaches when the handle is pulled all the way down
	 * to maxY.
	 */
	private static final int PULL_WAVE_HEIGHT = 5;

	/**
	 * Fraction of maxY above which the wave starts to grow; with maxY 800 the wave stays at
	 * minWaveHeight until the handle passes y 560.
	 */
	private static final float CURVE_B = 0.7F;

	// timer states, also sent to the service as "timerstatecode"
	static final int STATE_INIT = 1;
	static final int STATE_PAUSE = 3;
	static final int STATE_RUNNING = 4;
	static final int STATE_ALARM = 5;
	static final int STATE_QUIET = 6;

	/**
	 * Runs TickTask once a second during an alarm; created in startAlarm and dropped in stopTimer.
	 */
	Timer timer = null;
	int elapsedSeconds = 0;
	/**
	 * Seconds the timer is set to, chosen by moveHandle or setLeftTime; sent to the service as
	 * LEFT_TIME.
	 */
	int leftSeconds;
	Context context;
	RelativeLayout rootView;
	TextView timeText, sampleBigText, sampleSmallText, tipText;
	ClockMask clockMask;
	ShadeBg clockShadeBg;
	LinearLayout handle;
	FrameLayout waveLayout;
	ImageView waveImage;
	RelativeLayout waterDropLayout;
	RelativeLayout touchPointLayout;
	RelativeLayout rulerLayout;
	RelativeLayout.LayoutParams touchParams;
	RelativeLayout.LayoutParams rulerParams;
	private TimeBroadcastReceiver timeReceiver= null;
	AlphaAnimation blinkAnim = null;
	TranslateAnimation waveAnim = null;
	AnimationSet pulseAnim = null;
	AlphaAnimation fadeInAnim = null;
	RelativeLayout.LayoutParams timeParams = null;
	RelativeLayout.LayoutParams tipParams = null;
	private RelativeLayout.LayoutParams handleParams = null;
	RelativeLayout.LayoutParams waveParams = null;
	FrameLayout.LayoutParams waveImageParams = null;
	private int bigTextSize;
	Animation.AnimationListener waterDropListener = new WaterDropAnimListener(this);
	View.OnTouchListener handleTouchListener = new PullTouchListener(this);
	View.OnTouchListener timeTouchListener = new DragTouchListener(this);
	int[] waterDropSoundIds;
	SoundPool soundPool;
	int soundId;
	int streamId;
	Vibrator vibrator;
	SoundPool alertSoundPool;
	Animation.AnimationListener pullEndListener = new PullAnimationEndListener(this);
	TickTask tickTask = null;
	Handler tickHandler = new TimeoutHandler(this);
	float volume;
	int helpStepsDone = 0;
	int handleRadius;
	int screenWidth;
	private int screenHeight;
	int smallTextSize;
	boolean soundEnabled;
	boolean vibrateEnabled;
	boolean waterDropSoundEnabled = false;
	/**
	 * Lowest handle position in pixels, where the curve gives zero minutes; also the top margin of
	 * the lower layout.
	 */
	int maxY;
	int minWaveHeight;
	int totalHeight;
	/**
	 * Curve coefficients set by initCurve; curveA is negative and curveB positive, which
	 * syncHandleToTime relies on when it picks its square-root branch.
	 */
	float curveA;
	float curveB;
	int alertTime = 0;
	/**
	 * 1 when the handle is at the top (shown as +∞ while dragging), 2 for a set duration.
	 */
	int mode;
	/**
	 * Previous state consulted by setState(2); in this class only initCurve assigns it.
	 */
	int lastState;
	int state;
	int handleMaxWidth;
	boolean pulledPastThreshold;
	/**
	 * True while an alarm is sounding; stopTimer does nothing unless it is set.
	 */
	boolean running = false;
	private ResultCallback colorListener = new ColorCallback(this);
	private Handler handler = null;
	private Runnable helpRunnable = new InitRunnable(this);
	ResultCallback helpStepsListener = new HelpStepHandler(this);

	/**
	 * Tears down what startAlarm started. Each release step has its own try, so a null or failing
	 * timer, pool or vibrator, for example when vibration was off and vibrator was never fetched,
	 * does not skip the later steps, and running is cleared regardless.
	 */
	final void stopTimer() {
		if (!running) {
			return;
		}
		try {
			timer.purge();
			timer.cancel();
			timer = null;
		} catch (Exception e) {
			
		}
		try {
			alertSoundPool.stop(streamId);
		} catch (Exception e) {
			
		}
		try {
			vibrator.cancel();
		} catch (Exception e) {
			
		}
		running = false;
	}

	/**
	 * Checks for a help tip to show a second from now, until all HELP_STEPS (5) are done.
	 * removeCallbacks guarantees there is never more than one pending post.
	 */
	final void scheduleHelpCheck() {
		if (helpStepsDone >= HELP_STEPS) {
			return;
		}
		if (handler == null) {
			// new Handler() binds to the looper of the calling thread, so the help runnable is
			// posted back to that thread.
			handler = new Handler();
		}
		handler.removeCallbacks(helpRunnable);
		handler.postDelayed(helpRunnable, 1000L);
	}

	/**
	 * Drops the reference only; unlike stopTimer it does not cancel the Timer.
	 */
	static void clearTimer(TimerFragment fragment) {
		fragment.timer = null;
	}

	static void clearRunning(TimerFragment fragment) {
		fragment.running = false;
	}

	/**
	 * Enters the alarm state and starts its outputs: reads the ring and vibrate preferences,
	 * resolves alertTime, restarts the one-second tick and starts sound and vibration. Calling it
	 * again while an alarm runs replaces the pool, timer and task instead of stacking them.
	 */
	static void startAlarm(TimerFragment fragment) {
		fragment.running = true;
		fragment.setState(STATE_ALARM);
		fragment.soundEnabled = TimerPrefs.isAlertRing(fragment.context);
		fragment.vibrateEnabled = TimerPrefs.isAlertVibrate(fragment.context);
		if (fragment.soundEnabled) {
			// SoundPool holds at most one stream, on the music stream. The last alarm's pool
			// is released first.
			if (fragment.alertSoundPool != null) {
				fragment.alertSoundPool.release();
			}
			fragment.alertSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
			fragment.soundId = fragment.alertSoundPool.load(fragment.getActivity(), R.raw.didi, 100);
		}
		// The preference holds an index into an integer resource array, so the stored value must
		// stay within that array's bounds or the lookup throws.
		int alertIndex = TimerPrefs.getAlertTime(fragment.context);
		fragment.alertTime = fragment.context.getResources().getIntArray(R.array.timersetting_alerttime_int)[alertIndex];
		fragment.elapsedSeconds = 0;
		// The previous Timer and TickTask are cancelled first; a TimerTask cannot be scheduled
		// twice, so a fresh one is made each time.
		if (fragment.timer != null) {
			fragment.timer.cancel();
			fragment.timer.purge();
			fragment.timer = null;
		}
		if (fragment.tickTask != null) {
			fragment.tickTask.cancel();
			fragment.tickTask = null;
		}
		fragment.tickTask = new TickTask(fragment);
		fragment.timer = new Timer();
		// The first tick runs at once, then every 1000 ms, on the Timer's own background thread
		// rather than the UI thread.
		fragment.timer.schedule(fragment.tickTask, 0L, 1000L);
		try {
			if (fragment.vibrateEnabled) {
				fragment.vibrator = (Vibrator) fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
				// Android reads the pattern as off, on, off, on in ms: wait 500, vibrate 300, wait
				// 500, vibrate 300.
				long[] pattern = {500L, 300L, 500L, 300L};
				// Repeat index 0 loops the whole pattern until vibrator.cancel() in stopTimer.
				fragment.vibrator.vibrate(pattern, 0);
			}
		} catch (Exception e) {
		}
		if (fragment.soundEnabled) {
			// Playback starts at zero left and right volume, plays once at normal rate, and the
			// stream id is kept so stopTimer can stop it.
			fragment.volume = 0.0F;
			if (fragment.soundId != -1) {
				fragment.streamId = fragment.alertSoundPool.play(fragment.soundId, fragment.volume, fragment.volume, 100, 0, 1.0F);
			}
		}
	}

	// minutes(y) = curveA * y + curveB / y, zero at the bottom (y = maxY)
	static void initCurve(TimerFragment fragment) {
		// Solves the curve so that y = maxY gives 0 minutes and y = maxY / 4 gives 60. The zero
		// term leaves curveB = 60 * maxY / 3.75 = 16 * maxY and curveA = -curveB / maxY² = -16 /
		// maxY; with maxY 800 that is 12800 and -0.02, so y 200 gives -4 + 64 = 60 minutes and y
		// 400 gives -8 + 32 = 24.
		float bottom = fragment.maxY;
		float quarter = bottom / 4.0F;
		fragment.curveB = (60.0F * bottom - quarter * 0.0F) / (bottom / quarter - quarter / bottom);
		fragment.curveA = (0.0F - fragment.curveB / bottom) / bottom;
		// Resets to the init state with no time and mode 2, with lastState starting equal to
		// state.
		fragment.state = STATE_INIT;
		fragment.lastState = fragment.state;
		fragment.leftSeconds = 0;
		fragment.mode = 2;
	}

	static void initViews(TimerFragment fragment) {
		// The lower area starts at maxY; the water area's bottom margin puts its bottom edge at
		// maxY + 10 when the parent is totalHeight tall.
		RelativeLayout downLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.timer_main_rlc_down);
		RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) downLayout.getLayoutParams();
		downParams.setMargins(0, fragment.maxY, 0, 0);
		downLayout.setLayoutParams(downParams);
		RelativeLayout waterLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.timer_main_rlc_water);
		RelativeLayout.LayoutParams waterParams = (RelativeLayout.LayoutParams) waterLayout.getLayoutParams();
		waterParams.setMargins(0, 0, 0, fragment.totalHeight - fragment.maxY - 10);
		waterLayout.setLayoutParams(waterParams);
		fragment.waveLayout = (FrameLayout) fragment.rootView.findViewById(R.id.timer_main_flc_wave);
		fragment.waveParams = (RelativeLayout.LayoutParams) fragment.waveLayout.getLayoutParams();
		// waveLayout.getHeight() is only meaningful after layout; this margin places the wave's
		// bottom on maxY.
		fragment.waveParams.setMargins(0, fragment.maxY - fragment.waveLayout.getHeight(), 0, 0);
		fragment.waveLayout.setLayoutParams(fragment.waveParams);
		fragment.waveImageParams = (FrameLayout.LayoutParams) fragment.waveImage.getLayoutParams();
		// The image is twice the screen width and the animation slides it from -0.5 of its own
		// width, one screen width to the left, back to 0 every 6 s, restarting forever.
		fragment.waveImageParams.width = fragment.screenWidth * 2;
		fragment.waveImage.setLayoutParams(fragment.waveImageParams);
		fragment.waveAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		fragment.waveAnim.setDuration(6000L);
		fragment.waveAnim.restrictDuration(6000L);
		fragment.waveAnim.setRepeatMode(Animation.RESTART);
		fragment.waveAnim.setRepeatCount(Animation.INFINITE);
		fragment.waveAnim.setStartOffset(0L);
		fragment.waveAnim.setFillBefore(true);
		fragment.waveAnim.setFillAfter(true);
		fragment.waveImage.startAnimation(fragment.waveAnim);
		fragment.handle.setClickable(true);
		fragment.handle.setOnTouchListener(fragment.handleTouchListener);
		// Fades the text from full to 0.2 alpha over 200 ms after a 200 ms delay, run twice;
		// setState starts it on entering running.
		fragment.fadeInAnim = new AlphaAnimation(1.0F, 0.2F);
		fragment.fadeInAnim.setStartOffset(200L);
		fragment.fadeInAnim.setDuration(200L);
		fragment.fadeInAnim.setInterpolator(new DecelerateInterpolator());
		fragment.fadeInAnim.setRepeatCount(1);
		fragment.fadeInAnim.setRepeatMode(Animation.RESTART);
		// Pulses between 1.0 and 0.3 alpha every 1.5 s, reversing each time; setState uses it for
		// the paused display.
		fragment.blinkAnim = new AlphaAnimation(1.0F, 0.3F);
		fragment.blinkAnim.setStartOffset(0L);
		fragment.blinkAnim.setDuration(1500L);
		fragment.blinkAnim.setRepeatCount(Animation.INFINITE);
		fragment.blinkAnim.setRepeatMode(Animation.REVERSE);
		fragment.tipText = (TextView) fragment.rootView.findViewById(R.id.timer_main_tv_operationtip);
		fragment.touchPointLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.timer_main_rl_touchpoint);
		fragment.rulerLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.timer_main_rl_rulerline);
		fragment.waterDropLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.timer_main_rl_waterdrop);
		// false lets each child keep its own interpolator: decelerating scale and fade,
		// accelerating fall.
		fragment.pulseAnim = new AnimationSet(false);
		// Grows from 20% width and 50% height to full size around the top center of the drop.
		ScaleAnimation scaleAnim = new ScaleAnimation(0.2F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		scaleAnim.setDuration(2000L);
		scaleAnim.restrictDuration(2000L);
		scaleAnim.setFillBefore(true);
		scaleAnim.setRepeatCount(Animation.INFINITE);
		scaleAnim.setRepeatMode(Animation.RESTART);
		scaleAnim.setInterpolator(new DecelerateInterpolator());
		AlphaAnimation alphaAnim = new AlphaAnimation(0.1F, 1.0F);
		alphaAnim.setDuration(2000L);
		alphaAnim.restrictDuration(2000L);
		alphaAnim.setFillBefore(true);
		alphaAnim.setRepeatCount(Animation.INFINITE);
		alphaAnim.setRepeatMode(Animation.RESTART);
		alphaAnim.setInterpolator(new DecelerateInterpolator());
		// The drop falls from the top to the bottom of its parent.
		TranslateAnimation dropAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
		dropAnim.setDuration(2000L);
		dropAnim.restrictDuration(2000L);
		dropAnim.setRepeatMode(Animation.RESTART);
		dropAnim.setRepeatCount(Animation.INFINITE);
		dropAnim.setInterpolator(new AccelerateInterpolator());
		dropAnim.setFillBefore(true);
		dropAnim.setAnimationListener(fragment.waterDropListener);
		fragment.pulseAnim.addAnimation(scaleAnim);
		fragment.pulseAnim.addAnimation(alphaAnim);
		fragment.pulseAnim.addAnimation(dropAnim);
		fragment.pulseAnim.setRepeatCount(Animation.INFINITE);
		fragment.pulseAnim.setRepeatMode(Animation.RESTART);
		// Must run after tipText, touchPointLayout, rulerLayout and waterDropLayout are assigned
		// above, since the init branch of setState uses all of them.
		fragment.setState(STATE_INIT);
		fragment.timeText.setOnTouchListener(fragment.timeTouchListener);
		new SoundLoadTask(fragment).startTask(0);
	}
	
	/**
	 * Builds the m:ss text and copies it into both sample texts, whose widths moveHandle,
	 * setLeftTime and the alarm branch use to place the visible time. For 754 seconds, sec 34 and
	 * min 12 give "12:34". In mode 1 with value 2, which only moveHandle passes, zero seconds
	 * shows "+∞" while the samples get "00:00". A mode other than 1 or 2 returns an empty string
	 * and leaves the samples unchanged.
	 */
	private String formatTime(int seconds, int mode, int value) {
		int min, sec;
		String timeStr = "";

		sec = seconds % 60;
		min = (seconds - sec) / 60;

		DecimalFormat format = new DecimalFormat(TIME_FORMAT_MASK1);
		if (mode == 2) {
			timeStr = format.format(min) + ":" + format.format(sec);
			sampleBigText.setText(timeStr);
			sampleSmallText.setText(timeStr);
		} else if (mode == 1) {
			if (seconds == 0 && value == 2) {
				timeStr = "+∞";
				sampleBigText.setText(TIME_FORMAT_MASK2);
				sampleSmallText.setText(TIME_FORMAT_MASK2);
			} else {
				timeStr = format.format(min) + ":" + format.format(sec);
				sampleBigText.setText(timeStr);
				sampleSmallText.setText(timeStr);
			}
		}
		return timeStr;
	}

	/**
	 * Formats with value 4, so mode 1 with zero seconds prints "00:00", never "+∞".
	 */
	static String formatDisplayTime(TimerFragment fragment, int seconds, int mode) {
		return fragment.formatTime(seconds, mode, 4);
	}

	/**
	 * Places the handle and sizes the wave for a handle center at shift, clamped to handleRadius /
	 * 2 .. maxY. Width runs in a straight line from screenWidth at maxY / 2 to handleMaxWidth at
	 * maxY, capped at screenWidth; with maxY 800, screenWidth 720 and handleMaxWidth 360, shift
	 * 600 gives 720 - 360 * 200 / 400 = 540.
	 */
	private void updateHandle(float shift) {
		if (shift <= handleRadius / 2) {
			shift =
				handleRadius / 2;
		}
		if (shift > maxY) {
			shift = maxY;
		}
		int height = (int) shift;
		float width = screenWidth + 
			(handleMaxWidth - screenWidth) * (shift - (maxY / 2)) / (maxY - maxY / 2);
		float width2 = Math.min(screenWidth, width);
		handleParams = (RelativeLayout.LayoutParams) handle.getLayoutParams();
		handleParams.width = (int) width2;
		// The top margin is shift minus half the radius, so the handle is centered on shift.
		handleParams.setMargins(0, (int) shift - handleRadius / 2, 0, 0);
		handle.setLayoutParams(handleParams);

		waveParams = (RelativeLayout.LayoutParams) waveLayout.getLayoutParams();
		if (mode == 2) {
			float waterHeight = maxY * CURVE_B;
			float waveHeight = 0;
			if (shift <= waterHeight) {
				waveHeight = minWaveHeight;
			} else {
				// The int difference is divided by a float, so this is float division; at shift =
				// maxY the height reaches PULL_WAVE_HEIGHT exactly.
				waveHeight = minWaveHeight + (shift - waterHeight) * (float) ((PULL_WAVE_HEIGHT - minWaveHeight) / (maxY - waterHeight));
			}
			waveImageParams = (FrameLayout.LayoutParams) this.waveImage.getLayoutParams();
			this.waveImageParams.height = (int) waveHeight;
			this.waveImage.setLayoutParams(this.waveImageParams);
			
			this.waveParams.height = (int) waveHeight;
			// Keeps the wave's bottom edge on the handle line.
			this.waveParams.setMargins(0, height - (int) waveHeight, 0, 0);
		} else {
			// In mode 1 the wave collapses to zero height.
			this.waveParams.setMargins(0, 0, 0, 0);
			this.waveParams.height = 0;
		}
		this.waveLayout.setLayoutParams(this.waveParams);
	}

	/**
	 * Turns a touch at (x, y) into a duration and moves the time text, ruler line and touch point
	 * to the finger. Touches at or above handleRadius / 2 select mode 1 with zero seconds; lower
	 * ones are clamped to maxY and read from the curve. The new mode and seconds are only stored,
	 * and state 2 entered, when either of them changes.
	 */
	static void moveHandle(TimerFragment fragment, float x, float y) {
		int seconds = fragment.leftSeconds;
		int newMode;
		if (y <= fragment.handleRadius / 2) {
			y = fragment.handleRadius / 2;
			newMode = 1;
		} else {
			if (y > fragment.maxY) {
				y = fragment.maxY;
			}
			newMode = 2;
		}
		int top = (int) y;
		float linearPart = fragment.curveA * y;
		float minutes = fragment.curveB / y + linearPart;
		// snap step in minutes grows with the selected time
		int step;
		if (minutes <= 10.0F) {
			step = 1;
		} else {
			step = 0;
		}
		if (minutes > 10.0F && minutes <= 60.0F) {
			step = 5;
		}
		if (minutes >= 60.0F) {
			step = 10;
		}
		if (newMode == 2) {
			// Snaps only once the rounded curve value is at least one step from the current whole
			// minutes, so the value does not flicker near a boundary. From 20 minutes, 23.4 keeps
			// 20 (difference 3 < 5), while 27.6 gives round(5.52) = 6, so 6 * 5 = 30 minutes =
			// 1800 seconds.
			if (Math.abs(Math.round(minutes) - seconds / 60) >= step) {
				seconds = Math.round(minutes / step) * step * 60;
			}
		} else if (newMode == 1) {
			seconds = 0;
		}
		fragment.timeText.setText(fragment.formatTime(seconds, newMode, 2));
		// The text sits 70 px left of the finger, clamped at the left edge, and is vertically
		// centered on the touch using the small sample's height.
		int left = Math.max((int) x - fragment.sampleSmallText.getWidth() - 70, 0);
		fragment.timeParams = (RelativeLayout.LayoutParams) fragment.timeText.getLayoutParams();
		// CENTER_HORIZONTAL is cleared and ALIGN_PARENT_LEFT is set, so the
		// left margin positions the text next to the finger. setState does the reverse to
		// re-center it.
		fragment.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		fragment.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		fragment.timeParams.setMargins(left, top - fragment.sampleSmallText.getHeight() / 2, 0, 0);
		fragment.timeText.setLayoutParams(fragment.timeParams);
		fragment.rulerParams = (RelativeLayout.LayoutParams) fragment.rulerLayout.getLayoutParams();
		fragment.touchParams = (RelativeLayout.LayoutParams) fragment.touchPointLayout.getLayoutParams();
		fragment.rulerParams.setMargins(0, (int) y, 0, 0);
		// The touch point is centered on x but is kept from extending past the right edge.
		int pointLeft = Math.min((int) x - fragment.touchPointLayout.getWidth() / 2,
				fragment.screenWidth - fragment.touchPointLayout.getWidth());
		fragment.touchParams.setMargins(pointLeft, (int) y - fragment.touchPointLayout.getHeight() / 2, 0, 0);
		fragment.rulerLayout.setLayoutParams(fragment.rulerParams);
		fragment.touchPointLayout.setLayoutParams(fragment.touchParams);
		if (fragment.mode != newMode || fragment.leftSeconds != seconds) {
			if (fragment.state != 2) {
				fragment.setState(2);
			}
			fragment.mode = newMode;
			fragment.leftSeconds = seconds;
		}
		fragment.updateHandle(y);
	}

	/**
	 * Adds a new WgHelper view to the root on each call and passes it the placement, arrow
	 * directions and text.
	 */
	static void showHelper(TimerFragment fragment, int x, int y, int width, int height, boolean arrowUp,
			boolean arrowLeft, boolean lastStep, String text) {
		WgHelper helper = new WgHelper(fragment.context);
		fragment.rootView.addView(helper);
		helper.show(x, y, width, height, arrowUp, arrowLeft, lastStep, text);
	}

	/**
	 * Static entry to the private setState for other classes in the package.
	 */
	static void applyState(TimerFragment fragment, int state) {
		fragment.setState(state);
	}

	/**
	 * Applies one state's look to the time text, tip, wave, ruler, touch point and water drop,
	 * then records newState. Every branch builds the same service Intent, but each decides on its
	 * own whether to send it, so re-entering pause or running does not notify the service again.
	 * An unknown code changes no views but is still stored in state.
	 */
	private void setState(int newState) {
		Intent intent = new Intent("net.renretix.timer.timerservice").setPackage(this.context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("Timer_event_type", 1);
		switch (newState) {
		case STATE_INIT:
			this.timeText.clearAnimation();
			// Uses the current mode but value 4, so even mode 1 shows "00:00" here.
			this.timeText.setText(formatTime(0, mode, 4));
			this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bigTextSize);

			this.timeText.setTextColor(Color.WHITE);

			this.timeParams = (RelativeLayout.LayoutParams) this.timeText.getLayoutParams();
			// Reverses moveHandle's left alignment so the text is centered again, a quarter of
			// maxY from the top.
			this.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			this.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			this.timeParams.setMargins(0, this.maxY / 4, 0, 0);
			this.timeText.setLayoutParams(this.timeParams);

			this.tipText.setVisibility(View.INVISIBLE);

			this.handleParams = (RelativeLayout.LayoutParams) handle.getLayoutParams();
			// handle.getHeight() is zero until the handle has been laid out.
			this.handleParams.setMargins(0, maxY - handle.getHeight() / 2, 0, 0);
			this.handle.setLayoutParams(this.handleParams);

			this.waveImageParams = (FrameLayout.LayoutParams) this.waveImage.getLayoutParams();
			this.waveImageParams.height = minWaveHeight;
			this.waveImage.setLayoutParams(this.waveImageParams);

			this.waveParams = (RelativeLayout.LayoutParams) this.waveLayout.getLayoutParams();
			this.waveParams.setMargins(0, maxY - minWaveHeight, 0, 0);
			this.waveParams.height = minWaveHeight;

			this.waveLayout.setLayoutParams(this.waveParams);
			this.waveLayout.setVisibility(View.VISIBLE);
			this.touchPointLayout.setVisibility(View.INVISIBLE);
			this.rulerLayout.setVisibility(View.INVISIBLE);

			this.waterDropLayout.clearAnimation();
			this.waterDropLayout.setVisibility(View.INVISIBLE);
			scheduleHelpCheck();
			break;
		// State 2, dragging: shows the ruler and touch point and sets the small text size, but
		// does not move the text; moveHandle does that.
		case 2:
			this.timeText.clearAnimation();
			this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.smallTextSize);
			this.timeText.setTextColor(Color.WHITE);

			this.tipText.setVisibility(View.INVISIBLE);
			this.waveLayout.setVisibility(View.VISIBLE);
			this.touchPointLayout.setVisibility(View.VISIBLE);
			this.rulerLayout.setVisibility(View.VISIBLE);

			this.waterDropLayout.clearAnimation();
			this.waterDropLayout.setVisibility(View.INVISIBLE);
			// The service is told only when the drag interrupts a timer that is, or last was,
			// running or paused.
			if ((this.state == STATE_RUNNING) || (this.state == STATE_PAUSE)
							|| (this.lastState == STATE_RUNNING)
							|| (this.lastState == STATE_PAUSE)) {
				bundle.putInt("timerstatecode", newState);
				intent.putExtras(bundle);
				this.context.startService(intent);
			}
			break;
		case STATE_PAUSE:
			this.timeText.clearAnimation();
			this.timeText.setText(formatTime(this.leftSeconds, this.mode, newState));
			this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bigTextSize);

			this.timeText.setTextColor(Color.WHITE);
			this.timeParams = (RelativeLayout.LayoutParams) this.timeText.getLayoutParams();
			this.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			this.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			this.timeParams.setMargins(0, maxY / 4, 0, 0);
			this.timeText.setLayoutParams(this.timeParams);
			this.timeText.startAnimation(this.blinkAnim);
			this.tipText.setVisibility(View.INVISIBLE);
			this.waveLayout.setVisibility(View.VISIBLE);
			this.touchPointLayout.setVisibility(View.INVISIBLE);
			this.rulerLayout.setVisibility(View.INVISIBLE);

			this.waterDropLayout.clearAnimation();
			this.waterDropLayout.setVisibility(View.INVISIBLE);
			// Pause and running send LEFT_TIME and timer_mode only on a real transition, not when
			// re-entering the same state.
			if (this.state != STATE_PAUSE) {
				bundle.putInt("timerstatecode", newState);
				bundle.putInt("LEFT_TIME", this.leftSeconds);
				bundle.putInt("timer_mode", this.mode);
				intent.putExtras(bundle);
				this.context.startService(intent);
			}
			break;
		case STATE_RUNNING:
			this.timeText.clearAnimation();
			this.timeText.setText(formatTime(this.leftSeconds, this.mode, newState));
			this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bigTextSize);

			this.timeText.setTextColor(Color.WHITE);

			this.timeParams = (RelativeLayout.LayoutParams) this.timeText.getLayoutParams();
			this.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			this.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			this.timeParams.setMargins(0, maxY / 4, 0, 0);
			this.timeText.setLayoutParams(this.timeParams);

			this.timeText.startAnimation(this.fadeInAnim);
			this.tipText.setVisibility(View.INVISIBLE);
			this.waveLayout.setVisibility(View.VISIBLE);
			this.touchPointLayout.setVisibility(View.INVISIBLE);
			this.rulerLayout.setVisibility(View.INVISIBLE);

			this.waterDropLayout.setVisibility(View.VISIBLE);
			this.waterDropLayout.startAnimation(this.pulseAnim);
			if (this.state != STATE_RUNNING) {
				bundle.putInt("timerstatecode", newState);
				bundle.putInt("LEFT_TIME", this.leftSeconds);
				bundle.putInt("timer_mode", this.mode);
				intent.putExtras(bundle);
				this.context.startService(intent);
			}
			break;
		case STATE_ALARM:
			this.timeText.clearAnimation();
			this.timeText.setText(formatTime(this.leftSeconds, this.mode, 4));
			this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bigTextSize);

			this.timeText.setTextColor(-3342337);

			this.timeParams = (RelativeLayout.LayoutParams) this.timeText.getLayoutParams();
			this.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			this.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			this.timeParams.setMargins(0, maxY / 4, 0, 0);
			this.timeText.setLayoutParams(this.timeParams);

			// Holds the text visible for 500 ms, then fades it out over 300 ms, forever.
			AlphaAnimation alarmAnim = new AlphaAnimation(1.0F, 0.0F);
			alarmAnim.setStartOffset(500L);
			alarmAnim.setDuration(300L);
			alarmAnim.setInterpolator(new DecelerateInterpolator());
			alarmAnim.setRepeatCount(Animation.INFINITE);
			alarmAnim.setRepeatMode(Animation.RESTART);
			this.timeText.startAnimation(alarmAnim);

			this.tipText.setVisibility(View.VISIBLE);
			this.tipText.setText(getActivity().getResources().getString(R.string.fg_tip_pulldown_stop_alert));

			this.tipParams = (RelativeLayout.LayoutParams) this.tipText.getLayoutParams();
			// Centers the tip over the big sample's width and places it just above the time text;
			// these widths and heights are zero until the views are laid out.
			this.tipParams.setMargins(this.timeParams.leftMargin + this.sampleBigText.getWidth() / 2 - this.tipText.getWidth() / 2, this.timeParams.topMargin - this.tipText.getHeight(), 0, 0);

			this.tipText.setLayoutParams(this.tipParams);
			this.waveLayout.setVisibility(View.INVISIBLE);
			this.touchPointLayout.setVisibility(View.INVISIBLE);
			this.rulerLayout.setVisibility(View.INVISIBLE);

			this.waterDropLayout.clearAnimation();
			this.waterDropLayout.setVisibility(View.INVISIBLE);

			// The alarm state is sent every time, unlike pause and running.
			bundle.putInt("timerstatecode", newState);
			intent.putExtras(bundle);
			this.context.startService(intent);
			break;
		case STATE_QUIET:
			this.timeText.clearAnimation();
			this.waterDropLayout.clearAnimation();
			this.waterDropLayout.setVisibility(View.INVISIBLE);
			// Quiet reaches the service only when leaving the running state; views other than the
			// text and drop keep their current look.
			if (this.state == STATE_RUNNING) {
				bundle.putInt("timerstatecode", newState);
				intent.putExtras(bundle);
				this.context.startService(intent);
			}
			break;
		default:
			break;
		}
		// Stored last, so the checks above compare against the old state.
		this.state = newState;
	}

	/**
	 * Inverts the curve to place the handle for a duration: curveA * y² - minutes * y + curveB = 0
	 * is solved with the minus root, which is positive because curveA < 0 < curveB. With maxY 800,
	 * 60 minutes gives (60 - sqrt(3600 + 1024)) / -0.04 = (60 - 68) / -0.04 = 200, and 0 minutes
	 * gives 32 / 0.04 = 800 = maxY.
	 */
	private void syncHandleToTime(int seconds) {
		if (mode == 2) {
			float minutes = seconds / 60.0F;
			float shift = (float) ((minutes - Math.sqrt(minutes * minutes - 4.0F * this.curveA
							* this.curveB))
					/ (2.0F * this.curveA));
			updateHandle(shift);
		} else if (mode == 1) {
			// Mode 1 parks the handle at the top.
			updateHandle(handleRadius / 2);
		}
	}

	static void syncHandle(TimerFragment fragment, int seconds) {
		fragment.syncHandleToTime(seconds);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.fg_timer, null);
		context = getActivity();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// getDimension is truncated to int here, while the small size uses getDimensionPixelSize,
		// which rounds.
		bigTextSize = (int) context.getResources().getDimension(
				R.dimen.timer_timetv_big);
		smallTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.timer_timetv_small);

		// All three texts share this font, so the sample texts measure the same width the visible
		// text needs.
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"font/MyriadSetPro_Ultralight.TTF");
		sampleBigText = (TextView) rootView
				.findViewById(R.id.timer_main_tv_samplebig);
		sampleSmallText = (TextView) rootView
				.findViewById(R.id.timer_main_tv_samplesmall);
		sampleSmallText.setTypeface(typeface);
		sampleBigText.setTypeface(typeface);
		timeText = (TextView) rootView.findViewById(R.id.timer_main_tv_time);
		timeText.setTypeface(typeface);
		clockMask = (ClockMask) rootView
				.findViewById(R.id.timer_main_clockmask);
		clockShadeBg = (ShadeBg) rootView
				.findViewById(R.id.timer_main_clockshadebg);
		waveImage = (ImageView) rootView.findViewById(R.id.timer_main_iv_wave);
		handle = (LinearLayout) rootView
				.findViewById(R.id.timer_main_ll_handle);
		// Sizes such as handle.getHeight() are only known after layout; this listener is notified
		// after each global layout pass of the view tree.
		handle.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutReadyListener(this));
		ImageButton listBtn = (ImageButton) rootView
				.findViewById(R.id.timer_main_ibt_list);
		listBtn.setOnClickListener(new MainClickListener(this));
		
		//检查更新
		UpdateChecker updateChecker = new UpdateChecker(getActivity());
		updateChecker.checkUpdate();
		return rootView;
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Starts the service with no extras, then listens for its time updates; the filter's
		// action must match the broadcast action exactly.
		Intent intent = new Intent("net.renretix.timer.timerservice").setPackage(this.context.getPackageName());
		this.context.startService(intent);
		// A new receiver is made on each start, matching the unregister in onStop.
		timeReceiver = new TimeBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.renretix.eztimer.updatetimeaction");
		this.context.registerReceiver(timeReceiver, filter);
	}
	
	/**
	 * The receiver is unregistered before the service is sent code 7. onStart must have registered it
	 * first, or unregistering throws.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		stopTimer();
		context.unregisterReceiver(timeReceiver);
		Intent intent = new Intent("net.renretix.timer.timerservice").setPackage(this.context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("Timer_event_type", 1);
		bundle.putInt("timerstatecode", 7);
		intent.putExtras(bundle);
		this.context.startService(intent);
	}

	/**
	 * Shows a duration set from outside and starts running. setState(2) runs first, so the later
	 * setState(4) sees state 2 and always sends running with LEFT_TIME and timer_mode 2; mode is
	 * assigned after setState(2), which does not read it.
	 */
	public final void setLeftTime(int leftS) {
		leftSeconds = leftS;
		setState(2);
		mode = 2;
		timeText.setText(formatTime(leftSeconds, mode, 4));
		timeText.setVisibility(View.VISIBLE);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);

		this.timeParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
		// The left margin centers the big sample's width on screen; formatTime just put the same
		// text in it.
		this.timeParams.setMargins((this.screenWidth - this.sampleBigText.getWidth()) / 2, this.maxY / 4, 0, 0);
		timeText.setLayoutParams(this.timeParams);

		syncHandleToTime(this.leftSeconds);
		setState(4);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Both tasks start again on every resume; the theme task reports through colorListener.
		new WaterDropLoadTask(this).startTask(0);
		ThemeLoadTask task = new ThemeLoadTask(this);
		task.setCallback(colorListener);
		task.startTask(0);
	}
}
