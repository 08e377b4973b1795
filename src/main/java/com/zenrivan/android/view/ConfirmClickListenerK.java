/*
 * OK-button handler of Dialog.showDialogs, paired with CancelClickListenerK. The dialog closes on
 * the tap, and a ConfirmRunnableK carrying the DialogClickListener is posted to call confirm().
 */
package com.zenrivan.android.view;

import android.os.Handler;
import android.view.View;

class ConfirmClickListenerK implements View.OnClickListener {
	
	ConfirmClickListenerK(final android.app.Dialog dialog, final com.zenrivan.android.view.Dialog.DialogClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	private final android.app.Dialog dialog;
	private final com.zenrivan.android.view.Dialog.DialogClickListener listener;

	public void onClick(final View v) {
		dialog.dismiss();
		// Dismiss first; confirm() is deferred 200 ms on this thread's looper, never called inside
		// the click.
		new Handler().postDelayed(new ConfirmRunnableK(this, this.listener), 200);
	}
}
