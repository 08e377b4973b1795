// Stand-in for the dhroid library's INetAdapter (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.adapter;

import net.duohuo.dhroid.net.Response;

/**
 * An adapter whose rows come from the network.
 */
public interface INetAdapter {

	/**
	 * Called on the main thread after a page of rows has been loaded.
	 */
	interface LoadSuccessCallBack {
		void callBack(Response response);
	}
}
