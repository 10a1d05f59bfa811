/*
 * Checks the timer list drawer of TimerMain: three sample timers on first use, the content sliding
 * aside, a tapped timer starting the service, deletion after a confirm, and the row time format.
 * rows() reads the table directly through TimerDao and is also used by TimerAddTimeTest.
 */
package net.renretix.timer;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import net.renretix.timer.db.DatabaseManager;
import net.renretix.timer.db.TimerDao;
import net.renretix.timerbh.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimerListTest {
	@Rule
	public final Host host = new Host();
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<TimerMain> controller;
	private TimerMain main;
	private ListView list;

	@Before
	public void freshDatabase() {
		// The singleton outlives a test; let it open this test's database.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** The saved rows, newest first, as "name seconds". */
	static List<String> rows() {
		DatabaseManager db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
		Cursor c = TimerDao.queryTimers(db.openDatabase());
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			// itemtime holds seconds, as the 2400 for the 40-minute sample shows.
			rows.add(c.getString(c.getColumnIndex("itemname")) + " " + c.getInt(c.getColumnIndex("itemtime")));
		}
		c.close();
		db.closeDatabase();
		return rows;
	}

	private void open() {
		controller = Robolectric.buildActivity(TimerMain.class).setup();
		main = controller.get();
		list = main.findViewById(R.id.fg_timelist_lv);
		// The three rows are the sample timers added when an empty list is opened for the first
		// time.
		host.until(() -> list.getChildCount() == 3);
	}

	private String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/**
	 * The content frame's left edge in the window is 0 while the content is shown and negative
	 * once it slides aside for the list.
	 */
	private int contentX() {
		int[] xy = new int[2];
		main.findViewById(R.id.content_frame).getLocationInWindow(xy);
		return xy[0];
	}

	@Test
	public void listOpensAndStartsTappedTimer() {
		open();
		assertEquals(0, contentX());
		main.findViewById(R.id.timer_main_ibt_list).performClick();
		host.run(50);
		assertTrue(contentX() < 0);
		// The samples appear newest first, as 3, 2 and 1, with 30, 40 and 60 minutes.
		assertEquals(Arrays.asList(app.getString(R.string.fg_additem_sample3), app.getString(R.string.fg_additem_sample2),
				app.getString(R.string.fg_additem_sample1), "30:00", "40:00", "60:00"),
				Arrays.asList(text(0, R.id.time_item_timelist_tv_name), text(1, R.id.time_item_timelist_tv_name),
						text(2, R.id.time_item_timelist_tv_name), text(0, R.id.time_item_timelist_tv_time),
						text(1, R.id.time_item_timelist_tv_time), text(2, R.id.time_item_timelist_tv_time)));
		// Tapping the 40-minute row must start the service with code 4 and 2400 s, and only the
		// last started intent is checked. The content then slides back and the main time reads
		// 40:00.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent started = null, i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			started = i;
		}
		assertEquals(4, started.getIntExtra("timerstatecode", 0));
		assertEquals(2400, started.getIntExtra("LEFT_TIME", 0));
		host.run(50);
		assertEquals(0, contentX());
		assertEquals("40:00", ((TextView) main.findViewById(R.id.timer_main_tv_time)).getText().toString());
	}

	@Test
	public void longPressDeletesAfterConfirm() {
		open();
		list.getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.fg_del_item_dialog_msg), shadowOf(dialog).getMessage().toString());
		// Confirming removes the newest row, sample 3, from both the list and the table.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> list.getChildCount() == 2);
		assertEquals(app.getString(R.string.fg_additem_sample2), text(0, R.id.time_item_timelist_tv_name));
		assertEquals(Arrays.asList(app.getString(R.string.fg_additem_sample2) + " 2400",
				app.getString(R.string.fg_additem_sample1) + " 3600"), rows());
	}

	@Test
	public void samplesOnlyOnFirstEmptyList() {
		open();
		// Once the first open has set timer_listdbinit, an emptied table stays empty across a
		// pause and resume, so the samples are added only once.
		assertTrue(app.getSharedPreferences("timersettingtag_v5", 0).getBoolean("timer_listdbinit", false));
		DatabaseManager.getInstance(app).openDatabase().delete("timer_times", null, null);
		DatabaseManager.getInstance(app).closeDatabase();
		controller.pause().resume();
		host.until(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, rows().size());
	}

	@Test
	public void rowShowsMinutesAndSeconds() {
		TimerItem item = new TimerItem();
		// 125 s shows as 2 minutes and 5 seconds.
		item.seconds = 125;
		TimeListAdapter adapter = new TimeListAdapter(app, Arrays.asList(item));
		TextView time = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.time_item_timelist_tv_time);
		assertEquals("02:05", time.getText().toString());
	}
}
