package net.renretix.timer;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener. Handle the event of theme selection
 * 
 */
final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    /** depend class */
    final TimerSetTheme owner;

    /**
     * Initialize
     * 
     * @param timerSetTheme The specified TimerSetTheme
     */
    ThemeItemClickListener(TimerSetTheme timerSetTheme) {
        this.owner = timerSetTheme;
    }

    /**
     * Handle the theme's click event
     * 
     * @param parent The specified ListView
     * @param view theme view
     * @param position selected theme index
     * @param id selected view id
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The theme entry is stored as-is under the key that getThemeShadeColors reads, so it has
        // to be in the "color,color" form.
        String themeName = (String) this.owner.themes.get(position);
        Context context = this.owner.context;
        try {
            context.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit()
                    .putString("timer_theme_shadecolors", themeName).commit();
        } catch (Exception ex) {
            // ignore
        }
        // Closes the screen even if the save failed.
        this.owner.closeActivity();
    }

}
