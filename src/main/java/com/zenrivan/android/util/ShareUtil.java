/*
 * Sends a title, text, target link and image to a WeChat chat or to WeChat Moments through the
 * Umeng social SDK, optionally reporting the result to a DialogShareListener. getShareUtil builds
 * the single instance on first use and registers two WeChat handlers with the SDK, one switched to
 * Moments; the private constructor alone does not do this registration. Each share method fills a
 * content object, sets it on the shared controller, stores the listener in a field and calls
 * directShare. When a listener is given, result code 200 maps to success and any other code to
 * failure. Because listener and media live on the one instance, a newer share call replaces those
 * of an earlier one whose callback has not fired yet.
 */
package com.zenrivan.android.util;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.view.Dialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

    private static ShareUtil shareUtil = null;
    /**
     * WeChat app id and secret handed to both UMWXHandler instances in getShareUtil.
     */
    private static String appID = "YOUR_WX_APP_ID";
    private static String appSecret = "YOUR_WX_APP_SECRET";

    private ShareUtil() {
        // Every share method sets its media on this one controller and calls directShare on it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public static ShareUtil getShareUtil() {
        // Handler registration happens only together with creation, so each handler is added to
        // the SDK once.
        if (shareUtil == null) {

            shareUtil = new ShareUtil();

            //添加微信平台
            UMWXHandler wxHandler = new UMWXHandler(MApplication.getApplication(), appID, appSecret);
            wxHandler.addToSocialSDK();

            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(MApplication.getApplication(), appID, appSecret);
            // This flag makes the second handler target Moments, so SHARE_MEDIA.WEIXIN_CIRCLE is
            // backed alongside plain WEIXIN.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
        }

        return shareUtil;
    }

    /**
     * Package-private and assigned only in the constructor.
     */
    UMSocialService mController;

    /**
     * Listener of the most recent share call; the callbacks read this field when they fire, not
     * the argument their own call received.
     */
    Dialog.DialogShareListener mListener;

    // 分享到朋友圈
    public void shareToWXCircle(String title, String content, String url, int imageid, Dialog.DialogShareListener listener) {
        // This overload builds the image from a resource id; the String overload below is the same
        // except that it builds it from the image string.
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(new UMImage(MApplication.getApplication(), imageid));
        circleMedia.setTargetUrl(url);
        // The content is set on the controller before directShare, so the share uses this title,
        // text, image and link.
        mController.setShareMedia(circleMedia);
        mListener = listener;
        if (mListener == null) {
            // No callback is passed, so the result of this share is not reported anywhere.
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN_CIRCLE, null);
        } else {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // For example, eCode 200 calls success() and any other value, such as 500,
                    // calls failure().
                    if (eCode == 200) {
                        // Needed because a later share call with a null listener clears the field
                        // before this callback runs.
                        if (mListener != null) {
                            mListener.success();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.failure();
                        }
                    }
                }
            });
        }
    }

    // 分享到朋友圈
    public void shareToWXCircle(String title, String content, String url, String imageurl, Dialog.DialogShareListener listener) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        // The image comes from the string argument instead of a resource id; the rest matches the
        // overload above.
        circleMedia.setShareImage(new UMImage(MApplication.getApplication(), imageurl));
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
        mListener = listener;
        if (mListener == null) {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN_CIRCLE, null);
        } else {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    if (eCode == 200) {
                        if (mListener != null) {
                            mListener.success();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.failure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Targets a WeChat chat rather than Moments. The listener handling is the same as in the
     * Moments methods, and the target link is set before the image here.
     */
    public void shareToWX(String title, String content, String url, int imageid, Dialog.DialogShareListener listener) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(MApplication.getApplication(), imageid));
        mController.setShareMedia(weixinContent);
        mListener = listener;
        if (mListener == null) {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN, null);
        } else {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // Same mapping as the Moments methods: 200 means success and any other code
                    // means failure.
                    if (eCode == 200) {
                        if (mListener != null) {
                            mListener.success();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.failure();
                        }
                    }
                }
            });
        }
    }

    /**
     * String-image variant of shareToWX; it differs only in how UMImage is built.
     */
    public void shareToWX(String title, String content, String url, String imageurl, Dialog.DialogShareListener listener) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(MApplication.getApplication(), imageurl));
        mController.setShareMedia(weixinContent);
        mListener = listener;
        if (mListener == null) {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN, null);
        } else {
            mController.directShare(MApplication.getApplication(), SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    if (eCode == 200) {
                        // As in the other callbacks, the field may have been cleared by a newer
                        // share call, so it is checked first.
                        if (mListener != null) {
                            mListener.success();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.failure();
                        }
                    }
                }
            });
        }
    }

}
