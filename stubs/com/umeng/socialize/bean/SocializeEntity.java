// Stand-in for Umeng social SDK's SocializeEntity (not served by any registry): written from this
// app's calls, which only receive it in SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
