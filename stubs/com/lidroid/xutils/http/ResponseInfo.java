// Stand-in for the lidroid xUtils library's ResponseInfo (not served by any registry): written from this app's calls.
package com.lidroid.xutils.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.List;
import java.util.Map;

/**
 * A successful answer: its result (the body text, or the downloaded file) and its headers.
 */
public class ResponseInfo<T> {

	/**
	 * Only the result and the headers are kept here; xUtils' ResponseInfo also exposes the status
	 * code.
	 */
	public final T result;
	private final Map<String, List<String>> headers;

	public ResponseInfo(T result, Map<String, List<String>> headers) {
		this.result = result;
		this.headers = headers;
	}

	/**
	 * The first header of that name (any case); null when there is none.
	 */
	public Header getFirstHeader(String name) {
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
				return new BasicHeader(entry.getKey(), entry.getValue().get(0));
			}
		}
		return null;
	}
}
