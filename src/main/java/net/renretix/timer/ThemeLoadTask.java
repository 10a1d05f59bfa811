package net.renretix.timer;

/**
 * task to get theme colors from shared preferences
 * 
 */
final class ThemeLoadTask extends CallbackTask {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    ThemeLoadTask(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    @Override
    protected final Object runInBackground(Integer... params) {
        // Returns two colours and never null. Bad or missing prefs give the defaults.
        return TimerPrefs.getThemeShadeColors(this.owner.context);
    }
}
