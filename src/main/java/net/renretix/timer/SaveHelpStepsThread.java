package net.renretix.timer;

import android.content.Context;

/**
 * This class is used to save the help step status into the shared preference,
 * which is initialized by the number '0'.
 * 
 */
final class SaveHelpStepsThread extends Thread {

    /** dependent class */
    final TimerFragment owner;

    /** help steps to save */
    private String             steps;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     * @param st The specified string
     */
    public SaveHelpStepsThread(TimerFragment timerFragment, final String st) {
        super();
        this.owner = timerFragment;
        this.steps = st;
    }

    @Override
    public final void run() {
        // getActivity() returns null once the fragment is detached. The catch then swallows the
        // error and nothing is saved.
        Context context = this.owner.getActivity();
        String steps = this.steps;
        try {
            // The file and key must match those in TimerPrefs.getHelpSteps. commit writes
            // synchronously, which is why it runs on its own thread.
            context.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit()
                    .putString("timer_helpsteps", steps).commit();
        } catch (Exception ex) {
            // ignore
        }
    }
}
