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
        if (this.owner.paused) {
            // toggle the time counting
            if (this.owner.previousState == 4) {
                TimerFragment.setState(this.owner, 3);
            } else if (this.owner.previousState == 3) {
                TimerFragment.setState(this.owner, 4);
            } else if (this.owner.previousState == 5) {
                TimerFragment.setState(this.owner, 1);
            } else {
                TimerFragment.setState(this.owner, this.owner.previousState);
            }

        } else {
            // time recover to the previous state
            TimerFragment.setState(this.owner, this.owner.previousState);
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
