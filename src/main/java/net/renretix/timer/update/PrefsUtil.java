package net.renretix.timer.update;

import android.content.Context;

/**
 * Reads the shared settings file; 0 when the key is absent.
 */
final class PrefsUtil {
	static int getInt(Context context, String key) {
		// The tests read and write this same file name, so both must change together.
		return context.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).getInt(key, 0);
	}
}
