/*
 * Checks the add-timer screen. The minute and second wheels set the seconds saved under the typed
 * or default name, a zero time is refused, and save, cancel and back each close the screen.
 */
package net.renretix.timer;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import net.renretix.timer.db.DatabaseManager;
import net.renretix.timerbh.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TimerAddTimeTest {
	private TimerAddTime add;

	@Before
	public void open() {
		// Dropping DatabaseManager's static instance makes the next getInstance open this test's
		// database, so rows from earlier tests do not show.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		add = Robolectric.buildActivity(TimerAddTime.class).setup().get();
	}

	private WheelView wheel(int id) {
		return add.findViewById(id);
	}

	private void save() {
		add.findViewById(R.id.timer_addtime_head_llbt_save).performClick();
	}

	@Test
	public void saveInsertsNamedTimerAndCloses() {
		// Child 2 of each wheel shows 25 and 00 on open, which is saved as 25 × 60 = 1500 s.
		assertEquals("25", ((TextView) wheel(R.id.timer_addtime_wheelview_min).getChildAt(2)).getText().toString());
		assertEquals("00", ((TextView) wheel(R.id.timer_addtime_wheelview_sec).getChildAt(2)).getText().toString());
		((EditText) add.findViewById(R.id.timer_addtime_et_name)).setText("Tea");
		save();
		assertEquals(Collections.singletonList("Tea 1500"), TimerListTest.rows());
		assertEquals(add.getString(R.string.ac_timer_addtime_tip_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void zeroTimeRefusedAndBlankNameDefaulted() {
		wheel(R.id.timer_addtime_wheelview_min).a(0);
		save();
		assertEquals(add.getString(R.string.ac_timer_addtime_tip_timenotset), ShadowToast.getTextOfLatestToast());
		assertEquals(0, TimerListTest.rows().size());
		assertFalse(add.isFinishing());
		// With minutes at 0, 5 seconds makes a total of 5 s that is accepted, and the blank name
		// is replaced by the default name.
		wheel(R.id.timer_addtime_wheelview_sec).a(5);
		save();
		assertEquals(Arrays.asList(add.getString(R.string.ac_timer_addtime_defaultname) + " 5"), TimerListTest.rows());
		assertTrue(add.isFinishing());
	}

	@Test
	public void cancelAndBackClose() {
		add.findViewById(R.id.timer_addtime_head_llbt_cancel).performClick();
		assertTrue(add.isFinishing());
		open();
		// open() built a second screen, so the back key is checked on that one, and neither way
		// out saves a row.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
		assertEquals(0, TimerListTest.rows().size());
	}
}
