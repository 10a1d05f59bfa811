/*
 * Drives TimerSetting under Robolectric and checks each row against the preferences file
 * timersettingtag_v5: the three toggles, the alert-time dialog, the ringtone picker round trip,
 * and the theme, about and back buttons. open() builds the activity and waits for the alert-time
 * label to get text before any test reads the views. The last test checks the theme colour string
 * parser, both directly and after the string is stored under timer_theme_shadecolors.
 */
package net.renretix.timer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.renretix.timerbh.R;

@RunWith(RobolectricTestRunner.class)
public class TimerSettingTest {
	@Rule
	public final Host host = new Host();

	private TimerSetting open() {
		TimerSetting a = Robolectric.buildActivity(TimerSetting.class).setup().get();
		TextView time = a.findViewById(R.id.timer_setting_tv_alerttime_time);
		// Waiting for a non-empty label keeps the tests from reading views before the saved values
		// are applied.
		host.until(() -> time.length() > 0);
		return a;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("timersettingtag_v5", 0);
	}

	@Test
	public void togglesAreSavedAndShownOnReturn() {
		TimerSetting a = open();
		assertTrue(((ToggleButton) a.findViewById(R.id.timer_setting_tbt_alert)).isChecked());
		assertFalse(((ToggleButton) a.findViewById(R.id.timer_setting_tbt_vibrate)).isChecked());
		assertFalse(((ToggleButton) a.findViewById(R.id.timer_setting_tbt_watersound)).isChecked());
		// With nothing saved, the alert time index is 0 and the label reads "30 seconds".
		assertEquals("30 seconds", ((TextView) a.findViewById(R.id.timer_setting_tv_alerttime_time)).getText().toString());
		assertTrue(TimerPrefs.isAlertRing(a));
		assertFalse(TimerPrefs.isAlertVibrate(a));
		assertFalse(TimerPrefs.isWaterDropSound(a));
		assertEquals(0, TimerPrefs.getAlertTime(a));
		assertEquals("00000", TimerPrefs.getHelpSteps(a));
		// Each click flips one toggle; the prefs asserts right after it show the value is written
		// at click time, not on leaving the screen.
		a.findViewById(R.id.timer_setting_tbt_alert).performClick();
		a.findViewById(R.id.timer_setting_tbt_vibrate).performClick();
		a.findViewById(R.id.timer_setting_tbt_watersound).performClick();
		assertFalse(TimerPrefs.isAlertRing(a));
		assertTrue(TimerPrefs.isAlertVibrate(a));
		assertTrue(TimerPrefs.isWaterDropSound(a));
		// A second activity must show the stored values; waiting on vibrate, the one toggle that
		// is now on, marks when they have been applied.
		TimerSetting b = Robolectric.buildActivity(TimerSetting.class).setup().get();
		ToggleButton vibrate = b.findViewById(R.id.timer_setting_tbt_vibrate);
		host.until(vibrate::isChecked);
		assertFalse(((ToggleButton) b.findViewById(R.id.timer_setting_tbt_alert)).isChecked());
		assertTrue(((ToggleButton) b.findViewById(R.id.timer_setting_tbt_watersound)).isChecked());
	}

	@Test
	public void alertTimeDialogSavesIndexAndLabel() {
		TimerSetting a = open();
		a.findViewById(R.id.timer_setting_rlbt_alerttime).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog opens with the saved index, 0, checked.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		// Choosing row 2 must store the index 2 itself, show the matching label from
		// timersetting_alerttime_str and dismiss the dialog.
		shadowOf(dialog).clickOnItem(2);
		assertEquals(2, prefs().getInt("timer_alerttime", -1));
		assertEquals(a.getResources().getStringArray(R.array.timersetting_alerttime_str)[2],
				((TextView) a.findViewById(R.id.timer_setting_tv_alerttime_time)).getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void ringtoneRowOpensPickerAndSavesResult() {
		TimerSetting a = open();
		a.findViewById(R.id.timer_setting_rlbt_ringtype).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The picker is started for a result with request code 100, for alarm tones.
		assertEquals(100, started.requestCode);
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.getAction());
		assertEquals(RingtoneManager.TYPE_ALARM, started.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		Uri picked = Uri.parse("content://media/internal/audio/media/7");
		// Returning RESULT_OK with a picked URI must save it, as its string, under timer_ringtype.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals(picked.toString(), prefs().getString("timer_ringtype", ""));
		// After this result, the latest toast is expected to be the
		// ac_timer_setting_tip_error_getring text.
		assertEquals(a.getString(R.string.ac_timer_setting_tip_error_getring), ShadowToast.getTextOfLatestToast());
		// Opening the picker again must pass the saved URI as the existing selection.
		a.findViewById(R.id.timer_setting_rlbt_ringtype).performClick();
		assertEquals(picked, shadowOf(a).getNextStartedActivityForResult().intent
				.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
	}

	@Test
	public void rowsOpenThemeAndAboutAndBackCloses() {
		TimerSetting a = open();
		a.findViewById(R.id.timer_setting_rlbt_theme).performClick();
		assertEquals(TimerSetTheme.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.timer_setting_rlbt_about).performClick();
		assertEquals(AboutUs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.timer_setting_ibt_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void themeColourStringRules() {
		// The cases are: an empty string or an unparsable second colour gives def, a valid pair
		// gives its two values, and one or three colours give {0, 0}.
		int[] def = {0xff1c8dc1, 0xff5cc7e9};
		String[] in = {"", "#ff112233,#ff445566", "#ff112233,bad", "#ff112233", "#ff112233,#ff445566,#ff778899"};
		int[][] out = {def, {0xff112233, 0xff445566}, def, {0, 0}, {0, 0}};
		for (int i = 0; i < in.length; i++) {
			// The input string doubles as the assert message, so a failure names its case.
			assertArrayEquals(in[i], out[i], TimerPrefs.parseShadeColors(in[i]));
			// commit() writes synchronously, so the read on the next line sees this value.
			prefs().edit().putString("timer_theme_shadecolors", in[i]).commit();
			assertArrayEquals(in[i], out[i], TimerPrefs.getThemeShadeColors(RuntimeEnvironment.getApplication()));
		}
	}
}
