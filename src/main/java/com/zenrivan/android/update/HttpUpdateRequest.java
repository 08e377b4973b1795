/*
 * Sends one POST to the given address and returns the whole response body as text. Any exception
 * is logged and turns into null.
 */
package com.zenrivan.android.update;

import com.zenrivan.android.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUpdateRequest {
	private static final String TAG = "HttpUpdateRequest";

	public static String get(String url) {
		StringBuilder sb = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		BufferedReader br = null;

		try {

			URL back_url = new URL(url);
			conn = (HttpURLConnection) back_url.openConnection();
			conn.setRequestMethod("POST");
			in = conn.getInputStream();
			br = new BufferedReader(new InputStreamReader(in));

			String line;
			sb = new StringBuilder();
			// readLine drops line separators, so a multi-line body comes back as one joined
			// string.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (Exception ex) {
			LogUtil.e(TAG, "http post error");

		} finally {
			// Runs on both success and failure: the reader and stream are closed before the
			// connection is disconnected.
			CloseUtils.closeQuietly(br);
			CloseUtils.closeQuietly(in);

			if (conn != null) {
				conn.disconnect();
			}
		}

		return null;
	}
}
