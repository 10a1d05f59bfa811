/*
 * On each message, plays the alert sound at the current volume when sound is on. Once
 * elapsedSeconds reaches alertTime, it stops the timer, the sound and the vibration, hides the tip
 * and notifies the timer service. Each cleanup step has its own try, so one failure does not skip
 * the rest.
 */
package net.renretix.timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Timeout handler
 * 
 */
final class TimeoutHandler extends Handler {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    TimeoutHandler(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    /**
     * Handle the timeout message
     * 
     * @param msg The specified message
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.owner.soundEnabled) {
            // Loop 0 plays the sound once at rate 1. The stream id is kept so the stop call below
            // can end it.
            this.owner.streamId = this.owner.alertSoundPool.play(this.owner.soundId,
                    this.owner.volume, this.owner.volume, 100, 0, 1);
        }
        // reached the time limitation
        if (this.owner.elapsedSeconds >= this.owner.alertTime) {
            try {
                this.owner.timer.purge();
                this.owner.timer.cancel();
                TimerFragment.clearRunning(this.owner);
                TimerFragment.clearTimer(this.owner);
            } catch (Exception ex) {
                // ignore
            }
            try {
                this.owner.alertSoundPool.stop(this.owner.streamId);
            } catch (Exception ex) {
                // ignore
            }
            try {
                this.owner.vibrator.cancel();
            } catch (Exception ex) {
                // ignore
            }
            this.owner.tipText.setVisibility(View.INVISIBLE);
            // setPackage limits the intent to this app's own package.
            Intent timeupIntent = new Intent("net.renretix.timer.timerservice").setPackage(this.owner.context.getPackageName());
            Bundle timeupBundle = new Bundle();
            timeupBundle.putInt("Timer_event_type", 1);
            timeupBundle.putInt("timerstatecode", 7);
            timeupIntent.putExtras(timeupBundle);
            this.owner.context.startService(timeupIntent);
        }
    }
}
