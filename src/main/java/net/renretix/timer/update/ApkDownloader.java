/*
 * Worker thread that streams the APK at the checker's apkUrl into the private file timery.apk and
 * reports through the checker's handler. Code 1 means progress, 2 means end of stream, 3 asks for
 * a retry from remoteUrl, and 4 means the failing URL already was remoteUrl. The cancel button
 * stops the loop by setting cancelled, and the download dialog is dismissed once the try block
 * ends.
 */
package net.renretix.timer.update;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloader extends Thread {
	
	final UpdateChecker checker;
	
	ApkDownloader(UpdateChecker checker){
		this.checker=checker;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(checker.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int length = conn.getContentLength();
				// A body of 100000 bytes or less, including an unknown length of -1, is treated as
				// not being an APK and handled like a failed response.
				if (length > 100000) {// 大于100k。认为实实在在是apk.
					InputStream is = conn.getInputStream();
					FileOutputStream fos = checker.context.openFileOutput(
							"timery.apk",
							Context.MODE_WORLD_READABLE);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						// Whole percent, for example 51200 of 204800 bytes gives 25, which
						// UpdateHandler copies into the progress bar.
						checker.progress = (int) (((float) count / length) * 100);
						// 更新进度
						checker.handler.sendEmptyMessage(1);
						// read returns -1 at end of stream, and that ends the loop with the
						// install message.
						if (numread <= 0) {
							// 下载完成通知安装
							checker.handler.sendEmptyMessage(2);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!checker.cancelled);// 点击取消就停止下载.
					fos.close();
					is.close();
				} else {
					// Sending 4 instead of 3 once apkUrl is remoteUrl means the retry from
					// remoteUrl happens only once.
					if(checker.apkUrl.equals(checker.remoteUrl)){
						checker.handler.sendEmptyMessage(4);
					} else {
						// 弹框提示重新使用主线下载
						checker.handler.sendEmptyMessage(3);
					}
				}
			}else{
				if(checker.apkUrl.equals(checker.remoteUrl)){
					checker.handler.sendEmptyMessage(4);
				} else {
					// 弹框提示重新使用主线下载
					checker.handler.sendEmptyMessage(3);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// As for a failed response: retry from the main URL, or tell of the network error.
			checker.handler.sendEmptyMessage(checker.apkUrl.equals(checker.remoteUrl) ? 4 : 3);
		} catch (Exception e) {

		}
		// Reached after completion, cancel or any caught failure.
		checker.downloadDialog.dismiss();// 结束掉进度条对话框
	}
}
