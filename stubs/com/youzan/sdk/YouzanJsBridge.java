// Stand-in for the Youzan shop SDK's YouzanJsBridge (not served by any registry): written from this
// app's calls, which add it to a WebView as a JavaScript interface. The Youzan service is not
// reached, so no page calls it: it only keeps its handler.
package com.youzan.sdk;

public class YouzanJsBridge {

	private final YouzanJsHandler handler;

	public YouzanJsBridge(YouzanJsHandler handler) {
		this.handler = handler;
	}
}
