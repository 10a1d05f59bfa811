/*
 * Checks the theme picker: each grid cell must show the start and end colours of the matching
 * comma-separated pair in the timer_themes array. Tapping a cell must store that pair string in
 * preferences and finish the picker, and a freshly opened TimerSetting preview must then show the
 * same two colours.
 */
package net.renretix.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import net.renretix.timer.widget.CircleShadeBg;
import net.renretix.timerbh.R;

@RunWith(RobolectricTestRunner.class)
public class TimerSetThemeTest {

	/**
	 * Reads the private colour fields by reflection; an i of 0 gives startColor and any other i
	 * gives endColor.
	 */
	private static int colour(CircleShadeBg view, int i) {
		return ReflectionHelpers.getField(view, i == 0 ? "startColor" : "endColor");
	}

	@Test
	public void gridShowsPairsAndTapSavesThemeForPreview() {
		TimerSetTheme a = Robolectric.buildActivity(TimerSetTheme.class).setup().get();
		String[] themes = a.getResources().getStringArray(R.array.timer_themes);
		GridView grid = a.findViewById(R.id.ac_timer_settheme_gv);
		assertEquals(themes.length, grid.getChildCount());
		for (int i = 0; i < themes.length; i++) {
			CircleShadeBg shader = grid.getChildAt(i).findViewById(R.id.item_themebg_shader);
			String[] pair = themes[i].split(",");
			assertEquals(Color.parseColor(pair[0]), colour(shader, 0));
			assertEquals(Color.parseColor(pair[1]), colour(shader, 1));
		}
		// Position and id 3 pick the fourth theme, so the array needs at least four entries.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(themes[3], a.getSharedPreferences("timersettingtag_v5", 0).getString("timer_theme_shadecolors", ""));
		assertTrue(a.isFinishing());
		TimerSetting setting = Robolectric.buildActivity(TimerSetting.class).setup().get();
		CircleShadeBg preview = setting.findViewById(R.id.timer_setting_shadebg);
		new Host().until(() -> colour(preview, 0) == Color.parseColor(themes[3].split(",")[0]));
		assertEquals(Color.parseColor(themes[3].split(",")[1]), colour(preview, 1));
	}
}
