// Stand-in for the dhroid library's DhNet (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lidroid.xutils.HttpUtils;

import net.duohuo.dhroid.net.cache.CachePolicy;
import net.duohuo.dhroid.util.MD5;

/**
 * One HTTP request: the url plus form parameters, sent by GET (parameters in the query) or POST
 * (url-encoded body, UTF-8) over HttpURLConnection on a background thread; the url is sent
 * percent-encoded as the platform's HttpURLConnection sends it. The NetTask is called
 * back on the main thread. The *InDialog forms show a progress dialog while the request runs.
 * With POLICY_ON_NET_ERROR the last answer is kept in the cache folder and used when the
 * request fails.
 */
public class DhNet {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final String url;

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	private CachePolicy cachePolicy = CachePolicy.POLICY_NOCACHE;

	public DhNet(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public DhNet addParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public DhNet useCache(CachePolicy policy) {
		this.cachePolicy = policy;
		return this;
	}

	public void doGet(NetTask task) {
		execute(false, task, null);
	}

	public void doPost(NetTask task) {
		execute(true, task, null);
	}

	public void doGetInDialog(NetTask task) {
		execute(false, task, showDialog(task, "加载中..."));
	}

	public void doPostInDialog(String msg, NetTask task) {
		execute(true, task, showDialog(task, msg));
	}

	private ProgressDialog showDialog(NetTask task, String msg) {
		Context context = task.context();
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	private void execute(final boolean post, final NetTask task, final ProgressDialog dialog) {
		final Context context = task.context() == null ? null : task.context().getApplicationContext();
		final String query = encodeParams();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String error = null;
				try {
					body = request(post, query);
				} catch (IOException e) {
					error = e.getMessage();
				}
				File cacheFile = null;
				if (cachePolicy == CachePolicy.POLICY_ON_NET_ERROR && context != null) {
					File dir = new File(context.getCacheDir(), "dhnet");
					dir.mkdirs();
					cacheFile = new File(dir, MD5.encryptMD5((post ? "POST " : "GET ") + url + "?" + query));
				}
				Response parsed = new Response(body);
				if (cacheFile != null) {
					if (parsed.jSON() != null) {
						writeFile(cacheFile, body);
					} else if (cacheFile.exists()) {
						parsed = new Response(readFile(cacheFile));
					}
				}
				if (parsed.jSON() == null && parsed.msg == null) {
					parsed.msg = error;
				}
				final Response response = parsed;
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (response.jSON() != null) {
							task.doInUI(response, null);
						} else {
							task.onErray(response);
						}
					}
				});
			}
		});
	}

	private String encodeParams() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				Object value = e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private String request(boolean post, String query) throws IOException {
		String address = url;
		if (!post && query.length() > 0) {
			address = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.escape(address)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				byte[] data = query.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			return readStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private static String readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void writeFile(File file, String text) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			file.delete();
		}
	}

	private static String readFile(File file) {
		try {
			return readStream(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}
}
