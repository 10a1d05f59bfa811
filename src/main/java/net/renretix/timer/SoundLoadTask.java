package net.renretix.timer;

import android.media.AudioManager;
import android.media.SoundPool;

import net.renretix.timerbh.R;

/**
 * task to load sound resources and sound settings
 * 
 */
final class SoundLoadTask extends CallbackTask {

    /** dependent class */
    final TimerFragment owner;

    /**
     * Initialize
     * 
     * @param timerFragment The specified TimerFragment
     */
    SoundLoadTask(TimerFragment timerFragment) {
        super();
        this.owner = timerFragment;
    }

    /**
     * Runs off the UI thread and sets the owner's fields directly. waterDropSoundIds holds six
     * sound ids, matched to the 0..5 index in WaterDropAnimListener.
     */
    @Override
    protected final Object runInBackground(Integer... params) {
        this.owner.waterDropSoundEnabled = TimerPrefs.isWaterDropSound(this.owner.getActivity());
        // Up to nine streams may play at once, so overlapping drops do not cut each other off.
        this.owner.soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 100);
        this.owner.waterDropSoundIds = new int[6];
        this.owner.waterDropSoundIds[0] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_2, 100);
        this.owner.waterDropSoundIds[1] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_5, 100);
        this.owner.waterDropSoundIds[2] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_6, 100);
        this.owner.waterDropSoundIds[3] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_8, 100);
        this.owner.waterDropSoundIds[4] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_9, 100);
        this.owner.waterDropSoundIds[5] = this.owner.soundPool.load(
                this.owner.getActivity(), R.raw.waterdrop_10, 100);
        return null;
    }
}
