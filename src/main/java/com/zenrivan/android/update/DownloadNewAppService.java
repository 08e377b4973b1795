/*
 * Downloads an APK from the URL in the "apkurl" extra to a fixed update.apk file, then opens the
 * package installer on that file. IntentService runs onHandleIntent on a worker thread, so the
 * blocking HTTP read stays off the main thread. A failed download deletes the partial file and
 * returns before the install step, so the installer only opens after a complete copy loop.
 */
package com.zenrivan.android.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zenrivan.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包("apkurl")，下载完成后打开安装界面
 */
public class DownloadNewAppService extends IntentService {

	private static final String TAG = "DownloadNewAppService";

	public DownloadNewAppService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String apkUrl = intent.getStringExtra("apkurl");
		if (apkUrl == null || apkUrl.length() == 0) {
			return;
		}
		// Falls back to the internal files directory when getExternalFilesDir returns null.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is the same on every run, so a new download overwrites the previous one.
		File apk = new File(dir, "update.apk");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			in = conn.getInputStream();
			out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read signals the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.flush();
		} catch (Exception e) {
			LogUtil.e(TAG, "download error: " + e.getMessage());
			// Removes the partial file so no truncated APK is left behind.
			apk.delete();
			return;
		} finally {
			CloseUtils.closeQuietly(in);
			CloseUtils.closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because a Service has no activity task to start the installer in.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}
}
