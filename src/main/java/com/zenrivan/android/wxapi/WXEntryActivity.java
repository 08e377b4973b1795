/*
 * Empty subclass whose behaviour is all inherited from Umeng's WXCallbackActivity.
 */
package com.zenrivan.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
