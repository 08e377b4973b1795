// Stand-in for the dhroid library's IDialog (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's dialogs, handed out by the IocContainer.
 */
public class IDialog {

	/**
	 * Shows a spinning progress dialog and returns it, for the caller to dismiss.
	 */
	public Dialog showGolfProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
