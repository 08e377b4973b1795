// Stand-in for Umeng social SDK's SHARE_MEDIA (not served by any registry): written from this app's
// calls, the share targets it names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only the two WeChat targets exist here; Umeng's SHARE_MEDIA also names other platforms, such
	 * as QQ and SINA.
	 */
	WEIXIN, WEIXIN_CIRCLE
}
