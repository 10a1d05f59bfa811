/*
 * Reads settings from the "timersettingtag_v5" shared preferences file, which SaveHelpStepsThread
 * and ThemeItemClickListener also write. Each getter starts from a default and keeps it when the
 * key is absent or the read throws, for example on a null context. Two colour helpers turn a
 * "color,color" string into two ARGB ints.
 */
package net.renretix.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class TimerPrefs {
    public static int getAlertTime(Context ctx) {
        int alertTime = 0;
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            // Returns 0 when no alert time has been saved.
            alertTime = preference.getInt("timer_alerttime", 0);
        } catch (Exception ex) {
            // ignore
        }
        return alertTime;
    }

    public static boolean isAlertVibrate(Context ctx) {
        boolean isAlertVibrate = false;
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            isAlertVibrate = preference.getBoolean(
                    "timer_alertvibrate", false);
        } catch (Exception ex) {
            // ignore
        }
        return isAlertVibrate;
    }

    public static boolean isAlertRing(Context ctx) {
        // Ring defaults to on, while vibrate and water-drop sound default to off.
        boolean isAlertRing = true;
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            isAlertRing = preference.getBoolean("timer_alertring",
                    true);
        } catch (Exception ex) {
            // ignore
        }
        return isAlertRing;
    }

    public static String getRingtoneType(Context ctx) {
        String ringtoneType = "";
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            ringtoneType = preference.getString("timer_ringtype", "");
        } catch (Exception ex) {
            // ignore
        }
        return ringtoneType;
    }

    public static boolean isWaterDropSound(Context ctx) {
        boolean isWaterDropSound = false;
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            isWaterDropSound = preference.getBoolean(
                    "timer_waterdropsound", false);
        } catch (Exception ex) {
            // ignore
        }
        return isWaterDropSound;
    }

    public static String getHelpSteps(Context ctx) {
        // The default holds five '0' flags, the form HelpStepHandler parses.
        String helpSteps = "00000";
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            helpSteps = preference.getString("timer_helpsteps",
                    "00000");
        } catch (Exception ex) {
            // ignore
        }
        return helpSteps;
    }

    public static boolean isListDbInit(Context ctx) {
        boolean isInit = false;
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            isInit = preference.getBoolean("timer_listdbinit", false);
        } catch (Exception ex) {
            // ignore
        }
        return isInit;
    }

    public static int[] getThemeShadeColors(Context ctx) {
        String str = "";
        int[] colors = new int[2];
        SharedPreferences preference = null;
        try {
            preference = ctx.getSharedPreferences("timersettingtag_v5",
                    Context.MODE_PRIVATE);
            str = preference.getString("timer_theme_shadecolors",
                    "");
        } catch (Exception ex) {
            // ignore
        }
        // A missing or empty value gives the default theme pair.
        if (str.equals("")) {
            // default theme
            colors[0] = 0xff1c8dc1;
            colors[1] = 0xff5cc7e9;
        } else {
            // Only a string with exactly two comma-separated tokens is parsed, each through
            // Color.parseColor, which accepts forms such as "#RRGGBB". For example,
            // "#ff0000,#00ff00" gives red and green. If either token fails to parse, both colours
            // fall back to the default pair.
            String[] tokens = str.split(",");
            if (tokens.length == 2) {
                try {
                    colors[0] = Color.parseColor(tokens[0]);
                    colors[1] = Color.parseColor(tokens[1]);
                } catch (Exception ex) {
                    colors[0] = 0xff1c8dc1;
                    colors[1] = 0xff5cc7e9;
                }
            }
        }
        return colors;
    }

    /**
     * Applies the same parsing as getThemeShadeColors to a given string instead of the stored one.
     */
    public static int[] parseShadeColors(String shadeColors) {
        int[] colors = new int[2];
        if (shadeColors.equals("")) {
            // default theme
            colors[0] = 0xff1c8dc1;
            colors[1] = 0xff5cc7e9;
        } else {
            String[] tokens = shadeColors.split(",");
            if (tokens.length == 2) {
                try {
                    colors[0] = Color.parseColor(tokens[0]);
                    colors[1] = Color.parseColor(tokens[1]);
                } catch (Exception ex) {
                    colors[0] = 0xff1c8dc1;
                    colors[1] = 0xff5cc7e9;
                }
            }
        }
        return colors;
    }
}
