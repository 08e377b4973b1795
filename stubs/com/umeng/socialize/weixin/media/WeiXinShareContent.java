// Stand-in for Umeng social SDK's WeiXinShareContent (not served by any registry): written from this
// app's calls; content for a WeChat chat share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
