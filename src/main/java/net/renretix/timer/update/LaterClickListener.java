/*
 * Later button of the update prompt: it dismisses the dialog without starting a download or
 * changing any checker state.
 */
package net.renretix.timer.update;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	LaterClickListener(UpdateChecker checker) {
		this.checker=checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
