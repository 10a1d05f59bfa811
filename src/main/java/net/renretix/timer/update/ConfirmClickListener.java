/*
 * Handles the OK button of the update prompt by downloading from fallbackUrl, which is a random
 * mirror or remoteUrl. It builds a dialog whose progress bar UpdateHandler fills on message 1,
 * then starts an ApkDownloader.
 */
package net.renretix.timer.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import net.renretix.timerbh.R;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;

	ConfirmClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		checker.apkUrl = checker.fallbackUrl;
		// Cleared so that a cancel left over from an earlier download does not stop this one at
		// once.
		checker.cancelled = false;

		AlertDialog.Builder builder = new AlertDialog.Builder(checker.context);
		builder.setTitle(checker.context.getResources().getString(
				R.string.g_update_dialog_download_title));
		View v = LayoutInflater.from(checker.context).inflate(
				R.layout.item_dialog_loadupdate, null);
		// Stored before the thread starts, because progress messages update this bar.
		checker.progressBar = (ProgressBar) v
				.findViewById(R.id.item_dialog_loadupdate_pb);
		builder.setView(v);
		builder.setNegativeButton(
				checker.context.getResources().getString(R.string.g_label_cancel),
				new CancelClickListener(checker));
		checker.downloadDialog = builder.create();
		checker.downloadDialog.show();
		new ApkDownloader(checker).start();
	}

}
