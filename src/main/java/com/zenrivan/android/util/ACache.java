/*
 * Stores strings and Serializable objects as files under the app cache directory, one file per
 * key, each with an optional lifetime in seconds. Both put paths turn the value into bytes and go
 * through write, which puts an expiry timestamp line before the data. The get paths go through
 * read, which strips that line and deletes the file once it has expired. get hands out one shared
 * instance per directory path. write and read are synchronized on that instance.
 */
package com.zenrivan.android.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：按key保存到应用缓存目录的文件中，可设置保存时间(秒)
 */
public class ACache {

	private static final String DIR = "ACache";
	/**
	 * Keyed by absolute directory path and guarded by synchronizing on the map itself in get.
	 */
	private static Map<String, ACache> instances = new HashMap<String, ACache>();

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Any Context of the same app resolves to the same cache directory, so repeated calls return
	 * the same object.
	 */
	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), DIR);
		synchronized (instances) {
			ACache cache = instances.get(dir.getAbsolutePath());
			if (cache == null) {
				cache = new ACache(dir);
				instances.put(dir.getAbsolutePath(), cache);
			}
			return cache;
		}
	}

	/** 永久保存 **/
	public void put(String key, String value) {
		put(key, value, -1);
	}

	/** 保存saveTime秒 **/
	public void put(String key, String value, int saveTime) {
		try {
			// A null value is stored as zero bytes, so getAsString later returns an empty string
			// rather than null.
			write(key, value == null ? new byte[0] : value.getBytes("UTF-8"), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	public void put(String key, Serializable value, int saveTime) {
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			oos.flush();
			// Serialization failures surface as IOException and are only logged; write is never
			// reached, so no file is written.
			write(key, baos.toByteArray(), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(oos);
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new ByteArrayInputStream(data));
			// Any failure, including bytes that no longer deserialize into a known class, returns
			// null.
			return ois.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(ois);
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	private File file(String key) {
		// The file name is the decimal hashCode of the key, e.g. "abc" gives 96354.
		return new File(cacheDir, key.hashCode() + "");
	}

	/** 文件内容：到期时间(毫秒，-1为永久) 换行 数据 **/
	private synchronized void write(String key, byte[] data, int saveTime) throws IOException {
		// Example: saveTime 60 at time T gives T+60000 ms, while saveTime 0 or below gives -1,
		// which never expires. Multiplying by 1000L keeps large saveTime values from overflowing
		// int.
		long expire = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
		FileOutputStream out = new FileOutputStream(file(key));
		try {
			out.write((expire + "\n").getBytes("UTF-8"));
			out.write(data);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Returns null for a missing file, a file with no newline header, an unparsable header or an
	 * expired entry; otherwise it returns the bytes after the first newline.
	 */
	private synchronized byte[] read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				baos.write(buf, 0, n);
			}
			byte[] all = baos.toByteArray();
			int nl = 0;
			// Only the first newline ends the header, so the payload after it may itself contain
			// newlines.
			while (nl < all.length && all[nl] != '\n') {
				nl++;
			}
			if (nl >= all.length) {
				return null;
			}
			long expire = Long.parseLong(new String(all, 0, nl, "UTF-8"));
			if (expire != -1 && System.currentTimeMillis() > expire) {
				// Closes the stream before deleting, so the file isn't still open when it is
				// removed.
				close(in);
				in = null;
				f.delete();
				return null;
			}
			// Example: the file contents "-1\nhi" give nl=2 and a 2-byte payload.
			byte[] data = new byte[all.length - nl - 1];
			System.arraycopy(all, nl + 1, data, 0, data.length);
			return data;
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
