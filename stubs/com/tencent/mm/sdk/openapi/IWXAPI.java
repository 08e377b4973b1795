// Stand-in for the old WeChat SDK's com.tencent.mm.sdk IWXAPI (the served WeChat SDK is under
// com.tencent.mm.opensdk): written from this app's calls (handleIntent) and those a pay request
// needs (registerApp, sendReq). See WXAPIFactory for what it does.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
