// Stand-in for the old WeChat SDK's com.tencent.mm.sdk PayResp (the served WeChat SDK is under
// com.tencent.mm.opensdk): the answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId;
	public String extData;
}
