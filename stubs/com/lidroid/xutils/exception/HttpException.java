// Stand-in for the lidroid xUtils library's HttpException (not served by any registry): written from this app's calls.
package com.lidroid.xutils.exception;

/**
 * A failed request: an I/O error, or an HTTP status of 300 or more.
 */
public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
