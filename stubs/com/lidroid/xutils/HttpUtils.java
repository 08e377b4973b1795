// Stand-in for the lidroid xUtils library's HttpUtils (not served by any registry): written from this app's calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sends requests over HttpURLConnection on background threads; the callbacks run on the main thread.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Sends the request; the callback gets the body text as its result.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		// Nothing is returned here, from send or from download, so a request cannot be cancelled;
		// xUtils' HttpUtils returns an HttpHandler from both, and that handler can cancel the
		// request.
		postStart(callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url, method.name());
					if (params != null && !params.isEmpty()) {
						writeBody(conn, params, callBack);
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						postFailure(callBack, new HttpException(code + " " + conn.getResponseMessage()), conn.getResponseMessage());
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try {
						copy(in, body, conn.getContentLength(), callBack);
					} finally {
						in.close();
					}
					String text = new String(body.toByteArray(), charsetOf(conn.getContentType()));
					@SuppressWarnings("unchecked")
					T result = (T) text;
					postSuccess(callBack, new ResponseInfo<T>(result, conn.getHeaderFields()));
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Downloads url (GET) into the file target.
	 * @param autoResume when the target exists, asks for the rest only and appends it
	 * @param autoRename when the answer names a file (Content-Disposition), renames the target to that name
	 */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		postStart(callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					long existing = autoResume && file.exists() ? file.length() : 0;
					conn = open(url, "GET");
					if (existing > 0) {
						conn.setRequestProperty("Range", "bytes=" + existing + "-");
					}
					int code = conn.getResponseCode();
					if (code >= 300) {
						postFailure(callBack, new HttpException(code + " " + conn.getResponseMessage()), conn.getResponseMessage());
						return;
					}
					boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						copy(in, out, conn.getContentLength(), callBack);
					} finally {
						out.close();
						in.close();
					}
					if (autoRename) {
						String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
						if (name != null) {
							File renamed = new File(file.getParentFile(), name);
							if (file.renameTo(renamed)) {
								file = renamed;
							}
						}
					}
					postSuccess(callBack, new ResponseInfo<File>(file, conn.getHeaderFields()));
				} catch (IOException e) {
					postFailure(callBack, new HttpException(e), e.getMessage());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	/** Percent-encodes (UTF-8) the characters a URL may not hold as they are, as Android's HttpURLConnection does. */
	public static String escape(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 127 && c != '"' && c != '<' && c != '>' && c != '{' && c != '}' && c != '|' && c != '\\' && c != '^' && c != '`') {
				sb.append(c);
			} else {
				int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
							.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params, final RequestCallBack<?> callBack) throws IOException {
		final long total = params.getContentLength();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", params.getContentType());
		conn.setFixedLengthStreamingMode(total);
		OutputStream body = new FilterOutputStream(conn.getOutputStream()) {
			private long current;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				current += len;
				postLoading(callBack, total, current, true);
			}
		};
		try {
			params.writeTo(body);
		} finally {
			body.close();
		}
	}

	private static void copy(InputStream in, OutputStream out, long total, RequestCallBack<?> callBack) throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			postLoading(callBack, total, current, false);
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = Pattern.compile("charset=\"?([^\\s;\"]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find() && Charset.isSupported(m.group(1))) {
				return Charset.forName(m.group(1));
			}
		}
		return Charset.forName(DEFAULT_CHARSET);
	}

	private static String fileNameOf(String contentDisposition) {
		if (contentDisposition == null) {
			return null;
		}
		Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
		return m.find() ? new File(m.group(1).trim()).getName() : null;
	}

	private static void postStart(final RequestCallBack<?> callBack) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	private static void postLoading(final RequestCallBack<?> callBack, final long total, final long current, final boolean isUploading) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private static <T> void postSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> responseInfo) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(responseInfo);
			}
		});
	}

	private static void postFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
