// Stand-in for the old WeChat SDK's com.tencent.mm.sdk BaseResp (the served WeChat SDK is under
// com.tencent.mm.opensdk): written from this app's calls; errCode 0 is success, -1 failure and -2
// cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/**
	 * Only errCode is kept here; the SDK's BaseResp also has errStr, transaction and openId.
	 */
	public int errCode;
}
