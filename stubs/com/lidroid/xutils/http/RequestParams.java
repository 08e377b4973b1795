// Stand-in for the lidroid xUtils library's RequestParams (not served by any registry): written from this app's calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The body parameters of a request, in the order added. Without files the body is
 * application/x-www-form-urlencoded (UTF-8); with a file it is multipart/form-data.
 */
public class RequestParams {

	private static final String CHARSET = "UTF-8";
	private static final String DEFAULT_MIME = "application/octet-stream";

	private final List<Param> params = new ArrayList<Param>();
	private final String boundary = UUID.randomUUID().toString().replace("-", "");

	/**
	 * Only body parameters are supported here; xUtils' RequestParams also takes query-string
	 * parameters and request headers.
	 */
	public void addBodyParameter(String name, String value) {
		params.add(new Param(name, value, null, null));
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Param(name, null, file, DEFAULT_MIME));
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		params.add(new Param(name, null, file, mimeType));
	}

	public boolean isEmpty() {
		return params.isEmpty();
	}

	public String getContentType() {
		return isMultipart() ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded; charset=" + CHARSET;
	}

	/**
	 * The number of bytes {@link #writeTo} writes.
	 */
	public long getContentLength() throws UnsupportedEncodingException {
		if (!isMultipart()) {
			return formBody().length;
		}
		long length = 0;
		for (Param p : params) {
			length += partHeader(p).length + (p.file != null ? p.file.length() : valueBytes(p).length) + 2;
		}
		return length + closing().length;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (!isMultipart()) {
			out.write(formBody());
			return;
		}
		for (Param p : params) {
			out.write(partHeader(p));
			if (p.file != null) {
				InputStream in = new FileInputStream(p.file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(valueBytes(p));
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(closing());
	}

	private boolean isMultipart() {
		for (Param p : params) {
			if (p.file != null) {
				return true;
			}
		}
		return false;
	}

	private byte[] formBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Param p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.name, CHARSET)).append('=');
			if (p.value != null) {
				sb.append(URLEncoder.encode(p.value, CHARSET));
			}
		}
		return sb.toString().getBytes(CHARSET);
	}

	private byte[] partHeader(Param p) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
		if (p.file != null) {
			sb.append("; filename=\"").append(p.file.getName()).append('"');
			sb.append("\r\nContent-Type: ").append(p.mimeType);
		} else {
			sb.append("\r\nContent-Type: text/plain; charset=").append(CHARSET);
		}
		sb.append("\r\n\r\n");
		return sb.toString().getBytes(CHARSET);
	}

	private static byte[] valueBytes(Param p) throws UnsupportedEncodingException {
		return p.value == null ? new byte[0] : p.value.getBytes(CHARSET);
	}

	private byte[] closing() throws UnsupportedEncodingException {
		return ("--" + boundary + "--\r\n").getBytes(CHARSET);
	}

	private static class Param {
		final String name;
		final String value;
		final File file;
		final String mimeType;

		Param(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}
}
