/*
 * Checked exception whose four constructors pass a message, a cause, both, or neither straight to
 * Exception.
 */
package com.zenrivan.android.exception;

/**
 * 自定义异常
 */
public class GSTException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public GSTException() {
		super();
	}

	public GSTException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GSTException(String detailMessage) {
		super(detailMessage);
	}

	public GSTException(Throwable throwable) {
		super(throwable);
	}

	
}
