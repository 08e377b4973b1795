// Stand-in for the old WeChat SDK's com.tencent.mm.sdk SendAuth (the served WeChat SDK is under
// com.tencent.mm.opensdk): written from this app's calls; a sign-in request, which the stand-in
// IWXAPI does not send, so sign-in ends not signed in.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

	/**
	 * Only the request is defined here; the SDK's SendAuth also has a Resp carrying the sign-in
	 * code.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
