/*
 * Tests the update check and download against a local HttpServer that the JVM uses as its HTTP
 * proxy, so the update-host.example URLs in INFO reach it. The server answers each path from the
 * files map and returns 404 for any other path. It also records every requested path in seen,
 * which the tests compare with the expected request order. Tests either run checkUpdate, which
 * fetches INFO_PATH, or hand a reply straight to a VersionCallback, which skips that request.
 */
package net.renretix.timer.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.renretix.timer.Host;
import net.renretix.timerbh.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
	static final String INFO_PATH = "/app/versionInfo.txt", APK = "/app/timer-update.apk", FREE = "/app/free/timer-update.apk";
	/**
	 * INFO offers updatecode 2, with a main url and a one-entry free_url list, both under the
	 * proxied host.
	 */
	static final String INFO = "{\"version\":\"2\",\"updatecode\":\"2\",\"version_name\":\"1.1\",\"updateinfo\":\"Fixes.\","
			+ "\"url\":\"http://update-host.example" + APK + "\",\"free_url\":[{\"url\":\"http://update-host.example" + FREE + "\"}]}";
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final List<String> seen = new CopyOnWriteArrayList<>();
	HttpServer server;
	Activity activity;

	private final Host host = new Host();
	/**
	 * A copy of the system properties, taken per test instance and restored in tearDown, undoes
	 * the proxy settings.
	 */
	private final Properties properties = (Properties) System.getProperties().clone();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			seen.add(ex.getRequestURI().getPath());
			byte[] body = files.get(ex.getRequestURI().getPath());
			// A length of -1 sends headers with no body, so missing files get a 404 with an empty
			// response.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		files.put(INFO_PATH, INFO.getBytes());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.setProperties(properties);
		server.stop(0);
	}

	/**
	 * Clicks a dialog button, runs whatever was posted to the main looper, and returns the latest
	 * dialog, which may be a new one opened by the click or the same one.
	 */
	static AlertDialog click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void offersUpdateDownloadsAndDeletesUnsignedApk() throws Exception {
		// The free URL serves the bytes of the build's target/resources.ap_ file. The asserts then
		// expect only INFO_PATH and FREE to be requested, the progress bar at 99 or more, no
		// timery.apk left in the files dir and no activity started.
		files.put(FREE, Files.readAllBytes(Paths.get("target/resources.ap_")));
		new UpdateChecker(activity).checkUpdate();
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.g_update_dialog_inquiry_msg) + "Fixes.", shadowOf(offer).getMessage().toString());
		AlertDialog download = click(offer, DialogInterface.BUTTON_POSITIVE);
		ProgressBar bar = download.findViewById(R.id.item_dialog_loadupdate_pb);
		host.until(() -> !download.isShowing());
		assertTrue(bar.getProgress() >= 99);
		assertEquals(Arrays.asList(INFO_PATH, FREE), seen);
		assertFalse(activity.getFileStreamPath("timery.apk").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void offersOnlyHigherUpdateCodeAndLaterCloses() {
		UpdateChecker checker = new UpdateChecker(activity);
		// A saved update_code equal to the offered updatecode, 2, shows no dialog, and a null
		// reply shows none either; lowering it to 1 brings the offer.
		activity.getSharedPreferences("timersettingtag_v5", 0).edit().putInt("update_code", 2).commit();
		new VersionCallback(checker).onResult(INFO);
		new VersionCallback(checker).onResult(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.getSharedPreferences("timersettingtag_v5", 0).edit().putInt("update_code", 1).commit();
		new VersionCallback(checker).onResult(INFO);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// The negative button dismisses the offer without opening another dialog or making any
		// request.
		assertSame(offer, click(offer, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(offer.isShowing());
		assertTrue(seen.isEmpty());
	}

	@Test
	public void fallsBackToMainUrlThenShowsNetError() throws Exception {
		UpdateChecker checker = new UpdateChecker(activity);
		// Each pass serves 50000 bytes at one download path only. In both passes the free path is
		// requested first, then the main one, and the run ends in the net-error toast.
		for (String small : new String[] {FREE, APK}) {
			files.put(small, new byte[50000]);
			new VersionCallback(checker).onResult(INFO);
			click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
			host.until(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(activity.getString(R.string.g_tip_neterror), ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList(FREE, APK), seen);
			files.remove(small);
			seen.clear();
			// Clearing the toast lets the next wait detect a new one.
			ShadowToast.reset();
		}
		// A closed port: the download's connection itself fails.
		System.setProperty("http.proxyPort", "1");
		new VersionCallback(checker).onResult(INFO);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.g_tip_neterror), ShadowToast.getTextOfLatestToast());
		// After the failed connection, the checker's apkUrl is expected to equal its remoteUrl.
		assertEquals(checker.remoteUrl, checker.apkUrl);
	}

	@Test
	public void manualCheckReportsMalformedReplyAsError() {
		UpdateChecker checker = new UpdateChecker(activity);
		// With mode 2, a reply whose version is not a number must give the net-error toast at
		// once, with no wait.
		checker.mode = 2;
		new VersionCallback(checker).onResult("{\"version\":\"two\"}");
		assertEquals(activity.getString(R.string.g_tip_neterror), ShadowToast.getTextOfLatestToast());
	}
}
