/*
 * Turns a press on the view into a handle drag for setting the time. A press gives a short
 * vibration, stops the timer, keeps the current state in lastState and enters STATE_QUIET. It then
 * places the small time text, the ruler and the touch point at the finger. Moves go to
 * TimerFragment.moveHandle. Release picks the next state from the current state, the mode and
 * leftSeconds, then reschedules the help check.
 */
package net.renretix.timer;

import android.app.Service;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The listener for touch event, and handle the pull type
 * 
 */
final class PullTouchListener implements View.OnTouchListener {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    PullTouchListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    /**
     * Take the action on the specified view
     * 
     * @param v The corresponding view
     * @param mv the motion event
     */
    @Override
    public final boolean onTouch(View v, MotionEvent mv) {
        switch (mv.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // acquire the vibrator
            try {
                // Fetched on every press. If the service is missing or the vibration fails, the
                // exception is dropped and the press carries on.
                this.owner.vibrator = (Vibrator) this.owner.context.getSystemService(
                        Service.VIBRATOR_SERVICE);
                this.owner.vibrator.vibrate(30);
            } catch (Exception ex) {
                // ignore
            }
            // stop the ticking
            this.owner.stopTimer();
            // Overwritten on every press, even one that starts in STATE_QUIET.
            this.owner.lastState = this.owner.state;
            TimerFragment.applyState(this.owner, TimerFragment.STATE_QUIET);
            this.owner.timeText.setVisibility(View.VISIBLE);
            this.owner.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    this.owner.smallTextSize);
            this.owner.timeText.setTextColor(Color.WHITE);
            // Puts the text to the left of the finger: rawX 500 and a sample width of 200 give
            // 230. Near the left edge the value is clamped to 0.
            int left = Math.max((int) mv.getRawX()
                    - this.owner.sampleSmallText.getWidth() - 70, 0);
            this.owner.timeParams = (RelativeLayout.LayoutParams) this.owner.timeText
                    .getLayoutParams();
            // A rule value of 0 removes CENTER_HORIZONTAL, so the left margin is counted from the
            // parent's left edge.
            this.owner.timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            this.owner.timeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            this.owner.timeParams.setMargins(left, (int) mv.getRawY()
                    - (this.owner.sampleSmallText.getHeight() / 2), 0, 0);
            this.owner.timeText.setLayoutParams(this.owner.timeParams);
            // follow the touch point
            this.owner.rulerLayout.setVisibility(View.VISIBLE);
            this.owner.touchPointLayout.setVisibility(View.VISIBLE);
            this.owner.rulerParams = (RelativeLayout.LayoutParams) this.owner.rulerLayout
                    .getLayoutParams();
            this.owner.touchParams = (RelativeLayout.LayoutParams) this.owner.touchPointLayout
                    .getLayoutParams();
            this.owner.rulerParams.setMargins(0, (int) mv.getRawY(), 0, 0);
            // Centres the touch point on the finger but keeps it inside the right edge. With
            // screenWidth 1080, point width 100 and rawX 1070, the margin is 980, not 1020.
            int pointLeft = Math.min(this.owner.screenWidth - this.owner.touchPointLayout.getWidth(),
                    (int) mv.getRawX() - this.owner.touchPointLayout.getWidth() / 2);
            this.owner.touchParams.setMargins(pointLeft,
                    (int) mv.getRawY()
                            - this.owner.touchPointLayout.getHeight() / 2, 0, 0);
            this.owner.rulerLayout.setLayoutParams(this.owner.rulerParams);
            this.owner.touchPointLayout.setLayoutParams(this.owner.touchParams);
            break;
        case MotionEvent.ACTION_MOVE:
            TimerFragment.moveHandle(this.owner, mv.getRawX(), mv.getRawY());
            break;
        case MotionEvent.ACTION_UP:
            // If the state is still STATE_QUIET at release, the press is undone by restoring
            // lastState.
            if (this.owner.state == TimerFragment.STATE_QUIET) {
                TimerFragment.applyState(this.owner, this.owner.lastState);
            } else {
                if (this.owner.mode == 2) {
                    // In mode 2, a countdown at zero returns to STATE_INIT instead of starting.
                    // Modes other than 1 or 2 change no state here.
                    if (this.owner.leftSeconds > 0) {
                        TimerFragment.applyState(this.owner, TimerFragment.STATE_RUNNING);
                    } else {
                        TimerFragment.applyState(this.owner, TimerFragment.STATE_INIT);
                    }
                } else if (this.owner.mode == 1) {
                    TimerFragment.applyState(this.owner, TimerFragment.STATE_RUNNING);
                    this.owner.timeText
                            .setText(TimerFragment.formatDisplayTime(this.owner, this.owner.leftSeconds,
                                    this.owner.mode));
                }
            }
            // The help check is scheduled again on every release.
            this.owner.scheduleHelpCheck();

            break;
        }
        // Returning true consumes the press, so the moves and the release arrive here.
        return true;
    }
}
