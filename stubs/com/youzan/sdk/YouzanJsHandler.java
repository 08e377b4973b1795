// Stand-in for the Youzan shop SDK's YouzanJsHandler (not served by any registry): written from this
// app's calls (ui.YouZanActivity implements it).
package com.youzan.sdk;

public interface YouzanJsHandler {

	void onCheckUserInfo();

	void onWebReady();

	void onGetShareData(YouzanShareData data);
}
