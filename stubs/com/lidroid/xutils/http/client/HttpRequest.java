// Stand-in for the lidroid xUtils library's HttpRequest (not served by any registry): written from this app's calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * The request method; its name is sent as is.
	 */
	public enum HttpMethod {
		/**
		 * Only POST is defined here; xUtils also defines GET, PUT, DELETE and others.
		 */
		POST
	}
}
