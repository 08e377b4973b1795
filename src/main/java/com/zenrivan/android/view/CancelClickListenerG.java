/*
 * Dismisses the dialog on a click and, about 200 ms later, has CancelRunnableG call cancel() on
 * the given listener.
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class CancelClickListenerG implements View.OnClickListener {

	private final Dialog.DialogClickListener dialogClickListener;
	private final android.app.Dialog dialog;

	CancelClickListenerG(android.app.Dialog dialog, Dialog.DialogClickListener dialogClickListener) {
		super();
		this.dialog = dialog;
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The Handler posts to the clicking thread's looper, so cancel() runs on that thread after
		// dismiss().
		new Handler().postDelayed(new CancelRunnableG(this, dialogClickListener), 200);
	}

}
