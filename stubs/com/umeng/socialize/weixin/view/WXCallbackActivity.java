// Stand-in for Umeng social SDK's WXCallbackActivity (not served by any registry): written from this
// app's use (wxapi.WXEntryActivity extends it). WeChat never calls back here, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
