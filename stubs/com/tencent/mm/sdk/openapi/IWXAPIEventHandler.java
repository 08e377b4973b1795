// Stand-in for the old WeChat SDK's com.tencent.mm.sdk IWXAPIEventHandler (the served WeChat SDK is
// under com.tencent.mm.opensdk): written from this app's calls (wxapi.WXPayEntryActivity).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
