/*
 * Copies a broadcast's remaining seconds (clamped at 0, default 0) and mode (default 2) into the
 * fragment. It moves the fragment to the broadcast's running or paused state, then redraws the
 * time text and handle. When a mode-2 countdown reaches zero, it starts the alarm.
 */
package net.renretix.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * monitor the broadcast timer state events
 * 
 */
final class TimeBroadcastReceiver extends BroadcastReceiver {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    TimeBroadcastReceiver(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.owner.leftSeconds = intent
                .getIntExtra("LEFT_TIME", 0);
        this.owner.leftSeconds = Math.max(0, this.owner.leftSeconds);
        this.owner.mode = intent.getIntExtra(
                "timer_mode", 2);

        int state = intent.getIntExtra(
                "timerstatecode", TimerFragment.STATE_RUNNING);
        // applyState is called only on a change, so repeated broadcasts do not redo the
        // transition. Other state codes leave the state as it is.
        if (state == TimerFragment.STATE_RUNNING) {
            if (this.owner.state != TimerFragment.STATE_RUNNING) {
                TimerFragment.applyState(this.owner, TimerFragment.STATE_RUNNING);
            }
        } else if (state == TimerFragment.STATE_PAUSE) {
            if (this.owner.state != TimerFragment.STATE_PAUSE) {
                TimerFragment.applyState(this.owner, TimerFragment.STATE_PAUSE);
            }
        }

        this.owner.timeText
                .setText(TimerFragment.formatDisplayTime(this.owner, this.owner.leftSeconds,
                        this.owner.mode));
        TimerFragment.syncHandle(this.owner, this.owner.leftSeconds);

        if (this.owner.mode == 2 && this.owner.leftSeconds <= 0) {
            TimerFragment.startAlarm(this.owner);
        }
    }
}
