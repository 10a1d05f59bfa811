package net.renretix.timer;

import android.os.Message;

import java.util.TimerTask;

/**
 * task to increase time and volume
 * 
 */
final class TickTask extends TimerTask {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    TickTask(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    @Override
    public final void run() {
        // Volume rises 0.07 per tick until it reaches 1, so it can end up a little above 1.
        if (this.owner.volume < 1) {
            this.owner.volume += 0.07f;
        }
        this.owner.elapsedSeconds = this.owner.elapsedSeconds + 1;
        Message startMsg = new Message();
        startMsg.what = 1;
        // The message carries no payload. The handler reads elapsedSeconds from the owner.
        this.owner.tickHandler.sendMessage(startMsg);
    }
}
