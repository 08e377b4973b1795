// Stand-in for the isuper icache library's DbException (not served by any registry): written from this app's calls.
package com.isuper.icache.db.exception;

/**
 * A failed {@link com.isuper.icache.db.DbUtils} operation.
 */
public class DbException extends Exception {

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
