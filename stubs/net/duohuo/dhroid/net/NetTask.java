// Stand-in for the dhroid library's NetTask (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net;

import android.content.Context;
import android.widget.Toast;

/**
 * What to do with the answer of a DhNet request; every method runs on the main thread.
 * doInUI gets each answer that is JSON (the caller checks its "err"); onErray gets a request that
 * failed (no connection, HTTP error, an answer that is not JSON) and by default shows a toast.
 */
public abstract class NetTask {

	private final Context context;

	public NetTask(Context context) {
		this.context = context;
	}

	Context context() {
		return context;
	}

	public abstract void doInUI(Response response, Integer transfer);

	public void onErray(Response response) {
		if (context != null) {
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	public void onCancelled() {
	}
}
