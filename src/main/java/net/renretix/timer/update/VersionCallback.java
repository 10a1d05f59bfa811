/*
 * Handles the version file's reply. It dismisses the checking spinner, parses the JSON, stores
 * remoteUrl and a fallbackUrl picked at random from free_url, then uses the checker's mode to
 * decide whether to show the update prompt. A reply missing any needed value is treated like an
 * error reply, which only mode 2 reports with a toast.
 */
package net.renretix.timer.update;

import android.content.pm.PackageInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.renretix.timerbh.R;

final class VersionCallback implements ResultCallback {
	final UpdateChecker checker;

	VersionCallback(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onResult(String result) {
		if (checker.checkingDialog != null
				&& checker.checkingDialog.isShowing()) {
			checker.checkingDialog.dismiss();
		}

		if (result != UpdateStatus.RESULT_ERROR) {
			checker.info = JsonUtils.parseObject(result);
			// 解析接收到的Json

			String remoteVersion_Name = "";
			String localVersion_Name = "";

			int localVersionCode = 0;
			int remoteVersionCode = 0;
			int remoteUpdateCode = 0;

			try {
				// Integer.parseInt throws on a missing or non-numeric value, which goes to the
				// catch below.
				remoteVersionCode = Integer.parseInt((String) checker.info
						.get(UpdateKeys.keyVersion));
				remoteVersion_Name = (String) checker.info
						.get(UpdateKeys.keyVersionName);
				remoteUpdateCode = Integer.parseInt((String) checker.info
						.get(UpdateKeys.keyUpdateCode));

				PackageInfo packageInfo = checker.context.getPackageManager()
						.getPackageInfo(checker.context.getPackageName(), 0);
				localVersion_Name = packageInfo.versionName;
				localVersionCode = packageInfo.versionCode;

				checker.remoteUrl = (String) checker.info
						.get(UpdateKeys.keyUrl);
				{
					// free_url is itself JSON array text; parseArray gives one map per mirror
					// object, and null or bad text gives an empty list.
					ArrayList freeUrlList = JsonUtils.parseArray((String) checker.info
							.get(UpdateKeys.keyFreeUrl));
					if (freeUrlList.size() > 0) {
						// 随机选取一个地址
						checker.fallbackUrl = (String) ((Map) (freeUrlList
								.get((int) (Math.random() * freeUrlList.size()))))
								.get(UpdateKeys.keyUrl);
					} else {
						// With no mirrors, the first attempt and the retry share remoteUrl, so a
						// failure reports 4 at once.
						checker.fallbackUrl = checker.remoteUrl;
					}
				}

			} catch (Exception e) {
				// A reply that can't be read is a failed check.
				onResult(UpdateStatus.RESULT_ERROR);
				return;
			}

			// 根据版本的解析，判断时候更新
			if (checker.mode == 2) {
				// Integer codes, for example remote 12 over local 11 prompts; an equal or lower
				// remote code shows the already-latest toast.
				if (remoteVersionCode > localVersionCode) {
					checker.showUpdateDialog();
				} else {
					Toast.makeText(
							checker.context,
							checker.context.getResources().getString(
									R.string.g_update_tip_islatest),
							Toast.LENGTH_LONG).show();
				}
			} else if (checker.mode == 1) {
				remoteVersion_Name = remoteVersion_Name.trim();
				localVersion_Name = localVersion_Name.trim();

				int localMain = 0, localSub = 0, remoteMain = 0, remoteSub = 0;
				try {
					// Takes the first and third characters as digits, so "1.4" gives main 1 and
					// sub 4, and "1.10" reads as 1 and 1. On a parse failure, the values not yet
					// parsed stay 0.
					localMain = Integer.parseInt(localVersion_Name.substring(0,
							1));
					localSub = Integer.parseInt(localVersion_Name
							.substring(2, 3));
					remoteMain = Integer.parseInt(remoteVersion_Name.substring(
							0, 1));
					remoteSub = Integer
							.parseInt(remoteVersion_Name.substring(2, 3));
				} catch (Exception e) {

				}
				// Local 1.4 against remote 2.0 or 1.5 prompts; against 1.4 or 1.3 it stays silent.
				if (remoteMain > localMain
						|| (remoteMain == localMain && remoteSub > localSub)) {
					checker.showUpdateDialog();
				}
			} else if (checker.mode == 3) {
				// Compares the reply's updatecode with the int stored under update_code; only a
				// greater remote code prompts.
				int localUpdateCode = PrefsUtil.getInt(checker.context,
						"update_code");
				if (remoteUpdateCode > localUpdateCode) {
					checker.showUpdateDialog();
				}
			}
		} else {
			if (checker.mode == 2) {
				Toast.makeText(
						checker.context,
						checker.context.getResources().getString(
								R.string.g_tip_neterror), Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
