// Stand-in for Umeng social SDK's UMServiceFactory (not served by any registry): written from this
// app's calls.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
