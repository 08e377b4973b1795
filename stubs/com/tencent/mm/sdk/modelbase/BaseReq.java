// Stand-in for the old WeChat SDK's com.tencent.mm.sdk BaseReq (the served WeChat SDK is under
// com.tencent.mm.opensdk): written from this app's calls; a request to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK's BaseReq carries transaction and openId.
 */
public abstract class BaseReq {
}
