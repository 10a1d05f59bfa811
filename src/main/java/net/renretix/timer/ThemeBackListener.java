package net.renretix.timer;

import android.view.View;

/**
 * Back listener. Handle the event of form back button
 * 
 */
final class ThemeBackListener implements View.OnClickListener {

    /** depend class */
    final TimerSetTheme owner;

    /**
     * Initialize
     * 
     * @param timerSetTheme The specified TimerSetTheme
     */
    ThemeBackListener(TimerSetTheme timerSetTheme) {
        this.owner = timerSetTheme;
    }

    /**
     * Handle the back button's click event
     * 
     * @param view button view
     */
    @Override
    public final void onClick(View view) {
        // Closes the screen without saving anything.
        this.owner.closeActivity();
    }
}
