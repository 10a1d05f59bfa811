package net.renretix.timer;

import android.view.View;

/**
 * On click listener. Handle the event which user clicks the main view
 * 
 */
final class MainClickListener implements View.OnClickListener {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    MainClickListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    /**
     * Take the action on the specified view
     * 
     * @param view The corresponding view, here is the main view
     */
    @Override
    public final void onClick(final View view) {
        // The fragment may be detached, or hosted by another activity; in either case the click
        // does nothing.
        if (this.owner.getActivity() != null
                && this.owner.getActivity() instanceof TimerMain) {
            ((TimerMain) this.owner.getActivity()).toggleMenu();
        }
    }
}
