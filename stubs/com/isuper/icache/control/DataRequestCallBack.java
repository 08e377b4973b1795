// Stand-in for the isuper icache library's DataRequestCallBack (not served by any registry): written from this app's calls.
package com.isuper.icache.control;

import android.content.Context;

/**
 * Receives the outcome of a data request: onStart, then onSuccess or onFailure.
 */
public abstract class DataRequestCallBack<T> {

	public DataRequestCallBack(Context context) {
	}

	public void onStart() {
	}

	/**
	 * @param isFromCache true when the data comes from the cache
	 */
	public void onSuccess(boolean isFromCache, T data) {
	}

	public void onFailure(String msg) {
	}
}
