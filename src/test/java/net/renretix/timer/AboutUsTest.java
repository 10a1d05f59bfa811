/*
 * Checks the about screen under Robolectric: the version text, three rows that each send a mail
 * intent or show a toast when no app can take it, and the two ways to close it.
 */
package net.renretix.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.renretix.timerbh.R;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@Test
	public void showsVersionAndRowsOpenMailOrToast() {
		AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertEquals("1.0", ((TextView) a.findViewById(R.id.about_tv_versioncode)).getText().toString());
		int[] rows = {R.id.ac_about_rlbt_contact, R.id.ac_about_rlbt_company, R.id.ac_about_rlbt_join};
		int[] mails = {R.string.g_emailaddress, R.string.g_emailaddress_contact, R.string.g_emailaddress_contact};
		// The contact subject has the version followed by more text, the company subject closes
		// the version with a bracket, and the join subject has no version.
		String[] subjects = {a.getString(R.string.ac_about_sugessttile) + "(1.0-",
				a.getString(R.string.ac_about_cotitle) + "(1.0)", a.getString(R.string.ac_about_jointile)};
		// Each row is clicked twice. With activity checking off, the start succeeds and the
		// recorded intent can be read. With it on, nothing resolves the SENDTO intent, so the
		// screen must fall back to the no-mail toast.
		for (int i = 0; i < rows.length; i++) {
			shadowOf(a.getApplication()).checkActivities(false);
			a.findViewById(rows[i]).performClick();
			Intent mail = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals(Uri.parse(a.getString(mails[i])), mail.getData());
			assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(subjects[i]));
			// Cleared so that the toast read below comes from the second click.
			ShadowToast.reset();
			shadowOf(a.getApplication()).checkActivities(true);
			a.findViewById(rows[i]).performClick();
			assertEquals(a.getString(R.string.g_tip_noemail_service), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void backButtonAndKeyClose() {
		AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
		a.findViewById(R.id.timer_about_ibt_back).performClick();
		assertTrue(a.isFinishing());
		AboutUs b = Robolectric.buildActivity(AboutUs.class).setup().get();
		assertTrue(b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(b.isFinishing());
	}
}
