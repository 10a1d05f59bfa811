package net.renretix.timer;

/**
 * task to get water drop setting from shared preferences
 * 
 */
final class WaterDropLoadTask extends CallbackTask {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    WaterDropLoadTask(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    @Override
    protected final Object runInBackground(Integer... params) {
        // Reloads only the drop setting and not the sound pool, so it assumes SoundLoadTask has
        // already run.
        this.owner.waterDropSoundEnabled = TimerPrefs.isWaterDropSound(this.owner.getActivity());
        return null;
    }
}
