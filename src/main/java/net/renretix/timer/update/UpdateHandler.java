/*
 * Runs download events on the handler's looper. Code 1 copies progress into the bar; 2 checks and
 * installs the downloaded file; 3 restarts the download from remoteUrl with a new dialog; 4 and 5
 * show error toasts. The file is installed only when hasSameSigner finds this app's package name
 * and the installed app's signature set; otherwise the file is deleted.
 */
package net.renretix.timer.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.renretix.timerbh.R;

final class UpdateHandler extends Handler {
	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // update progressBar
			checker.progressBar.setProgress(checker.progress);
			break;
		case 2: // down load finish
			try {
				File dire = checker.context.getFilesDir();
				// The same private file that ApkDownloader wrote with openFileOutput.
				File apk = new File(dire.getAbsolutePath() + "/timery.apk");
				if (!hasSameSigner(apk)) {
					checker.context.deleteFile("timery.apk");
					break;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk),
						"application/vnd.android.package-archive");
				// Hands the file to the system package installer; any exception, such as no
				// activity able to open it, is swallowed.
				checker.context.startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case 3: // fail and pop a window to down load agagin.
			// Once apkUrl equals remoteUrl, a second failure sends 4 instead of 3, so this retry
			// happens once.
			checker.apkUrl = checker.remoteUrl;
			checker.cancelled = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(
					checker.context);
			builder.setTitle(checker.context.getResources()
					.getString(R.string.g_update_dialog_download_title));
			View v = LayoutInflater.from(checker.context).inflate(
					R.layout.item_dialog_loadupdate, null);
			checker.progressBar = (ProgressBar) v
					.findViewById(R.id.item_dialog_loadupdate_pb);
			builder.setView(v);
			builder.setNegativeButton(checker.context.getResources().getString(
					R.string.g_label_cancel), new CancelClickListener(checker));
			checker.downloadDialog = builder.create();
			checker.downloadDialog.show();
			new ApkDownloader(checker).start();
			break;
		case 4:
			Toast.makeText(checker.context,
					checker.context.getResources().getString(R.string.g_tip_neterror), Toast.LENGTH_SHORT)
					.show();
			break;
		case 5:
			Toast.makeText(checker.context,
					checker.context.getResources().getString(R.string.g_tip_no_sdcard), Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	private boolean hasSameSigner(File apk)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = checker.context.getPackageManager();
		String own = checker.context.getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// An archive that can't be read, names another package or carries no signatures is
		// rejected before the installed info is queried.
		if (archive == null || !own.equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(own,
				PackageManager.GET_SIGNATURES);
		if (installed.signatures == null || installed.signatures.length == 0) {
			return false;
		}
		// Set comparison ignores order but needs every signature to match, for example one
		// certificate on each side must be equal.
		return new HashSet(Arrays.asList(archive.signatures))
				.equals(new HashSet(Arrays.asList(installed.signatures)));
	}
}
