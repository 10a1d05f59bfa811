package net.renretix.timer;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import net.renretix.timerbh.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. It opens TimerMain, hands each service intent the app starts
 * to ServiceTimer, runs the main looper a few seconds, prints the time text shown (and a dialog's
 * message, such as the update offer) and writes a screenshot of the window to target/timer-main.png.
 * Run: mvn -q test -Dtest=TimerMainLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerMainLauncher {

	@Test
	public void start() throws Exception {
		// visible() lays out the window so the decor view has a size to draw.
		ActivityController<TimerMain> controller = Robolectric.buildActivity(TimerMain.class).setup().visible();
		TimerMain activity = controller.get();
		// Two seconds of real time lets the service's ticks reach the screen.
		new Host().run(2000);
		System.out.println("Time shown: " + ((TextView) activity.findViewById(R.id.timer_main_tv_time)).getText());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so only a showing one is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog shown: " + shadowOf(dialog).getMessage());
		}
		View root = activity.getWindow().getDecorView();
		// A zero width or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, the module root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/timer-main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/timer-main.png");
	}
}
