package net.renretix.timer;

/**
 * The initialize runnable
 * 
 */
final class InitRunnable implements Runnable {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    InitRunnable(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    /**
     * The actual operation for the runnable
     */
    @Override
    public final void run() {
        // Starts the help-step load. helpStepsListener receives the result string, which may
        // be null.
        HelpStepsLoadTask cTask = new HelpStepsLoadTask(this.owner);
        cTask.setCallback(this.owner.helpStepsListener);
        cTask.startTask(0);
    }

}
