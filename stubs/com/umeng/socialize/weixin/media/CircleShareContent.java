// Stand-in for Umeng social SDK's CircleShareContent (not served by any registry): written from this
// app's calls; content for a WeChat Moments share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
