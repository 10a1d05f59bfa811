/*
 * Lets the user drag the time text up and down to pause, resume or dismiss the timer. On press it
 * stops the timer, saves the state to return to and switches to STATE_QUIET. When the saved state
 * is running or paused, it also shows a tip just above the text. Each move shifts the text's top
 * margin by the finger's travel and sets pulledPastThreshold once the text is far enough down. On
 * release an overshoot animation slides the text toward the threshold line, and pullEndListener
 * picks the next state from that flag. dragThreshold and lastRawY carry values from the press to
 * the later events.
 */
package net.renretix.timer;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import net.renretix.timerbh.R;

/**
 * drag the time text to move up/down
 * 
 */
final class DragTouchListener implements View.OnTouchListener {

    /** depend class */
    final TimerFragment owner;

    /** threshold y the time text's top position limitation */
    private int dragThreshold;

    /**
     * the last raw-y pos
     * 
     * @see MotionEvent#getRawY()
     */
    private int lastRawY;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    DragTouchListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    /**
     * Take the action on the specified view
     * 
     * @param view The corresponding view
     * @param mv the motion event
     */
    @Override
    public final boolean onTouch(View view, MotionEvent mv) {
        int action = mv.getAction();
        int offset;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.owner.stopTimer();
            this.owner.timeParams = (RelativeLayout.LayoutParams) this.owner.timeText
                    .getLayoutParams();
            // set the threshold, which is a quarter of maxY
            this.dragThreshold = this.owner.maxY / 4;
            // Raw screen Y is used rather than view-relative Y because the view itself moves
            // during the drag; each move measures its travel from this value.
            this.lastRawY = (int) mv.getRawY();
            // If a drag starts while already in state 6, lastState is left alone so the real
            // prior state is not lost.
            if (this.owner.state != TimerFragment.STATE_QUIET) {
                this.owner.lastState = this.owner.state;
            }
            // Each drag begins short of the threshold. Only a long enough pull in ACTION_MOVE sets
            // it.
            this.owner.pulledPastThreshold = false;
            TimerFragment.applyState(this.owner, TimerFragment.STATE_QUIET);
            // Tints the text while it is held; the release branch sets it back to white.
            this.owner.timeText.setTextColor(0xFFFFFF99);
            if (this.owner.lastState == TimerFragment.STATE_RUNNING) {
                this.owner.tipText.setVisibility(View.VISIBLE);
                this.owner.tipText
                        .setText(this.owner.getActivity().getResources()
                                .getString(R.string.fg_tip_pulldown_stop_time));
                this.owner.tipParams = (RelativeLayout.LayoutParams) this.owner.tipText
                        .getLayoutParams();
                // Centres the tip over the big sample text's width, counted from the time text's
                // left margin, and places it directly above the text. For example, leftMargin 40,
                // sample width 300 and tip width 200 give a tip left margin of 90.
                this.owner.tipParams.setMargins(this.owner.timeParams.leftMargin
                        + this.owner.sampleBigText.getWidth() / 2
                        - this.owner.tipText.getWidth() / 2,
                        this.owner.timeParams.topMargin
                                - this.owner.tipText.getHeight(), 0, 0);
                this.owner.tipText.setLayoutParams(this.owner.tipParams);
            } else if (this.owner.lastState == TimerFragment.STATE_PAUSE) {
                this.owner.tipText.setVisibility(View.VISIBLE);
                this.owner.tipText
                        .setText(this.owner.getActivity().getResources()
                                .getString(R.string.fg_tip_pulldown_resume_time));
                this.owner.tipParams = (RelativeLayout.LayoutParams) this.owner.tipText
                        .getLayoutParams();
                this.owner.tipParams.setMargins(this.owner.timeParams.leftMargin
                        + this.owner.sampleBigText.getWidth() / 2
                        - this.owner.tipText.getWidth() / 2,
                        this.owner.timeParams.topMargin
                                - this.owner.tipText.getHeight(), 0, 0);
                this.owner.tipText.setLayoutParams(this.owner.tipParams);
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // Adds the finger's travel since the previous event to the view's current top, so the
            // text follows the finger by deltas. Clamping at 0 keeps it from rising above the
            // parent.
            int top = (int) mv.getRawY() - this.lastRawY + view.getTop();
            if (top < 0) {
                top = 0;
            }
            this.owner.timeParams = (RelativeLayout.LayoutParams) this.owner.timeText
                    .getLayoutParams();
            this.owner.timeParams.setMargins(0, top, 0, 0);
            this.owner.timeText.setLayoutParams(this.owner.timeParams);
            this.owner.tipParams = (RelativeLayout.LayoutParams) this.owner.tipText
                    .getLayoutParams();
            this.owner.tipParams.setMargins(0,
                    this.owner.timeParams.topMargin
                            - this.owner.tipText.getHeight(), 0, 0);
            this.owner.tipText.setLayoutParams(this.owner.tipParams);
            // Updated after use so that the next move measures only new travel.
            this.lastRawY = (int) mv.getRawY();
            // The text must pass the threshold by more than 20 px. With maxY 800 the threshold is
            // 200, so a top of 221 sets the flag. Nothing clears the flag before the next press,
            // so pulling back up does not undo it.
            if (top - this.dragThreshold > 20) {
                this.owner.pulledPastThreshold = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            this.owner.timeParams = (RelativeLayout.LayoutParams) this.owner.timeText
                    .getLayoutParams();
            this.owner.timeText.setTextColor(Color.WHITE);
            // offset is where the animation ends, relative to the dragged position. With threshold
            // 200 and topMargin 350 it is -150, so the text slides up 150 px. The layout margin
            // itself is not changed; setFillAfter keeps the drawn position at the animation's end.
            offset = (this.dragThreshold - this.owner.timeParams.topMargin);
            this.owner.tipText.setVisibility(View.INVISIBLE);
            TranslateAnimation translateAnim = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, 0f,
                    TranslateAnimation.ABSOLUTE, offset);
            translateAnim.setDuration(500);
            // Caps the run, including any repeats, at 500 ms.
            translateAnim.restrictDuration(500);
            translateAnim.setInterpolator(new OvershootInterpolator());
            translateAnim.setFillBefore(true);
            translateAnim.setFillAfter(true);
            // PullAnimationEndListener reads pulledPastThreshold when this animation ends, which
            // decides the next state.
            translateAnim.setAnimationListener(this.owner.pullEndListener);
            this.owner.timeText.startAnimation(translateAnim);
            break;
        }
        // Returning true consumes the press, so this listener keeps receiving the move and release
        // events.
        return true;
    }
}
