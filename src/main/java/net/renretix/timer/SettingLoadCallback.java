package net.renretix.timer;

import android.widget.TextView;
import android.widget.ToggleButton;

import net.renretix.timer.widget.CircleShadeBg;
import net.renretix.timerbh.R;

/**
 * Shows the loaded settings, including alert ring, vibration, alert time,
 * water-drop-sound and theme colors.
 * 
 */
final class SettingLoadCallback implements ResultCallback {

    /** depend class */
    final TimerSetting owner;

    /**
     * Initialize
     * 
     * @param timerSetting The specified TimerSetting
     */
    SettingLoadCallback(TimerSetting timerSetting) {
        this.owner = timerSetting;
    }

    /**
     * Get the result of setting settings
     * 
     * @param result The specified settings
     */
    @SuppressWarnings("boxing")
    @Override
    public final void onResult(Object result) {
        // Fills the views from the owner's fields rather than from the result. Any missing view or
        // wrong cast aborts the rest of the updates silently.
        try {
            ((ToggleButton) owner.findViewById(R.id.timer_setting_tbt_alert))
                    .setChecked(owner.alertEnabled);
            ((ToggleButton) owner.findViewById(R.id.timer_setting_tbt_vibrate))
                    .setChecked(owner.vibrateEnabled);
            ((TextView) owner.findViewById(R.id.timer_setting_tv_ringtype_name))
                    .setText(owner.ringtoneTitle);
            ((TextView) owner.findViewById(R.id.timer_setting_tv_alerttime_time))
                    .setText(owner.alertTimeLabel);
            ((ToggleButton) owner
                    .findViewById(R.id.timer_setting_tbt_watersound))
                    .setChecked(owner.waterSoundEnabled);
            ((CircleShadeBg) owner.findViewById(R.id.timer_setting_shadebg))
                    .setColors(owner.themeColors[0], owner.themeColors[1]);
        } catch (Exception ex) {
        }
    }
}
