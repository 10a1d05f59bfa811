package net.renretix.timer;

/**
 * load the string from the shared preference The String indicates whether the
 * help step has been done. '0' indicates not done,otherwise, done
 * 
 */
final class HelpStepsLoadTask extends CallbackTask {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    HelpStepsLoadTask(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    @Override
    protected final Object runInBackground(Integer... params) {
        String stepsInStr = null;
        try {
            // Null is returned if reading fails. HelpStepHandler then shows nothing.
            stepsInStr = TimerPrefs.getHelpSteps(this.owner.getActivity());
        } catch (Exception ex) {
            // ignore
        }
        return stepsInStr;
    }
}
