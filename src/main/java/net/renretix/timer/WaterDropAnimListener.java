package net.renretix.timer;

import android.view.animation.Animation;

/**
 * the listener for the animation, which plays a random water drop sound on each
 * repeat
 * 
 */
final class WaterDropAnimListener implements Animation.AnimationListener {

    /** depend class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    WaterDropAnimListener(TimerFragment timerFragment) {
        this.owner = timerFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (this.owner.waterDropSoundEnabled) {
            // The same random value feeds both channels, clamped to 0.2..0.8 so a drop is never
            // silent nor at full volume.
            float volume = (float) Math.random();
            // dropIndex range 0-5
            final int dropIndex = (int) (Math.random() * 6);
            // -1 marks a slot with no loaded sound, and that slot is skipped.
            if (this.owner.waterDropSoundIds[dropIndex] != -1) {
                this.owner.soundPool.play(this.owner.waterDropSoundIds[dropIndex],
                        Math.max(Math.min(0.8f, volume), 0.2f), Math.max(Math.min(0.8f, volume), 0.2f), 100, 0,
                        1);
            }
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
