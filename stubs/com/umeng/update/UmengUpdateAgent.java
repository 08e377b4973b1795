// Stand-in for Umeng's UmengUpdateAgent (not served by any registry): written from this app's calls.
// There is no Umeng update service here, so a check finds no update and shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
	}
}
