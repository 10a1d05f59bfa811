package net.renretix.timer;

/**
 * Color callback. Handle the thread result of reading color configuration
 * 
 */
final class ColorCallback implements ResultCallback {
    
    /** dependent class */
    final TimerFragment owner;
    /**
     * Initialize
     * @param timerFragment The specified TimerFragment
     */
    ColorCallback(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }
    /**
     * Handle the result of reading color configuration
     * @param r The specified color configuration
     */
    @Override
    public final void onResult(Object r) {
        // A result that is not an int array of at least two entries is ignored, and the current
        // colours stay.
        try {
            int[] result = (int[]) r;
            this.owner.clockMask.setColors(result[0], result[1]);
            this.owner.clockShadeBg.setColors(result[0], result[1]);
        } catch (Exception ex) {
            // ignore
        }

    }

}
