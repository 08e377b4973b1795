// Stand-in for Umeng social SDK's UMSocialService (not served by any registry): written from this
// app's calls. Sharing is a service that is not reached here: every share reports back through the
// caller's listener as not shared, and nothing is sent.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	/** The code passed to onComplete: anything but 200 means the share did not happen. */
	public static final int NOT_SHARED = -1;

	private final SocializeEntity entity = new SocializeEntity();
	private BaseShareContent shareMedia;

	UMSocialService() {
	}

	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	public BaseShareContent getShareMedia() {
		return shareMedia;
	}

	public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart();
		listener.onComplete(platform, NOT_SHARED, entity);
	}
}
