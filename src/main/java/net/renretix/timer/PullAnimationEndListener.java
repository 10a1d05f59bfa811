package net.renretix.timer;

import android.view.animation.Animation;

/**
 * Animation end listener. Handle the end event of pulling animation
 * 
 */
final class PullAnimationEndListener implements Animation.AnimationListener {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    PullAnimationEndListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A pull past the threshold toggles 4 and 3, and turns 5 into 1. Other states, and a short
        // pull, restore the prior state.
        if (this.owner.pulledPastThreshold) {
            // toggle the time counting
            if (this.owner.lastState == TimerFragment.STATE_RUNNING) {
                TimerFragment.applyState(this.owner, TimerFragment.STATE_PAUSE);
            } else if (this.owner.lastState == TimerFragment.STATE_PAUSE) {
                TimerFragment.applyState(this.owner, TimerFragment.STATE_RUNNING);
            } else if (this.owner.lastState == TimerFragment.STATE_ALARM) {
                TimerFragment.applyState(this.owner, TimerFragment.STATE_INIT);
            } else {
                TimerFragment.applyState(this.owner, this.owner.lastState);
            }

        } else {
            // time recover to the previous state
            TimerFragment.applyState(this.owner, this.owner.lastState);
        }
    }

    /**
     * Repeat event
     * 
     * @param animation the animation
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Animation start event
     * 
     * @param animation the animation
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

}
