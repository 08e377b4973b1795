// Stand-in for the lidroid xUtils library's RequestCallBack (not served by any registry): written from this app's calls.
package com.lidroid.xutils.http.callback;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives a request's progress and outcome on the main thread.
 */
public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	public RequestCallBack(Context context) {
	}

	public void onStart() {
	}

	/**
	 * @param isUploading true while the request body is sent, false while the answer is read
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
