// Stand-in for Umeng social SDK's UMImage (not served by any registry): written from this app's
// calls; it keeps the drawable id or image URL it is given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}

	public int getResId() {
		return resId;
	}

	public String getUrl() {
		return url;
	}
}
