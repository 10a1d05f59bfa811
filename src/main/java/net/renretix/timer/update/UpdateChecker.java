/*
 * Shared state and entry point of the update flow. checkUpdate checks for an available network,
 * fetches the version file asynchronously with a VersionCallback, and starts ApkCleaner to delete
 * any earlier download. The package's helper classes use its package-private fields: the callback
 * fills info and the URLs, the dialogs set apkUrl and cancelled, and ApkDownloader and
 * UpdateHandler share progress, progressBar and downloadDialog.
 */
package net.renretix.timer.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Map;

import net.renretix.timerbh.R;

public final class UpdateChecker {
	Map info;
	Context context;
	boolean cancelled = false;
	String apkUrl = null;// 要下载的apk路径
	String remoteUrl = "";
	String fallbackUrl = "";
	/**
	 * Selects the update test in VersionCallback: 2 compares version codes and shows spinner and
	 * toasts, 1 compares the digits of the version name, 3 compares update codes. The constructor
	 * sets 3.
	 */
	int mode;

	Dialog downloadDialog;
	ProgressBar progressBar;
	int progress;
	/**
	 * Handler() binds to the constructing thread's looper, so the checker must be built on a
	 * thread with a looper, normally the UI thread, for its dialogs and toasts.
	 */
	Handler handler = new UpdateHandler(this);
	ProgressDialog checkingDialog;

	public UpdateChecker(Context context) {
		this.context = context;
		mode = 3;
	}

	/**
	 * Needs info already filled by VersionCallback; the message ends with the updateinfo text.
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(
				R.string.g_update_dialog_inquiry_title));
		builder.setMessage(context.getResources().getString(
				R.string.g_update_dialog_inquiry_msg)
				+ ((String) info.get(UpdateKeys.keyUpdateInfo)));
		builder.setPositiveButton(
				context.getResources().getString(R.string.g_label_ok),
				new ConfirmClickListener(this));
		builder.setNegativeButton(
				context.getResources().getString(
						R.string.g_update_dialog_inquiry_btlabel_later),
				new LaterClickListener(this));
		builder.create().show();
	}

	public final void checkUpdate() {

		boolean isConnect = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.isAvailable()) {
				isConnect = true;
			}
		}

		if (isConnect) {
			// 发请求
			HttpRequest req = new HttpRequest();
			req.url = "http://update-host.example/app/versionInfo.txt";
			req.method = HttpRequest.METHOD_GET;

			HttpTask task = new HttpTask();
			task.setCallback(new VersionCallback(this));
			
			task.startRequest(req);
			
			
			// The spinner appears after the task starts, and VersionCallback dismisses it when the
			// reply arrives.
			if (mode == 2) {
				// 设置正在检查显示
				checkingDialog = new ProgressDialog(this.context);
				checkingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				checkingDialog.setMessage(context.getResources().getString(
						R.string.g_update_tip_checking));
				checkingDialog.setIndeterminate(false);
				checkingDialog.show();
			}
		} else {
			// 无连接的提醒
			if (mode == 2) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.g_tip_neterror), Toast.LENGTH_SHORT)
						.show();
			}
		}
		// 清理旧apk文件
		ApkCleaner cleanThread = new ApkCleaner(this);
		// Runs whether or not a network was found.
		cleanThread.start();
	}

}
