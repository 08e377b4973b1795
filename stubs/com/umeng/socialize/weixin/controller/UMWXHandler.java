// Stand-in for Umeng social SDK's UMWXHandler (not served by any registry): written from this app's
// calls. No WeChat platform is registered: shares report back as not shared (UMSocialService).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}

	public void addToSocialSDK() {
	}
}
